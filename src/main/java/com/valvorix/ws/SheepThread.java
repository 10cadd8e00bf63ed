package com.valvorix.ws;

import javax.microedition.lcdui.game.Sprite;

/**
 * Thread que mueve una oveja
 */
class SheepThread extends Thread {

    private byte wolfIndex, //Índice del lobo en la secuencia de lobos
                 sheepIndex; //Índice de la oveja en la secuencia de ovejas
    private final GameCanvas2 canvas;



    /**
     * Constructor
     * @param gcv GameCanvas
     * @param wi Índice del lobo en la secuencia de lobos
     * @param si Índice de la oveja en la secuencia de ovejas
     */
    public SheepThread(GameCanvas2 gcv, byte wi, byte si) {

        canvas = gcv;

        wolfIndex = wi;
        sheepIndex = si;


        // Mirrors without changing the frame sequence, unlike WolfWalkThread.
        canvas.wolves[wolfIndex].setTransform(Sprite.TRANS_MIRROR); //Espeja el lobo


        //Coloca la oveja sobre el lobo que la sostiene
        canvas.sheep[sheepIndex].setPosition(canvas.wolves[wolfIndex].getX(), canvas.wolves[wolfIndex].getY()-canvas.sheep[sheepIndex].getHeight()+2);


        // Math.abs is used so the modulo test sees a non-negative value. Integer.MIN_VALUE stays
        // negative, but its remainder is still 0, so it still counts as even.
        canvas.sheep[sheepIndex].setTransform(Math.abs(canvas.random.nextInt())%2 == 0 ? Sprite.TRANS_ROT180 : Sprite.TRANS_MIRROR_ROT180); //Orientación al azar


        canvas.sound.playSound("/snds/Sheep.wav", "audio/x-wav"); //Reproduce el balido de la oveja


        //Lo registra en la lista de Threads
        canvas.threads.addElement(this);

    }



    /**
     * Mueve el lobo y la oveja hacia la izquierda
     */
    public void run() {

        // The sheep moves in step with the wolf, so they both leave the screen together.
        while (canvas.hidden == false && canvas.lost == false && canvas.wolves[wolfIndex].getX() + canvas.wolves[wolfIndex].getWidth() > 0) { //Mientras no se perdió, no se ocultó el juego y el lobo no salió de la pantalla

            canvas.wolves[wolfIndex].move(-1, 0); //El lobo se mueve a la izquierda
            canvas.wolves[wolfIndex].nextFrame(); //Mueve sus patas

            canvas.sheep[sheepIndex].move(-1, 0); //Mueve la oveja a la izquierda

            try {

                Thread.sleep(22);

            } catch (InterruptedException e) {}

        }


        if (canvas.hidden == false) { //Si no se ocultó el juego

            canvas.threads.removeElement(this); //Lo quita de la lista

            canvas.wolves[wolfIndex].setVisible(false); //Oculta el lobo

            canvas.sheep[sheepIndex].setVisible(false); //Oculta la oveja


            //Pierde si no quedan enemigos y todas las ovejas salieron por la izquierda
            if (canvas.enemies.size() == 0 && canvas.lost == false && allSheepOffScreen())
            
                (new LostFallThread(canvas)).start(); //Se pierde

        }

    }


    /**
     * @return true si todas las ovejas están fuera de la pantalla por la izquierda
     */
    private boolean allSheepOffScreen() {

        boolean all = true;

        // Stops at the first sheep still at x>=0. An empty array counts as all off screen.
        for (byte i = 0; all == true && i < canvas.sheep.length; i++)

            all = canvas.sheep[i].getX() < 0; //Si está fuera de la pantalla a la izquierda

        return all;

    }

}
