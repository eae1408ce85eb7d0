package unnamed;

final class TellAFriendFunction2 extends Invocation {
	private final PageScriptContext environment;

	TellAFriendFunction2(PageScriptContext env, Scope parentScope) {
		super(env, parentScope, null);
		environment = env;
	}

	/**
	 * Without defScope, a fresh scope under the declaration scope is used. With defScope, thisObj
	 * must be non-null. Always navigates to "tellAFriend.html" and returns undefined.
	 */
	public final JsValue call(Scope defScope, Scriptable thisObj, java.util.Vector args) {
		Scope thisScope;
		if (defScope == null) {
			thisScope = new Scope(environment, scope);
		}
		else {
			thisScope = defScope;
			thisObj.init(environment, defScope, null);
		}
		((Scope)thisScope).bindArguments(PageScriptContext.eventNames, args);
		((Scope)thisScope).getBinding("window").toObject().getBinding("location").toObject().getBinding("assign").call(new ChainedVector(environment, 1).addChained(new JsValue(environment, "tellAFriend.html")));
		return environment.undefinedValue;
	}
}
