/*
 * A script value tied to one slot of its owning scope's elements; notifyChanged writes it back
 * into that slot at the stored index.
 */
package unnamed;

final class DelayedValue extends JsValue {

  private int index;
  private final ScriptScope owner;

  DelayedValue(ScriptScope scope, int index, JsValue value) {
    super(ScriptScope.getContext(scope), value);

    this.owner = scope;
    this.index = index;
  }

  final void notifyChanged() {
    owner.elements.setItem(index, this);
  }
}
