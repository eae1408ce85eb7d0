/*
 * Checks the word layout of the reshuffle prompt shown after key 3. Each word child of the text
 * node must lie horizontally inside the message box; a word with the same top as the one before
 * must start exactly where that one ends, and a word on a new line must start exactly at that
 * word's bottom. The prompt must take exactly three lines.
 */
package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.ContainerNode;
import unnamed.StyledElement;
import unnamed.TextNode;

/** Page text is laid out word by word: the words follow each other along a line and wrap within their box. */
public class TextLayoutTest {
    @Test
    public void reshufflePromptWrapsWithinTheMessageBox() throws Exception {
        Game.start();
        Emulator.keys("3");
        StyledElement box = Game.element("messageBox");
        TextNode text = (TextNode) ((ContainerNode) box).getChildren().elementAt(0);
        assertEquals("To reshuffle the puzzle press 1. Press any other key to continue.", text.getValue());
        int lines = 1;
        StyledElement previous = null;
        for (Object o : text.getChildren()) {
            StyledElement word = (StyledElement) o;
            assertTrue(word.getLeft() >= box.getLeft() && word.getLeft() + word.getOuterWidth() <= box.getLeft() + box.getOuterWidth());
            // Lines are told apart only by equal tops; a word starting a new line is checked
            // against the previous word's bottom, not against the box's left.
            if (previous != null && word.getTop() == previous.getTop()) {
                assertEquals(previous.getLeft() + previous.getOuterWidth(), word.getLeft());
            } else if (previous != null) {
                assertEquals(previous.getTop() + previous.getOuterHeight(), word.getTop());
                lines++;
            }
            previous = word;
        }
        // lines starts at 1 and grows at each change of top, so 3 means exactly two wraps.
        assertEquals(3, lines);
        Emulator.stop();
    }
}
