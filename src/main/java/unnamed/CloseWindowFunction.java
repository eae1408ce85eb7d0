/*
 * Script function that, when called, binds its arguments to ExitPageScriptContext.eventNames in a
 * scope and then calls close on the object bound as "window", returning undefined. With no call
 * scope it creates a fresh Scope chained to the captured one; otherwise it reuses the caller's
 * scope and initializes self in it first.
 */
package unnamed;

import java.util.Vector;

final class CloseWindowFunction extends Invocation {

    private final ExitPageScriptContext environment;

    CloseWindowFunction(ExitPageScriptContext environment, Scope scope) {
        super(environment, scope, null);
        this.environment = environment;
    }

    public final JsValue call(Scope callScope, Scriptable self, Vector params) {
        Scope scope = null;
        if (callScope == null) {
            scope = new Scope(environment, this.scope);
        } else {
            scope = callScope;
            self.init(environment, callScope, null);
        }
        scope.bindArguments(ExitPageScriptContext.eventNames, params);
		// window.close();
		scope.getBinding("window").toObject().callMethod("close")
			.call(null);
		return environment.undefinedValue;
	}
}
