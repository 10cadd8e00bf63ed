/*
 * Draws the main menu: a title image, six item images stacked in rows, and a cursor beside the
 * selected row. Up and Down move the cursor with wrap-around, and row 0 (Continue) can only be
 * chosen while a game is paused. FIRE opens the chosen screen after loading its images; each
 * screen it opens gets this menu as `context.returnScreen`, so it can come back here. A title
 * sound plays when the menu is built, and a click plays on each move.
 */
package com.valvorix.ws;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import rich.util.ErrorForm;

public class MenuCanvas extends Canvas {

    /**
     * Each constant is both an index into `items` and the row the item is drawn in.
     */
    private final byte itemContinue = 0, itemNewGame = 1, itemGuide = 2,
                        itemRank = 3, itemAbout = 4, itemExit = 5;
    /**
     * `rowGap` is the vertical gap between rows, and `topY` is the y of row 0.
     */
    private byte rowGap = 4, selected;
    private short itemX, cursorX, topY = 95;
    private Image[] items = new Image[6];
    private Image titleImage, cursorImage;
    private GameContext context;

    /**
     * With eight images, the title is at 0, the items at 1 to 6 and the cursor at 7, since the
     * cursor is always taken as the last entry.
     */
    public MenuCanvas(Image[] images, GameContext context) {
        this.titleImage = images[0];
        short width = 0;
        for (byte i = 0; i < items.length; i++) {
            this.items[i] = images[i + 1];
            width = (short) Math.max(width, items[i].getWidth());
        }
        this.cursorImage = images[images.length - 1];
        // Items are centred on the widest item image, and the cursor sits 2 pixels to the left of
        // that column.
        this.itemX = (short) ((getWidth() - width) / 2);
        this.cursorX = (short) (itemX - cursorImage.getWidth() - 2);
        this.context = context;
        selected = this.context.selectedIndex;
        this.context.playSound("/snds/Title.wav", "audio/x-wav");
    }

    public void keyPressed(int keycode) {
        if (getGameAction(keycode) == UP) {
            // Up from the first selectable row wraps to Exit (row 5); Down from Exit reaches 6,
            // which equals the length, and wraps back to the first selectable row.
            if (selected == firstSelectableIndex()) selected = (byte) (items.length - 1);
            else selected--;
            repaint();
            this.context.playSound("/snds/Menu.wav", "audio/x-wav");
        } else if (getGameAction(keycode) == DOWN) {
            selected++;
            if (selected == items.length) selected = (byte) firstSelectableIndex();
            repaint();
            this.context.playSound("/snds/Menu.wav", "audio/x-wav");
        } else if (getGameAction(keycode) == FIRE) {
        	// Saved in the context so that a menu built later starts on the same row.
        	this.context.selectedIndex = selected;
            switch (selected) {
                case itemContinue:
                    // The paused game goes on. The cursor moves to New Game, because item 0 is
                    // offered only while the game stays paused.
                    selected = itemNewGame;
                    Display.getDisplay(this.context.midlet).setCurrent(this.context.gameScreen);
                    break;
                case itemNewGame:
                    startNewGame();
                    break;
                case itemGuide:
                    showGuide();
                    break;
                case itemRank:
                    showRank();
                    break;
                case itemAbout:
                    showAbout();
                    break;
                case itemExit:
                    this.context.midlet.notifyDestroyed();
                    break;
            }
        }
    }

    // item 0 is only offered while a game is paused
    private int firstSelectableIndex() {
        // Row 0 is skipped before any game exists, while `context.game` is still null, as well as
        // while a game is running unpaused.
        return (this.context.game != null && this.context.game.paused) ? 0 : 1;
    }

    private void startNewGame() {
        try {
            Image ng0Image = Image.createImage("/imgs/NG0.png");
            // Builds the game synchronously through the context's image chain before the splash
            // screen is shown.
            this.context.loadBasketImage();
            Display.getDisplay(this.context.midlet).setCurrent(new SplashCanvas(ng0Image, this.context));
            this.context.returnScreen = this;
        } catch (IOException e) {
            showIoError(e, "NG0.png");
        }
    }

    private void showRank() {
        try {
            Image tRankImage = Image.createImage("/imgs/TRank.png");
            Display.getDisplay(this.context.midlet).setCurrent(new RankCanvas(tRankImage, this.context));
            this.context.returnScreen = this;
        } catch (IOException e) {
            showIoError(e, "TRank.png");
        }
    }

    private void showGuide() {
        try {
            Image guideImage = Image.createImage("/imgs/TGuide.png");
            // The nested tries let each error message name the exact file that failed.
            try {
                Image instructionImage = Image.createImage("/imgs/Guide.png");
                Display.getDisplay(this.context.midlet).setCurrent(new HelpCanvas(new Image[]{
                    guideImage, instructionImage}, this.context));
                this.context.returnScreen = this;
            } catch (IOException e) {
                showIoError(e, "Guide.png");
            }
        } catch (IOException e) {
            showIoError(e, "TGuide.png");
        }
    }

    /**
     * The about screen needs three images, loaded in turn by this method and the two that follow,
     * and any failure shows an error naming its file.
     */
    private void showAbout() {
        try {
            Image aboutImage = Image.createImage("/imgs/TAbout.png");
            loadAboutImage(aboutImage);
        } catch (IOException e) {
            showIoError(e, "TAbout.png");
        }
    }

    private void loadAboutImage(Image aboutImage) {
        try {
            Image textImage = Image.createImage("/imgs/About.png");
            showAboutScreen(aboutImage, textImage);
        } catch (IOException e) {
            showIoError(e, "About.png");
        }
    }

    private void showAboutScreen(Image aboutImage, Image textImage) {
        try {
            Image webAddrImage = Image.createImage("/imgs/WebAddr.png");
            Display.getDisplay(this.context.midlet).setCurrent(new AboutCanvas(new Image[]{
                    aboutImage, textImage, webAddrImage}, this.context));
            this.context.returnScreen = this;
        } catch (IOException e) {
            showIoError(e, "WebAddr.png");
        }
    }

    private void showIoError(IOException e, String file) {
        Display.getDisplay(this.context.midlet).setCurrent(new ErrorForm(
                "I/O Exception: " + file, e, this.context.midlet));
        e.printStackTrace();
    }

    protected void paint(Graphics g) {
        g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Each row's position follows from its index: for example, with 14-pixel items and a
        // 4-pixel gap, row 2 is at 95 + 18 × 2 = 131. A skipped row 0 leaves its slot empty.
        for (byte i = (byte) firstSelectableIndex(); i < this.items.length; i++)
            g.drawImage(items[i], itemX, topY + ((items[i].getHeight() + rowGap) * i),
                    Graphics.TOP | Graphics.LEFT);
        // The cursor is drawn one pixel above the selected row and uses that row's height in its
        // spacing.
        g.drawImage(cursorImage, cursorX, topY + ((items[selected].getHeight() +
                rowGap) * selected) - 1, Graphics.TOP | Graphics.LEFT);
    }

}
