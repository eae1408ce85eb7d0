package unnamed;

/**
 * The tell-a-friend page's script context: the builtins, the page's handlers and, in stage "s1",
 * the CMTAG instance and the phone number pattern.
 */
public final class ScriptRuntime extends ScriptContext {
    private static String[] features = { "RECOMMEND", "LOCALSTORE" };

    /** Read by MessageBoxShowFunction, so showResponse and onresponse show their first argument. */
    static final String[] argumentNames = { "message" };

    static final String[] paramNames = { "event" };

    private static Class arrayClass;

    private static Class mathClass;

    private static Class numberClass;

    private static Class numberAuxClass;

    private static Class stringClass;

    private static Class dateAuxClass;

    public ScriptRuntime(Page page) {
        super(page);
    }

    /**
     * Null installs the builtins and the handlers, "s1" the page state; any other stage does
     * nothing. No error escapes: each one is passed to page.showRuntimeError.
     */
    public final void addScript(String s) {
        Scope scope = globalScope;
        try {
            if (s == null) {
                globalScope.define("Object", new JsValue(this, new ObjectConstructor(this)));
                globalScope.define("Error", new JsValue(this, new ErrorConstructor(this, "Error", null)));
                globalScope.define("RangeError", new JsValue(this, new ErrorConstructor(this, "RangeError", "Error")));
                globalScope.define("TypeError", new JsValue(this, new ErrorConstructor(this, "TypeError", "Error")));
                BuiltinFunctions.install(this);
                registerClass("Array", arrayClass == null ? (arrayClass = loadClass("unnamed.ArrayWrapper")) : arrayClass, null);
                registerClass("Math", null, mathClass == null ? (mathClass = loadClass("unnamed.MathObject")) : mathClass);
                globalScope.define("Boolean", new JsValue(this, new ConstantFunction(this, null, 8, null, null)));
                globalScope.define("Number", new JsValue(this, new ConstantFunction(this, null, 4, numberClass == null ? (numberClass = loadClass("unnamed.NumberObject")) : numberClass, numberAuxClass == null ? (numberAuxClass = loadClass("unnamed.dm")) : numberAuxClass)));
                globalScope.define("String", new JsValue(this, new ConstantFunction(this, null, 16, stringClass == null ? (stringClass = loadClass("unnamed.StringPrototype")) : stringClass, null)));
                globalScope.define("Date", new JsValue(this, new ConstantFunction(this, "Date", 2, null, dateAuxClass == null ? (dateAuxClass = loadClass("unnamed.DateObject")) : dateAuxClass)));

                scope.define("body_onload", new FocusFirstButtonFunction(this, scope, "yourName"));
                scope.define("key0_onclick", new ExitPageFunction(this, scope));
                scope.define("key1_onclick", new SendToFunction(this, scope));
                scope.define("sendToTag", new SendRequestFunction(this, scope));
                scope.define("showResponse", new MessageBoxShowFunction(this, scope));
                // The answer of the recommend service is shown as it came.
                scope.define("onresponse", new MessageBoxShowFunction(this, scope));
                scope.define("CascadaFeatures", createObject(features, new ChainedVector(this, 2).addChained(trueValue).addChained(trueValue)));
            } else if (s.equals("s1")) {
                scope.define("tag", getGlobal("CMTAG").newInstance(null));
                scope.define("phoneRe", RegExpObject.phoneNumber(this));
            }
        } catch (ScriptError err) {
            page.showRuntimeError(0, err.value.toPrimitive().getString(), err);
        } catch (Throwable t) {
            String message;
            int lastIndexOf;
            if ((message = t.getMessage()) == null && (lastIndexOf = (message = t.toString()).lastIndexOf('.')) != -1) {
                message = message.substring(lastIndexOf + 1);
            }
            page.showRuntimeError(0, message, t);
        }
    }

    private static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
