package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

import unnamed.ContainerNode;
import unnamed.CssColor;
import unnamed.Dimension;
import unnamed.JsValue;
import unnamed.ScriptContext;
import unnamed.Scriptable;
import unnamed.StyledElement;
import unnamed.WordElement;

/** The puzzle page's style sheet (its rule array, Page.children) applied to the tree it builds. */
public class PageStyleTest {
    static final int BACKGROUND_IMAGE = 23, OFFSET_X = 24, OFFSET_Y = 25, COLOR = 0x2000F, PADDING_LEFT = 0x10040;

    /** Each tile shows the part of puzzle.jpg that its class names; class t9 shows blank.jpg. */
    static void assertTilesFollowTheirClasses() {
        for (int i = 1; i <= 9; i++) {
            StyledElement tile = Game.element("t" + i);
            int k = Integer.parseInt(tile.getClassName().substring(1));
            String where = "t" + i + " of class t" + k;
            // td.t9 in tr in table wins over td in table.puzzle
            assertEquals(where, k == 9 ? "blank.jpg" : "puzzle.jpg", tile.getItem(BACKGROUND_IMAGE));
            assertEquals(where, k == 9 ? "0px" : -54 * ((k - 1) % 3) + "px", tile.getItem(OFFSET_X).toString());
            assertEquals(where, k == 9 ? "0px" : -40 * ((k - 1) / 3) + "px", tile.getItem(OFFSET_Y).toString());
        }
    }

    @Test
    public void rulesStyleTheTilesByClassAndRestyleThemWhenTheClassChanges() throws Exception {
        Game.start();
        assertTilesFollowTheirClasses();
        // the td rules reach no other element
        assertNull(Game.element("puzzletable").getItem(BACKGROUND_IMAGE));
        assertNull(((StyledElement) ((ContainerNode) Game.element("puzzletable")).getChildren().elementAt(0)).getItem(BACKGROUND_IMAGE));
        // a text with no style of its own takes the white of the page's body through the instruction box
        StyledElement text = (StyledElement) ((ContainerNode) Game.element("instruction")).getChildren().elementAt(2);
        assertEquals(0xffffff, ((CssColor) text.getChild(COLOR)).getRgb());
        // key 1 twice solves: the script sets class ti on each tile ti
        Emulator.keys("11");
        for (int i = 1; i <= 9; i++) assertEquals("t" + i, Game.element("t" + i).getClassName());
        assertTilesFollowTheirClasses();
        Emulator.stop();
    }

    static ScriptContext ctx() {
        return Game.canvas().getScriptEngine();
    }

    /** document.getElementById(id), as a page script reads it. */
    static Scriptable byId(String id) {
        Vector args = new Vector();
        args.addElement(new JsValue(ctx(), id));
        return ctx().getGlobal("document").toObject().callMethod("getElementById").call(args).toObject();
    }

    /** document.getElementById(id).style */
    static Scriptable style(String id) {
        return byId(id).callMethod("style").toObject();
    }

    /** style.name = value, as a page script compiles it. */
    static void set(Scriptable style, String name, String value) {
        style.invoke(name).assign(new JsValue(ctx(), value));
    }

    @Test
    public void scriptsReadBackTheStyleTheySetAndThePageLaysItOut() throws Exception {
        Game.start();
        Scriptable box = style("messageBox");
        assertSame("never set", ctx().nullValue, box.callMethod("outlineWidth"));
        assertSame("never set", ctx().nullValue, box.callMethod("backgroundImage"));
        set(box, "outlineWidth", "2");
        set(box, "backgroundImage", "None");
        set(box, "fontSize", "12pt");
        set(box, "width", "auto");
        set(box, "height", "auto");
        assertEquals("2px", box.callMethod("outlineWidth").getString());
        assertEquals("none", box.callMethod("backgroundImage").getString());
        assertEquals("12pt", box.callMethod("fontSize").getString());
        assertEquals("auto", box.callMethod("width").getString());
        assertEquals("auto", box.callMethod("height").getString());
        // key 3 shows the box with that style
        Emulator.keys("3");
        assertSame(Game.canvas(), Emulator.current());
        assertEquals("To reshuffle the puzzle press 1. Press any other key to continue.", Game.text(Game.element("messageBox")));
        Emulator.stop();
    }

    /** The summed width of the words under e. */
    static int wordsWidth(StyledElement e) {
        if (e instanceof WordElement) return e.getOuterWidth();
        int w = 0;
        Vector children = e instanceof ContainerNode ? ((ContainerNode) e).getChildren() : new Vector();
        for (int i = 0; i < children.size(); i++) w += wordsWidth((StyledElement) children.elementAt(i));
        return w;
    }

    @Test
    public void aScriptsFontChangeRestylesTheShownTextAndItsEmLengths() throws Exception {
        Game.start();
        Emulator.press(Emulator.SOFT_RIGHT);
        StyledElement help = Game.element("instruction");
        Scriptable style = style("instruction");
        set(style, "fontSize", "medium");
        set(style, "paddingLeft", "1em");
        Game.canvas().repaint();
        Emulator.settle();
        int plain = wordsWidth(help);
        assertEquals(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).charWidth('M'), help.resolveLength((Dimension) help.getItem(PADDING_LEFT)));
        set(style, "fontWeight", "bold");
        Game.canvas().repaint();
        Emulator.settle();
        assertTrue(plain + " < " + wordsWidth(help), plain < wordsWidth(help));
        assertEquals(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM).charWidth('M'), help.resolveLength((Dimension) help.getItem(PADDING_LEFT)));
        Emulator.stop();
    }
}
