package com.valvorix.ws;

/**
 * Thread que mueve una flecha por la pantalla
 */
class ArrowThread extends Thread {

    private byte index; //Índice del sprite en la secuencia de flechas
    private final GameCanvas2 canvas;



    /*
     * Constructor
     * Necesita un índice para controlar más de una flecha moviéndose a la vez
     * @param i Índice del sprite en la secuencia
     */
    public ArrowThread(GameCanvas2 gcv, byte i) {

        canvas = gcv;

        index = i;


        //Coloca la flecha junto al personaje
        canvas.arrows[index].setPosition(canvas.player.getX()-11, canvas.player.getY()+15);

        canvas.arrows[index].setVisible(true); //Muestra la flecha


        canvas.sound.playSound("/snds/Arrow.wav", "audio/x-wav"); //Reproduce el sonido de disparo de la flecha


        canvas.threads.addElement(this); //La registra en la lista de Threads

    }



    /*
     * Mueve la flecha hacia la izquierda
     */
    public void run() {

        // Moves one pixel every 11 ms, twice as fast as the wolves, until fully off the left side.
        while (canvas.hidden == false && canvas.lost == false && canvas.arrows[index].getX() + canvas.arrows[index].getWidth() > 0) { //Mientras no se perdió, no se ocultó el juego y no salió de la pantalla

            canvas.arrows[index].move(-1, 0); //La mueve a la izquierda

            try {

                Thread.sleep(11);

            } catch (InterruptedException e) {}

        }


        if (canvas.hidden == false) { //Si no se ocultó el juego

            canvas.threads.removeElement(this); //La quita de la lista

            // Hidden after it stops, whether it left the screen or the game was lost, unless the
            // game is hidden.
            canvas.arrows[index].setVisible(false); //Oculta la flecha hasta que se dispare de nuevo

        }

    }

}
