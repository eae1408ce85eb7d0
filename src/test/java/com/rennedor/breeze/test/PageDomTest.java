package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.rennedor.util.TaskScheduler;

import unnamed.Browser;
import unnamed.StyledElement;
import unnamed.TextFieldControl;

/** The DOM of the pages as their scripts and the player use it, on the trees the pages build. */
public class PageDomTest {
    static final int MARGIN_LEFT = 0x10038;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stop();
    }

    static void open(String url) throws InterruptedException {
        TaskScheduler.getInstance().enqueue((Runnable) () -> Browser.navigate(url));
        Emulator.settle();
        assertEquals(url, Game.page().getName());
    }

    @Test
    public void scriptsFindThePuzzleElementsByIdAndWriteThem() throws Exception {
        open("index.html");
        // body_onload: getElementById, then className and style.marginLeft (screen.width / 2 - 87 px)
        assertEquals("puzzle", Game.element("puzzletable").getClassName());
        assertEquals(Math.max(0, Emulator.screenWidth() / 2 - 87) + "px", Game.element("blocktext").getItem(MARGIN_LEFT).toString());
        // KnuthShuffle found t1..t9 by id and gave each tile one of the nine classes
        TreeSet<String> classes = new TreeSet<String>();
        for (int i = 1; i <= 9; i++) classes.add(Game.element("t" + i).getClassName());
        assertEquals("[t1, t2, t3, t4, t5, t6, t7, t8, t9]", classes.toString());
        // style.visibility (and the soft key the script relabels): Help shows the instructions, Close Help hides them
        StyledElement help = Game.element("instruction");
        assertFalse(help.isVisible());
        Emulator.press(Emulator.SOFT_RIGHT);
        assertTrue(help.isVisible());
        assertTrue(Game.softKeys(), Game.softKeys().endsWith("\nClose Help"));
        Emulator.press(Emulator.SOFT_RIGHT);
        assertFalse(help.isVisible());
        assertTrue(Game.softKeys(), Game.softKeys().endsWith("\nHelp"));
        // innerText: key 3 prompts in the message box, any other key closes it
        StyledElement box = Game.element("messageBox");
        Emulator.keys("3");
        assertTrue(box.isVisible());
        assertEquals("To reshuffle the puzzle press 1. Press any other key to continue.", Game.text(box));
        Emulator.keys("5");
        assertFalse(box.isVisible());
    }

    @Test
    public void phoneFieldTakesTypedDigitsUpToItsMaxlength() throws Exception {
        open("tellAFriend.html");
        TextFieldControl name = (TextFieldControl) Game.element("yourName"), phone = (TextFieldControl) Game.element("phoneNumber");
        assertTrue("body_onload focuses the name field", name.isFocused());
        Emulator.press(Emulator.DOWN);
        assertTrue(phone.isFocused());
        Emulator.keys("0123456789012345678901");
        assertEquals("maxlength 20", "01234567890123456789", phone.getValue());
        Emulator.keys("*");
        assertEquals("0123456789012345678", phone.getValue());
        assertEquals("", name.getValue());
    }
}
