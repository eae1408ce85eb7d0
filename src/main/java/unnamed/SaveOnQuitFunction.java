package unnamed;

import java.util.Vector;

final class SaveOnQuitFunction extends Invocation {
    private final GlobalScope globalScope;
    
    SaveOnQuitFunction(final GlobalScope globalScope, final Scope enclosing) {
        super(globalScope, enclosing, null);
        this.globalScope = globalScope;
    }
    
    /**
     * Without a caller scope, a fresh scope over the enclosing one is used. Otherwise the caller's
     * scope is reused and thisObj is initialised with it.
     */
    public final JsValue call(final Scope scope, final Scriptable thisObj, final Vector vector) {
        Scope scope2 = null;
        if (scope == null) {
            scope2 = new Scope(this.globalScope, this.scope);
        }
        else {
            scope2 = scope;
            thisObj.init(this.globalScope, scope, null);
        }
        scope2.bindArguments(GlobalScope.eventProperties, vector);
        // The prompt appears only when lockKey is falsy. The call always returns undefined.
        if (this.globalScope.not(scope2.getBinding("lockKey")).toBoolean().getBoolean()) {
            scope2.getBinding("prompt").call(new ChainedVector(this.globalScope, 2).addChained(new JsValue(this.globalScope, "To saved the game before quiting press 1. To discard the saved game press 2.  Any other key to go back.")).addChained(new JsValue(this.globalScope, 9L)));
        }
        return this.globalScope.undefinedValue;
    }
}
