package unnamed;

import java.util.Vector;

final class IsDoneFunction extends Invocation {

    private final PuzzleScriptContext owner;

    IsDoneFunction(PuzzleScriptContext owner, Scope scope) {
        super(owner, scope, null);
        this.owner = owner;
    }

    public JsValue call(Scope callScope, Scriptable thisObj, Vector args) {
        Scope frame;
        if (callScope == null) {
            frame = new Scope(owner, this.scope);
        } else {
            frame = callScope;
            thisObj.init(owner, callScope, null);
        }
		frame.bindArguments(null, args);
		frame.define("i", 1L);
		// Walks cells t1 onward while i compared with 9 holds. It returns false at the first cell
		// whose class differs from classNamePrefix followed by i, and true if the loop ends.
		while (owner.compare(frame.getBinding("i"), new JsValue(owner, 9L), 15).getBoolean()) {
			frame.define("item", frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(owner.add(new JsValue(owner, "t"), frame.getBinding("i")))));
			if (owner.compare(frame.getBinding("item").toObject().callMethod("className"), owner.add(frame.getBinding("classNamePrefix"), frame.getBinding("i")), 13).toBoolean().getBoolean()) return owner.falseValue;
			owner.updateNumber(frame.getBinding("i"), 2);
		}

		return owner.trueValue;
    }
}
