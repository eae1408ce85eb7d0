/*
 * Script value tied to a name in a scope; notifyChanged copies it to the scope's source object
 * under that name.
 */
package unnamed;

final class PendingBinding extends JsValue {
    private final ScriptScope owner;
    private String name = null;

    PendingBinding(ScriptScope scope, String name, JsValue value) {
        super(ScriptScope.getContext(scope), value);
        owner = scope;
        this.name = name;
    }

    final void notifyChanged() {
        owner.source.setScriptProperty(name, this);
    }
}
