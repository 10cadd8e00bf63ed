package com.valvorix.ws;

import javax.microedition.lcdui.game.Sprite;

/**
 * Thread que mueve al lobo
 */
class WolfWalkThread extends Thread {

    private byte index; //Índice del sprite en la secuencia de lobos
    private final GameCanvas2 canvas;



    /**
     * Constructor
     * Necesita un índice para mover varios lobos por separado
     * @param i Índice del sprite en la secuencia de lobos
     */
    public WolfWalkThread(GameCanvas2 gcv, byte i) {

        canvas = gcv;

        index = i;


        // Replaces the frame sequence, and with it the current frame, each time a thread is made
        // for this wolf.
        canvas.wolves[index].setFrameSequence(new int[]{0, 1}); //Agrega los frames de caminata

        canvas.wolves[index].setTransform(Sprite.TRANS_MIRROR); //Lo espeja


        canvas.threads.addElement(this); //Lo registra en la lista de Threads

    }



    /**
     * Mueve el lobo hacia la izquierda
     */
    public void run() {

        // Stops once the right edge passes x=0, meaning the wolf is fully off the left side.
        while (canvas.hidden == false && canvas.lost == false && canvas.wolves[index].getX() + canvas.wolves[index].getWidth() > 0) { //Mientras no se perdió, no se ocultó el juego y no salió de la pantalla

            canvas.wolves[index].move(-1, 0); //El lobo se mueve a la izquierda
            canvas.wolves[index].nextFrame(); //Mueve sus patas

            try {

                Thread.sleep(22);

            } catch (InterruptedException e) {}

        }


        // When stopped by lost and not hidden, the wolf is still hidden here.
        if (canvas.hidden == false) { //Si no se ocultó el juego

            canvas.threads.removeElement(this); //Lo quita de la lista

            canvas.wolves[index].setVisible(false); //Oculta el lobo

        }

    }

}
