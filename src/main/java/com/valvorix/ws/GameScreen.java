/*
 * Runs the play screen for the game held in `context.game`, which must already be built. The
 * constructor stacks the game's sprites into a `LayerManager`, registers this screen as
 * `context.gameScreen`, and starts both the game thread and this screen's draw loop. The draw loop
 * repaints the field and the HUD about every 66 ms until the screen is hidden or the round is
 * over. After a round, it either restarts both threads or, once no lives are left, loads the
 * game-over images and shows an `AnimatedSplashCanvas`. Hiding the screen pauses the game and
 * shows the menu, and `showNotify` resumes every paused thread. Key presses call into the game,
 * and key releases clear its movement flags.
 */
package com.valvorix.ws;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;

import com.valvorix.wolfstriker.AnimatedSplashCanvas;
import rich.util.ErrorForm;

public class GameScreen extends GameCanvas implements Runnable {

    /**
     * Indexes into the constructor's image array: 0 is the background sprite and 1 is the HUD
     * image.
     */
    private byte spriteIndex = 0, hudIndex = 1;
    /**
     * `hidden` ends the draw loop. `gameOverShown` stops `hideNotify` from pausing the game and
     * switching back to the menu when the game-over splash replaces this screen.
     */
    private boolean hidden = false, gameOverShown = false;
    private LayerManager layers = new LayerManager();
    private short viewHeight;
    private Image hudImage;
    private GameContext context;

    public GameScreen(Image[] images, GameContext context) {
        // Passing false keeps key events flowing to `keyPressed` and `keyReleased`.
        super(false);
        hudImage = images[hudIndex];
        this.context = context;
        this.context.gameScreen = this;
        setFullScreenMode(true);
        // The play field leaves a strip at the top for the HUD, sized to the HUD image plus 4
        // pixels; for example, with a 208-pixel screen and a 12-pixel HUD, the view is 192 pixels
        // tall.
        viewHeight = (short)(getHeight() - hudImage.getHeight() - 4);
        layers.setViewWindow(0, 0, getWidth(), viewHeight);
        // LayerManager paints the first appended layer on top, so the order here sets the
        // stacking: front layers, basket, arrows, each wolf with its balloon and drop, back layers,
        // and the background sprite last, at the bottom.
        for (byte i = 0; i < this.context.game.frontLayers.length; i++)
            layers.append(this.context.game.frontLayers[i]);
        layers.append(this.context.game.player);
        for (byte i = 0; i < this.context.game.arrows.length; i++)
            layers.append(this.context.game.arrows[i]);
        // Wolves are added from last to first, so a later wolf is drawn above earlier ones, and
        // each wolf is drawn above its own balloon and fall sprite.
        for (byte i = (byte)this.context.game.wolves.length; i > 0; i--) {
            layers.append(this.context.game.wolves[i - 1]);
            layers.append(this.context.game.balloons[i - 1]);
            layers.append(this.context.game.fallenWolves[i - 1]);
        }
        for (byte i = 0; i < this.context.game.backLayers.length; i++)
            layers.append(this.context.game.backLayers[i]);
        Sprite sprite = new Sprite(images[spriteIndex]);
        // Places the background sprite so that its bottom edge meets the bottom of the view
        // window.
        sprite.setPosition(0, viewHeight - images[spriteIndex].getHeight());
        layers.append(sprite);
        new Thread(this.context.game).start();
        new Thread(this).start();
    }

    /**
     * Another screen has covered this one. The draw loop stops at its next check, and unless the
     * game-over splash caused the switch, the game is paused and the menu is shown.
     */
    public void hideNotify() {
        hidden = true;
        if (!gameOverShown) {
            this.context.game.paused = true;
            Display.getDisplay(this.context.midlet).setCurrent(this.context.returnScreen);
        }
    }

    /**
     * Shown again from the menu's continue item, a paused game resumes: the sprite threads that
     * the pause left in the list, the game loop and the draw loop all start again.
     */
    public void showNotify() {
        if (this.context.game.paused) {
            Vector threads = this.context.game.threads;
            Thread[] stopped = new Thread[threads.size()];
            // The list is copied to an array first, so the loop below works over a fixed set of
            // threads.
            threads.copyInto(stopped);
            // `hidden` must be cleared before the draw loop restarts, or the loop would exit at
            // once.
            hidden = this.context.game.paused = this.context.game.hidden = false;
            for (byte i = 0; i < stopped.length; i++)
                new Thread(stopped[i]).start();
            new Thread(this.context.game).start();
            new Thread(this).start();
        }
    }

    public void keyPressed(int keycode) {
        // Presses are ignored while the game locks input, but releases below always go through, so
        // the movement and firing flags still clear.
        if (!this.context.game.inputLocked)
            switch (getGameAction(keycode)) {
                case UP:
                    this.context.game.moveUp();
                    break;
                case DOWN:
                    this.context.game.moveDown();
                    break;
                case FIRE:
                    this.context.game.fire();
                    break;
            }
    }

    public void keyReleased(int keycode) {
        switch (getGameAction(keycode)) {
            case UP:
                this.context.game.movingUp = false;
                break;
            case DOWN:
                this.context.game.movingDown = false;
                break;
            case FIRE:
                this.context.game.firing = false;
                break;
        }
    }

    public void run() {
        Graphics g = getGraphics();
        while (!hidden && !this.context.game.roundOver) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            // Layers are painted shifted down by the HUD strip height, `getHeight() - viewHeight`.
            layers.paint(g, 0, getHeight() - viewHeight);
            // rope from the top of the play field down to the basket
            if (this.context.game.player.getY() > GameCanvas2.ropeTop) {
                g.setColor(255, 0, 0);
                g.drawLine(GameCanvas2.ropeX, getHeight() - viewHeight + GameCanvas2.ropeTop,
                        GameCanvas2.ropeX, getHeight() - viewHeight + this.context.game.player.getY() - 1);
            }
            // The HUD image sits 14 pixels from the right edge, and the lives count is drawn 11
            // pixels from the right, over that area.
            g.drawImage(hudImage, getWidth() - hudImage.getWidth() - 14,
                    2, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 255, 255);
            g.drawString(
                    String.valueOf(this.context.game.lives), getWidth() - 11, 1,
                    Graphics.TOP | Graphics.LEFT);
            String score = String.valueOf(this.context.game.score);
            // The score is centred by measuring its width in the current font.
            g.drawString(
                    score, (getWidth() - g.getFont().stringWidth(
                            score)) / 2, 2, Graphics.TOP | Graphics.LEFT);
            g.setColor(0, 200, 255);
            g.drawString("Level " + this.context.game.level, 1, 1,
                    Graphics.TOP | Graphics.LEFT);
            // Nothing drawn in this pass appears on screen until the offscreen buffer is flushed
            // here.
            flushGraphics();
            try {
                Thread.sleep(66);
            } catch (InterruptedException e) {// do nothing
            }
        }
        // When the round is over, the last frame stays for 1 s, then a black screen for 1.5 s,
        // before the next step is chosen.
        if (this.context.game.roundOver) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {// do nothing
            }
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            flushGraphics();
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {// do nothing
            }
            if (this.context.game.lives == 0)
                showGameOver();
            else {
                // A new round needs both loops again: the game thread and this draw loop ended
                // with the last round.
                this.context.game.restartRound();
                new Thread(this.context.game).start();
                new Thread(this).start();
            }
        }
    }

    /**
     * Loads the three game-over images in turn; a failure at any step shows an `ErrorForm` for
     * that file instead of the splash.
     */
    private void showGameOver() {
        try {
            Image splashImage = Image.createImage("/imgs/GameOver.png");
            loadGameOverImage(splashImage);
        } catch (IOException e) {
            showIoError(e, "GameOver.png");
        }
    }

    private void showIoError(IOException e, String file) {
        Display.getDisplay(this.context.midlet).setCurrent(new ErrorForm(
                "I/O Exception: " + file, e, this.context.midlet));
        e.printStackTrace();
    }

    private void loadGameOverImage(Image splashImage) {
        try {
            Image frame0Image = Image.createImage("/imgs/GameOver0.png");
            loadGameOverScreen(splashImage, frame0Image);
        } catch (IOException e) {
            showIoError(e, "GameOver0.png");
        }
    }

    private void loadGameOverScreen(Image splashImage,
                            Image frame0Image) {
        try {
            Image frame1Image = Image.createImage("/imgs/GameOver1.png");
            // Set before the switch, because the switch triggers `hideNotify`, which would
            // otherwise pause the game and bring the menu back.
            gameOverShown = true;
            Display.getDisplay(this.context.midlet).setCurrent(new AnimatedSplashCanvas(new Image[]{splashImage,
                            frame0Image, frame1Image}, this.context));
        } catch (IOException e) {
            showIoError(e, "GameOver1.png");
        }
    }

}
