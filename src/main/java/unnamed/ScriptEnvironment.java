package unnamed;

/**
 * Page script environment that installs the builtins and the page's event handlers into the global
 * scope.
 */
public final class ScriptEnvironment extends ScriptContext {
    /**
     * Feature keys published to scripts. addScript sets each one to true, matched in order with
     * the two true values.
     */
    private static String[] features = { "RECOMMEND", "LOCALSTORE" };

    static final String[] eventNames = { "event" };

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

    public ScriptEnvironment(Page page) {
        super(page);
    }

    /**
     * Setup runs only when s is null; any other argument leaves the global scope untouched. No
     * error escapes: each one is passed to page.showRuntimeError.
     */
    public final void addScript(String s) {
        Scope scope = globalScope;
        try {
            if (s == null) {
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
                globalScope.define("Number", new JsValue(this, new ConstantFunction(this, null, 4, numberClass == null ? (numberClass = loadClass("unnamed.NumberObject")) : numberClass, numberAuxClass == null ? (numberAuxClass = loadClass("unnamed.dm")) : numberAuxClass)));
                globalScope.define("String", new JsValue(this, new ConstantFunction(this, null, 16, stringClass == null ? (stringClass = loadClass("unnamed.StringPrototype")) : stringClass, null)));
                globalScope.define("Date", new JsValue(this, new ConstantFunction(this, "Date", 2, null, dateAuxClass == null ? (dateAuxClass = loadClass("unnamed.DateObject")) : dateAuxClass)));

                scope.define("body_onload", new FocusFirstButtonFunction(this, scope, "firstbutton"));
                scope.define("u2_input1_onclick", new TellAFriendFunction2(this, scope));
                scope.define("u2_input2_onclick", new CloseWindowFunction(this, scope));
                scope.define("u2_input3_onclick", new IndexPageFunction(this, scope));
                scope.define("CascadaFeatures", createObject(features, new ChainedVector(this, 2).addChained(trueValue).addChained(trueValue)));
            }
            return;
        } catch (ScriptError err) {
            page.showRuntimeError(0, err.value.toPrimitive().getString(), err);
            return;
        } catch (Throwable t) {
            String message;
            int lastIndexOf;

            // Without a message, the text after the last dot of toString is kept, e.g.
            // "java.lang.OutOfMemoryError" gives "OutOfMemoryError". With no dot, the whole text
            // stays.
            if ((message = t.getMessage()) == null && (lastIndexOf = (message = t.toString()).lastIndexOf('.')) != -1) {
                message = message.substring(lastIndexOf + 1);
            }
            page.showRuntimeError(0, message, t);
            return;
        }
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
