/*
 * The MIDlet entry point. Its constructor does all the setup: it loads the logo, title and two
 * start images in turn, then shows a `TitleCanvas` holding the logo together with a `MenuCanvas2`
 * built from the other three images and the single `GameContext` that the screens share. If any
 * load fails, an `ErrorForm` naming that file is shown instead.
 */
package com.valvorix.ws;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import rich.util.ErrorForm;
import rich.util.TitleCanvas;

public class WolfStrikerMIDlet extends MIDlet {

	public WolfStrikerMIDlet() {
	        try {
	            Image logoImage = Image.createImage("/imgs/AITLogo.png");
	            loadTitleScreen(logoImage);
	        } catch (IOException e) {
	            showIoError(e, "AITLogo.png");
	        }
	}

	/**
	 * The error form takes this MIDlet, and the stack trace is printed after the form is shown.
	 */
	private void showIoError(IOException e, String file) {
	    Display.getDisplay(this).setCurrent(new ErrorForm("I/O Exception: " + file, e, this));
	    e.printStackTrace();
	}

	private void loadTitleScreen(Image logoImage) {
	    try {
	        Image titleImage = Image.createImage("/imgs/Title.png");
	        loadStartScreen(logoImage, titleImage);
	    } catch (IOException e) {
	        showIoError(e, "Title.png");
	    }
	}

	private void loadStartScreen(Image logoImage, Image titleImage) {
	    try {
	        Image start0Image = Image.createImage("/imgs/Start0.png");
	        showStartScreen(logoImage, titleImage, start0Image);
	    } catch (IOException e) {
	        showIoError(e, "Start0.png");
	    }
	}

	private void showStartScreen(Image logoImage, Image titleImage,
	                            Image start0Image) {
	    try {
	        // The `GameContext` is created here, once, and reaches every later screen through the
	        // menu.
	        Image start1Image = Image.createImage("/imgs/Start1.png");
	        // The title images go in the order title, start 0, start 1; MenuCanvas2 is handed them
	        // in exactly this order.
	        Display.getDisplay(this).setCurrent(new TitleCanvas(logoImage, this,
	                new MenuCanvas2(new Image[]{titleImage, start0Image, start1Image},
	                        new GameContext(this))));
	    } catch (IOException e) {
	        showIoError(e, "Start1.png");
	    }
	}

	/**
	 * Left empty because the first screen is already set in the constructor, so resuming after
	 * `pauseApp` changes nothing.
	 */
	protected void startApp() throws MIDletStateChangeException {
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional)
			throws MIDletStateChangeException {
	}

}
