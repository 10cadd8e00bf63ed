/*
 * Shows the about screen: a header image at the top, a text image centred in the space below it,
 * and a third image under the text that blinks. A background thread flips the blink flag about
 * every 133 ms and repaints, starting a fresh thread each time for as long as `running` stays
 * true. FIRE asks the platform to open a fixed web address, and the Back command stops the
 * blinking and returns to `context.returnScreen`.
 */
package com.valvorix.ws;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AboutCanvas extends Canvas implements Runnable, CommandListener {

    /**
     * Command priorities: Yes and Back share priority 0, and No gets 1 so it is listed after Yes.
     */
    private byte backPriority = 0, yesPriority = 0, noPriority = 1;
    private String webAddress = "http://www.games.example", backLabel = "Back";
    private boolean running = true, blink = true;
    private short textY;
    private Image headerImage, textImage, blinkImage;
    private GameContext context;

    public AboutCanvas(Image[] images, GameContext context) {
        headerImage = images[0];
        textImage = images[1];
        blinkImage = images[2];
        this.context = context;
        // Centres the text image in the space below the header and offsets it by the header
        // height.
        textY = (short)((getHeight() - headerImage.getHeight() -
        		textImage.getHeight()) / 2 + headerImage.getHeight());
        addCommand(new Command(backLabel, Command.BACK , backPriority));
        setCommandListener(this);
        new Thread(this).start();
    }

    public void commandAction(Command c, Displayable d) {
        // Clearing `running` ends the blink chain: the thread that is sleeping finishes its one
        // pass but starts no successor.
        running = false;
        Display.getDisplay(this.context.midlet).setCurrent(this.context.returnScreen);
    }

    public void keyPressed(int keycode) {
        switch (getGameAction(keycode)) {
            case FIRE:
                openWebLink();
                break;
        }
    }

    private void openWebLink() {
        try {
            // `platformRequest` returns true when the MIDlet must exit before the platform can
            // serve the request, so only then is the user asked to confirm exiting.
            if (this.context.midlet.platformRequest(webAddress)) confirmExit();
        } catch (ConnectionNotFoundException e) {
            showLinkError(e, webAddress);
        }
    }

    private void confirmExit() {
    	Alert alert = new Alert("Warning",
    			"Program will be exited to complete your request.\n" +
    			"Are you sure?",
    			null, AlertType.CONFIRMATION);
    	// With `FOREVER` the alert stays up until the user picks Yes or No.
    	alert.setTimeout(Alert.FOREVER);
    	alert.addCommand(new Command("Yes", Command.OK, yesPriority));
    	alert.addCommand(new Command("No", Command.CANCEL, noPriority));
    	alert.setCommandListener(new CommandListener() {
    			public void commandAction(Command c, Displayable d) {
    				switch (c.getCommandType()) {
    				case Command.CANCEL:
    					// No returns to this canvas, and the blink chain keeps running, since
    					// `running` was never cleared.
    					Display.getDisplay(context.midlet).setCurrent(AboutCanvas.this);
    					break;
    				case Command.OK:
    					context.midlet.notifyDestroyed();
    					break;
    				}
    			}
    		});
    	Display.getDisplay(this.context.midlet).setCurrent(alert);
    }

    private void showLinkError(ConnectionNotFoundException e, String url) {
        // The two-argument `setCurrent` shows the error alert and then returns to this canvas once
        // the alert is dismissed.
        Display.getDisplay(this.context.midlet).setCurrent(new Alert(
        		"Error", "The platform cannot handle the URL requested: " +
        		url, null, AlertType.ERROR), this);
        e.printStackTrace();
    }

    /**
     * Each thread makes a single pass of sleep, flip and repaint, then starts a new thread rather
     * than looping, so the blink period is the 133 ms sleep plus the repaint time.
     */
    public void run() {
        try {
            Thread.sleep(133);
        } catch (InterruptedException e) {// do nothing
        }
        blink = !blink;
        repaint();
        if (running) new Thread(this).start();
    }

    protected void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(textImage, 9, textY, Graphics.TOP | Graphics.LEFT);
        if (blink)
            g.drawImage(blinkImage, 9, textY + 72, Graphics.TOP | Graphics.LEFT);
    }

}
