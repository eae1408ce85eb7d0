package unnamed;

import java.util.Vector;

/**
 * Set the screen up at the start of the puzzle and either start a fresh game
 * or ask to continue a partial one.
 */
final class PuzzleInitFunction extends Invocation {

    private final PuzzleScriptContext owner;

    PuzzleInitFunction(PuzzleScriptContext owner, Scope scope) {
        super(owner, scope, null);
        this.owner = owner;
    }

    /**
     * Without a callScope, a new scope over this.scope is created; otherwise the given one is
     * reused and thisObj is initialised with it.
     */
    public JsValue call(Scope callScope, Scriptable thisObj, Vector args) {
        Scope frame;
        if (callScope == null) {
            frame = new Scope(owner, this.scope);
        } else {
            frame = callScope;
            thisObj.init(owner, callScope, null);
        }
		frame.bindArguments(null, args);
		frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "puzzletable"))).toObject().invoke("className").setString("puzzle");
		// Key presses on the page body are handled by keyDivert.
		frame.getBinding("document").toObject().callMethod("body").toObject().invoke("onkeypress").assign(frame.getBinding("keyDivert"));
		// margin is derived from screen.width, 2 and 87. It is set to 0 when its comparison with 0
		// holds, and then applied as a px left margin to blocktext.
		frame.resolve("margin").assign(owner.compare(owner.compare(frame.getBinding("screen").toObject().callMethod("width"), new JsValue(owner, 2L), 24), new JsValue(owner, 87L), 22));
		if (owner.compare(frame.getBinding("margin"), new JsValue(owner, 0L), 14).toBoolean().getBoolean()) frame.resolve("margin").setNumber(0L);
		frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "blocktext"))).toObject().callMethod("style").toObject().invoke("marginLeft").assign(owner.add(frame.getBinding("margin"), new JsValue(owner, "px")));
		// KnuthShuffle(9) runs before the saved-game check, whether or not a save exists.
		frame.getBinding("KnuthShuffle").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, 9L)));
		// When a save exists under "getjartilesave", lockKey becomes true and message box 7 asks
		// the player to continue with 1 or discard with 2.
		if (frame.getBinding("CMLocalStore").toObject().callMethod("exists").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "getjartilesave"))).toBoolean().getBoolean()) {
			frame.resolve("lockKey").assign(owner.trueValue);
			frame.resolve("messageboxId").setNumber(7L);
			frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "messageBox"))).toObject().invoke("innerText").setString("To continue the saved game press 1. To discard the saved game press 2.");
			frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "messageBox"))).toObject().callMethod("style").toObject().invoke("visibility").setString("visible");
		}

		return owner.undefinedValue;
    }
}
