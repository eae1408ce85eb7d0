package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A context scope representing a variable
 */
class VariableScope implements Scriptable {

	/** The associated script context required for undefined variables */
	private final ScriptContext context;

	/** The parent (outer) scope */
	private Scriptable parent;

	/** The methods (and properties) offered by this scope */
	Hashtable entries;
	
	/**
	 * Constructor,
	 *
	 * @param context the script context
	 */
	VariableScope(ScriptContext context) {
		this.context = context;
		// The entries table is created only when a name is first bound, so lookups must treat a
		// null table as empty.
		entries = null;
	}

	/**
	 * Initialize this scope,
	 *
	 * @param sc the script context
	 * @param scope the calling context
	 * @param args the arguments
	 */
	public void init(ScriptContext sc, Scope scope, Vector args) {		
	}

	/**
	 * Set the parent (outer) scope
	 * 
	 * @param scope the parent (outer) scope
	 */
	public final void setParent(Scriptable scope) {
		parent = scope;
	}

	/**
	 * Get the parent (outer) scope
	 * 
	 * @return the parent (outer) scope
	 */
	public final Scriptable getParent() {
		return parent;
	}

	/**
	 * Find out whether this scope contains the property
	 * specified. Note that every property is also a method.
	 *
	 * @param name the property name
	 * @return the JS value
	 */
	public JsValue getProperty(String name) {
		// Only this scope's own table is consulted here; the parent chain is walked by getMethod.
		return entries != null ? (JsValue)entries.get(name) : null;
	}

	/**
	 * Find out whether this scope declares or offers the method specified.
	 *
	 * @param name the method name
	 * @return the JS value, an instance of JsCall
	 */
	public final JsValue getMethod(String name) {
		JsValue value;
		// Does the current scope offer this method?
		if ((value = getProperty(name)) == null) {
			// Check the parent scope
			if (parent != null) {
				// Lookup goes outward one scope at a time, so the innermost scope that binds the
				// name wins.
				value = parent.getMethod(name);
			}
		}
		return value;
	}

	/**
	 * Call a method by name
	 *
	 * @param name the method name
	 * @return the method, or the undefined value if there is none
	 */
	public final JsValue callMethod(String name) {
		JsValue value;
		if ((value = getMethod(name)) == null) {
			// A name found in no scope yields the context's undefined value, so callers never get
			// null from here.
			value = context.undefinedValue;
		}
		return value;
	}

	/**
	 * Invoke a method or property by name, creating a binding if needed
	 *
	 * @param name the method name
	 * @return the method
	 */
	public JsValue invoke(String name) {
		if (entries == null) {
			entries = new Hashtable();
		}

		// Only this scope's table is checked, not the parents, so invoking a name an outer scope
		// already binds creates a new local binding that shadows it. Repeated calls return the
		// same binding.
		JsValue value;

		// See if there is already a binding for us
		if ((value = (JsValue)entries.get(name)) == null) {
			// Create
			entries.put(name, value = new FunctionCallWrapper(this));
		}

		// Ok
		return value;
	}

	/**
	 * Resolves a property by name
	 *
	 * @param name the property name
	 * @return the property
	 */
	public JsValue resolve(String name) {

		JsValue value;

		if (ScriptContext.isIndex(name)) {
			// Index names are turned into ints and back into decimal strings by getIndex, so "3"
			// and index 3 share one entry.
			value = getIndex(Integer.parseInt(name));
		} else {
			value = callMethod(name);
		}

		// Return the property value
		return value;
	}

	/**
	 * Resolves and, if necessary, creates a property
	 *
	 * @param name the property name
	 * @return the property
	 */
	public JsValue resolveOrCreate(String name) {

		JsValue value;

		if (ScriptContext.isIndex(name)) {
			value = getOrCreateByIndex(Integer.parseInt(name));
		} else {
			value = invoke(name);
		}

		// Return the property value
		return value;
	}

	/**
	 * Get an item in this collection
	 *
	 * @param i the index
	 * @return the value
	 */
	public JsValue getIndex(int i) {
		return callMethod(String.valueOf(i));
	}

	/**
	 * Get or create an item in this collection
	 *
	 * @param i the index
	 * @return the value
	 */
	public JsValue getOrCreateByIndex(int i) {
		return invoke(String.valueOf(i));
	}

	/**
	 * Call
	 *
	 * @param index the index value
	 */
	public JsValue call(JsValue index) {
		// The index is converted to a string first, so numeric and string keys resolve to the same
		// name.
		return resolve(index.toPrimitive().getString());
	}

	/**
	 * Construct
	 *
	 * @param index the index value
	 */
	public JsValue construct(JsValue index) {
		// Same conversion as call, but missing names get a new binding instead of the undefined
		// value.
		return resolveOrCreate(index.toPrimitive().getString());
	}

	/**
	 * Get the context
	 */
	static ScriptContext getContext(VariableScope inst) {
		return inst.context;
	}
}
