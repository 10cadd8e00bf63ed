package com.valvorix.ws;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the real MIDlet in MicroEmulator's headless host before each test and drives it as a
 * player does: key codes to the current Canvas, soft-key commands to the current screen.
 */
public abstract class HostedMidlet {

    protected WolfStrikerMIDlet midlet;
    protected GameContext context;

    @Before
    public void startMidlet() {
        // Record stores are kept in memory, so each test starts from the seeded ranking.
        Headless.main(new String[]{"--usesystemclassloader", "--rms", "memory",
                WolfStrikerMIDlet.class.getName()});
        midlet = (WolfStrikerMIDlet) MIDletBridge.getCurrentMIDlet();
    }

    /** Another screen takes the display, as a call would, so a game left running pauses. */
    @After
    public void hideCurrentScreen() {
        // Skipped when the test already ended the MIDlet.
        if (MIDletBridge.getCurrentMIDlet() == midlet)
            Display.getDisplay(midlet).setCurrent(new Form("Call"));
    }

    protected Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits up to the given seconds for the condition to hold. */
    protected void waitUntil(int seconds, String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms, 20 times per second. The last check runs after the loop, so a
        // condition that comes true at the deadline still passes.
        for (int i = 0; i < seconds * 20 && !condition.call(); i++)
            Thread.sleep(50);
        if (!condition.call())
            throw new AssertionError("timed out waiting for " + what);
    }

    /** Waits up to the given seconds for a screen of the given class to become current. */
    protected Displayable waitFor(final Class screen, int seconds) throws Exception {
        // The message names the current screen to show where a wait got stuck.
        waitUntil(seconds, screen.getName() + ", current is " + current(), () -> screen.isInstance(current()));
        return current();
    }

    protected Displayable waitFor(Class screen) throws Exception {
        return waitFor(screen, 10);
    }

    private DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    protected void keyDown(int gameAction) {
        // The game action is turned into the current Canvas's key code. This fails with a cast
        // error if the current screen is not a Canvas.
        display().keyPressed(((Canvas) current()).getKeyCode(gameAction));
    }

    protected void keyUp(int gameAction) {
        display().keyReleased(((Canvas) current()).getKeyCode(gameAction));
    }

    protected void press(int gameAction) throws InterruptedException {
        keyDown(gameAction);
        keyUp(gameAction);
        // The pause gives the game's threads time to see the press before the next step.
        Thread.sleep(50);
    }

    /** Presses the soft key that carries the command with the given label. */
    protected void command(String label) {
        Vector commands = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < commands.size(); i++) {
            Command c = ((CommandUI) commands.elementAt(i)).getCommand();
            // The label must match exactly. If no command matches, the test fails below.
            if (c.getLabel().equals(label)) {
                display().commandAction(c, current());
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + current());
    }

    /** From the logo, FIRE on the title screen opens the menu; the menu's context is kept. */
    protected MenuCanvas openMenu() throws Exception {
        waitFor(MenuCanvas2.class);
        press(Canvas.FIRE);
        MenuCanvas menu = (MenuCanvas) waitFor(MenuCanvas.class);
        // The context field is private, so it is read by reflection. This gives tests access to
        // the running game and the menu selection.
        Field field = MenuCanvas.class.getDeclaredField("context");
        field.setAccessible(true);
        context = (GameContext) field.get(menu);
        return menu;
    }

    /** New Game from the menu, FIRE past the splash, and the play screen's game. */
    protected GameCanvas2 newGame() throws Exception {
        openMenu();
        press(Canvas.FIRE);
        waitFor(SplashCanvas.class);
        press(Canvas.FIRE);
        waitFor(GameScreen.class);
        return context.game;
    }

}
