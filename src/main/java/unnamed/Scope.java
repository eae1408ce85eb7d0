/*
 * Chain of variable tables for script execution, each mapping names to JsValue bindings with an
 * optional parent. lookup walks toward the root, where it asks the page to create a missing script
 * object and then looks once more. resolve falls back to declaring the name in the global scope,
 * while getBinding throws a TypeError instead. define sets flag bit 1, which deleteBinding refuses
 * to remove.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class Scope
{
     public Scope(ScriptContext realm, Scriptable scriptable)
     {
        this.realm = realm;
        // A new table becomes the scriptable's entries and is kept here too, so both see the same
        // bindings.
        vars = ((VariableScope)scriptable).entries = new Hashtable();
    }

     public Scope(ScriptContext realm, Scope parent)
     {
        this.realm = realm;
        this.parent = parent;
    }

    /**
     * Declares parameters and assigns values by position. With names a, b, c and two values, a and
     * b are set and c is declared empty; with four values, the fourth appears only in "arguments".
     * "arguments" is built from the same JsValue objects as the named bindings.
     */
    final void bindArguments(String[] names, Vector values)
    {
        // Bind arguments to the scope:
        Vector bindings = new Vector();
        int fn = names != null ? names.length : 0;
        int vn = values != null ? values.size() : 0;
        for (int i = 0, cm = vn < fn ? vn : fn; i < cm; i++) {
            // Function covers the argument:
            JsValue v = declare(names[i]);
            v.assign((JsValue) values.elementAt(i));
            bindings.addElement(v);
        }
        for (int i = vn; i < fn; i++) {
            // Missing argument:
            JsValue v = declare(names[i]);
            bindings.addElement(v);
        }
        for (int i = fn; i < vn; i++) {
            // Excessive argument:
            JsValue v = (JsValue) values.elementAt(i);
            bindings.addElement(v);
        }

        // Bind the arguments list to scope:
        ArrayWrapper argumentList = new ArrayWrapper(realm, bindings);
        JsValue v = realm.wrap(argumentList);
        declare("arguments").assign(v);
    }

    final JsValue lookup(String name, boolean recursive)
    {
        JsValue binding = null;
        if (vars != null) { binding = (JsValue) vars.get(name); }
        if (binding == null && parent != null) {
            binding = parent.lookup(name, true);
        }
        // Only a root scope reached with recursive set does this. The retry passes false, so
        // initScriptObject runs at most once per lookup.
        if (recursive && binding == null && parent == null) {
            realm.page.initScriptObject(name);
            binding = lookup(name, false);
        }
        return binding;
    }

    final JsValue declare(String name)
    {
        if (vars == null) { vars = new Hashtable(); }
        JsValue v = new JsValue(realm);
        // Redeclaring a name replaces its binding, whatever the old flags were.
        vars.put(name, v);           
        return v;
    }

    final Scope define(String name, long d)
    {
        declare(name).setFlagBit(1).setNumber(d);
        return this;
    }

    final Scope define(String name, String s)
    {
        declare(name).setFlagBit(1).setString(s);
        return this;
    }
    
    final Scope define(String name, Invocation s)
    {
        declare(name).setFlagBit(1).setFunction(s);
        return this;
    }

    final Scope define(String name, JsValue v)
    {
        declare(name).setFlagBit(1).assign(v);
        return this;
    }

    final JsValue resolve(String name)
    {
        JsValue binding = lookup(name, true);
        if (binding == null)
        {
            binding = realm.globalScope.declare(name);
        }
        return binding;
    }

    final JsValue getBinding(String name)
    {
        JsValue value = lookup(name, true);
        if (value == null)
        {
            realm.throwError("TypeError", "'" + name + "' is undefined");
        }
        return value;
     }

    final JsValue deleteBinding(String name)
    {
        JsValue result = realm.trueValue;
        JsValue binding = null;
        if (vars != null) { binding = (JsValue) vars.get(name); }
        if (binding != null) {
            // Bindings flagged with bit 1 can't be deleted
            if ((binding.flags & 1) != 1) {
                vars.remove(name);
            } else {
                result = realm.falseValue;
            }
        }
        return result;
    }

    private final ScriptContext realm;
    private Hashtable vars;
    private Scope parent;
}
