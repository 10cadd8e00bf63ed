package com.valvorix.ws;

/**
 * Thread que hace caer el sprite de pérdida
 */
class LostFallThread extends Thread {

    private final GameCanvas2 canvas;

    /**
     * Constructor
     */
    public LostFallThread(GameCanvas2 gcv) {

        // The constructor runs on the caller's thread: it sets lost, the player frame, the sprite
        // position and the sound before start.
        canvas = gcv;

        // Setting lost ends the loops of the wolf, drop, sheep, arrow and balloon threads.
        canvas.lost = true; //Se perdió

        canvas.player.setFrame(2); //Cambia a la imagen que muestra al personaje golpeado


        //Coloca el sprite de pérdida centrado debajo del personaje
        canvas.lostSprite.setPosition(canvas.player.getX() + (canvas.player.getWidth() - canvas.lostSprite.getWidth())/2, canvas.player.getY() + canvas.player.getHeight());

        canvas.lostSprite.setVisible(true); //Muestra el sprite


        canvas.sound.playSound("/snds/Lost.wav", "audio/x-wav"); //Reproduce el sonido de pérdida


        //Agrega el thread a la lista
        canvas.threads.addElement(this);

    }



    /**
     * Mueve el sprite hacia el suelo
     */
    public void run() {

        // Drops one pixel every 11 ms until y reaches 210.
        while (canvas.hidden == false && canvas.lostSprite.getY() < 210) { //Mientras no llegó al suelo y no se ocultó el juego

            canvas.lostSprite.move(0, 1); //Lo hace caer

            try {

                Thread.sleep(11);

            } catch (InterruptedException e) {}

        }


        // If the game was hidden, the thread stays in the list and the sprite stays visible.
        if (canvas.hidden == false) { //Si no se ocultó el juego

            canvas.threads.removeElement(this); //Lo remueve de la lista

            canvas.lostSprite.setVisible(false); //Oculta el sprite de pérdida

            // Set only after the sprite reaches the ground and is hidden, and only while the game
            // is not hidden.
            canvas.lostFallDone = true; //Marca que terminó la caída

        }

    }

}
