package com.valvorix.ws;

/**
 * Thread que hace subir un globo
 */
class BalloonRiseThread extends Thread {

    private byte index; //Índice del sprite en la secuencia de globos
    private final GameCanvas2 canvas;


    /**
     * Constructor
     * @param i Índice del sprite en la secuencia de globos
     */
    public BalloonRiseThread(GameCanvas2 gcv, byte i) {

        canvas = gcv;

        index = i;


        canvas.threads.addElement(this); //Lo registra en la lista de Threads

    }



    /**
     * Mueve el globo hacia la parte superior
     */
    public void run() {

        // Rises one pixel every 22 ms until the bottom edge passes y=0.
        while (canvas.hidden == false && canvas.lost == false && canvas.balloons[index].getY() + canvas.balloons[index].getHeight() > 0) { //Mientras no se perdió, no se ocultó el juego y no salió de la pantalla

            canvas.balloons[index].move(0, -1); //Lo sube

            try {

                Thread.sleep(22);

            } catch (InterruptedException e) {}

        }


        if (canvas.hidden == false) { //Si no se ocultó el juego

            canvas.threads.removeElement(this); //Lo quita de la lista

            canvas.balloons[index].setVisible(false); //Oculta el globo

        }

    }

}
