/*
 * Binds the script arguments message and id in a call frame, sets the page globals lockKey to true
 * and messageboxId to id, then fills the messageBox element with the message and shows it.
 */
package unnamed;

import java.util.Vector;

/**
 * Opens message box id with the given message and locks the keys, so the next key press answers
 * the box.
 */
final class PromptFunction extends Invocation {
    private final PuzzleScriptContext owner;

    PromptFunction(PuzzleScriptContext owner, Scope scope) {
        super(owner, scope, null);
        this.owner = owner;
    }

    public final JsValue call(Scope callScope, Scriptable thisObj, Vector args) {
        Scope frame;
        // Without a caller scope a fresh frame over the defining scope is made; otherwise the
        // caller's scope is reused and thisObj is set up over it.
        if (callScope == null) {
            frame = new Scope(owner, scope);
        } else {
            frame = callScope;
            thisObj.init(owner, callScope, null);
        }
        frame.bindArguments(PuzzleScriptContext.messageProperties, args);
        // Assigned through resolve, not defined in the frame, so the page's lockKey and
        // messageboxId change.
        frame.resolve("lockKey").assign(owner.trueValue);
        frame.resolve("messageboxId").assign(frame.getBinding("id"));
        frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "messageBox"))).toObject().invoke("innerText").assign(frame.getBinding("message"));
        frame.getBinding("document").toObject().callMethod("getElementById").call(new ChainedVector(owner, 1).addChained(new JsValue(owner, "messageBox"))).toObject().callMethod("style").toObject().invoke("visibility").setString("visible");
        return owner.undefinedValue;
    }
}
