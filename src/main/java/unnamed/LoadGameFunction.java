/*
 * Restores tile class names from a comma-separated string saved in CMLocalStore under
 * "getjartilesave", as a script function run against a PuzzleScriptContext. Each pass gives the
 * element "t" plus i the next entry and records i in curblank when that entry is "t9" or "s9".
 */
package unnamed;

import java.util.Vector;

/**
 * This function restores the saved tile classes from the local store and
 * records which tile is the blank one.
 */
final class LoadGameFunction extends Invocation {
	private final PuzzleScriptContext runtime;
	
	LoadGameFunction(PuzzleScriptContext runtime, Scope scope) {
		super(runtime, scope, null);
		this.runtime = runtime;		
	}

	/**
	 * Without a scope, a child of the defining scope is created; with one, thisObj is initialised
	 * against it.
	 */
	public final JsValue call(Scope scope, Scriptable thisObj, Vector args) {
		if (null == scope) {
			scope = new Scope(runtime, this.scope);
		} else {
			thisObj.init(runtime, scope, null);
		}
		scope.bindArguments(null, args);
		// Without a saved entry the function returns undefined and changes no tile.
		if (scope.getBinding("CMLocalStore").toObject().callMethod("exists").call(new ChainedVector(runtime, 1).addChained(new JsValue(runtime, "getjartilesave"))).toBoolean().getBoolean()) {
			scope.define("saveString", scope.getBinding("CMLocalStore").toObject().callMethod("getString").call(new ChainedVector(runtime, 1).addChained(new JsValue(runtime, "getjartilesave"))));
			scope.define("i", 1L);
			while (runtime.compare(scope.getBinding("i"), new JsValue(runtime, 9L), 15).getBoolean()) {
				// For i of 1 the id is "t1"; the element gets the text before the first comma of
				// saveString.
				scope.define("el", scope.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(runtime, 1).addChained(runtime.add(new JsValue(runtime, "t"), scope.getBinding("i")))));
				scope.getBinding("el").toObject().invoke("className").assign(scope.getBinding("saveString").toObject().callMethod("substring").call((new ChainedVector(runtime, 2)).addChained(new JsValue(runtime, 0L)).addChained(scope.getBinding("saveString").toObject().callMethod("indexOf").call((new ChainedVector(runtime, 1)).addChained((new JsValue(runtime, ","))))))); 
				if ((new JsValue(runtime, (runtime.compare(scope.getBinding("el").toObject().callMethod("className"), new JsValue(runtime, "t9"), 12).toBoolean().getBoolean()) || (runtime.compare(scope.getBinding("el").toObject().callMethod("className"), new JsValue(runtime, "s9"), 12).toBoolean().getBoolean()))).toBoolean().getBoolean()) {
					scope.resolve("curblank").assign(scope.getBinding("i"));
				}
				// The consumed class and its comma are then removed, so the next pass reads the
				// next entry. For example, "t3,t1,…" gives class t3 and leaves "t1,…".
				scope.resolve("saveString").assign(scope.getBinding("saveString").toObject().callMethod("replace").call(
						((new ChainedVector(runtime, 2)).addChained((runtime.add(scope.getBinding("el").toObject().callMethod("className"), new JsValue(runtime, ",")))).addChained((new JsValue(runtime, ""))))));
				runtime.updateNumber(scope.getBinding("i"), 2);
				
			}
		}
		return runtime.undefinedValue;
	}
}
