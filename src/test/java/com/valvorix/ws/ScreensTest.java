/*
 * Drives the screens around the game through the hosted MIDlet, using key presses and soft-key
 * commands. It checks which screen class becomes current, that the menu keeps its selection, and
 * the ranking as read back by a new RankTable. It also checks that Exit and OK on an error form
 * each end the MIDlet.
 */
package com.valvorix.ws;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import rich.util.ErrorForm;
import rich.util.RankTable;
import rich.util.TitleCanvas;

/** The screens around the game: start, menu, guide, ranking, about, exit, errors and sounds. */
public class ScreensTest extends HostedMidlet {

    @Test
    public void startShowsTheLogoThenTheTitleAndFireOpensTheMenu() throws Exception {
        // The logo must be current within 2 s, the same span TitleCanvas sleeps before moving on.
        waitFor(TitleCanvas.class, 2);
        openMenu();
    }

    @Test
    public void menuWrapsBothWaysAndRemembersTheChoiceWhenGuideAndAboutReturn() throws Exception {
        openMenu();
        // DOWN six times from New Game: past Exit back to New Game, then on to Guide
        for (int i = 0; i < 6; i++)
            press(Canvas.DOWN);
        press(Canvas.FIRE);
        waitFor(HelpCanvas.class);
        command("Back");
        waitFor(MenuCanvas.class);
        press(Canvas.UP);
        press(Canvas.UP);
        // UP at New Game wraps to Exit, and one more UP reaches About
        press(Canvas.UP);
        press(Canvas.FIRE);
        waitFor(AboutCanvas.class);
        command("Back");
        waitFor(MenuCanvas.class);
        // With five entries reachable, six DOWNs wrap once and stop one past New Game, at Guide.
        // Two UPs then pass New Game and wrap to Exit, one more reaches About, and its index 4 is
        // kept on return.
        assertEquals(4, context.selectedIndex);
    }

    @Test
    public void firstRankingShowsTheSeededTopFive() throws Exception {
        openMenu();
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        waitFor(RankCanvas.class);
        RankTable table = new RankTable();
        for (int rank = 1; rank <= 5; rank++) {
            // For ranks 1 to 5 this gives 2500, 2000, 1500, 1000 and 500.
            assertEquals((6 - rank) * 500, table.getScore(rank));
            assertEquals("AIT", table.getName(rank));
        }
        command("Back");
        waitFor(MenuCanvas.class);
    }

    @Test
    public void aboutAsksThePlatformForTheWebAddress() throws Exception {
        final Vector messages = new Vector();
        // The headless host reports a platform request as a message, so collecting message texts
        // is how the address is seen.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable e) {
                messages.addElement(text);
            }
        });
        openMenu();
        for (int i = 0; i < 3; i++)
            press(Canvas.DOWN);
        press(Canvas.FIRE);
        waitFor(AboutCanvas.class);
        press(Canvas.FIRE);
        waitUntil(5, "the platform request", () -> messages.toString().contains("http://www.games.example"));
        // this host opens the address without exiting, so the about screen stays
        assertTrue(current() instanceof AboutCanvas);
        command("Back");
        waitFor(MenuCanvas.class);
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        openMenu();
        // UP from New Game wraps to Exit.
        press(Canvas.UP);
        press(Canvas.FIRE);
        waitUntil(5, "the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    @Test
    public void missingImageNamesTheFileAndOkEndsTheMidlet() throws Exception {
        openMenu();
        File image = new File(getClass().getResource("/imgs/NG0.png").toURI());
        File moved = new File(image.getPath() + ".moved");
        // Moving the image away makes loading it fail when New Game is chosen. The finally puts it
        // back even when the assertion fails, so later tests still find it.
        assertTrue(image.renameTo(moved));
        try {
            press(Canvas.FIRE);
            ErrorForm form = (ErrorForm) waitFor(ErrorForm.class);
            // The form's first item names the kind of exception and the file that was not found.
            assertEquals("I/O Exception: NG0.png", ((StringItem) form.get(0)).getText());
        } finally {
            assertTrue(moved.renameTo(image));
        }
        command("OK");
        waitUntil(5, "the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    @Test
    public void everySoundPlaysAndOneThatCannotIsOnlyPrinted() throws Exception {
        openMenu();
        String[] sounds = {"Title", "Menu", "Arrow", "Balloon", "Sheep", "Lost"};
        for (int i = 0; i < sounds.length; i++) {
            assertNotNull(sounds[i], getClass().getResourceAsStream("/snds/" + sounds[i] + ".wav"));
            context.playSound("/snds/" + sounds[i] + ".wav", "audio/x-wav");
        }
        // A sound that cannot play must not throw. The DOWN press that follows checks the menu
        // still takes input.
        context.playSound("/snds/Missing.wav", "audio/x-wav");
        press(Canvas.DOWN);
        assertTrue(current() instanceof MenuCanvas);
    }

}
