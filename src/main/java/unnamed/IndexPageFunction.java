/*
 * Script handler that binds its arguments to the name event, then sends the window to index.html
 * through location.assign and returns undefined.
 */
package unnamed;

import java.util.Vector;

final class IndexPageFunction extends Invocation {
    private final ExitPageScriptContext owner;

    IndexPageFunction(ExitPageScriptContext owner, Scope scope) {
        super(owner, scope, null);
        this.owner = owner;
    }

    public final JsValue call(Scope callScope, Scriptable thisObj, Vector args) {
        Scope frame;
        // A null caller scope means a fresh frame over the defining scope; otherwise the caller's
        // frame is reused and thisObj is initialised with it.
        if (callScope == null) {
            frame = new Scope(owner, scope);
        } else {
            frame = callScope;
            thisObj.init(owner, callScope, null);
        }
        frame.bindArguments(ExitPageScriptContext.eventNames, args);
        frame.getBinding("window").toObject().callMethod("location").toObject().callMethod("assign").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "index.html")));
        return owner.undefinedValue;
    }
}
