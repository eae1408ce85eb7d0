/*
 * Slides a tile into the blank cell of the puzzle grid in the script document. It finds the cells
 * t plus newblank and t plus curblank, moves the new blank cell's class onto the old blank cell,
 * and tags the new blank cell with classNamePrefix plus 9. It then makes newblank the current
 * blank, asks isDone whether the board is solved, and finally clears dirty.
 */
package unnamed;

import java.util.Vector;

final class SlideFunction extends Invocation {

    private final PuzzleScriptContext owner;

    SlideFunction(PuzzleScriptContext owner, Scope scope) {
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
		frame.bindArguments(PuzzleScriptContext.newBlankProperties, args);
		// Cell ids join "t" to the index, so newblank 4 looks up t4.
		frame.define("newblankitem", frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(owner.add(new JsValue(owner, "t"), frame.getBinding("newblank")))));
		frame.define("blankitem", frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(owner.add(new JsValue(owner, "t"), frame.getBinding("curblank")))));
		// Copy before overwrite: the old blank must take the tile's class before the next line
		// replaces it with the prefix plus 9.
		frame.getBinding("blankitem").toObject().invoke("className").assign(frame.getBinding("newblankitem").toObject().callMethod("className"));
		frame.getBinding("newblankitem").toObject().invoke("className").assign(owner.add(frame.getBinding("classNamePrefix"), new JsValue(owner, "9")));
		// Updating curblank lets the next move find the blank where it now is.
		frame.resolve("curblank").assign(frame.getBinding("newblank"));
		// When isDone holds, the new blank cell gets the Complete class, lockKey becomes true and
		// message box 5 is shown.
		if (frame.getBinding("isDone").call(null).toBoolean().getBoolean()) {   // done
			frame.getBinding("newblankitem").toObject().invoke("className").assign(owner.add(frame.getBinding("classNamePrefix"), new JsValue(owner, "Complete")));
			frame.resolve("lockKey").assign(owner.trueValue);
			frame.resolve("messageboxId").setNumber(5L);
			frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "messageBox"))).toObject().invoke("innerText").setString("Congratulations, you solved the puzzle!");
			frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "messageBox"))).toObject().callMethod("style").toObject().invoke("visibility").setString("visible");
		}
		// Reached after each move, solved or not.
		frame.resolve("dirty").assign(owner.falseValue);

		return owner.undefinedValue;
    }
}
