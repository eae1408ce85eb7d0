package unnamed;

final class DelayedValue extends JsValue {

  private int index;
  private final ScriptScope owner;

  DelayedValue(ScriptScope ms, int i, JsValue v) {
    super(ScriptScope.getContext(ms), v);

    this.owner = ms;
    this.index = i;
  }

  /**
   * Writes this value back into the owner's elements at the index given at construction.
   */
  final void notifyChanged() {
    owner.elements.setItem(index, this);
  }
}
