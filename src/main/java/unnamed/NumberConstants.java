package unnamed;

public class NumberConstants implements Attributable {
	private ScriptContext realm;

	public final void initialize(ScriptContext ctx, java.util.Vector args) { this.realm = ctx; }

	/**
	 * Loaded by ScriptContext as the second class of Number. Only these three names resolve; writes
	 * and method calls are ignored.
	 */
	public final JsValue getScriptProperty(String propName) { if (propName.equals("MAX_VALUE")) return realm.maxValue; if (propName.equals("MIN_VALUE")) return realm.minValue; if (propName.equals("NaN")) return realm.nanValue; return null; }

	public final void setScriptProperty(String propName, JsValue value) { }

	public final JsValue callScriptMethod(String name, java.util.Vector args) { return null; }
}
