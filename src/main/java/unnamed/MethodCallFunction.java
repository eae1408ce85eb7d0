package unnamed;

import java.util.Vector;

/**
 * Function object that forwards each call to target.callMethod under a fixed method name.
 */
public final class MethodCallFunction extends Invocation {
	private final Attributable target;
	private final String methodName;
	private Scriptable callback;

	public MethodCallFunction(ScriptContext cx, Attributable t, String m) {
		super(cx, cx.getGlobalScope(), null);
		target = t;
		methodName = m;
	}
	
	public final void setCallback(Scriptable cb) {
		callback = cb;
	}
	
	public final JsValue call(Scope scope, Scriptable thisCall, Vector v) {
		String event = null;
		if ((null != callback)) {
			// While a callback is set, it is a global named by the target's hash code, for the
			// length of the call only.
			realm.defineGlobal(event = String.valueOf(target.hashCode()), 
					new JsValue(realm, callback));
		}
		JsValue result = target.callScriptMethod(methodName, v);
		if ((null != callback)) {
			realm.removeGlobal(event);
		}
		return result;
	}
}
