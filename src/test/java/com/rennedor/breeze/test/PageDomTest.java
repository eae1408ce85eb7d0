/*
 * Builds element trees through document.createElement and the DOM methods a page script calls, on
 * the script context of the canvas, then unwraps the results to native elements to check tags,
 * parents, selection, style and typed input. Each test first runs open, which queues a navigation
 * on the task scheduler, lets the emulator settle and checks the page name, so the later calls hit
 * that page's context. The helpers n, s and el wrap values in the current context, call invokes a
 * named method with a Vector of arguments, and node turns a script object back into its
 * StyledElement. One game run, started and stopped at class level, serves every test.
 */
package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.TreeSet;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.rennedor.util.TaskScheduler;

import unnamed.Browser;
import unnamed.ContainerNode;
import unnamed.JsValue;
import unnamed.OptionElement;
import unnamed.ScriptContext;
import unnamed.ScriptError;
import unnamed.ScriptScope;
import unnamed.StyledElement;
import unnamed.InputElement;

/** The DOM of the pages as their scripts and the player use it, on the trees the pages build. */
public class PageDomTest {
    /**
     * Item key passed to getItem to read an element's left margin back as a length string such as
     * "33px".
     */
    static final int MARGIN_LEFT = 0x10038;

    @BeforeClass
    public static void start() throws Exception {
        // The game starts once for the whole class; each test then calls open to put up its page,
        // so all tests share one running game.
        Game.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        Emulator.stop();
    }

    static void open(String url) throws InterruptedException {
        // The navigation is enqueued as a task, and settle lets it run before the name check; the
        // assertion fails if another page ends up shown.
        TaskScheduler.getInstance().enqueue((Runnable) () -> Browser.navigate(url));
        Emulator.settle();
        assertEquals(url, Game.page().getName());
    }

    /** Method m of value o, called as a page script calls it, on the shown page's script context. */
    static JsValue call(JsValue o, String m, JsValue... a) {
        // Looks the method up by name on the value's object form and calls the function found with
        // the arguments packed by args.
        return o.toObject().callMethod(m).call(args(a));
    }

    static Vector args(JsValue... a) {
        // A raw Vector holding the arguments in the order given, the form the call helpers pass
        // on.
        Vector v = new Vector();
        for (JsValue x : a) v.addElement(x);
        return v;
    }

    static ScriptContext ctx() {
        // Read again on every call, so once open has navigated, the helpers build values in the
        // new page's context.
        return Game.canvas().getScriptEngine();
    }

    static JsValue n(long v) {
        return new JsValue(ctx(), v);
    }

    static JsValue s(String v) {
        return new JsValue(ctx(), v);
    }

    static JsValue el(String tag) {
        // The element comes from document.createElement run as script, the same way a page script
        // gets one.
        return call(ctx().getGlobal("document"), "createElement", s(tag));
    }

    static StyledElement node(JsValue v) {
        // A DOM element's script object is a ScriptScope whose source is the native element; any
        // other value fails this cast with ClassCastException.
        return (StyledElement) ((ScriptScope) v.toObject()).getSource();
    }

    /** The tag names of v's children. */
    static String tags(JsValue v) {
        StringBuilder sb = new StringBuilder();
        // Only direct children are listed, upper-case as getTagName gives them; trim drops the
        // leading space, so an element with no children gives "".
        for (Object c : ((ContainerNode) node(v)).getChildren()) sb.append(' ').append(((StyledElement) c).getTagName());
        return sb.toString().trim();
    }

    @Test
    public void scriptsMoveCopyAndInsertNodes() throws Exception {
        open("index.html");
        JsValue div = el("div"), b = el("b"), i = el("i"), em = el("em"), tr = el("tr"), td = el("td");
        for (JsValue c : new JsValue[] {b, i, em}) call(div, "appendChild", c);
        // replaceChild(b, em) puts b, already the first child, in em's place: b leaves slot 0 and
        // em leaves the div, so B I EM becomes "I B".
        call(div, "replaceChild", b, em);
        assertEquals("I B", tags(div));
        call(div, "appendChild", em);
        // em was taken out by the replace, so appendChild gives I B EM; insertBefore then moves i,
        // still first, to sit before em, giving B I EM.
        call(div, "insertBefore", i, em);
        assertEquals("B I EM", tags(div));
        // deep copies of a phrase element and of a cell copy their children; the originals stay
        call(tr, "appendChild", td);
        // Each pair is an element and the parent it must keep: b in div, and td in tr.
        for (JsValue[] e : new JsValue[][] {{b, div}, {td, tr}}) {
            call(e[0], "appendChild", el("span"));
            // cloneNode(true) must carry the span just appended: the copy's first child is a SPAN,
            // but a different object from the original's.
            ContainerNode copy = (ContainerNode) node(call(e[0], "cloneNode", ctx().trueValue));
            assertEquals("SPAN", ((StyledElement) copy.getChildren().elementAt(0)).getTagName());
            assertNotSame(((ContainerNode) node(e[0])).getChildren().elementAt(0), copy.getChildren().elementAt(0));
            // parentNode of the original still gives its old parent, so cloning neither detaches
            // nor moves it.
            assertSame(node(e[1]), node(e[0].toObject().callMethod("parentNode")));
        }
        assertEquals("TR", node(call(el("tr"), "cloneNode", ctx().falseValue)).getTagName());
        // insertCell(-1) appends; a position past the end is a script error
        call(tr, "insertCell", n(-1));
        call(tr, "insertCell", n(-1));
        assertEquals("TD TD TD", tags(tr));
        for (int k = 0; k < 3; k++) assertEquals(k, tr.toObject().callMethod("cells").toObject().call(n(k)).toObject().callMethod("cellIndex").getNumber());
        try {
            // With three cells, 4 lies beyond the end; fail marks the test if the call returns
            // rather than raising ScriptError.
            call(tr, "insertCell", n(4));
            fail("insertCell(4) of 3 cells");
        } catch (ScriptError expected) {
        }
    }

    @Test
    public void selectKeepsItsSelectionAsScriptsMoveOptions() throws Exception {
        open("index.html");
        // built in a div that is not yet on the page
        JsValue div = el("div"), sel = el("select"), area = el("textarea");
        call(div, "appendChild", sel);
        call(div, "appendChild", area);
        // invoke gives a writable reference to rows; reading it back through callMethod shows the
        // write reached the element.
        area.toObject().invoke("rows").assign(n(4));
        assertEquals(4, area.toObject().callMethod("rows").getNumber());
        JsValue inner = el("div");
        call(div, "appendChild", inner);
        // The text written through innerText on an element outside the page is read back from the
        // native element by Game.text.
        inner.toObject().invoke("innerText").assign(s("Hi"));
        assertEquals("Hi", Game.text(node(inner)));
        JsValue[] o = new JsValue[4];
        // o[k] is new Option with the k-th letter of "abcd", so o[0] is a and o[3] is d.
        for (int k = 0; k < 4; k++) o[k] = ctx().getGlobal("Option").newInstance(args(s("abcd".substring(k, k + 1))));
        // The select holds a b d, and index 1 (b) is then selected.
        for (int k : new int[] {0, 1, 3}) call(sel, "add", o[k]);
        sel.toObject().invoke("selectedIndex").assign(n(1));
        // add(c, 0) puts c first: c a b d, so b, still selected, is now at index 2.
        call(sel, "add", o[2], n(0));
        assertEquals("2 b", selection(sel));
        // Removing index 0 leaves a b d, and b's index drops to 1.
        call(sel, "remove", n(0));
        assertEquals("1 b", selection(sel));
        // add with no position appends: a, already first, moves to the end, giving b d a, so the
        // option at 2 is a and b is at 0.
        call(sel, "add", o[0]);
        assertEquals("a", ((OptionElement) node(sel.toObject().callMethod("options").toObject().call(n(2)))).getValueString());
        assertEquals("0 b", selection(sel));
        // Writing the current index 0 again leaves b selected, as isSelected on o[1] confirms.
        sel.toObject().invoke("selectedIndex").assign(n(0));
        assertTrue(((OptionElement) node(o[1])).isSelected());
        // insertBefore(c, b) places c in front of b: c b d a, so the selection follows b to index
        // 1.
        call(sel, "insertBefore", o[2], o[1]);
        assertEquals("1 b", selection(sel));
    }

    static String selection(JsValue sel) {
        // Joins selectedIndex and value with a space, for example "2 b" when option b sits at
        // index 2.
        return sel.toObject().callMethod("selectedIndex").getNumber() + " " + sel.toObject().callMethod("value").getString();
    }

    @Test
    public void scriptsFindThePuzzleElementsByIdAndWriteThem() throws Exception {
        open("index.html");
        // body_onload: getElementById, then className and style.marginLeft (screen.width / 2 - 87 px)
        assertEquals("puzzle", Game.element("puzzletable").getClassName());
        // A screen 240 wide gives 240 / 2 - 87 = 33, so "33px"; a screen 175 wide or narrower
        // gives 0 after the clamp.
        assertEquals(Math.max(0, Emulator.screenWidth() / 2 - 87) + "px", Game.element("blocktext").getItem(MARGIN_LEFT).toString());
        // KnuthShuffle found t1..t9 by id and gave each tile one of the nine classes
        TreeSet<String> classes = new TreeSet<String>();
        // A TreeSet keeps one sorted copy of each name, so nine entries prove that no two tiles
        // share a class.
        for (int i = 1; i <= 9; i++) classes.add(Game.element("t" + i).getClassName());
        assertEquals("[t1, t2, t3, t4, t5, t6, t7, t8, t9]", classes.toString());
        // style.visibility (and the soft key the script relabels): Help shows the instructions, Close Help hides them
        StyledElement help = Game.element("instruction");
        assertFalse(help.isVisible());
        Emulator.press(Emulator.SOFT_RIGHT);
        assertTrue(help.isVisible());
        // The soft key text is given as the failure message; only its last line, after the
        // newline, is matched.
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
        InputElement name = (InputElement) Game.element("yourName"), phone = (InputElement) Game.element("phoneNumber");
        // Name focus is the starting state, so one DOWN press must reach the phone field.
        assertTrue("body_onload focuses the name field", name.isFocused());
        Emulator.press(Emulator.DOWN);
        assertTrue(phone.isFocused());
        // 22 digits are typed; the field keeps the first 20 and drops the last two.
        Emulator.keys("0123456789012345678901");
        assertEquals("maxlength 20", "01234567890123456789", phone.getValue());
        // '*' removes the last character, so 20 digits become 19.
        Emulator.keys("*");
        assertEquals("0123456789012345678", phone.getValue());
        // The name field, left before typing began, receives none of the keys.
        assertEquals("", name.getValue());
    }

    @Test
    public void keyboardLetterGoesAfterTheKeypadLetterBeforeIt() throws Exception {
        open("tellAFriend.html");
        InputElement name = (InputElement) Game.element("yourName");
        assertTrue(name.isFocused());
        // Key 2 pressed twice gives b; the keyboard 'x' then ends that letter and lands after it,
        // and a single 3 starts a new letter, d, so the field reads "bxd".
        Emulator.keys("22");
        Emulator.press('x');
        Emulator.keys("3");
        assertEquals("bxd", name.getValue());
    }
}
