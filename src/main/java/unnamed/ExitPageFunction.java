/*
 * Script handler that navigates the window to exitpage.html: each call gets a frame, binds its
 * arguments, calls window.location.assign and returns the context's undefined value.
 */
package unnamed;

import java.util.Vector;

/**
 * Sends the window to exitpage.html through location.assign, with arguments bound under
 * TellAFriendScriptContext.paramNames.
 */
final class ExitPageFunction extends Invocation {
    private final TellAFriendScriptContext env;

    ExitPageFunction(TellAFriendScriptContext env, Scope scope) {
        super(env, scope, null);
        this.env = env;
    }

    public final JsValue call(Scope callScope, Scriptable thisObj, Vector args) {
        Scope frame;
        // Without a caller scope, a new frame is chained to the defining scope. Otherwise the
        // caller's scope is reused and thisObj is initialised against it.
        if (callScope == null) {
            frame = new Scope(env, scope);
        } else {
            frame = callScope;
            thisObj.init(env, callScope, null);
        }
        frame.bindArguments(TellAFriendScriptContext.paramNames, args);
        frame.getBinding("window").toObject().callMethod("location").toObject().callMethod("assign").call(new ChainedVector(env, 1).addChained(new JsValue(env, "exitpage.html")));
        return env.undefinedValue;
    }
}
