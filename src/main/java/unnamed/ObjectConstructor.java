/*
 * Object constructor for scripts. At creation it builds its instance object with a prototype whose
 * constructor points back to this function. As a ScriptableProvider it supplies JsValue.construct
 * with a new VariableScope for each new object.
 */
package unnamed;

final class ObjectConstructor extends Invocation implements ScriptableProvider {
    private final ScriptContext context;

    public ObjectConstructor(ScriptContext context) {
        super(context, context.globalScope, null);
        this.context = context;
        instance = new VariableScope(context);
        instance.init(context, context.globalScope, null);
        Scriptable proto;
        (proto = new VariableScope(context)).init(context, context.globalScope, null);
        proto.invoke("constructor").setFunction(this);
        instance.invoke("prototype").setObject(proto);
    }

    public final Scriptable getScriptable() {
        VariableScope result;

        result = null;
        try {
            result = new VariableScope(context);
        } catch (ScriptError err) {
            throw err;
        } catch (Exception e) {
            // Other failures are raised as a script string value holding the exception message.
            context.throwValue(new JsValue(context, e.getMessage()));
        }
        return result;
    }
}
