/*
 * Plays through the hosted MIDlet and reaches into GameCanvas2's public fields to shorten play, by
 * emptying enemies, hiding sheep or setting lives and score. It then polls the game's state with
 * timeouts, because the game loop and the sprite threads run on their own threads. Each test
 * starts from the first round at level 1 with 3 lives.
 */
package com.valvorix.ws;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import com.valvorix.wolfstriker.AnimatedSplashCanvas;
import rich.util.RankTable;

/** The game: new game, play, rounds, game over and pause, through the running MIDlet. */
public class GameTest extends HostedMidlet {

    /** Leaves one sheep on the ground: the others are taken as if carried off already. */
    private void leaveOneSheep(GameCanvas2 game) {
        // Starting at 1 leaves sheep 0 as the only one groundSheep can still find. Hidden sheep
        // fail its visibility test, and the new position also fails its ground-level test.
        for (int i = 1; i < game.sheep.length; i++) {
            game.sheep[i].setVisible(false);
            game.sheep[i].setPosition(-20, 0);
        }
    }

    private int waitForHangingWolf(final GameCanvas2 game) throws Exception {
        // A one-element array lets the lambda hand the found slot back, because a captured local
        // must be effectively final.
        final int[] slot = {-1};
        waitUntil(10, "a hanging wolf", () -> {
            for (int i = 0; i < game.wolves.length; i++)
                if (game.wolves[i].isVisible() && game.balloons[i].getFrame() == 0) slot[0] = i;
            return slot[0] >= 0;
        });
        return slot[0];
    }

    @Test
    public void newGameShowsTheSplashThenARunningPlayScreen() throws Exception {
        openMenu();
        press(Canvas.FIRE);
        waitFor(SplashCanvas.class);
        waitFor(GameScreen.class);
        GameCanvas2 game = context.game;
        keyDown(Canvas.DOWN);
        Thread.sleep(300);
        keyUp(Canvas.DOWN);
        // 46 is ropeTop, where restartRound places the player, so any larger y shows the loop
        // moved the basket down.
        assertTrue(game.player.getY() > 46);
    }

    @Test
    public void anArrowOnABalloonPopsItAndTheWolfFalls() throws Exception {
        GameCanvas2 game = newGame();
        int slot = waitForHangingWolf(game);
        press(Canvas.FIRE);
        // fire picks the first hidden arrow, which is arrows[0] at round start. Putting it right
        // on the balloon lets the next moveWolf step find the collision without waiting for the
        // flight.
        game.arrows[0].setPosition(game.balloons[slot].getX() + 2, game.balloons[slot].getY() + 8);
        // moveWolf adds 100 per burst balloon, so exactly 100 means this one balloon was hit.
        waitUntil(2, "the pop", () -> game.score == 100);
        assertFalse(game.wolves[slot].isVisible());
        assertTrue(game.fallenWolves[slot].isVisible());
        waitUntil(2, "the balloon to burst", () -> !game.balloons[slot].isVisible());
    }

    @Test
    public void aRoundWithSheepLeftRaisesTheLevel() throws Exception {
        GameCanvas2 game = newGame();
        // With nothing left to launch, the loop raises the level once no threads or hanging wolves
        // remain and a sheep is still on the ground.
        game.enemies.removeAllElements();
        waitUntil(20, "level 2", () -> game.level == 2);
        // Level 2 fills enemies with 2 + 2*3 = 8 wolves, so a non-empty list shows a new round was
        // prepared.
        waitUntil(5, "the next round", () -> !game.roundOver && game.enemies.size() > 0);
        assertEquals(3, game.lives);
    }

    @Test
    public void theLastSheepCarriedOffCostsALifeAndTheRoundStartsAgain() throws Exception {
        GameCanvas2 game = newGame();
        leaveOneSheep(game);
        // After the last sheep is carried off, run takes a life once lost and lostFallDone are
        // both set, so 3 becomes 2.
        waitUntil(30, "a life lost", () -> game.lives == 2);
        // leaveOneSheep hid sheep 1, so seeing it again shows restartRound put every sheep back.
        waitUntil(5, "the round again", () -> !game.roundOver && game.sheep[1].isVisible());
        assertEquals(1, game.level);
        // A lost round keeps level 1, and the player is back at ropeTop.
        assertEquals(46, game.player.getY());
    }

    @Test
    public void gameOverWithATopFiveScoreTakesANameIntoTheRanking() throws Exception {
        GameCanvas2 game = newGame();
        game.lives = 1;
        // With one life, the next loss ends the game. 3000 is above the top seeded score of 2500,
        // so it ranks first.
        game.score = 3000;
        leaveOneSheep(game);
        waitFor(AnimatedSplashCanvas.class, 30);
        press(Canvas.FIRE);
        TextBox name = (TextBox) waitFor(TextBox.class);
        name.setString("WINNER");
        command("OK");
        waitFor(RankCanvas.class);
        assertEquals(3000, new RankTable().getScore(1));
        assertEquals("WINNER", new RankTable().getName(1));
    }

    @Test
    public void gameOverWithALowScoreReturnsToTheMenu() throws Exception {
        GameCanvas2 game = newGame();
        // The score stays 0, below the fifth-place 500, so no name is asked for.
        game.lives = 1;
        leaveOneSheep(game);
        waitFor(AnimatedSplashCanvas.class, 30);
        press(Canvas.FIRE);
        waitFor(MenuCanvas.class);
    }

    @Test
    public void hidingThePlayScreenPausesAndContinueResumesIt() throws Exception {
        GameCanvas2 game = newGame();
        press(Canvas.FIRE);
        // Another screen taking the display hides the play screen, and the game goes back to the
        // menu paused.
        Display.getDisplay(midlet).setCurrent(new Form("Call"));
        waitFor(MenuCanvas.class);
        // run sets hidden only after leaving its loop with paused set, so this waits for the loop
        // to end.
        waitUntil(2, "the game loop to stop", () -> game.hidden);
        assertTrue(game.paused);
        // The arrow fired before hiding is still visible, left where the pause stopped it.
        assertTrue(game.arrows[0].isVisible());
        // UP from New Game now reaches Continue instead of wrapping to Exit
        press(Canvas.UP);
        press(Canvas.FIRE);
        waitFor(GameScreen.class);
        assertEquals(0, context.selectedIndex);
        // the arrow stopped by the pause flies on off the screen, and the basket moves again
        waitUntil(3, "the arrow to fly on", () -> !game.arrows[0].isVisible());
        keyDown(Canvas.DOWN);
        Thread.sleep(300);
        keyUp(Canvas.DOWN);
        assertTrue(game.player.getY() > 46);
    }

    @Test
    public void noArrowFliesWhileAllAreOut() throws Exception {
        GameCanvas2 game = newGame();
        // This makes one press more than there are arrows. Only presses that find a hidden arrow
        // start an ArrowThread, so the count must equal the arrow count.
        for (int i = 0; i <= game.arrows.length; i++)
            press(Canvas.FIRE);
        int arrowThreads = 0;
        for (int i = 0; i < game.threads.size(); i++)
            if (game.threads.elementAt(i) instanceof ArrowThread) arrowThreads++;
        assertEquals(game.arrows.length, arrowThreads);
    }

    @Test
    public void thePlayerStaysOnItsRope() throws Exception {
        GameCanvas2 game = newGame();
        int x = game.player.getX();
        keyDown(Canvas.UP);
        Thread.sleep(200);
        keyUp(Canvas.UP);
        assertEquals(46, game.player.getY());
        keyDown(Canvas.DOWN);
        // The climb is 104 pixels, from 46 to 150, at one pixel per 22 ms step, which is about 2.3
        // s, well inside 4.5 s.
        Thread.sleep(4500);
        keyUp(Canvas.DOWN);
        assertEquals(150, game.player.getY());
        // x plus half the width equals ropeX, 136, and x never changes because the player only
        // moves vertically.
        assertEquals(136, x + game.player.getWidth() / 2);
        assertEquals(x, game.player.getX());
    }

    @Test
    public void aWolfLaunchesOnlyIntoAFreeSlot() throws Exception {
        GameCanvas2 game = newGame();
        // launchWolf needs a slot's wolf, balloon and fallen wolf all hidden, so a visible balloon
        // in every slot blocks every launch.
        for (int i = 0; i < game.balloons.length; i++)
            game.balloons[i].setVisible(true);
        int waiting = game.enemies.size();
        // 1.5 s is about 68 loop steps, each with a 1-in-50 launch chance, yet enemies must not
        // shrink.
        Thread.sleep(1500);
        assertEquals(waiting, game.enemies.size());
        int last = game.balloons.length - 1;
        game.balloons[last].setVisible(false);
        // Only the last slot is free, so the launch can only go there, taking one wolf from
        // enemies.
        waitUntil(10, "a wolf in the freed slot", () -> game.wolves[last].isVisible());
        assertEquals(waiting - 1, game.enemies.size());
    }

}
