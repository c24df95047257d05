/*
 * Runs the Codebreak MIDlet in a fresh headless host before each test, then moves between its
 * screens by calling commandAction and keyPressed directly. Tests wait on Display.getCurrent for
 * screen changes and check results two ways: through Codebreak's static game fields and through
 * pixels read back from the MIDlet's imageBuffer. Because those fields are static, tests overwrite
 * them (the colour count, the secret) rather than relying on their values from earlier runs.
 */
package app.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/**
 * Drives the real Codebreak MIDlet inside MicroEmulator's headless host: keys through the
 * canvases' keyPressed, commands through commandAction, as the host calls them.
 */
public class CodebreakTest {

    private Codebreak midlet;

    @Before
    public void startMidlet() throws InterruptedException {
        // The static game state of a fresh class load; Options is the only thing that changes it.
        Codebreak.COLOUR_MAX_INDEX = 3;
        // Launching on the system class loader makes the MIDlet's class the same Codebreak the
        // test compiles against; otherwise the cast below would fail and the static fields the
        // tests read would belong to another class.
        Headless.main(new String[] {"--appclassloader", "system", "app.game.Codebreak"});
        midlet = (Codebreak) MIDletBridge.getCurrentMIDlet();
        // Startup finishes asynchronously, so the opening canvas is awaited before any test
        // touches it.
        await(() -> midlet.myDisplay.getCurrent() == midlet.openingScreenCanvas);
    }

    @Test
    public void openingScreenShowsTheMainMenuOnKey5Only() throws InterruptedException {
        midlet.openingScreenCanvas.keyPressed(Canvas.KEY_NUM1);
        // A screen that should not change cannot be awaited, so a fixed pause gives a wrong
        // transition time to happen before the check.
        Thread.sleep(200);
        assertSame(midlet.openingScreenCanvas, midlet.myDisplay.getCurrent());
        midlet.openingScreenCanvas.keyPressed(Canvas.KEY_NUM5);
        await(() -> midlet.myDisplay.getCurrent() == midlet.startList);
    }

    @Test
    public void startGameShowsTheBoardWithASecretAndARedFirstPeg() throws InterruptedException {
        startGame();
        // With the default four colours, COLOUR_MAX_INDEX is 3, so each secret peg must be 0 to 3.
        for (int peg : Codebreak.presetPegColour) {
            assertTrue(peg >= 0 && peg <= Codebreak.COLOUR_MAX_INDEX);
        }
        assertEquals(GameCanvas.RED_COLOUR_CODE, pixelOfPeg(0, 0));
    }

    @Test
    public void optionsSetTheColourCountAndBackKeepsIt() throws InterruptedException {
        // Choice 2 is confirmed with Enter; choice 0 is then picked but abandoned with Back, so
        // the game below must still use choice 2's colour count.
        chooseColours(2);
        midlet.commandAction(midlet.enterCommand, midlet.optionsForm);
        await(() -> midlet.myDisplay.getCurrent() == midlet.startList);
        chooseColours(0);
        midlet.commandAction(midlet.backCommand, midlet.optionsForm);
        await(() -> midlet.myDisplay.getCurrent() == midlet.startList);

        startGame();
        // From the RED first peg, five UP presses reach GREY and a sixth wraps back to RED, so the
        // colour cycle under the kept choice has six entries.
        press(Canvas.UP, 5);
        assertEquals(Codebreak.GREY, Codebreak.getCurrentGuessPegColour());
        assertEquals(GameCanvas.GREY_COLOUR_CODE, pixelOfPeg(0, 0));
        press(Canvas.UP, 1);
        assertEquals(Codebreak.RED, Codebreak.getCurrentGuessPegColour());
    }

    @Test
    public void helpReturnsToTheMainMenuAndToTheGame() throws InterruptedException {
        menu(2);
        await(() -> midlet.myDisplay.getCurrent() == midlet.helpDisplayForm);
        midlet.helpDisplayForm.commandAction(midlet.backCommand, midlet.helpDisplayForm);
        await(() -> midlet.myDisplay.getCurrent() == midlet.startList);

        startGame();
        // Help opened from the game must return to the game, not to the menu as it did above.
        midlet.commandAction(midlet.helpCommand, midlet.gameCanvas);
        await(() -> midlet.myDisplay.getCurrent() == midlet.helpDisplayForm);
        midlet.helpDisplayForm.commandAction(midlet.backCommand, midlet.helpDisplayForm);
        await(() -> midlet.myDisplay.getCurrent() == midlet.gameCanvas);
    }

    @Test
    public void aboutShowsTheVersion() throws InterruptedException {
        menu(3);
        await(() -> midlet.myDisplay.getCurrent() instanceof Alert);
        assertTrue(((Alert) midlet.myDisplay.getCurrent()).getString().contains("Version 1.0"));
    }

    @Test
    public void quitDestroysTheMidlet() throws InterruptedException {
        midlet.commandAction(midlet.quitCommand, midlet.startList);
        // Once the MIDlet is destroyed, MicroEmulator makes its Launcher the current MIDlet.
        await(() -> MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }

    @Test
    public void arrowKeysPlaceAndColourPegs() throws InterruptedException {
        startGame();
        // Moving right starts the new peg at RED.
        press(Canvas.RIGHT, 1);
        assertEquals(1, Codebreak.currentPegLocation_Column);
        assertEquals(Codebreak.RED, Codebreak.getCurrentGuessPegColour());
        assertEquals(GameCanvas.RED_COLOUR_CODE, pixelOfPeg(0, 1));

        // Two LEFT presses from column 1 end at 0, so the column stops at 0 instead of wrapping.
        press(Canvas.LEFT, 2);
        assertEquals(0, Codebreak.currentPegLocation_Column);
        // With four colours, four UP presses come back to RED, and one DOWN from RED wraps to
        // VIOLA.
        press(Canvas.UP, 4);
        assertEquals(Codebreak.RED, Codebreak.getCurrentGuessPegColour());
        press(Canvas.DOWN, 1);
        assertEquals(Codebreak.VIOLA, Codebreak.getCurrentGuessPegColour());
        assertEquals(GameCanvas.VIOLA_COLOUR_CODE, pixelOfPeg(0, 0));

        // The row is not complete, so key 5 neither scores nor advances; the result area at
        // (97,146) stays yellow.
        midlet.gameCanvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(0, Codebreak.currentPegLocation_Row);
        assertEquals(GameCanvas.YELLOW_COLOUR_CODE, pixel(97, 146));
    }

    @Test
    public void key5ScoresAFullRowAndMovesToTheNextRow() throws InterruptedException {
        startGame();
        setSecret(Codebreak.RED, Codebreak.GREEN, Codebreak.GREEN, Codebreak.BLUE);
        // Secret R G G B against guess G R G G: position 2 matches exactly (one BROWN); RED and
        // one GREEN are right colours in wrong places (two WHITE); the last GREEN has no unmatched
        // secret GREEN left, so slot 4 stays -1.
        enterRow(Codebreak.GREEN, Codebreak.RED, Codebreak.GREEN, Codebreak.GREEN);

        assertArrayEquals(new int[] {Codebreak.BROWN, Codebreak.WHITE, Codebreak.WHITE, -1},
            Codebreak.resultPegColour);
        // Result pegs sit in a 2x2 block, at x 97 and 107 and y 146 and 153; an unused slot draws
        // black.
        assertEquals(GameCanvas.BROWN_COLOUR_CODE, pixel(97, 146));
        assertEquals(GameCanvas.WHITE_COLOUR_CODE, pixel(107, 146));
        assertEquals(GameCanvas.WHITE_COLOUR_CODE, pixel(97, 153));
        assertEquals(GameCanvas.BLACK_COLOUR_CODE, pixel(107, 153));
        assertEquals(1, Codebreak.currentPegLocation_Row);
        assertEquals(0, Codebreak.currentPegLocation_Column);
        assertEquals(GameCanvas.RED_COLOUR_CODE, pixelOfPeg(1, 0));
        assertFalse(Codebreak.gameEnded);
    }

    @Test
    public void matchingTheSecretWinsAndRevealsIt() throws InterruptedException {
        startGame();
        setSecret(Codebreak.VIOLA, Codebreak.RED, Codebreak.BLUE, Codebreak.GREEN);
        enterRow(Codebreak.VIOLA, Codebreak.RED, Codebreak.BLUE, Codebreak.GREEN);

        assertTrue(Codebreak.gameEnded);
        assertEquals(0, GameCanvas.origin_y);
        // Winning also stops the cursor blink thread.
        assertFalse(midlet.cursorThread.threadRun);
        // Keys are ignored once the game has ended, so the column stays at 3.
        press(Canvas.LEFT, 1);
        assertEquals(3, Codebreak.currentPegLocation_Column);
    }

    @Test
    public void anUnmatchedEighthRowLoses() throws InterruptedException {
        startGame();
        setSecret(Codebreak.GREEN, Codebreak.GREEN, Codebreak.GREEN, Codebreak.GREEN);
        // Seven failed rows leave the row index at 7, the eighth row, which can still be played.
        for (int row = 0; row < 7; row++) {
            enterRow(Codebreak.RED, Codebreak.RED, Codebreak.RED, Codebreak.RED);
        }
        assertEquals(7, Codebreak.currentPegLocation_Row);
        assertFalse(Codebreak.gameEnded);
        enterRow(Codebreak.RED, Codebreak.RED, Codebreak.RED, Codebreak.RED);
        assertTrue(Codebreak.gameEnded);
        assertEquals(0, GameCanvas.origin_y);
    }

    @Test
    public void newStartsAFreshGameAndMainMenuLeavesIt() throws InterruptedException {
        startGame();
        enterRow(Codebreak.RED, Codebreak.RED, Codebreak.RED, Codebreak.RED);
        // The old cursor thread is kept so the test can check that New stops it and starts a
        // different thread that is alive.
        CursorThread oldCursor = midlet.cursorThread;
        midlet.commandAction(midlet.newGameCommand, midlet.gameCanvas);
        assertFalse(oldCursor.threadRun);
        assertNotSame(oldCursor, midlet.cursorThread);
        assertTrue(midlet.cursorThread.isAlive());
        assertEquals(0, Codebreak.currentPegLocation_Row);
        // Column 1 of row 0 was filled by enterRow; -1 shows New cleared the board.
        assertEquals(-1, Codebreak.guessPegColour[0][1]);
        assertEquals(GameCanvas.YELLOW_COLOUR_CODE, pixel(97, 146));

        midlet.commandAction(midlet.mainMenuCommand, midlet.gameCanvas);
        await(() -> midlet.myDisplay.getCurrent() == midlet.startList);
        assertFalse(midlet.cursorThread.threadRun);
    }

    private void menu(int index) {
        // Selecting an index and sending Enter imitates picking a menu entry: 0 starts a game, 1
        // opens Options, 2 opens Help, 3 shows About.
        midlet.startList.setSelectedIndex(index, true);
        midlet.commandAction(midlet.enterCommand, midlet.startList);
    }

    private void startGame() throws InterruptedException {
        menu(0);
        await(() -> midlet.myDisplay.getCurrent() == midlet.gameCanvas);
    }

    private void chooseColours(int choice) throws InterruptedException {
        menu(1);
        await(() -> midlet.myDisplay.getCurrent() == midlet.optionsForm);
        midlet.colourNumberChoice.setSelectedIndex(choice, true);
    }

    private void press(int gameAction, int times) {
        for (int i = 0; i < times; i++) {
            // keyPressed takes device key codes, so each game action is mapped to its code first.
            midlet.gameCanvas.keyPressed(midlet.gameCanvas.getKeyCode(gameAction));
        }
    }

    /** Enters a guess on the current row with the keys, from its RED first peg, and scores it. */
    private void enterRow(int... colours) {
        // Every peg starts at RED, so a colour is reached by pressing UP as many times as its
        // value; this needs the row to begin at column 0, which scoring a full row provides.
        for (int column = 0; column < 4; column++) {
            press(Canvas.RIGHT, column == 0 ? 0 : 1);
            press(Canvas.UP, colours[column]);
        }
        midlet.gameCanvas.keyPressed(Canvas.KEY_NUM5);
    }

    private static void setSecret(int... colours) {
        // The random secret is overwritten in place with exactly four pegs.
        System.arraycopy(colours, 0, Codebreak.presetPegColour, 0, 4);
    }

    private int pixelOfPeg(int row, int column) {
        // The +6 offset samples inside the peg; rows move up the screen, so the y step is
        // subtracted.
        return pixel(Codebreak.LARGE_PEG_START_X + column * Codebreak.PEG_STEP_X + 6,
            Codebreak.LARGE_PEG_START_Y - row * Codebreak.PEG_STEP_Y + 6);
    }

    private int pixel(int x, int y) {
        int[] argb = new int[1];
        midlet.imageBuffer.getRGB(argb, 0, 1, x, y, 1, 1);
        // Alpha is masked off so the value compares with the 24-bit colour codes.
        return argb[0] & 0xFFFFFF;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about five seconds; the final assert reports a timeout
        // as a failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
