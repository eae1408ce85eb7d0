/*
 * Exercises the script engine's value rules by calling ScriptContext methods directly on the live
 * context of a started game: comparison and arithmetic, increments, array and object writes, host
 * objects, conversions, timers and error reporting. startGame fetches the context once and every
 * test shares it, so globals a test defines are removed again, and t1's className and the document
 * global are put back before the test ends. The helpers n and s wrap numbers and strings in that
 * context, is runs compare and reads the result as a Java boolean, and call invokes a named method
 * with a Vector of arguments.
 */
package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.JsValue;
import unnamed.ScriptContext;
import unnamed.ScriptError;
import unnamed.Scriptable;

/**
 * The rules the compiled page scripts rest on, called as they call them, on the live script
 * context of the puzzle page (a PuzzleScriptContext over the real Page, in the running MIDlet).
 */
public class ScriptEngineTest {
    /**
     * Shared by all tests, which is why each test undoes the globals and element changes it makes.
     */
    static ScriptContext ctx;

    @BeforeClass
    public static void startGame() throws Exception {
        Game.start();
        ctx = Game.canvas().getScriptEngine();
    }

    static JsValue n(long v) {
        return new JsValue(ctx, v);
    }

    static JsValue s(String v) {
        return new JsValue(ctx, v);
    }

    static Vector args(JsValue... vs) {
        Vector v = new Vector();
        for (JsValue x : vs) v.addElement(x);
        return v;
    }

    static boolean is(JsValue a, int op, JsValue b) {
        // The operator code is compare's third argument; the script boolean it returns is read as
        // a Java one.
        return ctx.compare(a, b, op).getBoolean();
    }

    /** Method m of value o, called with args (as o.m(a, b) compiles). */
    static JsValue call(JsValue o, String m, JsValue... a) {
        return o.toObject().callMethod(m).call(args(a));
    }

    @Test
    public void operatorsConvertTheirOperands() {
        // Each message writes out the script expression being checked; loose equality turns "5"
        // into 5 and treats null and undefined as equal, yet keeps null apart from 0.
        assertTrue("\"5\" == 5", is(s("5"), 12, n(5)));
        assertTrue("null == undefined", is(ctx.nullValue, 12, ctx.undefinedValue));
        assertFalse("null == 0", is(ctx.nullValue, 12, n(0)));
        assertTrue("\"t9\" == \"t9\"", is(s("t9"), 12, s("t" + 9)));
        assertTrue("\"\" != \"x\"", is(s(""), 13, s("x")));
        assertFalse("true != 1", is(ctx.trueValue, 13, n(1)));
        // Two strings compare character by character, so "10" sorts before "9"; with a number on
        // one side the string is converted, and 10 < 9 is false.
        assertTrue("strings compare as text: \"10\" < \"9\"", is(s("10"), 14, s("9")));
        assertFalse("a number compares as a number: \"10\" < 9", is(s("10"), 14, n(9)));
        assertTrue("9 <= 9", is(n(9), 15, n(9)));
        assertTrue("0 >= -1", is(n(0), 17, n(-1)));
        // NaN fails every comparison, so NaN >= 0 is false.
        assertFalse("NaN >= 0", is(ctx.nanValue, 17, n(0)));
        // "52" becomes 52 before the subtraction, giving 4.
        assertEquals("\"52\" - 48", 4, ctx.compare(s("52"), n(48), 22).getNumber());
        // 7 / 2 gives the whole number 3, and dividing by 0 sets the numeric flag instead of
        // throwing.
        assertEquals("whole numbers: 7 / 2", 3, ctx.compare(n(7), n(2), 24).getNumber());
        assertTrue("x / 0", ctx.compare(n(7), n(0), 24).getNumericFlag());
        // The inner add is numeric, 0 + 1 = 1, and the outer one has a string, so it concatenates
        // to "t1"; true + 1 adds as 1 + 1 = 2.
        assertEquals("t1", ctx.add(s("t"), ctx.add(n(0), n(1))).getString());
        assertEquals(2, ctx.add(ctx.trueValue, n(1)).getNumber());
        // not returns the shared true and false values: "0" is a non-empty string and so truthy, 0
        // is falsy, and an object is truthy.
        assertSame(ctx.falseValue, ctx.not(s("0")));
        assertSame(ctx.trueValue, ctx.not(n(0)));
        assertSame(ctx.falseValue, ctx.not(ctx.getGlobal("document")));
    }

    @Test
    public void incrementAndDecrementChangeTheBindingInPlace() {
        // i starts as the string "8", which updateNumber converts to a number.
        ctx.defineGlobal("i", s("8"));
        JsValue i = ctx.getGlobal("i");
        // With code 2 the binding goes from 8 to 9 in place, and 8, the old value, is returned.
        assertEquals("i++ gives the old number", 8, ctx.updateNumber(i, 2).getNumber());
        assertEquals(9, ctx.getGlobal("i").getNumber());
        // Code 3 lowers the value by one, so two calls take 9 to 7.
        ctx.updateNumber(ctx.getGlobal("i"), 3);
        ctx.updateNumber(ctx.getGlobal("i"), 3);
        assertEquals(7, ctx.getGlobal("i").getNumber());
        ctx.defineGlobal("u", ctx.undefinedValue);
        // undefined converts to NaN, which getNumericFlag reports, as for division by zero.
        ctx.updateNumber(ctx.getGlobal("u"), 2);
        assertTrue("undefined++ is NaN", ctx.getGlobal("u").getNumericFlag());
        ctx.removeGlobal("i");
        ctx.removeGlobal("u");
    }

    @Test
    public void arrayAndPropertyWrites() {
        JsValue c = n(9);
        // new Array(9) gives length 9 with no cell written, and the last cell reads type 2.
        Scriptable x = ctx.getGlobal("Array").newInstance(args(c)).toObject();
        assertEquals(9, x.callMethod("length").getNumber());
        assertEquals(2, x.call(n(8)).getType());
        // Runs i from 1 to 9 with the codes seen above (15 as in 9 <= 9, 22 for subtraction),
        // writing i into cell i - 1.
        for (JsValue i = n(1); is(i, 15, c); ctx.updateNumber(i, 2)) {
            x.construct(ctx.compare(i, n(1), 22)).assign(i);
        }
        // assign stores the value, not the counter that updateNumber changes in place: cell 0
        // still reads 1 after the counter has passed 9.
        assertEquals("cells hold copies, not the counter", 1, x.call(n(0)).getNumber());
        assertEquals(9, x.call(n(8)).getNumber());
        // Writing index 10 of a 9-cell array grows it to 11; the string key "10" reads the same
        // cell, and cell 9 in between stays unwritten.
        x.construct(n(10)).assign(s("t"));
        assertEquals("a write past the end grows the array", 11, x.callMethod("length").getNumber());
        assertEquals("t", x.call(s("10")).getString());
        assertEquals(2, x.call(n(9)).getType());

        // construct(null) on Object makes a plain object; invoke and construct give writable
        // references by dotted and by bracketed name, which callMethod and call read back.
        Scriptable o = ctx.getGlobal("Object").construct(null);
        o.invoke("label").setString("Back");
        o.construct(s("id")).assign(n(3));
        assertEquals("Back", o.callMethod("label").getString());
        assertEquals(3, o.call(s("id")).getNumber());
        assertTrue(ctx.getGlobal("CascadaFeatures").toObject().callMethod("LOCALSTORE").getBoolean());

        JsValue t1 = call(ctx.getGlobal("document"), "getElementById", s("t1"));
        String old = t1.toObject().callMethod("className").getString();
        // add builds "s4" from "s" and 4 before the write; a fresh getElementById then sees it, so
        // the write reached the element.
        t1.toObject().invoke("className").assign(ctx.add(s("s"), n(4)));
        assertEquals("s4", call(ctx.getGlobal("document"), "getElementById", s("t1")).toObject().callMethod("className").getString());
        // The old class is restored so the other tests find the board unchanged.
        t1.toObject().invoke("className").setString(old);
        assertEquals(old, call(ctx.getGlobal("document"), "getElementById", s("t1")).toObject().callMethod("className").getString());
    }

    @Test
    public void hostObjectMethods() {
        JsValue math = ctx.getGlobal("Math");
        boolean[] seen = new boolean[9];
        // 200 draws must all fall in 0 to 8 and between them hit all nine values; random here
        // takes a bound and returns whole numbers.
        for (int k = 0; k < 200; k++) {
            long r = call(math, "random", n(9)).getNumber();
            assertTrue("Math.random(9) = " + r, r >= 0 && r < 9);
            seen[(int) r] = true;
        }
        for (int k = 0; k < 9; k++) assertTrue("Math.random(9) gives " + k, seen[k]);
        JsValue save = s("t3,t9,");
        // indexOf(",") on "t3,t9," is 2, so substring(0, 2) is "t3"; replace drops the first "t3,"
        // to leave "t9,", while the original string stays 6 long.
        assertEquals("t3", call(save, "substring", n(0), call(save, "indexOf", s(","))).getString());
        assertEquals("t9,", call(save, "replace", s("t3,"), s("")).getString());
        assertEquals(6, save.toObject().callMethod("length").getNumber());
    }

    @Test
    public void conversionsAndReplacement() {
        // 5000000000 is beyond the int range, and toString must still give every digit.
        JsValue big = ctx.getGlobal("Number").newInstance(args(n(5000000000L)));
        assertEquals("5000000000", call(big, "toString").getString());
        Scriptable o = ctx.getGlobal("Object").construct(null);
        // The object's toString is Math.round; concatenation calls it, and its number result 0 is
        // turned into text, giving "t0".
        o.invoke("toString").assign(ctx.getGlobal("Math").toObject().callMethod("round"));
        assertEquals("toString giving a number", "t0", ctx.add(s("t"), new JsValue(ctx, o)).getString());
        // "$$" in a replacement stands for one "$", so "$$$$" yields "$$".
        assertEquals("$$", call(s("5"), "replace", s("5"), s("$$$$")).getString());
        try {
            // A bound of 0 leaves no value to return, and the call must raise ScriptError.
            call(ctx.getGlobal("Math"), "random", n(0));
            fail("Math.random(0)");
        } catch (ScriptError e) {
        }
    }

    @Test
    public void timerCallStringsPassTheirArguments() throws Exception {
        JsValue t1 = call(ctx.getGlobal("document"), "getElementById", s("t1"));
        String old = t1.toObject().callMethod("className").getString();
        // f is bound to t1's setAttribute so that the timer strings can call it by name.
        ctx.defineGlobal("f", t1.toObject().callMethod("setAttribute"));
        // In the script text the value is 'a\'', whose escaped quote yields the class a'; timers
        // run later, so the check polls for up to 5000.
        call(ctx.getGlobal("window"), "setTimeout", s("f('className', 'a\\'')"), n(1));
        assertTrue(Emulator.waitFor(() -> "a'".equals(t1.toObject().callMethod("className").getString()), 5000));
        // The unquoted s4, with spaces around it, still arrives as the text s4.
        call(ctx.getGlobal("window"), "setTimeout", s("f('className', s4 )"), n(1));
        assertTrue(Emulator.waitFor(() -> "s4".equals(t1.toObject().callMethod("className").getString()), 5000));
        t1.toObject().invoke("className").setString(old);
        ctx.removeGlobal("f");
        // alert with no argument fails when the timer runs, and the page shows the error in an
        // Alert.
        call(ctx.getGlobal("window"), "setTimeout", s("alert( )"), n(1));
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof Alert, 5000));
        Alert alert = (Alert) Emulator.current();
        assertEquals("no argument", "Runtime error: Error: Invalid arguments.(0)", alert.getString());
        // The Done command is delivered to the alert, after which the canvas must be current
        // again.
        Emulator.display().commandAction(new Command("Done", Command.OK, 1), alert);
        Emulator.settle();
        assertSame(Game.canvas(), Emulator.current());
    }

    @Test
    public void scriptErrorIsShownByThePageAndTheGameGoesOn() throws Exception {
        JsValue document = ctx.getGlobal("document");
        // With document undefined, the script that key 5 runs fails with a TypeError, which the
        // page shows in an Alert titled Runtime error.
        ctx.defineGlobal("document", ctx.undefinedValue);
        Emulator.keys("5");
        assertTrue(Emulator.current() instanceof Alert);
        Alert alert = (Alert) Emulator.current();
        assertEquals("Runtime error", alert.getTitle());
        assertEquals("Runtime error: TypeError: Object expected(0)", alert.getString());
        // document is put back before the alert is dismissed, so the handlers that run next work
        // again.
        ctx.defineGlobal("document", document);
        Emulator.display().commandAction(new Command("Done", Command.OK, 1), alert);
        Emulator.settle();
        assertSame(Game.canvas(), Emulator.current());
        assertNotNull("MIDlet still running", Emulator.access());
        // Key 7 still saves after the error, so the failed script did not stop the page's key
        // handling.
        Emulator.keys("7");
        assertEquals("Saved. Press any key to continue.", Game.text(Game.element("messageBox")));
    }
}
