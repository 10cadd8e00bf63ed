package com.valvorix.ws;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import rich.util.ErrorForm;

/**
 * Shows a first splash for 1500 ms, then a second one (NG1.png) for another 1500 ms, then loads
 * the background and Life.png and hands them to GameScreen. Pressing fire skips straight to the
 * load.
 */
public class SplashCanvas extends Canvas implements Runnable {

    /**
     * These act as constants for state; state moves from stateSplash to stateFallback once, when
     * NG1.png loads.
     */
    private byte stateSplash = 0, //Estado de la splash principal
                 stateFallback = 1; //Estado que muestra la splash secundaria (alterna)
    private GameContext context;
    private Image image; //Imagen en pantalla
    /**
     * The three flags are written by the UI thread and read by the timer thread without
     * synchronization.
     */
    private boolean hidden = false, //True si se ocultó la pantalla
                    gameScreenShown = false, //True si ya se pasa a la pantalla siguiente
                    escaped = false; //True si se presionó fuego para saltar la splash
    private byte state = stateSplash; //Siempre inicializa el estado principal



    /*
     * Constructor de clase
     * @param newImage Imagen que se muestra centrada en pantalla
     * @param context Referencia al contexto del juego
     */
    public SplashCanvas(Image newImage, GameContext context) {

        image = newImage;
        this.context = context;

        setFullScreenMode(true);

        (new Thread(this)).start(); //Inicia el Thread principal de SplashCanvas para pasar a la GameScreen o mostrar la fallback

    }


    /*
     * Si se oculta la pantalla antes de pasar a la siguiente, marca el juego como oculto y vuelve a la pantalla de retorno
     */
    public void hideNotify() {

        // Set even after gameScreenShown, so a timer thread still sleeping will not load anything
        // once the screen has been hidden.
        hidden = true;

        // Once GameScreen has been set, hiding belongs to that screen, so this canvas must not
        // redirect to returnScreen.
        if (!gameScreenShown) { //Si todavía no se pasó a la pantalla siguiente

            context.game.hidden = true;

            Display.getDisplay(context.midlet).setCurrent(context.returnScreen); //Sale

        }

    }



    /*
     * Thread principal de la SplashCanvas
     */
    public void run() {

        //Duerme la aplicación para que se mantenga el tiempo en pantalla de la splash
        try {

            // Each run sleeps once, so the splash and the fallback each stay on screen for 1500
            // ms.
            Thread.sleep(1500);

        } catch (InterruptedException e) {
        }


        if (!hidden) { //Si no está oculto

            // escaped is checked as well as state, so a fire press during the first sleep skips
            // the fallback too.
            if (escaped || state == stateFallback) //Si ya se mostró la fallback o se presionó fuego
                showBackground(); //Carga y muestra la imagen de fondo
            else
                showFallbackImage(); //Muestra la splash secundaria

        }

    }


    /*
     * Carga la imagen de fondo
     */
    private void showBackground() {

        try {

            // A failed load goes to the error form and never reaches GameScreen.
            Image bkgd = Image.createImage("/imgs/Bkgd.png");

            showGameScreen(bkgd); //Carga Life.png y pasa a la GameScreen

        } catch (IOException ioExc) {

            showLoadError(ioExc, "Bkgd.png");

        }

    }


    /*
     * Carga la imagen Life y pasa a la GameScreen
     * @param bkgd Imagen de fondo
     */
    private void showGameScreen(Image bkgd) {

        try {

            Image life = Image.createImage("/imgs/Life.png");

            // Set before setCurrent, because the switch fires hideNotify on this canvas and
            // gameScreenShown must already be true then to stop a jump to returnScreen.
            gameScreenShown = true; //Se pasa a la pantalla siguiente


            //Pasa a la GameScreen
            Display.getDisplay(context.midlet).setCurrent(new GameScreen(new Image[]{bkgd, life}, context));

        } catch (IOException ioExc) {

            showLoadError(ioExc, "Life.png");

        }

    }


    /*
     * Levanta la pantalla de error
     * @param ioExc Una IOException para obtener la descripción del error
     * @param imgName Nombre de archivo de la imagen que se quiso cargar
     */
    private void showLoadError(IOException ioExc, String imgName) {

        Display.getDisplay(context.midlet).setCurrent(new ErrorForm("I/O Exception: " + imgName, ioExc, context.midlet));

        ioExc.printStackTrace();

    }


    /*
     * Muestra la splash secundaria
     */
    private void showFallbackImage() {

        try {

            // The field is replaced only on success; if the load fails, paint keeps the first
            // splash image.
            image = Image.createImage("/imgs/NG1.png"); //Carga la imagen necesaria

            // Set before the new thread starts, so its run takes the showBackground branch and
            // does not loop back here.
            state = stateFallback; //Cambia al estado secundario para no mostrar esta splash otra vez

            repaint(); //Ordena el repintado

            (new Thread(this)).start(); //Reanuda el Thread principal

        } catch (IOException ioExc) {

            showLoadError(ioExc, "NG1.png");

        }

    }


    /*
     * Chequea si se presiona fuego
     * para mostrar el fondo del juego sin esperar a que termine la splash
     * @param keyCode Código de la tecla presionada
     */
    public void keyPressed(int keyCode) {

        // This runs on the event thread. A timer thread that wakes later can still call
        // showBackground again and build a second GameScreen.
        if (getGameAction(keyCode) == FIRE) { //Fue presionado

            escaped = true; //Se salta la splash

            showBackground(); //Muestra el fondo del juego sin esperar a que termine la splash

        }

    }


    /*
     * Muestra todo en pantalla
     * Completa el fondo con negro y centra la imagen
     */
    protected void paint(Graphics g) {

        //Completa el fondo de la imagen porque puede ser muy pequeña con respecto a la pantalla
        g.setColor(0, 0, 0); //Negro
        // Black fills whatever the centered image leaves uncovered. For example, a 100x80 image on
        // a 176x208 screen is drawn at (38, 64).
        g.fillRect(0, 0, getWidth(), getHeight());

        //Muestra la imagen centrada en pantalla
        g.drawImage(image, (getWidth()-image.getWidth())/2, (getHeight()-image.getHeight())/2, g.TOP|g.LEFT);

    }

}
