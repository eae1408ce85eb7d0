/*
 * Wraps one method name of an Attributable as a script function, so calling it runs the target's
 * callScriptMethod with the call's arguments.
 */
package unnamed;

import java.util.Vector;

public final class MethodCallFunction extends Invocation {
	private final Attributable target;
	private final String methodName;
	private Scriptable callback;

	public MethodCallFunction(ScriptContext cx, Attributable target, String methodName) {
		super(cx, cx.getGlobalScope(), null);
		this.target = target;
		this.methodName = methodName;
	}
	
	public final void setCallback(Scriptable cb) {
		callback = cb;
	}
	
	public final JsValue call(Scope scope, Scriptable thisCall, Vector args) {
		String globalName = null;
		// A set callback is exposed as a global named by the target's hash code for the length of
		// the call.
		if ((null != callback)) {
			realm.defineGlobal(globalName = String.valueOf(target.hashCode()), 
					new JsValue(realm, callback));
		}
		JsValue result = target.callScriptMethod(methodName, args);
		if ((null != callback)) {
			realm.removeGlobal(globalName);
		}
		return result;
	}
}
