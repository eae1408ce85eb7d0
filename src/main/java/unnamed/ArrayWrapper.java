package unnamed;

/**
 * This class wraps a <code>Vector</code> as a JavaScript-visible <code>Array</code> object
 *
 */
public final class ArrayWrapper implements PropertyList {
	private  java.util.Vector items;
	private ScriptContext realm;

	/**
	 * The script Array class: registerClass("Array", ...) creates it this way, then initialize fills it.
	 */
	public ArrayWrapper() {
	}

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

	/**
	 * new Array(n) holds n undefined elements; otherwise each argument is copied into a new element,
	 * since elements are assigned in place.
	 */
	public final void initialize(ScriptContext ctx, java.util.Vector args) {
		realm = ctx;
		items = new java.util.Vector();
		if (args != null && args.size() == 1 && ((JsValue)args.elementAt(0)).getType() == 4) {
			for (long n = ((JsValue)args.elementAt(0)).getNumber(); n > 0; n--) items.addElement(new JsValue(ctx));
		} else if (args != null) {
			for (int i = 0; i < args.size(); i++) items.addElement(new JsValue(ctx, (JsValue)args.elementAt(i)));
		}
	}

	public final JsValue getScriptProperty(final String propName) { if (propName.equals("length")) return new JsValue(realm, items.size()); return null; }

	public final void setScriptProperty(String propName, JsValue value) { }

	/**
	 * An index at or past the end returns null; a negative index throws from Vector.
	 */
	public final JsValue getItem(final int propIndex) { if (propIndex < items.size()) return (JsValue)items.elementAt(propIndex); return null; }

	/**
	 * Assigns into the element in place. A write past the end first grows the array with undefined
	 * elements.
	 */
	public final void setItem(final int propIndex, JsValue value) { while (propIndex >= items.size()) items.addElement(new JsValue(realm)); if (propIndex < items.size()) ((JsValue)items.elementAt(propIndex)).assign(value); }

	public final int size() { return items.size(); }

	public final JsValue callScriptMethod(String propName, java.util.Vector args) { return null; }
}
