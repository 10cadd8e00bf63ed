package com.valvorix.ws;

/**
 * Thread que hace caer un sprite desde la posición de un lobo
 */
class DropThread extends Thread {

    private byte index; //Índice del sprite en la secuencia
    private final GameCanvas2 canvas;



    /**
     * Constructor
     * Necesita un índice para controlar más de un sprite cayéndose a la vez
     * @param i Índice del sprite en la secuencia
     */
    public DropThread(GameCanvas2 gcv, byte i) {

        canvas = gcv;

        index = i;


        //Lo coloca en la posición del lobo con el mismo índice
        canvas.fallenWolves[index].setPosition(canvas.wolves[index].getX(), canvas.wolves[index].getY());

        canvas.fallenWolves[index].setVisible(true); //Lo muestra


        canvas.threads.addElement(this); //Lo registra en la lista de Threads

    }



    /**
     * Mueve el sprite hacia el suelo
     */
    public void run() {

        // lost stops the fall where it is; the code below then hides the sprite unless the game is
        // hidden.
        while (canvas.hidden == false && canvas.lost == false && canvas.fallenWolves[index].getY() < 210) { //Mientras no llegó al suelo, no se perdió y no se ocultó el juego

            canvas.fallenWolves[index].move(0, 1); //Cae hacia abajo
            canvas.fallenWolves[index].nextFrame(); //Cambia el frame

            try {

                // One pixel every 22 ms, half the speed of the lost sprite.
                Thread.sleep(22);

            } catch (InterruptedException e) {}

        }


        if (canvas.hidden == false) { //Si no se ocultó el juego

            // Skipped when the game is hidden, so the thread stays in the list.
            canvas.threads.removeElement(this); //Lo quita de la lista

            canvas.fallenWolves[index].setVisible(false); //Lo oculta

        }

    }

}
