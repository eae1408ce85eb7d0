package unnamed;

import java.util.Vector;

/**
 * The script's navigator object: the values of PageCanvas.getProperties, a String as a string
 * and a Boolean as a boolean.
 */
public final class Navigator implements Attributable {
    private final PageCanvas canvas;

    public Navigator(PageCanvas canvas) {
        this.canvas = canvas;
    }

    public final void initialize(ScriptContext engine, Vector args) {
    }

    /** null while the canvas has no script engine, and for an unknown name. */
    public final JsValue getScriptProperty(String name) {
        ScriptContext engine;
        if ((engine = canvas.getScriptEngine()) == null) {
            return null;
        }
        Object value = PageCanvas.getProperties().get(name);
        if (value instanceof String) {
            return new JsValue(engine, (String) value);
        } else if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? engine.trueValue : engine.falseValue;
        }
        return null;
    }

    public final void setScriptProperty(String name, JsValue value) {
    }

    public final JsValue callScriptMethod(String name, Vector args) {
        return null;
    }
}
