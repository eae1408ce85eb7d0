/*
 * Script function that binds its arguments under TellAFriendScriptContext.argumentNames, calls the
 * sendToTag binding with no arguments, and always returns undefined.
 */
package unnamed;

import java.util.Vector;

final class SendToFunction extends Invocation
{
    private final TellAFriendScriptContext scriptRuntime;
    
    SendToFunction(final TellAFriendScriptContext scriptRuntime, final Scope enclosing) {
        super(scriptRuntime, enclosing, null);
        this.scriptRuntime = scriptRuntime;
    }
    
    public final JsValue call(final Scope scope, final Scriptable thisObj, final Vector args) {
        Scope frame = null;
        // Without a caller scope, a new scope chained to the enclosing one is made. Otherwise the
        // caller's scope is used and thisObj is initialised against it.
        if (scope == null) {
            frame = new Scope(this.scriptRuntime, this.scope);
        }
        else {
            frame = scope;
            thisObj.init(this.scriptRuntime, scope, null);
        }
        frame.bindArguments(TellAFriendScriptContext.argumentNames, args);
        frame.getBinding("sendToTag").call(null);
        return this.scriptRuntime.undefinedValue;
    }
}
