/*
 * Wraps a VariableScope as a JsValue whose call runs that scope's function with a null receiver
 * and the given arguments.
 */
package unnamed;

import java.util.Vector;

final class FunctionCallWrapper extends JsValue {
    private final VariableScope source;

    FunctionCallWrapper(VariableScope source) {
        super(VariableScope.getContext(source));
        this.source = source;
    }

    public final JsValue call(Vector args) {
        return getFunction().call(null, source, args);
    }
}
