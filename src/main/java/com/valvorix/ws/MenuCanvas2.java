package com.valvorix.ws;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import rich.util.ErrorForm;

/*
 * Pantalla con animación al presionar fuego y continuación al MenuCanvas
 */
public class MenuCanvas2 extends Canvas implements Runnable {

    /**
     * idleState and pressedState act as constants; frameIndex only takes 0 or 1.
     */
    private byte idleState = 0, //Frame inicial
                 pressedState = 1, //Segundo frame
                 frameIndex = idleState, //Frame que se muestra, se inicializa por defecto en el inicial
                 tickCount = 0; //Cantidad de cambios de frame de la animación
    /**
     * The menu loads only when both released and animationDone are true; whichever of keyReleased
     * or run comes second starts it.
     */
    private boolean released = false, //True si se soltó la tecla, no sólo si se presionó
                    animationDone = false, //True si terminó la animación
                    menuPending = true, //True mientras no se empezó a cargar el menú
                    acceptingInput = true; //True si se está reaccionando ante fuego (evita el envío doble de eventos)
    private Image background, //Fondo
                  frames[] = new Image[2]; //Frames de la animación
    private GameContext context;



    /*
     * Constructor de clase
     * @param newImages Arreglo con el fondo y los dos frames de la animación
     * @param context Referencia al contexto del juego
     */
    public MenuCanvas2(Image[] newImages, GameContext context) {

        // newImages needs at least three entries: index 0 is the background and indexes 1 and 2
        // are the frames. A shorter array throws.
        background = newImages[0]; //Fondo
        frames[0] = newImages[1]; //Frame de animación
        frames[1] = newImages[2]; //Frame de animación
        this.context = context; //Recibe la referencia

    }



    /*
     * Detecta si se presionó fuego y lanza el Thread
     * @param keyCode Código de la tecla presionada
     */
    public void keyPressed(int keyCode) {

        if (acceptingInput && getGameAction(keyCode) == FIRE) { //Si se presionó fuego

            // Never reset, so fire starts the animation only once for the life of this canvas.
            acceptingInput = false; //Evita el envío doble de eventos

            (new Thread(this)).start(); //Lanza el Thread

        }

    }


    /*
     * Cambia el frame de la animación (más o menos a 10 frames por segundo)
     */
    public synchronized void run() {

        // Alternates 0 and 1. Preincrement happens before the modulo, so starting at 0 gives 1, 0,
        // 1, 0, 1.
        frameIndex = (byte)(++frameIndex % 2); //Rota los frames

        repaint(); //Ordena el repintado

        tickCount++; //Aumenta la cantidad de cambios de frame

        try {

            Thread.sleep(100);

        } catch (InterruptedException e) {

            e.printStackTrace();

        }

        // Each run is one tick with a new thread per tick, so the animation runs 5 ticks, about
        // 500 ms, and ends on frame 1.
        if (tickCount > 4) { //Si ya hizo todos los cambios de frame

            animationDone = true;

            // The load runs here on the animation thread when the key was released during the
            // animation.
            if (released && menuPending) //Si ya se soltó la tecla

                loadContinueItem(); //Empieza a cargar las imágenes del menú

        } else { //Si no hizo todavía todos los cambios de frame

            (new Thread(this)).start(); //Continúa haciéndolo

        }

    }



    /*
     * Chequea si se soltó fuego
     * @param keyCode Código de la tecla soltada
     */
    public synchronized void keyReleased(int keyCode) {

        if (getGameAction(keyCode) == FIRE) { //Si es fuego

            released = true; //Se soltó

            // If released before the animation ends, this does nothing; run starts the load when
            // it finishes.
            if (animationDone && menuPending) //Si se suelta cuando la animación ya terminó

                loadContinueItem(); //Empieza a cargar las imágenes del menú

        }

    }


    /*
     * Carga la imagen del ítem Continuar
     */
    private void loadContinueItem() {

        // Cleared first, under the canvas lock that run and keyReleased both hold, so that the two
        // cannot both load the menu, nor both miss the other's flag.
        menuPending = false; //Evita cargar el menú dos veces

        try {

            // Each step loads one image and passes everything loaded so far to the next. The first
            // failure shows ErrorForm and stops the chain.
            loadNewGameItem(Image.createImage("/imgs/MIContinue.png"));

        } catch (IOException ioExc) {

            showLoadError(ioExc, "MIContinue.png");

        }

    }


    /*
     * Carga la imagen del ítem Nuevo juego
     */
    private void loadNewGameItem(Image continueItem) {

        try {

            loadGuideItem(continueItem, Image.createImage("/imgs/MINewGame.png"));

        } catch (IOException ioExc) {

            showLoadError(ioExc, "MINewGame.png");

        }

    }


    /*
     * Carga la imagen del ítem Guía
     */
    private void loadGuideItem(Image continueItem, Image newGameItem) {

        try {

            loadRankItem(continueItem, newGameItem, Image.createImage("/imgs/MIGuide.png"));

        } catch (IOException ioExc) {

            showLoadError(ioExc, "MIGuide.png");

        }

    }


    /*
     * Carga la imagen del ítem Ranking
     */
    private void loadRankItem(Image continueItem, Image newGameItem, Image guideItem) {

        try {

            loadAboutItem(continueItem, newGameItem, guideItem, Image.createImage("/imgs/MIRank.png"));

        } catch (IOException ioExc) {

            showLoadError(ioExc, "MIRank.png");

        }

    }


    /*
     * Carga la imagen del ítem Acerca de
     */
    private void loadAboutItem(Image continueItem, Image newGameItem, Image guideItem, Image rankItem) {

        try {

            loadExitItem(continueItem, newGameItem, guideItem, rankItem, Image.createImage("/imgs/MIAbout.png"));

        } catch (IOException ioExc) {

            showLoadError(ioExc, "MIAbout.png");

        }

    }


    /*
     * Carga la imagen del ítem Salir
     */
    private void loadExitItem(Image continueItem, Image newGameItem, Image guideItem, Image rankItem, Image aboutItem) {

        try {

            showMenu(continueItem, newGameItem, guideItem, rankItem, aboutItem, Image.createImage("/imgs/MIExit.png"));

        } catch (IOException ioExc) {

            showLoadError(ioExc, "MIExit.png");

        }

    }


    /*
     * Carga el puntero y muestra el MenuCanvas
     */
    private void showMenu(Image continueItem, Image newGameItem, Image guideItem, Image rankItem, Image aboutItem, Image exitItem) {

        try {

            Image pointer = Image.createImage("/imgs/Pointer.png");


            //Pasa al MenuCanvas
            Display.getDisplay(context.midlet).setCurrent(new MenuCanvas(new Image[]{background, continueItem, newGameItem, guideItem, rankItem, aboutItem, exitItem, pointer}, context));

        } catch (IOException ioExc) {

            showLoadError(ioExc, "Pointer.png");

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
     * Muestra en pantalla el fondo y el frame que corresponda
     */
    protected void paint(Graphics g) {

        //Muestra el fondo
        g.drawImage(background, 0, 0, g.LEFT|g.TOP);


        //Muestra el frame correspondiente de la animación
        g.drawImage(frames[frameIndex], (getWidth()-frames[0].getWidth())/2, 78+(91-frames[0].getHeight())/2, g.LEFT|g.TOP);

    }

}
