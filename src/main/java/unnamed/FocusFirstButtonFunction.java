package unnamed;

import java.util.Vector;

final class FocusFirstButtonFunction extends Invocation {

    private final ScriptEnvironment environment;

    FocusFirstButtonFunction(ScriptEnvironment environment, Scope scope) {
        super(environment, scope, null);
        this.environment = environment;
    }

    /**
     * Without a caller scope, a fresh scope under the defining scope is used. Otherwise the given
     * scope is reused and self is initialised with it.
     */
    public final JsValue call(Scope state, Scriptable self, Vector params) {
        Scope scope = null;
        if (state == null) {
            scope = new Scope(environment, this.scope);
        } else {
            scope = state;
            self.init(environment, state, null);
        }
        scope.bindArguments(ScriptEnvironment.eventNames, params);
		// document.getElementById('firstbutton').focus();
		scope.getBinding("document").toObject().callMethod("getElementById")
			.call(new ChainedVector(environment, 1)
				.addChained(new JsValue(environment, "firstbutton")))
			.toObject().callMethod("focus")
			.call((Vector) null);
		return environment.undefinedValue;
	}
}
