/*
 * Script-visible object whose now, parse and UTC properties each yield a MethodCallFunction bound
 * to this object and the stored context; other property names give null and writes are ignored.
 * Calling now or parse returns the current time in milliseconds, and UTC returns the value from
 * DateFunctions.evaluate.
 */
package unnamed;

import java.util.Vector;

public class DateObject implements Attributable {

    private ScriptContext context;

    /**
     * Must run before any property is read, since both the function wrappers and the results are
     * built with this context; params are ignored.
     */
    public final void initialize(ScriptContext ctx, Vector params) {
        context = ctx;
    }

    public final JsValue getScriptProperty(String name) {
        if (name.equals("now") || name.equals("parse") || 
            name.equals("UTC")) {
            return new JsValue(context, 
                new MethodCallFunction(context, this, name));
        }
        return null;
    }

    public final void setScriptProperty(String name, JsValue value) {
    }

    public final JsValue callScriptMethod(String name, Vector params) {
        if (name.equals("now")) {
            return new JsValue(context, System.currentTimeMillis());
        } else if (name.equals("parse")) {
            return new JsValue(context, System.currentTimeMillis());
        } else if (name.equals("UTC")) {
            return new JsValue(context, 
               DateFunctions.evaluate(name, params));
        }
        return null;
    }
}
