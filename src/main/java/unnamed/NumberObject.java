/*
 * Exposes a wrapped script number whose only readable properties are "toString" and "valueOf".
 * getScriptProperty returns them as functions bound to this object, and calling one routes back
 * into callScriptMethod. initialize must run first to set the owner context and value.
 */
package unnamed;

import java.util.Vector;

public class NumberObject implements Attributable {
    private ScriptContext owner;
    private JsValue value;

    public final void initialize(ScriptContext argCtx, Vector argArgs) {
        this.owner = argCtx;
        this.value = (JsValue) argArgs.elementAt(0);
    }

    public final JsValue getScriptProperty(String argName) {
        if (argName.equals("toString") || argName.equals("valueOf")) {
            return new JsValue(owner, new MethodCallFunction(owner, this, argName));
        } else {
            return null;
        }
    }

    public final void setScriptProperty(String name, JsValue value) {
    }

    public final JsValue callScriptMethod(String argMethod, Vector argArgs) {
        if (argMethod.equals("toString")) {
            int radix = 10;
            if (argArgs != null && argArgs.size() > 0) {
                JsValue v = ((JsValue) argArgs.elementAt(0)).toNumber();
                // The radix comes from the argument only when getNumericFlag is false. For
                // example, 16 gives radix 16, while 1 or 37 raises "Invalid radix".
                if (!v.getNumericFlag() && (radix = (int) v.getNumber()) < 2
                        || radix > 36) {
                    owner.throwError("Error",
                            "Invalid radix");
                }
            }
            // For example, 255 with radix 16 yields "ff".
            return new JsValue(owner, Long.toString(value.toNumber().getNumber(),
                    radix));
        }
        if (argMethod.equals("valueOf")) {
            return value;
        }
        return null;
    }
}
