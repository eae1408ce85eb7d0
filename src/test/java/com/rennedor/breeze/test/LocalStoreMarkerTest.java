/*
 * Calls the save store and the recommendation object on the live script context, the way the page
 * scripts call them. The first test saves a value, restarts the MIDlet in the same emulator, which
 * keeps its in-memory record stores, and reads the value back, then replaces and removes it. The
 * second test points the recommend URL at a local stub, sends a recommendation from the
 * tell-a-friend page, and checks both the text the page's callback shows and the request the stub
 * logged.
 */
package com.rennedor.breeze.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import com.rennedor.util.TaskScheduler;

import unnamed.Browser;
import unnamed.JsValue;
import unnamed.ScriptContext;

/**
 * The page scripts' host classes: CMLocalStore (the puzzle page's saved game) and CMTAG (the
 * tell-a-friend page's recommendation), called as the page scripts call them on the page's live
 * script context.
 */
public class LocalStoreMarkerTest {
    static JsValue call(ScriptContext ctx, String object, String method, String... args) {
        Vector v = new Vector();
        // Each argument is wrapped as a string JsValue in the given context.
        for (String a : args) v.addElement(new JsValue(ctx, a));
        // Looks up the global by name, takes the named method and calls it, returning its JsValue
        // result.
        return ctx.getGlobal(object).toObject().callMethod(method).call(v);
    }

    static boolean exists(String key) {
        return call(Game.canvas().getScriptEngine(), "CMLocalStore", "exists", key).getBoolean();
    }

    @Test
    public void localStoreKeepsAValueAcrossARestartUntilRemoved() throws Exception {
        Game.start();
        assertFalse(exists("enginetest"));
        call(Game.canvas().getScriptEngine(), "CMLocalStore", "setString", "enginetest", "t1,t2,");
        assertTrue(exists("enginetest"));
        // A second start reuses the same emulator and record store manager, so the saved value is
        // still there.
        Emulator.stop();
        Game.start();
        ScriptContext ctx = Game.canvas().getScriptEngine();
        assertEquals("t1,t2,", call(ctx, "CMLocalStore", "getString", "enginetest").getString());
        call(ctx, "CMLocalStore", "setString", "enginetest", "t9,");
        // After setString on the same key, getString returns only the newer value.
        assertEquals("a second save replaces the first", "t9,", call(ctx, "CMLocalStore", "getString", "enginetest").getString());
        call(ctx, "CMLocalStore", "remove", "enginetest");
        assertFalse(exists("enginetest"));
        Emulator.stop();
    }

    @Test
    public void markerSendsTheRecommendationAndTheCallbackShowsTheAnswer() throws Exception {
        // The port must match the one in the URL override below; try-with-resources closes the
        // stub at the end.
        try (Stub s = Stub.start("RecommendService", "18381")) {
            // Replaces the JAD's recommend URL so the request goes to the local stub.
            Game.start("CM-Recommend-URL: http://127.0.0.1:18381/recommend?");
            // Queued on the worker like a page link; settle waits until the new page is built.
            TaskScheduler.getInstance().enqueue((Runnable) () -> Browser.navigate("tellAFriend.html"));
            Emulator.settle();
            assertEquals("tellAFriend.html", Game.page().getName());
            ScriptContext ctx = Game.canvas().getScriptEngine();
            call(ctx, "tag", "setSender", "Ann Lee", "+5550000");
            Vector v = new Vector();
            v.addElement(new JsValue(ctx, ""));
            v.addElement(new JsValue(ctx, "5551234"));
            v.addElement(ctx.getGlobal("onresponse"));
            // The third argument is the page's own onresponse global, so the answer goes through
            // the page's callback.
            ctx.getGlobal("tag").toObject().callMethod("send").call(v);
            // The answer arrives asynchronously, so the test polls until messageBox has text and
            // then settles.
            assertTrue(Emulator.waitFor(() -> Game.text(Game.element("messageBox")).length() > 0, Emulator.timeout));
            Emulator.settle();
            assertEquals("Recommendation sent to 5551234 from Ann Lee.", Game.text(Game.element("messageBox")));
            // The query is form-encoded: the space in the name becomes + and the leading plus of
            // the sender's number becomes %2B.
            assertTrue(s.log.toString(), s.log.toString().contains("name=Ann+Lee&from=%2B5550000&to=5551234&message="));
            Emulator.stop();
        }
    }
}
