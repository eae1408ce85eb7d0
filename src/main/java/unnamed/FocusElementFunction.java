/*
 * Script function that binds its arguments to ExitPageScriptContext.eventNames, looks up the
 * element whose id was fixed at construction through document.getElementById, and calls its focus
 * method, returning undefined.
 */
package unnamed;

import java.util.Vector;

final class FocusElementFunction extends Invocation {

    private final ScriptContext environment;

    /**
     * The element with this id gets the focus: "firstbutton" on the exit page, "yourName" on the
     * tell-a-friend page.
     */
    private final String id;

    FocusElementFunction(ScriptContext environment, Scope scope, String id) {
        super(environment, scope, null);
        this.environment = environment;
        this.id = id;
    }

    public final JsValue call(Scope callScope, Scriptable self, Vector params) {
        Scope scope = null;
        // With no call scope a fresh Scope chained to the captured one holds the arguments;
        // otherwise the caller's scope is reused and self is initialized in it before the
        // arguments are bound.
        if (callScope == null) {
            scope = new Scope(environment, this.scope);
        } else {
            scope = callScope;
            self.init(environment, callScope, null);
        }
        scope.bindArguments(ExitPageScriptContext.eventNames, params);
		// document.getElementById(id).focus();
		scope.getBinding("document").toObject().callMethod("getElementById")
			.call(new ChainedVector(environment, 1)
				.addChained(new JsValue(environment, id)))
			.toObject().callMethod("focus")
			.call(null);
		return environment.undefinedValue;
	}
}
