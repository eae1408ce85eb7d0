package unnamed;

import java.util.Vector;

/**
 * A context scope that is bound to an attributable
 */
public final class ScriptScope extends VariableScope {

	/** The source attributable */
	Attributable source;

	/** The element hook */
	PropertyList elements;

	/** The script context */
	private final ScriptContext context;

	/**
	 * Constructor,
	 *
	 * @param context the script context
	 * @param source the source attributable
	 */
	public ScriptScope(ScriptContext context, Attributable source) {
	
		// Call the superclass constructor
		super(context);
		// The superclass keeps its context private, so this scope holds its own reference for its
		// index lookups.
		this.context = context;

		this.source = source;

		if (source instanceof PropertyList) {
			// Without a PropertyList source, elements stays null and every index falls back to
			// named entries such as "2".
			this.elements = (PropertyList)source;
		}
	}
	
	/**
	 * Get the source
	 *
	 * @return the attributable
	 */
	public final Attributable getSource() {
		return source;
	}
	
	/**
	 * Get the elements
	 *
	 * @return the property list
	 */
	public final PropertyList getElements() {
		return elements;
	}

	/**
	 * Initialize the scope,
	 *
	 * @param sc the script context
	 * @param scope the scope
	 * @param args the arguments
	 */
	public final void init(ScriptContext sc, Scope scope, Vector args) {
		// Initialize the local scope first
		super.init(sc, scope, args);
		// Pass the initialization to the bound attribute
		source.initialize(sc, args);
	}

	/**
	 * Find out whether this scope contains the property
	 * specified. This override will resolve the name using attributes.
	 *
	 * @param name the property name
	 * @return the JS value
	 */
	public final JsValue getProperty(String name) {
		// Find out if the attributes contain this entry
		JsValue value;
		// Attributes of the source take precedence, so a local binding with the same name is
		// hidden while the attribute exists.
		if ((value = source.getScriptProperty(name)) != null) {
			// If the value is a function call, bind it to us
			if (value.type == 32 ? value.flag : false) {
				((MethodCallFunction)value.getFunction()).setCallback(this);
			}
			// Return the resulting value
			return value;
		}
		// Otherwise simply pass to the superclass
		return super.getProperty(name);
	}

	/**
	 * Invoke an attribute,
	 *
	 * @param name the property name
	 * @return the property
	 */
	public final JsValue invoke(String name) {

		JsValue value;

		// See if the node contains an attribute by that name and return a
		// placeholder (delayed) value if required.
		if ((value = source.getScriptProperty(name)) != null) {
			// A new PendingBinding is made on every call and is not stored in entries, so two
			// invokes of one attribute give distinct objects.
			return new PendingBinding(this, name, value);
		} else {
			// Just call the super class
			return super.invoke(name);
		}
	}

	/**
	 * Resolves a property by name (this version does not
	 * create placeholders for undefined variables (use resolveOrCreate instead)
	 *
	 * @param name the property name
	 * @return the property
	 */
	public final JsValue resolve(String name) {

		JsValue value;

		if (ScriptContext.isIndex(name)) {
			value = getIndex(Integer.parseInt(name));
		} else {
			value = callMethod(name);
		}

		// Return the property value
		return value;
	}

	/**
	 * Get an indexed item in this collection
	 *
	 * @param i the index
	 * @return the value
	 */
	public final JsValue getIndex(int i) {
		JsValue value;
		// Negative indices, or a source without elements, go through the named-entry path, so
		// index -1 is looked up as "-1".
		if (elements != null && i >= 0) {
			if ((value = elements.getItem(i)) == null) {
				// A missing element yields undefined directly; the parent chain is not searched
				// for element indices.
				value = context.undefinedValue;
			}
			return value;
		} else {
			return super.getIndex(i);
		}
	}

	/**
	 * Get an item in this collection
	 *
	 * @param index the index value
	 * @return the value
	 */
	public final JsValue call(JsValue index) {
		// In this case the number is cast straight to an index without string conversion, and any
		// fraction is dropped: 2.7 reads element 2.
		if (index.type == 4 && !index.getNumericFlag()) {
			return getIndex((int)index.getNumber());
		} else {
			return resolve(index.toPrimitive().getString());
		}
	}

	/**
	 * Resolves and, if necessary, creates a property. This version
	 * will lookup attributes.
	 *
	 * @param name the property name
	 * @return the property
	 */
	public final JsValue resolveOrCreate(String name) {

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
	 * Get an indexed item in this collection
	 *
	 * @param i the index
	 * @return the value
	 */
	public final JsValue getOrCreateByIndex(int i) {
		if (elements != null && i >= 0) {
			JsValue value = elements.getItem(i);
			// A DelayedValue is returned even for a missing element, with undefined as its current
			// value.
			return new DelayedValue(this, i, value != null ? value : context.undefinedValue);
		} else {
			return super.getOrCreateByIndex(i);
		}
	}

	/**
	 * Get an indexed item in this collection
	 *
	 * @param index the index value
	 * @return the value
	 */
	public final JsValue construct(JsValue index) {
		if (index.type == 4 && !index.getNumericFlag()) {
			// Same numeric shortcut as call, but through the creating path.
			return getOrCreateByIndex((int)index.getNumber());
		} else {
			return resolveOrCreate(index.toPrimitive().getString());
		}
	}

	/**
	 * Get the context
	 */
	static ScriptContext getContext(ScriptScope inst) {
		return inst.context;
	}
}
