/*
 * Script function that can ask the script's prompt binding to offer saving or discarding a game.
 * Each call sets up a frame, binds the arguments under the names in
 * PuzzleScriptContext.eventProperties, and then consults the lockKey binding.
 */
package unnamed;

import java.util.Vector;

final class SaveOnQuitFunction extends Invocation {
    private final PuzzleScriptContext context;
    
    SaveOnQuitFunction(final PuzzleScriptContext context, final Scope enclosing) {
        super(context, enclosing, null);
        this.context = context;
    }
    
    public final JsValue call(final Scope scope, final Scriptable thisObj, final Vector args) {
        Scope frame = null;
        // Without a caller scope, a new scope chained to the enclosing one is made. With one,
        // thisObj is initialised against it and must then be non-null.
        if (scope == null) {
            frame = new Scope(this.context, this.scope);
        }
        else {
            frame = scope;
            thisObj.init(this.context, scope, null);
        }
        frame.bindArguments(PuzzleScriptContext.eventProperties, args);
        // The prompt appears only when lockKey is falsy. The call always returns undefined.
        if (this.context.not(frame.getBinding("lockKey")).toBoolean().getBoolean()) {
            // prompt receives two arguments, the message and 9.
            frame.getBinding("prompt").call(new ChainedVector(this.context, 2).addChained(new JsValue(this.context, "To saved the game before quiting press 1. To discard the saved game press 2.  Any other key to go back.")).addChained(new JsValue(this.context, 9L)));
        }
        return this.context.undefinedValue;
    }
}
