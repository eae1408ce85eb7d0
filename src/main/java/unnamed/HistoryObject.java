package unnamed;

import java.util.Vector;

/**
 * The script's history object: its length, and back, forward and go, which move through the
 * Browser's history.
 */
public final class HistoryObject implements Attributable {
    private ScriptContext context;

    public HistoryObject(Browser browser, ScriptContext scriptContext) {
        this.context = scriptContext;
    }

    public final void initialize(ScriptContext scriptContext, Vector vector) {
    }

    /** The method names return a function value that routes its call to callScriptMethod. */
    public final JsValue getScriptProperty(String propertyName) {
        if (propertyName.equals("length")) {
            return new JsValue(context, Browser.history.size());
        } else if (propertyName.equals("back") || propertyName.equals("forward") || propertyName.equals("go")) {
            return new JsValue(context, new MethodCallFunction(context, this, propertyName));
        }
        return null;
    }

    public final void setScriptProperty(String propertyName, JsValue jsValue) {
    }

    /** go takes the number of steps; a negative number goes back. */
    public final JsValue callScriptMethod(String methodName, Vector vector) {
        if (methodName.equals("back")) {
            Browser.goBack();
        } else if (methodName.equals("forward")) {
            Browser.goForward();
        } else if (methodName.equals("go")) {
            if (vector == null || vector.size() != 1) context.throwError("Error", "Invalid arguments.");
            Browser.goBy((int) ((JsValue) vector.elementAt(0)).toNumber().getNumber());
        }
        return null;
    }
}
