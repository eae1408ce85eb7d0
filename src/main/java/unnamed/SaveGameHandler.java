/*
 * Saves the board by locking key input and showing a "Saving..." box. It then reads the classes of
 * elements "t1", "t2" and onward into one string and stores it under "getjartilesave" through
 * CMLocalStore. It clears dirty and sets disableMessageBox, so KeyPressHandler's next locked press
 * only dismisses the box.
 */
package unnamed;

import java.util.Vector;

final class SaveGameHandler extends Invocation {
    private final PuzzleScriptContext context;

    SaveGameHandler(PuzzleScriptContext context, Scope enclosingScope) {
        super(context, enclosingScope, null);
        this.context = context;
    }

    public final JsValue call(Scope scope, Scriptable thisObj, Vector args) {
        Scope frame;

        if (scope == null) {
            frame = new Scope(context, this.scope);
        } else {
            frame = scope;
            thisObj.init(context, scope, null);
        }

        frame.bindArguments(null, args);
        // Input is locked before the box appears. Key presses during the save go to
        // KeyPressHandler's locked path rather than moving tiles.
        frame.resolve("lockKey").assign(context.trueValue);
        frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(context, 1).addChained(new JsValue(context, "messageBox"))).toObject()
                .invoke("innerText").setString("Saving...");
        frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(context, 1).addChained(new JsValue(context, "messageBox"))).toObject()
                .callMethod("style").toObject().invoke("visibility").setString("visible");
        frame.define("saveString", "");
        frame.define("i", 1L);

        // Each pass appends the element's className plus "," using context.add, so entries stay
        // comma-separated. The loop stops when the code-15 test of i against 9 fails.
        while (context.compare(frame.getBinding("i"), new JsValue(context, 9L), 15).getBoolean()) {
            frame.define("el", frame.getBinding("document").toObject().callMethod("getElementById")
                    .call(new ChainedVector(context, 1).addChained(context.add(new JsValue(context, "t"), frame.getBinding("i")))));
            frame.resolve("saveString").assign(
                    context.add(frame.getBinding("saveString"), context.add(frame.getBinding("el").toObject().callMethod("className"), new JsValue(context, ","))));
            context.updateNumber(frame.getBinding("i"), 2);
        }

        frame.getBinding("CMLocalStore").toObject().callMethod("setString")
                .call(new ChainedVector(context, 2).addChained(new JsValue(context, "getjartilesave")).addChained(frame.getBinding("saveString")));
        frame.resolve("dirty").assign(context.falseValue);
        frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(context, 1).addChained(new JsValue(context, "messageBox"))).toObject()
                .invoke("innerText").setString("Saved. Press any key to continue.");
        // The locked key branch reads this flag first, so any key now hides the box and unlocks
        // input.
        frame.resolve("disableMessageBox").assign(context.trueValue);
        return context.trueValue;
    }
}
