/*
 * Shows the top five entries of a `RankTable` under a header image on a white screen. The Back
 * command returns to `context.returnScreen`.
 */
package com.valvorix.ws;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import rich.util.RankTable;

public class RankCanvas extends Canvas implements CommandListener {

    private short scroll = 0;
    private Image background;
    private RankTable scores;
    private GameContext context;

    public RankCanvas(Image background, GameContext context) {
        this.background = background;
        this.context = context;
        //Record<name, score>表列
        scores = new RankTable();
        // The Back command is the only command on this screen, so `commandAction` needs no check
        // of which command fired.
        addCommand(new Command("Back", Command.BACK , 0));
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        Display.getDisplay(this.context.midlet).setCurrent(this.context.returnScreen);
    }

    protected void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0, 0, 255);
        // Five rows are drawn, 20 pixels apart, starting 20 pixels below the header image. The
        // columns are rank at x 35, score at 60 and name at 120, and `RankTable` is asked for
        // ranks 1 to 5.
        for (byte i = 0; i < 5; i++) {
            g.drawString(String.valueOf(i + 1),
            	35, background.getHeight() + 20 + (i * 20),
                Graphics.TOP | Graphics.LEFT);
            g.drawString(String.valueOf(scores.getScore(i + 1)), 60,
            	background.getHeight() + 20 + (i * 20), Graphics.TOP | Graphics.LEFT);
            g.drawString(scores.getName(i + 1), 120,
                background.getHeight() + 20 + (i * 20), Graphics.TOP | Graphics.LEFT);
        }
    }

}
