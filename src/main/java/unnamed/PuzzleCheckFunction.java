package unnamed;

import java.util.Vector;

final class PuzzleCheckFunction extends Invocation {

    private final GlobalScope owner;

    PuzzleCheckFunction(GlobalScope owner, Scope limit) {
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
		containing.bindArguments(GlobalScope.newBlankProperties, args);
		// Cells are found by id "t" followed by the blank number.
		containing.define("newblankitem", containing.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(owner.add(new JsValue(owner, "t"), containing.getBinding("newblank")))));
		containing.define("blankitem", containing.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(owner.add(new JsValue(owner, "t"), containing.getBinding("curblank")))));
		// The old blank cell takes the new blank cell's class before that class is overwritten, so
		// this order must stay.
		containing.getBinding("blankitem").toObject().invoke("className").assign(containing.getBinding("newblankitem").toObject().callMethod("className"));
		containing.getBinding("newblankitem").toObject().invoke("className").assign(owner.add(containing.getBinding("classNamePrefix"), new JsValue(owner, "9")));
		// curblank is updated only after both class names have changed.
		containing.resolve("curblank").assign(containing.getBinding("newblank"));
		// When isDone holds, the new blank cell gets the Complete class, lockKey becomes true and
		// message box 5 is shown.
		if (containing.getBinding("isDone").call(null).toBoolean().getBoolean()) {   // done
			containing.getBinding("newblankitem").toObject().invoke("className").assign(owner.add(containing.getBinding("classNamePrefix"), new JsValue(owner, "Complete")));
			containing.resolve("lockKey").assign(owner.trueValue);
			containing.resolve("messageboxId").setNumber(5L);
			containing.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "messageBox"))).toObject().invoke("innerText").setString("Congratulations, you solved the puzzle!");
			containing.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "messageBox"))).toObject().callMethod("style").toObject().invoke("visibility").setString("visible");
		}
		// dirty is cleared whether or not the puzzle is solved.
		containing.resolve("dirty").assign(owner.falseValue);

		return owner.undefinedValue;
    }
}
