package unnamed;

import java.util.Vector;

/**
 * The realm of one page's scripts: its shared values, the global scope over the global object and
 * the operators the compiled page functions call. PuzzleScriptContext, ExitPageScriptContext and
 * TellAFriendScriptContext add the page's own globals in addScript.
 */
public abstract class ScriptContext {
    public final Page page;

    public final JsValue undefinedValue;
    public final JsValue nullValue;
    public final JsValue trueValue;
    public final JsValue falseValue;
    public final JsValue nanValue;
    public final JsValue maxValue;
    public final JsValue minValue;
    public final JsValue undefinedString;
    public final JsValue nullString;
    public final JsValue trueString;
    public final JsValue falseString;
    public final JsValue nanString;

    /** The global object and the root Scope share one table. */
    public final Scriptable globalObject;
    public final Scope globalScope;

    public ScriptContext(Page page) {
        this.page = page;
        undefinedValue = new JsValue(this);
        nullValue = new JsValue(this, 0, 1);
        trueValue = new JsValue(this, true);
        falseValue = new JsValue(this, false);
        nanValue = new JsValue(this, 0L, true);
        maxValue = new JsValue(this, Long.MAX_VALUE);
        minValue = new JsValue(this, Long.MIN_VALUE);
        undefinedString = new JsValue(this, "undefined");
        nullString = new JsValue(this, "null");
        trueString = new JsValue(this, "true");
        falseString = new JsValue(this, "false");
        nanString = new JsValue(this, "NaN");
        globalObject = new VariableScope(this);
        globalScope = new Scope(this, globalObject);
    }

    /**
     * Page script setup: null installs the builtins and the page's functions, a stage name such as
     * "s1" the page's state.
     */
    public abstract void addScript(String stage);

    /** An optional '-' and 1 to 18 digits, so Long.parseLong of the trimmed text cannot fail. */
    public static boolean isNumeric(String s) {
        s = s.trim();
        int i = s.startsWith("-") ? 1 : 0;
        int n = s.length() - i;
        if (n < 1 || n > 18) {
            return false;
        }
        for (; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** 1 to 9 decimal digits, so Integer.parseInt cannot fail; negative indexes are names. */
    public static boolean isIndex(String s) {
        int n = s.length();
        if (n < 1 || n > 9) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Never returns: the error reaches script as the string "type: msg". */
    public final void throwError(String type, String msg) {
        throw new ScriptError(this, new JsValue(this, type + ": " + msg));
    }

    public final void throwValue(JsValue v) {
        throw new ScriptError(this, v);
    }

    /** Java null when the name is not defined (after the page had a chance to make it). */
    public final JsValue getGlobal(String name) {
        return globalScope.lookup(name, true);
    }

    /** A deletable binding, so removeGlobal can take it away again. */
    public final void defineGlobal(String name, JsValue v) {
        globalScope.declare(name).assign(v);
    }

    public final void removeGlobal(String name) {
        globalScope.deleteBinding(name);
    }

    public final Scope getGlobalScope() {
        return globalScope;
    }

    /** A new ScriptScope over the host object; unwrapping relies on that shape. */
    public final JsValue wrap(Attributable a) {
        return new JsValue(this, new ScriptScope(this, a));
    }

    /**
     * new name(args) makes a ScriptScope over a new instanceClass, and name.x reads the statics
     * made from staticClass. Either class may be null.
     */
    public final void registerClass(String name, Class instanceClass, Class staticClass) {
        globalScope.define(name, new JsValue(this, new ConstantFunction(this, name, 64, instanceClass, staticClass)));
    }

    /** An object literal: names[i] is set to values[i]. */
    public final JsValue createObject(String[] names, Vector values) {
        Scriptable o = getGlobal("Object").construct(null);
        for (int i = 0; i < names.length; i++) {
            o.invoke(names[i]).assign((JsValue) values.elementAt(i));
        }
        return new JsValue(this, o);
    }

    /**
     * Calls the global function name. A missing name or one that is no function gives undefined;
     * a script error is shown by the page and gives undefined.
     */
    public final JsValue callFunction(String name, Vector args) {
        JsValue fn = getGlobal(name);
        if (fn == null || fn.getType() != 32) {
            return undefinedValue;
        }
        try {
            return fn.call(args);
        } catch (ScriptError err) {
            page.showRuntimeError(0, err.value.toPrimitive().getString(), err);
            return undefinedValue;
        }
    }

    /**
     * The binary operators the page scripts pass: 12 ==, 13 !=, 14 <, 15 <=, 17 >=, 22 -, 24 /.
     * Comparisons give the shared boolean values; numbers are whole, so x / 0 gives NaN.
     */
    public final JsValue compare(JsValue a, JsValue b, int op) {
        if (op == 12 || op == 13) {
            return (equal(a, b) == (op == 12)) ? trueValue : falseValue;
        }
        if (op >= 14 && op <= 17) {
            int c;
            if (a.getType() == 16 && b.getType() == 16) {
                c = a.getString().compareTo(b.getString());
            } else {
                JsValue x = a.toNumber(), y = b.toNumber();
                if (x.getNumericFlag() || y.getNumericFlag()) {
                    return falseValue;
                }
                c = x.getNumber() < y.getNumber() ? -1 : x.getNumber() > y.getNumber() ? 1 : 0;
            }
            boolean r = op == 14 ? c < 0 : op == 15 ? c <= 0 : c >= 0;
            return r ? trueValue : falseValue;
        }
        JsValue x = a.toNumber(), y = b.toNumber();
        if (x.getNumericFlag() || y.getNumericFlag()) {
            return nanValue;
        }
        long m = x.getNumber(), n = y.getNumber();
        switch (op) {
            case 22:
                return new JsValue(this, m - n);
            case 24:
                return n == 0 ? nanValue : new JsValue(this, m / n);
        }
        return undefinedValue;
    }

    private boolean equal(JsValue a, JsValue b) {
        int s = a.getType(), t = b.getType();
        if (s <= 2 || t <= 2) {
            return s <= 2 && t <= 2;
        }
        if (s == t) {
            if (s == 16) {
                return a.value.equals(b.value);
            }
            if (s == 8) {
                return a.flag == b.flag;
            }
            if (s != 4) {
                return a.value == b.value;
            }
        }
        JsValue x = a.toNumber(), y = b.toNumber();
        return !x.getNumericFlag() && !y.getNumericFlag() && x.getNumber() == y.getNumber();
    }

    /** Script +: text when either side is a string or an object, otherwise a number. */
    public final JsValue add(JsValue a, JsValue b) {
        if (a.getType() == 16 || b.getType() == 16 || a.getType() == 64 || b.getType() == 64) {
            return new JsValue(this, a.toPrimitive().getString() + b.toPrimitive().getString());
        }
        JsValue x = a.toNumber(), y = b.toNumber();
        if (x.getNumericFlag() || y.getNumericFlag()) {
            return nanValue;
        }
        return new JsValue(this, x.getNumber() + y.getNumber());
    }

    /** ++ (op 2) and -- (op 3) on the binding itself; returns the old number. */
    public final JsValue updateNumber(JsValue v, int op) {
        JsValue old = new JsValue(this, v.toNumber());
        if (old.getNumericFlag()) {
            v.assign(nanValue);
        } else {
            v.setNumber(old.getNumber() + (op == 2 ? 1 : -1));
        }
        return old;
    }

    public final JsValue not(JsValue v) {
        return v.toBoolean().getBoolean() ? falseValue : trueValue;
    }

    /** True when ctor's prototype is on v's parent chain. */
    public final JsValue instanceOf(JsValue v, JsValue ctor) {
        if (v.getType() == 64) {
            Scriptable proto = ctor.toObject().callMethod("prototype").toObject();
            for (Scriptable o = v.toObject().getParent(); o != null; o = o.getParent()) {
                if (o == proto) {
                    return trueValue;
                }
            }
        }
        return falseValue;
    }

    /**
     * Builtin implementation classes are loaded by name on first use and cached statically across
     * instances.
     */
    private static Class arrayClass;

    private static Class mathClass;

    private static Class numberClass;

    private static Class numberAuxClass;

    private static Class stringClass;

    private static Class dateAuxClass;

    /**
     * The standard constructors every page's scripts get: Object, the errors, Array, Math, Boolean,
     * Number, String and Date.
     */
    protected final void defineBuiltins() {
        globalScope.define("Object", new JsValue(this, new ObjectConstructor(this)));
        // RangeError and TypeError name "Error" as their parent, so Error is defined
        // first.
        globalScope.define("Error", new JsValue(this, new ErrorConstructor(this, "Error", null)));
        globalScope.define("RangeError", new JsValue(this, new ErrorConstructor(this, "RangeError", "Error")));
        globalScope.define("TypeError", new JsValue(this, new ErrorConstructor(this, "TypeError", "Error")));
        
        BuiltinFunctions.install(this);

        registerClass("Array", arrayClass == null ? (arrayClass = loadClass("unnamed.ArrayWrapper")) : arrayClass, null);
        registerClass("Math", null, mathClass == null ? (mathClass = loadClass("unnamed.MathObject")) : mathClass);

        // The third argument matches the JsValue type tags: 8 for Boolean, 4 for Number
        // and 16 for String.
        globalScope.define("Boolean", new JsValue(this, new ConstantFunction(this, null, 8, null, null)));
        globalScope.define("Number", new JsValue(this, new ConstantFunction(this, null, 4, numberClass == null ? (numberClass = loadClass("unnamed.NumberObject")) : numberClass, numberAuxClass == null ? (numberAuxClass = loadClass("unnamed.NumberConstants")) : numberAuxClass)));
        globalScope.define("String", new JsValue(this, new ConstantFunction(this, null, 16, stringClass == null ? (stringClass = loadClass("unnamed.StringPrototype")) : stringClass, null)));
        globalScope.define("Date", new JsValue(this, new ConstantFunction(this, "Date", 2, null, dateAuxClass == null ? (dateAuxClass = loadClass("unnamed.DateObject")) : dateAuxClass)));
    }

    /**
     * A missing class becomes NoClassDefFoundError, which the Throwable handler in addScript
     * catches and reports.
     */
    private static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
