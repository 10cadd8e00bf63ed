/*
 * Holds the state that screens share and implements two services on top of it. `playSound` plays a
 * sound resource once and closes its player when the media ends. `loadBasketImage` loads seven
 * game images in turn: each method loads one file and passes everything loaded so far to the next,
 * and the last one builds `game`. If any file fails, an `ErrorForm` naming it is shown, the rest
 * of the chain is skipped, and `game` keeps its previous value.
 */
package com.valvorix.ws;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import rich.util.ErrorForm;

/**
 * Shared state passed between screens: the MIDlet, the current game and its play screen, the
 * screen to return to and the last menu choice.
 */
public class GameContext implements PlayerListener {

    /**
     * Starts at 1, the New Game row of `MenuCanvas`, which reads this value as its initial cursor
     * position and writes the chosen row back here.
     */
    public byte selectedIndex = 1;
    public Displayable returnScreen, gameScreen;
    public GameCanvas2 game;
    public WolfStrikerMIDlet midlet;

    public GameContext(WolfStrikerMIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Plays a classpath resource of the given MIME type by driving a new player through realize,
     * prefetch and start in that order. The listener is added first so that the end-of-media event
     * reaches `playerUpdate`.
     */
    public void playSound(String sndName, String type) {
        Player player = null;
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(sndName), type);
            player.addPlayerListener(this);
            player.realize();
            player.prefetch();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (MediaException e) {
            // A player that fails before its media ends never reaches END_OF_MEDIA, so it is
            // closed here.
            if (player != null)
                player.close();
            e.printStackTrace();
        }
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        // Each player plays only once, so it is closed as soon as its media has finished.
        if (event == PlayerListener.END_OF_MEDIA)
            player.close();
    }

    /**
     * The chain runs to the end before this call returns, so `game` is already built when the
     * method returns after a successful load.
     */
    public void loadBasketImage() {
        try {
            Image basketImage = Image.createImage("/imgs/Basket.png");
            loadArrowImage(basketImage);
        } catch (IOException e) {
            showIoError(e, "Basket.png");
        }
    }

    private void loadArrowImage(Image basketImage) {
        try {
            Image arrowImage = Image.createImage("/imgs/Arrow.png");
            loadWolfImage(basketImage, arrowImage);
        } catch (IOException e) {
            showIoError(e, "Arrow.png");
        }
    }

    private void loadWolfImage(Image basketImage, Image arrowImage) {
        try {
            Image wolfImage = Image.createImage("/imgs/Wolf.png");
            loadBalloonImage(basketImage, arrowImage, wolfImage);
        } catch (IOException e) {
            showIoError(e, "Wolf.png");
        }
    }

    private void loadBalloonImage(Image basketImage, Image arrowImage,
                            Image wolfImage) {
        try {
            Image balloonImage = Image.createImage("/imgs/Balloon.png");
            loadSheepImage(basketImage, arrowImage, wolfImage, balloonImage);
        } catch (IOException e) {
            showIoError(e, "Balloon.png");
        }
    }

    private void loadSheepImage(Image basketImage, Image arrowImage,
                            Image wolfImage, Image balloonImage) {
        try {
            Image sheepImage = Image.createImage("/imgs/Sheep.png");
            loadWolfDropImage(basketImage, arrowImage, wolfImage, balloonImage,
                    sheepImage);
        } catch (IOException e) {
            showIoError(e, "Sheep.png");
        }
    }

    private void loadWolfDropImage(Image basketImage, Image arrowImage,
                            Image wolfImage, Image balloonImage, Image sheepImage) {
        try {
            Image wolfDropImage = Image.createImage("/imgs/WolfDrop.png");
            startGame(basketImage, arrowImage, wolfImage, balloonImage,
                    sheepImage, wolfDropImage);
        } catch (IOException e) {
            showIoError(e, "WolfDrop.png");
        }
    }

    private void startGame(Image basketImage, Image arrowImage,
                            Image wolfImage, Image balloonImage, Image sheepImage,
                            Image wolfDropImage) {
        try {
            Image dogDropImage = Image.createImage("/imgs/DogDrop.png");
            // `GameCanvas2` gets the images by position: basket 0, arrow 1, wolf 2, balloon 3,
            // sheep 4, wolf drop 5, dog drop 6.
            game = new GameCanvas2(new Image[]{basketImage, arrowImage, wolfImage,
                            balloonImage, sheepImage, wolfDropImage, dogDropImage},
                    this);
        } catch (IOException e) {
            showIoError(e, "DogDrop.png");
        }
    }

    private void showIoError(IOException e, String file) {
        // The error form replaces whatever screen is showing, and its title names the file that
        // failed.
        Display.getDisplay(midlet).setCurrent(new ErrorForm(
                "I/O Exception: " + file, e, midlet));
        e.printStackTrace();
    }

}
