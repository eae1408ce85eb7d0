/*
 * Opens the exit page from the puzzle with keys 9 and 2, then checks its title, its background
 * colour and how DOWN and UP move focus over its three buttons. Each button is then pressed:
 * "Don't Quit!" returns to a new puzzle, "Tell A Friend" opens its page, from which the left soft
 * key comes back, and "Quit" ends the MIDlet. focused() walks the body tree depth-first to report
 * the label of the focused button.
 */
package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

import com.rennedor.breeze.CMBGETJARTILE;

import unnamed.ContainerNode;
import unnamed.StyledElement;
import unnamed.InputElement;

/** The exit page, reached from the puzzle with 9 then 2: its three buttons, by keys. */
public class ExitPageTest {
    /** The label of the focused button under e, or null. */
    static String focused(StyledElement e) {
        // Only a focused InputElement yields a label; any other element, focused or not, is
        // searched through its children.
        if (e.isFocused() && e instanceof InputElement) return ((InputElement) e).getTextValue();
        // Elements that are not containers get an empty vector, so the loop ends the recursion.
        Vector children = e instanceof ContainerNode ? ((ContainerNode) e).getChildren() : new Vector();
        for (int i = 0; i < children.size(); i++) {
            String label = focused((StyledElement) children.elementAt(i));
            if (label != null) return label;
        }
        return null;
    }

    static String focused() {
        return focused(Game.page().getBody());
    }

    @Test
    public void buttonsMoveFocusAndTellAFriendStayOrQuit() throws Exception {
        Game.start();
        StyledElement puzzle = Game.page().getBody();
        Emulator.keys("92");
        assertEquals("exitpage.html", Game.page().getName());
        assertEquals("Tile Puzzle", Game.page().getTitle());
        // Samples a pixel at the left edge, 20 rows above the bottom, where the expected colour is
        // 0x0080c0.
        assertEquals("the body's colour fills the screen", 0x0080c0, Emulator.pixel(1, Emulator.screenHeight() - 20));
        assertEquals("Tell A Friend", focused());
        Emulator.press(Emulator.DOWN);
        assertEquals("Quit", focused());
        Emulator.press(Emulator.DOWN);
        assertEquals("Don't Quit!", focused());
        Emulator.press(Emulator.UP, Emulator.UP);
        assertEquals("Tell A Friend", focused());

        Emulator.press(Emulator.DOWN, Emulator.DOWN);
        Emulator.press(Emulator.SELECT);
        assertEquals("index.html", Game.page().getName());
        // A different body object means the puzzle page was built again on return.
        assertNotSame("a fresh puzzle", puzzle, Game.page().getBody());
        assertTrue(Game.text(), Game.text().contains("Press 9 to quit."));

        Emulator.keys("92");
        Emulator.press(Emulator.SELECT);
        assertEquals("tellAFriend.html", Game.page().getName());

        Emulator.press(Emulator.SOFT_LEFT);
        assertEquals("exitpage.html", Game.page().getName());
        assertTrue(Emulator.midlet() instanceof CMBGETJARTILE);
        Emulator.press(Emulator.DOWN);
        // Pressed directly, without release or settle, because this press ends the MIDlet; the
        // outcome is polled with waitFor instead.
        Emulator.display().keyPressed(Emulator.SELECT);
        assertTrue("the MIDlet ended", Emulator.waitFor(() -> !(Emulator.midlet() instanceof CMBGETJARTILE), Emulator.timeout));
        // Passes once no thread's stack holds a frame of the util Worker class.
        assertTrue("destroyApp released the task and HTTP workers", Emulator.waitFor(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(st -> Arrays.stream(st).anyMatch(f -> f.getClassName().equals("com.rennedor.util.Worker"))), Emulator.timeout));
    }
}
