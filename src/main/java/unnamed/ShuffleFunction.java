/*
 * Shuffles the puzzle tiles in three passes over the script array x of c entries. The first writes
 * each i into slot i - 1, starting from i = 1. The second starts at c - 1 and swaps x[i] with
 * x[rand]. The third starts at 0 and sets the class of each element t(i+1) to classNamePrefix plus
 * x[i]. Afterwards dirty is set to false.
 */
package unnamed;

import java.util.Vector;

final class ShuffleFunction extends Invocation {
    private final PuzzleScriptContext context;

    ShuffleFunction(PuzzleScriptContext context, Scope scope) {
        super(context, scope, null);
        this.context = context;
    }

    public final JsValue call(Scope callScope, Scriptable thisObj, Vector args) {
        Scope frame;
        if (callScope == null) {
            frame = new Scope(context, scope);
        } else {
            frame = callScope;
            thisObj.init(context, callScope, null);
        }
        frame.bindArguments(PuzzleScriptContext.cProperties, args);
        
        // rand and i are declared in this frame before the loops write them through resolve.
        // curblank and dirty are written the same way without being declared here.
        frame.declare("rand");
        frame.declare("i");
        
        // x is built by the global Array with c as its single constructor argument.
        frame.define("x", frame.getBinding("Array").newInstance(new ChainedVector(context, 1).addChained(frame.getBinding("c"))));
        frame.resolve("i").setNumber(1);
        while (context.compare(frame.getBinding("i"), frame.getBinding("c"), 15).getBoolean()) {
            // construct on x yields the slot that assign writes into, here index i - 1.
            frame.getBinding("x").toObject().construct(context.compare(frame.getBinding("i"), new JsValue(context, 1), 22)).assign(frame.getBinding("i"));
            
            context.updateNumber(frame.getBinding("i"), 2);
        }
        
        frame.resolve("i").assign(context.compare(frame.getBinding("c"), new JsValue(context, 1), 22));
        while (context.compare(frame.getBinding("i"), new JsValue(context, 0), 17).getBoolean()) {
            // Math.random receives i + 1, and its result is used directly as an index into x.
            frame.resolve("rand").assign(frame.getBinding("Math").toObject().callMethod("random").call(new ChainedVector(context, 1).addChained(context.add(frame.getBinding("i"), new JsValue(context, 1)))));
            // tmp holds x[i] so that the two writes below swap x[i] and x[rand].
            frame.define("tmp", frame.getBinding("x").toObject().call(frame.getBinding("i")));
            frame.getBinding("x").toObject().construct(frame.getBinding("i")).assign(frame.getBinding("x").toObject().call(frame.getBinding("rand")));
            frame.getBinding("x").toObject().construct(frame.getBinding("rand")).assign(frame.getBinding("tmp"));
            context.updateNumber(frame.getBinding("i"), 3);
        }
        
        frame.resolve("i").setNumber(0);
        while (context.compare(frame.getBinding("i"), frame.getBinding("c"), 14).getBoolean()) {
            // The id is "t" added to i + 1, so i = 0 addresses element t1.
            frame.define("id", context.add(new JsValue(context, "t"), context.add(frame.getBinding("i"), new JsValue(context, 1))));
            frame.define("el", frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(context, 1).addChained(frame.getBinding("id"))));
            frame.getBinding("el").toObject().invoke("className").assign(context.add(frame.getBinding("classNamePrefix"), frame.getBinding("x").toObject().call(frame.getBinding("i"))));
            // When x[i] compares (code 12) with 9, curblank records the 1-based position i + 1.
            if (context.compare(frame.getBinding("x").toObject().call(frame.getBinding("i")), new JsValue(context, 9), 12).toBoolean().getBoolean()) {
                frame.resolve("curblank").assign(context.add(frame.getBinding("i"), new JsValue(context, 1)));
            }
            context.updateNumber(frame.getBinding("i"), 2);
        }
        
        frame.resolve("dirty").assign(context.falseValue);
        return context.undefinedValue;
    }
}
