package unnamed;

import java.util.Vector;

/**
 * A host object that scripts reach through a ScriptScope: its properties, its methods and the
 * hook that runs when a script creates it with new.
 */
public interface Attributable {
    /** Runs when the object is created by a script (args) or as a class's statics (null). */
    public void initialize(ScriptContext engine, Vector args);

    /** The value of a host property, or null when the name is not one. */
    public JsValue getScriptProperty(String name);

    public void setScriptProperty(String name, JsValue value);

    /** Target of MethodCallFunction. */
    public JsValue callScriptMethod(String name, Vector args);
}
