package com.valvorix.ws;

/**
 * Thread que anima la explosión de un globo
 */
class BalloonPopThread extends Thread {

    private byte index; //Índice del sprite en la secuencia de globos
    private final GameCanvas2 canvas;


    /**
     * Constructor
     */
    public BalloonPopThread(GameCanvas2 gcv, byte i) {

        canvas = gcv;

        index = i;


        canvas.sound.playSound("/snds/Balloon.wav", "audio/x-wav"); //Reproduce el sonido de explosión


        canvas.threads.addElement(this); //Lo registra en la lista de Threads

    }



    /**
     * Cambia el frame del globo hasta que se explota
     */
    public void run() {

        // Steps the frame every 200 ms until frame index 2. If the balloon is already at frame 2
        // or later, it is hidden at once.
        while (canvas.hidden == false && canvas.lost == false && canvas.balloons[index].getFrame() < 2) { //Cambia la imagen hasta llegar al tercer frame

            canvas.balloons[index].nextFrame(); //Cambia el frame

            try {

                Thread.sleep(200); //Lo muestra durante 200 ms

            } catch (InterruptedException e) {}

        }


        if (canvas.hidden == false) { //Si no se ocultó el juego

            // Here the balloon is hidden before the thread leaves the list, the reverse of the
            // other threads.
            canvas.balloons[index].setVisible(false); //Lo oculta


            canvas.threads.removeElement(this); //Lo quita de la lista

        }

    }

}
