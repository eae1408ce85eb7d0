package unnamed;

import java.util.Vector;

/**
 * Calls showInfo only when the lockKey binding resolves to false, and always returns undefined.
 */
final class HelpKeyHandler extends Invocation {
  private final PuzzleScriptContext globalScope;

  HelpKeyHandler(PuzzleScriptContext globalScope, Scope parentScope) {
    super(globalScope, parentScope, null);

    this.globalScope = globalScope;
  }

  /**
   * Without bindings a new scope is built over the global and captured scopes. Otherwise thisObj
   * is initialised against the given bindings. The argument names are bound before lockKey is
   * read.
   */
  public final JsValue call(Scope bindings, Scriptable thisObj, Vector args) {
    if (bindings == null) {
      bindings = new Scope(this.globalScope, this.scope);
    }
    else {
      thisObj.init(this.globalScope, bindings, null);
    }

    bindings.bindArguments(PuzzleScriptContext.eventProperties, args);

    if (this.globalScope.not(
      bindings.getBinding("lockKey")).toBoolean().getBoolean()) {
      bindings.getBinding("showInfo").call(null);
    }

    return this.globalScope.undefinedValue;
  }
}
