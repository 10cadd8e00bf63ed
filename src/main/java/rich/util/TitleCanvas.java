/*
 * A splash screen whose constructor starts its own thread, so the two-second wait runs from
 * construction, not from when the canvas first shows; paint only draws, and run makes the single
 * display change.
 */
package rich.util;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the maker's logo centred on a white screen for two seconds, then the next screen.
 */
public class TitleCanvas extends Canvas implements Runnable {

    private Image logo;
    private MIDlet midlet;
    private Displayable next;

    public TitleCanvas(Image logo, MIDlet midlet, Displayable next) {
        this.logo = logo;
        this.midlet = midlet;
        this.next = next;
        new Thread(this).start();
    }

    public void run() {
        try {
            // An interrupt only cuts the wait short: the switch to the next screen below still
            // happens.
            Thread.sleep(2000);
        } catch (InterruptedException e) {// do nothing
        }
        Display.getDisplay(midlet).setCurrent(next);
    }

    protected void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        // The HCENTER and VCENTER anchor puts the logo's centre, not its top-left corner, at the
        // screen's midpoint.
        g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

}
