/*
 * Mutable script value used by the interpreter. Constructors and the set methods fix the type tag,
 * and the get methods check the tag and raise a TypeError through the context when it does not
 * match. toBoolean, toNumber, toPrimitive and toObject convert between kinds using the context's
 * shared constants. Numbers are whole longs, with NaN marked by flag. Every mutator ends in
 * notifyChanged, and call and construct hand function values to their Invocation.
 */
package unnamed;

import java.util.Vector;

/**
 * Tagged script value. type is the type tag (1 null, 2 undefined, 4 number, 8 boolean, 16
 * string, 32 function, 64 object), and that tag decides which of number, flag and value has
 * meaning.
 */
public class JsValue {
    int type;

    /**
     * Only whole numbers are held, and string conversion parses with Long.parseLong.
     */
    private long number;

    /**
     * For numbers it marks NaN, for booleans it is the value itself, and for functions it is the
     * extra flag passed to the constructor.
     */
    boolean flag;

    Object value;

    /**
     * Bit set that setFlagBit ORs into. Neither assign nor the copy constructor carries it over.
     */
    int flags;

    private final ScriptContext context;

    public JsValue(ScriptContext context) {
        this.context = context;
        this.type = 2;
    }

    public JsValue(ScriptContext context, long number) {
        this.context = context;
        this.type = 4;
        this.number = number;
        this.flag = false;
    }

    /**
     * n is not stored; the result is the NaN number, with number 0 and flag true.
     */
    public JsValue(ScriptContext context, long n, boolean flag) {
        this.context = context;
        this.type = 4;
        this.number = 0;
        this.flag = true;
    }

    public JsValue(ScriptContext context, String text) {
        this.context = context;
        this.type = 16;
        this.value = text;
    }

    public JsValue(ScriptContext context, boolean flag) {
        this.context = context;
        this.type = 8;
        this.flag = flag;
    }

    public JsValue(ScriptContext context, Invocation fn) {
        this(context, fn, false);
    }

    public JsValue(ScriptContext context, Invocation fn, boolean flag) {
        this.context = context;
        this.type = 32;
        this.value = fn;
        this.flag = flag;
    }

    public JsValue(ScriptContext context, Scriptable obj) {
        this.context = context;
        this.type = 64;
        this.value = obj;
    }

    public JsValue(ScriptContext context, JsValue other) {
        this.context = context;
        this.type = other.type;
        this.number = other.number;
        this.flag = other.flag;
        this.value = other.value;
    }

    private JsValue(ScriptContext context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * reserved is ignored; only the tag is set, and number, flag and value keep their defaults.
     */
    JsValue(ScriptContext context, int reserved, int type) {
        this(context, type);
    }

    public String toString() {
        return toPrimitive().getString();
    }

    public final int getType() {
        return type;
    }

    final JsValue setFlagBit(int i) {
        flags |= i;
        return this;
    }

    public final boolean getNumericFlag() {
        if (type != 4) {
            context.throwError("TypeError", "Numeric value expected");
        }
        return flag;
    }

    /**
     * Empty, overridable hook run after every setter and after assign.
     */
    void notifyChanged() {
    }

    /**
     * Also clears flag and value, so a NaN or a former string becomes a plain number.
     */
    public final JsValue setNumber(long n) {
        type = 4;
        number = n;
        flag = false;
        value = null;
        notifyChanged();
        return this;
    }

    public final JsValue setString(String s) {
        type = 16;
        value = s;
        notifyChanged();
        return this;
    }

    public final JsValue setFunction(Invocation fn) {
        type = 32;
        value = fn;
        notifyChanged();
        return this;
    }

    public final JsValue setObject(Scriptable obj) {
        type = 64;
        value = obj;
        notifyChanged();
        return this;
    }

    public final JsValue assign(JsValue other) {
        type = other.type;
        number = other.number;
        flag = other.flag;
        value = other.value;
        notifyChanged();
        return this;
    }

    /**
     * NaN and 0 are false and the empty string is false, while functions and objects are true.
     * Null, undefined and any other tag are false. Results are the context's shared constants.
     */
    public final JsValue toBoolean() {
        switch (type) {
            case 4:
                if (flag || number == 0) {
                    return context.falseValue;
                }
                return context.trueValue;
            case 8:
                return this;
            case 16:
                if (((String) value).length() == 0) {
                    return context.falseValue;
                }
                return context.trueValue;
            case 32:
            case 64:
                return context.trueValue;
            default:
                return context.falseValue;
        }
    }

    /**
     * A string becomes a number only when ScriptContext.isNumeric accepts it, and it is parsed
     * after trimming; otherwise it gives NaN. An object's valueOf member is called with null
     * arguments and its result converted, unless that member is undefined or an object, which
     * gives NaN. Undefined, functions and other tags give NaN.
     */
    public final JsValue toNumber() {
        JsValue converted;
        
        switch (type) {
            case 1:
                return new JsValue(context, 0L);
            case 4:
                return this;
            case 8:
                return new JsValue(context, flag ? 1L : 0L);
            case 16:
                if (ScriptContext.isNumeric((String) value)) {
                    return new JsValue(context, Long.parseLong(((String) value).trim()));
                }
                return context.nanValue;
            case 64:
                if ((converted = toObject().callMethod("valueOf")) == context.undefinedValue || converted.type == 64) {
                    return context.nanValue;
                }
                return converted.call(null).toNumber();
            default:
                return context.nanValue;
        }
    }

    /**
     * Converts to string form. Numbers go through String.valueOf, so 42 gives "42", and NaN gives
     * the context's NaN string. Booleans, null and undefined map to shared string constants.
     */
    public final JsValue toPrimitive() {
        JsValue converted;
        
        switch (type) {
            case 1:
                return context.nullString;
            case 2:
                return context.undefinedString;
            case 4:
                if (flag) {
                    return context.nanString;
                }
                return new JsValue(context, String.valueOf(number));
            case 8:
                if (flag) {
                    return context.trueString;
                }
                return context.falseString;
            case 64:
                // toString is tried first and valueOf only when toString is undefined. If both are
                // undefined, the text "[object]" is returned without calling anything.
                if ((converted = toObject().callMethod("toString")) == context.undefinedValue && (converted = toObject().callMethod("valueOf")) == context.undefinedValue) {
                    return new JsValue(context, "[object]");
                }
                // A primitive result is turned into a string in turn; an object result stays as it is.
                return (converted = converted.call(null)).type == 64 ? converted : converted.toPrimitive();
            case 16:
                return this;
            default:
                return context.undefinedString;
        }
    }

    public final boolean getBoolean() {
        if (type != 8) {
            context.throwError("TypeError", "Boolean expected");
        }
        return flag;
    }

    public final String getString() {
        if (type != 16) {
            context.throwError("TypeError", "String expected");
        }
        return (String) value;
    }

    public final long getNumber() {
        if (type != 4 || flag) {
            context.throwError("TypeError", "Numeric value expected");
        }
        return number;
    }

    /**
     * Strings and booleans are wrapped by constructing the global String or Boolean with this
     * value as the one argument, and a function yields its instance object. Null, undefined and
     * numbers raise a TypeError.
     */
    public final Scriptable toObject() {
        if (type == 64) {
            return (Scriptable) value;
        } else if (type == 16) {
            return context.globalScope.lookup("String", true).construct(new ChainedVector(context, 1).addChained(this));
        } else if (type == 8) {
            return context.globalScope.lookup("Boolean", true).construct(new ChainedVector(context, 1).addChained(this));
        } else if (type == 32) {
            return getFunction().getInstance();
        }
        context.throwError("TypeError", "Object expected");
        return null;
    }

    public final Invocation getFunction() {
        if (type != 32) {
            context.throwError("TypeError", "Function expected");
        }
        return (Invocation) value;
    }

    /**
     * The null scope makes the function build its own frame, and the context's global object
     * becomes this.
     */
    public JsValue call(Vector args) {
        return getFunction().call(null, context.globalObject, args);
    }

    /**
     * Builds the object from the function's ScriptableProvider when it is one, else a new
     * VariableScope. It then runs the function with a fresh frame over its defining scope and the
     * object as this, discarding the return value. Finally it sets the object's constructor and
     * links its parent to the function object's prototype. ScriptErrors pass through, and other
     * exceptions become a script Error.
     */
    public final Scriptable construct(Vector args) {
        Invocation fn;
        Scriptable result;

        fn = getFunction();
        result = null;
        try {
            result = (value instanceof ScriptableProvider) ? ((ScriptableProvider) value).getScriptable() : new VariableScope(context);
        } catch (ScriptError err) {
            throw err;
        } catch (Exception e) {
            context.throwError("Error", e.getMessage());
        }
        fn.call(new Scope(context, fn.scope), result, args);
        result.invoke("constructor").setFunction(fn);
        result.setParent(toObject().callMethod("prototype").toObject());
        return result;
    }

    public final JsValue newInstance(Vector args) {
        return new JsValue(context, construct(args));
    }
}
