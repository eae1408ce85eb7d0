/*
 * Runtime exception carrying the script value being thrown; the context argument is not kept.
 */
package unnamed;

public final class ScriptError extends RuntimeException {

	JsValue value;
		
	ScriptError(ScriptContext ec, JsValue v)
	{
		value = v;
	}
}
