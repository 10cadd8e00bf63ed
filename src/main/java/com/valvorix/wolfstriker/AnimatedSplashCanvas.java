/*
 * Plays a two-frame animation under a fixed image until fire is pressed, then sends the player to
 * name entry or back to the return screen, depending on whether the game score makes the rank
 * table. The constructor starts the animation thread itself. run flips the frame index and
 * repaints, paint reads that index, and keyPressed ends the loop. Once a name is confirmed,
 * commandAction records it and shows the rank canvas.
 */
package com.valvorix.wolfstriker;

import com.valvorix.ws.GameContext;
import com.valvorix.ws.RankCanvas;
import rich.util.RankTable;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class AnimatedSplashCanvas extends Canvas
        implements Runnable, CommandListener {

    private byte baseIndex = 0;

    private byte frame0Index = 1;

    private byte frame1Index = 2;

    private boolean stopped = false;

    private byte frame = 0;

    private Image baseImage;

    private Image[] frames = new Image[2];

    private GameContext context;

    /**
     * Expects at least three images: index 0 is the fixed image, and indexes 1 and 2 are the
     * alternating frames.
     */
    public AnimatedSplashCanvas(Image[] images, GameContext context) {
        this.context = context;
        baseImage = images[baseIndex];
        frames[0] = images[frame0Index];
        frames[1] = images[frame1Index];
        setFullScreenMode(true);
        new Thread(this).start();
    }

    public void keyPressed(int keyCode) {
        // Any key other than fire writes false, so only a fire press ends the loop.
        stopped = getGameAction(keyCode) == Canvas.FIRE;
    }

    public void run() {
        while (!stopped) {
            // Alternates 0, 1, 0, so frame always indexes one of the two frames; at 133 ms per
            // step a full cycle takes about a quarter second.
            frame = (byte) ((frame + 1) % 2);
            repaint();
            try {
                Thread.sleep(133);
            } catch(InterruptedException e) {}
        }
        // Offer name entry only when the score reaches the top 5
        if (new RankTable().qualifies(this.context.game.score)) {
            // Names are capped at 8 characters of any text.
            TextBox box = new TextBox("Wolf Striker",  "", 8, TextField.ANY);
            box.setTicker(new Ticker("Top 5!!!"));
            box.addCommand(new Command("OK", Command.OK, 0));
            box.setCommandListener(this);
            // The canvas is the box's listener, so pressing OK reaches commandAction with the text
            // box as d.
            Display.getDisplay(this.context.midlet).setCurrent(box);
        } else {
            Display.getDisplay(this.context.midlet).setCurrent(this.context.returnScreen);
        }
    }

    public void commandAction(Command cmd, Displayable d) {
        new RankTable().addScore(this.context.game.score, ((TextBox) d).getString());
        try {
            Image image = Image.createImage("/imgs/TRank.png");
            Display.getDisplay(this.context.midlet).setCurrent(new RankCanvas(image,
                    this.context));
        } catch (IOException ioex) {
        }
    }

    protected void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Right-aligns the fixed image 10 px from the right edge: on a 176 px wide screen with a
        // 100 px image it starts at x 66.
        g.drawImage(baseImage, getWidth() - 10 - baseImage.getWidth(),
                20, Graphics.LEFT |  Graphics.TOP);
        // Places the frame at the left margin, 20 px below the fixed image's bottom edge.
        g.drawImage(frames[frame], 10,
                baseImage.getHeight() + 20,
                Graphics.LEFT | Graphics.TOP);
    }

}
