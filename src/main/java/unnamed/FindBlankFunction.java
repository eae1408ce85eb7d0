package unnamed;

import java.util.Vector;

final class FindBlankFunction extends Invocation {

    private final GlobalScope owner;

    FindBlankFunction(GlobalScope owner, Scope limit) {
        super(owner, limit, null);
        this.owner = owner;
    }

    public JsValue call(Scope activation, Scriptable caller, Vector args) {
        Scope containing;
        if (activation == null) {
            containing = new Scope(owner, this.scope);
        } else {
            containing = activation;
            caller.init(owner, activation, null);
        }
		containing.bindArguments(null, args);
		containing.define("i", 1L);
		// Walks cells t1 onward while i compared with 9 holds. It returns false at the first cell
		// whose class differs from classNamePrefix followed by i, and true if the loop ends.
		while (owner.compare(containing.getBinding("i"), new JsValue(owner, 9L), 15).getBoolean()) {
			containing.define("item", containing.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(owner.add(new JsValue(owner, "t"), containing.getBinding("i")))));
			if (owner.compare(containing.getBinding("item").toObject().callMethod("className"), owner.add(containing.getBinding("classNamePrefix"), containing.getBinding("i")), 13).toBoolean().getBoolean()) return owner.falseValue;
			owner.updateNumber(containing.getBinding("i"), 2);
		}

		return owner.trueValue;
    }
}
