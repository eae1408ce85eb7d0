package unnamed;

import java.util.Vector;

/**
 * Calls showInfo only when the lockKey binding resolves to false, and always returns undefined.
 */
final class HelpKeyHandler extends Invocation {
  private final PuzzleScriptContext context;

  HelpKeyHandler(PuzzleScriptContext context, Scope parentScope) {
    super(context, parentScope, null);

    this.context = context;
  }

  /**
   * Without bindings a new scope is built over the global and captured scopes. Otherwise thisObj
   * is initialised against the given bindings. The argument names are bound before lockKey is
   * read.
   */
  public final JsValue call(Scope bindings, Scriptable thisObj, Vector args) {
    if (bindings == null) {
      bindings = new Scope(this.context, this.scope);
    }
    else {
      thisObj.init(this.context, bindings, null);
    }

    bindings.bindArguments(PuzzleScriptContext.eventProperties, args);

    if (this.context.not(
      bindings.getBinding("lockKey")).toBoolean().getBoolean()) {
      bindings.getBinding("showInfo").call(null);
    }

    return this.context.undefinedValue;
  }
}
