package unnamed;

final class TellAFriendPageFunction extends Invocation {
	private final ExitPageScriptContext environment;

	TellAFriendPageFunction(ExitPageScriptContext env, Scope parentScope) {
		super(env, parentScope, null);
		environment = env;
	}

	/**
	 * Without callScope, a fresh scope under the declaration scope is used. With callScope, thisObj
	 * must be non-null. Always navigates to "tellAFriend.html" and returns undefined.
	 */
	public final JsValue call(Scope callScope, Scriptable thisObj, java.util.Vector args) {
		Scope thisScope;
		if (callScope == null) {
			thisScope = new Scope(environment, scope);
		}
		else {
			thisScope = callScope;
			thisObj.init(environment, callScope, null);
		}
		thisScope.bindArguments(ExitPageScriptContext.eventNames, args);
		thisScope.getBinding("window").toObject().callMethod("location").toObject().callMethod("assign").call(new ChainedVector(environment, 1).addChained(new JsValue(environment, "tellAFriend.html")));
		return environment.undefinedValue;
	}
}
