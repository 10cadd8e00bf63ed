package com.valvorix.ws;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * Pantalla para mostrar la guía del juego
 */
public class HelpCanvas extends Canvas implements CommandListener {


    private Image topImage, //Imagen de la parte superior
                  bottomImage; //Imagen de la parte inferior
    private GameContext context;



    /*
     * Constructor de clase
     * @param newImages Arreglo con la imagen superior y la inferior
     * @param context Referencia al contexto del juego
     */
    public HelpCanvas(Image[] newImages, GameContext context) {

        // newImages needs at least two entries, the top image and the bottom image.
        topImage = newImages[0]; //Imagen de la parte superior
        bottomImage = newImages[1]; //Imagen de la parte inferior
        this.context = context; //Recibe la referencia

        // Any command returns to returnScreen, because commandAction ignores which command was
        // pressed.
        addCommand(new Command("Back", Command.BACK, 0)); //Vuelve a la pantalla de retorno
        setCommandListener(this);

    }

    
    
    /*
     * Vuelve a la pantalla de retorno con cualquier comando
     * @param comm Comando presionado
     * @param diag Referencia a esta pantalla
     */
    public void commandAction(Command comm, Displayable diag) {

        //Regresar
        Display.getDisplay(context.midlet).setCurrent(context.returnScreen); //Sale

    }


    /*
     * Muestra todo en pantalla
     */
    protected void paint(Graphics g) {


        //Oculta la pantalla anterior
        g.setColor(255, 255, 255); //Blanco
        // Paints over everything first, since this canvas does not run in full screen and images
        // may not cover it.
        g.fillRect(0, 0, getWidth(), getHeight());


        //Muestra la imagen superior arriba y la inferior centrada en el espacio restante
        g.drawImage(topImage, 0, 0, g.LEFT|g.TOP); //Imagen de la parte superior
        // The bottom image is centered in the space below the top image. For example, with height
        // 208, top 60 and bottom 100: (208-60-100)/2+60 = 84.
        g.drawImage(bottomImage, (getWidth()-bottomImage.getWidth())/2, (getHeight()-topImage.getHeight()-bottomImage.getHeight())/2+topImage.getHeight(), g.LEFT|g.TOP); //Imagen de la parte inferior

    }

}
