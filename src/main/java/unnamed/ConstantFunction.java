package unnamed;

import java.util.Vector;

/**
 * A builtin class such as Number or String. new makes an instance (a ScriptScope over a new
 * instanceClass, or a plain object without one); a plain call converts its first argument by the
 * JsValue type tag (8 Boolean, 4 Number, 16 String; any other tag gives undefined). The statics
 * object is made from staticClass.
 */
final class ConstantFunction extends Invocation implements ScriptableProvider {
    private final int typeTag;
    private final Class instanceClass;

    ConstantFunction(ScriptContext ctx, String name, int typeTag, Class instanceClass, Class staticClass) {
        super(ctx, ctx.globalScope, staticClass);
        this.typeTag = typeTag;
        this.instanceClass = instanceClass;
    }

    /**
     * ScriptErrors pass through, and other exceptions are thrown into script as a string holding
     * the message.
     */
    public final Scriptable getScriptable() {
        Scriptable result;

        result = null;
        try {
            result = instanceClass == null ? new VariableScope(realm) : new ScriptScope(realm, (Attributable) instanceClass.newInstance());
        } catch (ScriptError err) {
            throw err;
        } catch (Exception e) {
            realm.throwValue(new JsValue(realm, e.getMessage()));
        }
        return result;
    }

    public final JsValue call(Scope s, Scriptable thisObj, Vector args) {
        if (s != null) {
            // new: the instance is initialised with the arguments.
            return super.call(s, thisObj, args);
        }
        JsValue v = args != null && args.size() > 0 ? (JsValue) args.elementAt(0) : realm.undefinedValue;
        switch (typeTag) {
            case 8:
                return v.toBoolean();
            case 4:
                return v.toNumber();
            case 16:
                return v.toPrimitive();
        }
        return realm.undefinedValue;
    }
}
