package unnamed;

/**
 * The tell-a-friend page's script context: the builtins, the page's handlers and, in stage "s1",
 * the CMTAG instance and the phone number pattern.
 */
public final class TellAFriendScriptContext extends ScriptContext {
    private static String[] features = { "RECOMMEND", "LOCALSTORE" };

    /** Read by MessageBoxShowFunction, so showResponse and onresponse show their first argument. */
    static final String[] argumentNames = { "message" };

    static final String[] paramNames = { "event" };

    public TellAFriendScriptContext(Page page) {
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
                defineBuiltins();

                scope.define("body_onload", new FocusElementFunction(this, scope, "yourName"));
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
}
