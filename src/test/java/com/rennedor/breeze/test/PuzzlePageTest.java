/*
 * Plays the puzzle page with emulated key presses and checks the board, the message box and the
 * pixels painted. Each test starts a fresh game, and the @After hook stops the emulator again. The
 * board is read back as the class names of cells t1 to t9: board() lists them in cell order for
 * comparison with SOLVED, and blank() finds the cell holding class t9. assertAsks checks the
 * message box's visibility, text and painted colour together, and paintedAt samples a pixel just
 * inside an element. Some tests stop and restart the game themselves to see what a save carries
 * into the next start.
 */
package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import unnamed.ContainerNode;
import unnamed.JsValue;
import unnamed.Scriptable;
import unnamed.StyledElement;

/** The puzzle page's jobs, played with keys in the running game (behind the expiry check). */
public class PuzzlePageTest {
    /**
     * Colours expected at the sampled pixels; each check compares an Emulator.pixel result with
     * one of them.
     */
    static final int BLANK = 0xffffff, PICTURE = 0x6699cc, BANNER = 0xcc0000, BOX = 0x963200, BODY = 0x0080c0;
    /**
     * The string board() gives when cell ti holds class ti for every i.
     */
    static final String SOLVED = "[t1, t2, t3, t4, t5, t6, t7, t8, t9]";

    @After
    public void stop() throws Exception {
        // Runs after every test, even those that already stopped and restarted the game
        // themselves.
        Emulator.stop();
    }

    /** The tile classes of t1..t9. */
    static String board() {
        String[] b = new String[9];
        // Cell i + 1 fills slot i, so the string lists t1's class first.
        for (int i = 0; i < 9; i++) b[i] = Game.element("t" + (i + 1)).getClassName();
        return Arrays.toString(b);
    }

    /** The cell (1..9) that holds the blank tile. */
    static int blank() {
        // Class t9 marks the blank; 0, which is no cell number, comes back if no cell carries it.
        for (int i = 1; i <= 9; i++) if ("t9".equals(Game.element("t" + i).getClassName())) return i;
        return 0;
    }

    static StyledElement box() {
        return Game.element("messageBox");
    }

    /** The colour painted just inside an element's top left corner (clear of centred text). */
    static int paintedAt(StyledElement e) throws InterruptedException {
        // A pixel is read rather than a style, so the check covers what the canvas actually drew.
        return Emulator.pixel(e.getLeft() + 1, e.getTop() + 1);
    }

    static void assertAsks(String message) throws InterruptedException {
        assertTrue("message box shown", box().isVisible());
        assertEquals(message, Game.text(box()));
        // The sampled colour shows the box was painted, not only marked visible.
        assertEquals(BOX, paintedAt(box()));
    }

    @Test
    public void setUpShufflesTheBoardCentresItAndPaintsTheTiles() throws Exception {
        Game.start();
        assertEquals("puzzle", Game.element("puzzletable").getClassName());
        // Brackets and spaces are stripped so split yields bare class names; sorted, they must
        // equal SOLVED, which proves each class appears exactly once whatever the shuffle.
        String[] sorted = board().replaceAll("[\\[\\] ]", "").split(",");
        Arrays.sort(sorted);
        assertEquals("each tile class once", SOLVED, Arrays.toString(sorted));
        // The script's global curblank must name the same cell the classes put the blank in.
        assertEquals(blank(), Game.canvas().getScriptEngine().getGlobal("curblank").getNumber());
        assertFalse(box().isVisible());
        // Row 28 lies inside the banner that the message gives as 30 high.
        assertEquals("banner, 30 high", BANNER, Emulator.pixel(10, 28));
        // the board's left border at screen.width / 2 - 87, the body's colour left of it
        int margin = Math.max(0, Emulator.screenWidth() / 2 - 87), y = Game.element("t4").getTop() + 20;
        // The pixel at the margin must be the board's border colour 0; the one left of it is
        // checked only when the margin leaves room on the left.
        assertEquals(0, Emulator.pixel(margin, y));
        if (margin > 0) assertEquals(BODY, Emulator.pixel(margin - 1, y));
        // blank.jpg on the blank tile, puzzle.jpg (at the class's offset) covering every other tile
        // from corner to corner
        for (int i = 1; i <= 9; i++) {
            StyledElement t = Game.element("t" + i);
            // Each cell is compared with blank(): the blank cell must show BLANK and every other
            // cell PICTURE.
            int colour = i == blank() ? BLANK : PICTURE;
            assertEquals("t" + i, colour, paintedAt(t));
            // A second sample, 3 pixels in from the right edge and 4 up from the bottom of the
            // outer box, covers the tile's far corner.
            assertEquals("t" + i, colour, Emulator.pixel(t.getLeft() + t.getOuterWidth() - 3, t.getTop() + t.getOuterHeight() - 4));
        }
    }

    @Test
    public void keysSlideTheBlankAndASolvingMoveCongratulates() throws Exception {
        Game.start();
        // On a 3 by 3 board two moves left (4) and two up (2) reach cell 1 from any start, because
        // a move at the edge does nothing.
        Emulator.keys("4422");
        assertEquals("up and left to the corner", 1, blank());
        String corner = board();
        // At cell 1 a further left or up must leave the board string unchanged.
        Emulator.keys("42");
        assertEquals("nothing moves at the edge", corner, board());
        // The neighbours' classes are taken before moving, so the checks can see each one slide
        // into the blank's old cell.
        String right = Game.element("t2").getClassName(), below = Game.element("t5").getClassName();
        // 6 moves the blank right, so t1 takes the class t2 had.
        Emulator.keys("6");
        assertEquals(right, Game.element("t1").getClassName());
        assertEquals(2, blank());
        // 8 moves the blank down from cell 2 to cell 5, and t2 takes t5's class, which the move
        // right left alone.
        Emulator.keys("8");
        assertEquals(below, Game.element("t2").getClassName());
        assertEquals(5, blank());
        // solve (key 1, then 1), then slide the blank up and back home
        Emulator.keys("112");
        assertFalse(box().isVisible());
        Emulator.keys("8");
        assertAsks("Congratulations, you solved the puzzle!");
        // On completion the blank cell takes class tComplete, and it then paints the picture
        // colour instead of the blank one.
        assertEquals("the whole picture", "tComplete", Game.element("t9").getClassName());
        assertEquals(PICTURE, paintedAt(Game.element("t9")));
        Emulator.keys("5");
        assertFalse(box().isVisible());
    }

    @Test
    public void keyOneSolvesAndKeyThreeReshufflesOnlyWhenConfirmed() throws Exception {
        Game.start();
        String start = board();
        // A single 1 only asks; 5 declines, so the board must still match the one taken at start.
        Emulator.keys("1");
        assertAsks("To solve the puzzle press 1. Press any other key to continue without solving.");
        Emulator.keys("5");
        assertFalse(box().isVisible());
        assertEquals(start, board());
        // 1 pressed twice asks and confirms, leaving the solved board.
        Emulator.keys("11");
        assertFalse(box().isVisible());
        assertEquals(SOLVED, board());
        Emulator.keys("3");
        assertAsks("To reshuffle the puzzle press 1. Press any other key to continue.");
        // 3 asks and 1 confirms, so the board is shuffled away from SOLVED.
        Emulator.keys("1");
        assertFalse(box().isVisible());
        assertNotEquals(SOLVED, board());
    }

    @Test
    public void keySevenSavesAndTheNextStartOffersTheSavedBoard() throws Exception {
        Game.start();
        Emulator.keys("7");
        assertAsks("Saved. Press any key to continue.");
        // The board is taken after key 7 has saved it.
        String saved = board();
        Emulator.keys("5");
        assertFalse(box().isVisible());
        // Solving after the save changes the board, so finding saved again after the restart shows
        // the save was restored, not the last live board.
        Emulator.keys("11");
        Emulator.stop();
        Game.start();
        String offer = "To continue the saved game press 1. To discard the saved game press 2.";
        assertAsks(offer);
        // A key other than 1 or 2 leaves the offer up.
        Emulator.keys("5");
        assertAsks(offer);
        Emulator.keys("1");
        assertFalse(box().isVisible());
        assertEquals(saved, board());
        // After the save is loaded, curblank must match the blank cell of the restored board.
        assertEquals(blank(), Game.canvas().getScriptEngine().getGlobal("curblank").getNumber());
        Emulator.stop();
        Game.start();
        // 2 discards the save at this start, so the start after it shows no offer.
        Emulator.keys("2");
        assertFalse(box().isVisible());
        Emulator.stop();
        Game.start();
        assertFalse("save discarded", box().isVisible());
    }

    /** The instruction box and everything in it, the texts (which have no style of their own) too. */
    static void assertHelpShown(boolean shown) throws InterruptedException {
        Vector<StyledElement> all = new Vector<StyledElement>();
        all.add(Game.element("instruction"));
        // Children are appended to the same vector while it is walked by index, so the loop
        // reaches every descendant of the instruction box, texts included.
        for (int i = 0; i < all.size(); i++) {
            assertEquals(shown, all.get(i).isVisible());
            if (all.get(i) instanceof ContainerNode) all.addAll(((ContainerNode) all.get(i)).getChildren());
        }
        // The box corner paints BOX exactly when help is shown.
        assertEquals(shown, paintedAt(Game.element("instruction")) == BOX);
        assertTrue(Game.softKeys(), Game.softKeys().endsWith(shown ? "\nClose Help" : "\nHelp"));
    }

    @Test
    public void rightSoftKeyShowsHelpAndItOrAnyKeyHidesIt() throws Exception {
        Game.start();
        assertHelpShown(false);
        Emulator.press(Emulator.SOFT_RIGHT);
        assertHelpShown(true);
        Emulator.press(Emulator.SOFT_RIGHT);
        assertHelpShown(false);
        Emulator.press(Emulator.SOFT_RIGHT);
        // The board is taken while help is open, so key 5 must close help without moving a tile.
        String board = board();
        Emulator.keys("5");
        assertHelpShown(false);
        assertEquals(board, board());
    }

    @Test
    public void quitAsksThenLeavesForTheExitPageWithOrWithoutSaving() throws Exception {
        Game.start();
        Emulator.keys("9");
        assertAsks("To save the game before quiting press 1. To discard the saved game press 2.  Any other key to go back.");
        // 9 asks to quit, and 5 goes back to the game.
        Emulator.keys("5");
        assertFalse(box().isVisible());
        Emulator.press(Emulator.SOFT_LEFT);
        // The left soft key leads to the same choice, though its message is worded differently
        // from key 9's.
        assertAsks("To saved the game before quiting press 1. To discard the saved game press 2.  Any other key to go back.");
        // 2 discards and leaves at once for the exit page.
        Emulator.keys("2");
        assertEquals("exitpage.html", Game.page().getName());
        Emulator.stop();
        Game.start();
        // 9 then 1 saves first: the page stays on index.html while the saved message shows, and
        // the next key leaves.
        Emulator.keys("91");
        assertAsks("Saved. Press any key to continue.");
        assertEquals("index.html", Game.page().getName());
        Emulator.keys("5");
        assertEquals("exitpage.html", Game.page().getName());
        Emulator.stop();
        Game.start();
        // The save made above would otherwise be offered at the next start; 2 discards it so later
        // games begin without the offer.
        Emulator.keys("2"); // discard the save
    }

    @Test
    public void theBoardTakesACellsTopBorderAndARowSpanPastTheLastRowFromTheScript() throws Exception {
        Game.start();
        StyledElement t1 = Game.element("t1"), t2 = Game.element("t2"), t4 = Game.element("t4"), t7 = Game.element("t7");
        // Positions are taken before the style change so the shifts can be measured.
        int x1 = t1.getLeft(), y1 = t1.getTop(), x2 = t2.getLeft(), y4 = t4.getTop(), x7 = t7.getLeft(), y7 = t7.getTop();
        Scriptable style = PageStyleTest.style("t1");
        PageStyleTest.set(style, "borderTopStyle", "solid");
        PageStyleTest.set(style, "borderTopWidth", "5px");
        Game.canvas().repaint();
        Emulator.settle();
        // the first row grows by the border, the first column keeps its width
        assertEquals(x1, t1.getLeft());
        // t1 drops 5 pixels for its new top border, and t4 in the next row drops the same, because
        // the whole first row grew.
        assertEquals(y1 + 5, t1.getTop());
        assertEquals(x2, t2.getLeft());
        assertEquals(y4 + 5, t4.getTop());
        // a cell of the last row spanning two rows
        PageStyleTest.byId("t7").invoke("rowSpan").assign(new JsValue(PageStyleTest.ctx(), 2L));
        Game.canvas().repaint();
        Emulator.settle();
        assertSame(Game.canvas(), Emulator.current());
        assertEquals(x7, t7.getLeft());
        assertEquals(y7 + 5, t7.getTop());
    }
}
