/*
 * Script function that binds its arguments to TellAFriendScriptContext.argumentNames, copies the
 * "message" binding into the innerText of the element with id "messageBox", then sets that
 * element's style visibility to "visible", and returns undefined.
 */
package unnamed;

import java.util.Vector;

final class MessageBoxShowFunction extends Invocation {

    private final TellAFriendScriptContext runtime;

    MessageBoxShowFunction(TellAFriendScriptContext runtime, Scope globalScope) {
        super(runtime, globalScope, null);
        this.runtime = runtime;
    }

    public final JsValue call(Scope callScope, Scriptable self, Vector params) {
        Scope scope = null;
        if (callScope == null) {
            scope = new Scope(runtime, this.scope);
        } else {
            scope = callScope;
            self.init(runtime, callScope, null);
        }
        // The arguments are bound before "message" is read from the scope. The text is set first
        // and the element is made visible second, with a separate getElementById lookup for each
        // step.
        scope.bindArguments(TellAFriendScriptContext.argumentNames, params);
		// document.getElementById('messageBox').innerText = message;
		scope.getBinding("document").toObject().callMethod("getElementById")
			.call(new ChainedVector(runtime, 1)
				.addChained(new JsValue(runtime, "messageBox")))
			.toObject().invoke("innerText")
				.assign(scope.getBinding("message"));
		// document.getElementById('messageBox').style.visibility = 'visible';
		scope.getBinding("document").toObject().callMethod("getElementById")
			.call(new ChainedVector(runtime, 1)
				.addChained(new JsValue(runtime, "messageBox")))
			.toObject().callMethod("style")
			.toObject().invoke("visibility")
				.setString("visible");
		return runtime.undefinedValue;
	}
}
