package unnamed;

/**
 * This class wraps a <code>Vector</code> as a JavaScript-visible <code>Array</code> object
 *
 */
final class ArrayWrapper implements PropertyList {
	private  java.util.Vector items;
	private final ScriptContext realm;

	/**
	 * Constructs an <code>ArrayWrapper</code> object
	 *
	 * @param rt runtime of the context realm of this object
	 * @param nodes the <code>Vector</code> object this wrapper will represent
	 */
	ArrayWrapper(ScriptContext rt, java.util.Vector nodes) {
		realm = rt;
		// Keeps the caller's vector, so changes on either side show through.
		items = nodes;
	}

	public final void init(ScriptContext ctx, java.util.Vector closedContext) { }

	public final JsValue getProperty(final String propName) { if (propName.equals("length")) return new JsValue(realm, items.size()); return null; }

	public final void setProperty(String propName, JsValue value) { }

	/**
	 * An index at or past the end returns null; a negative index throws from Vector.
	 */
	public final JsValue getItem(final int propIndex) { JsValue left; if (propIndex < items.size()) return (JsValue)(left = (JsValue)items.elementAt(propIndex)); return null; }

	/**
	 * Assigns into the existing element in place. Writes past the end are ignored, so the array
	 * never grows.
	 */
	public final void setItem(final int propIndex, JsValue value) { JsValue left; if (propIndex < items.size()) (left = (JsValue)items.elementAt(propIndex)).assign(value); }

	public final int size() { return 0; }

	public final JsValue callMethod(String propName, java.util.Vector args) { return null; }
}
