package unnamed;

/**
 * This scripting engine's duplex bridge interface between the ECMAScript and Java languages
 *
 */
public interface Scriptable {
	/**
	 * Initializes this object
	 *
	 * @param ctx context realm of this object
	 * @param parentScope Scope of declaration of this object
	 * @param closedContext optional closed-over scope
	 */
	public void init(ScriptContext ctx, Scope parentScope, java.util.Vector closedContext);
	/**
	 * Parent link between wrappers, set and read through this pair.
	 */
	public void setParent(Scriptable parent);
	public Scriptable getParent();
	/**
	 * Returns the property with the given name.
	 *
	 * @param propName the name of the property
	 *
	 * @return the property value
	 */
	public JsValue getProperty(String propName);
	public JsValue getMethod(String propName);
	/**
	 * callMethod and invoke take only a name and no argument list.
	 */
	public JsValue callMethod(String name);
	public JsValue invoke(String name);
	/**
	 * Returns the property at the given index.
	 *
	 * @param index the index of the property
	 *
	 * @return the property value
	 */
	public JsValue getIndex(int index);
	/**
	 * Calls this object.
	 *
	 * @param thisObj Context of invocation
	 */
	public JsValue call(JsValue thisObj);
	/**
	 * Construction counterpart of call, taking the same receiver argument.
	 */
	public JsValue construct(JsValue thisObj);
}
