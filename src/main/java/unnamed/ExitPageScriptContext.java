/*
 * Script context for the exit page. A null script argument installs the page's event handlers and
 * feature flags in the global scope. Any failure while doing so is reported through the page as a
 * runtime error instead of propagating.
 */
package unnamed;

public final class ExitPageScriptContext extends ScriptContext {
    /**
     * Feature keys published to scripts. addScript sets each one to true, matched in order with
     * the two true values.
     */
    private static String[] features = { "RECOMMEND", "LOCALSTORE" };

    /**
     * Single parameter name that IndexPageFunction binds its arguments to.
     */
    static final String[] eventNames = { "event" };

    public ExitPageScriptContext(Page page) {
        super(page);
    }

    public final void addScript(String s) {
        Scope scope = globalScope;
        try {
            // Only a null argument installs anything; a non-null string returns with nothing
            // changed.
            if (s == null) {
                defineBuiltins();

                scope.define("body_onload", new FocusElementFunction(this, scope, "firstbutton"));
                scope.define("u2_input1_onclick", new TellAFriendPageFunction(this, scope));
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

            // With no message, the throwable's toString is used, cut after its last dot when it
            // has one; for example "java.lang.NullPointerException" becomes
            // "NullPointerException".
            if ((message = t.getMessage()) == null && (lastIndexOf = (message = t.toString()).lastIndexOf('.')) != -1) {
                message = message.substring(lastIndexOf + 1);
            }
            page.showRuntimeError(0, message, t);
            return;
        }
    }
}
