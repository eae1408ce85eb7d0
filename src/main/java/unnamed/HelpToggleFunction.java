/*
 * Toggles the element with id "instruction" between hidden and visible and relabels the window's
 * right soft key to match, as a script function run against a PuzzleScriptContext. It binds its
 * arguments, stores the element in ins and branches on its current visibility.
 */
package unnamed;

import java.util.Vector;

/**
 * This function provides the displaying of onscreen help information.
 */
final class HelpToggleFunction extends Invocation {
	private final PuzzleScriptContext runtime;
	HelpToggleFunction(PuzzleScriptContext runtime, Scope scope) {
		super(runtime, scope, null);
		this.runtime = runtime;
	}

	/**
	 * Without a scope, a child of the defining scope is created; with one, thisObj is initialised
	 * against it, so thisObj must then be non-null.
	 */
	public final JsValue call(Scope scope, Scriptable thisObj, Vector args) {
		if (null == scope) {
			scope = new Scope(runtime, this.scope);
		} else {
			thisObj.init(runtime, scope, null);
		}
		scope.bindArguments(null, args);
		scope.define("ins", scope.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(runtime, 1).addChained(new JsValue(runtime, "instruction"))));
		// Only when the visibility compares with "hidden" does the element become visible, with
		// the label "Close Help"; any other value, including an unset one, hides it and sets
		// "Help". Both labels keep showInfo.
		if (runtime.compare(scope.getBinding("ins").toObject().callMethod("style").toObject().callMethod("visibility"), new JsValue(runtime, "hidden"), 12).toBoolean().getBoolean()) {
			scope.getBinding("ins").toObject().callMethod("style").toObject().invoke("visibility").setString("visible");
			scope.getBinding("window").toObject().callMethod("softKeyBar").toObject().invoke(("rightSoftKey")).assign(runtime.createObject(PuzzleScriptContext.labelProperties, new ChainedVector(runtime, 2).addChained(new JsValue(runtime,"Close Help")).addChained(scope.getBinding("showInfo"))));
		} else {
			scope.getBinding("ins").toObject().callMethod("style").toObject().invoke("visibility").setString("hidden");
			scope.getBinding("window").toObject().callMethod("softKeyBar").toObject().invoke(("rightSoftKey")).assign(runtime.createObject(PuzzleScriptContext.labelProperties, new ChainedVector(runtime,2).addChained(new JsValue(runtime,"Help")).addChained(scope.getBinding("showInfo"))));
		}
		return runtime.undefinedValue;
	}
}
