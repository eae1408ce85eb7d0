package unnamed;

import java.util.Vector;

/**
 * The script's screen object: the full screen width (the puzzle centres its board on it), and the
 * size left for the page above the toolbar (ScriptWindow reads it).
 */
public final class ScreenObject implements Attributable {
    private final PageCanvas canvas;

    public ScreenObject(PageCanvas canvas) {
        this.canvas = canvas;
    }

    public final void initialize(ScriptContext engine, Vector args) {
    }

    /** null while the canvas has no script engine. */
    public final JsValue getScriptProperty(String name) {
        ScriptContext engine;
        if ((engine = canvas.getScriptEngine()) == null) {
            return null;
        }
        if (name.equals("width")) {
            return new JsValue(engine, BrowserCanvas.SCREEN_WIDTH);
        } else if (name.equals("availWidth")) {
            return new JsValue(engine, canvas.getLayoutWidth());
        } else if (name.equals("availHeight")) {
            return new JsValue(engine, canvas.getLayoutHeight());
        }
        return null;
    }

    public final void setScriptProperty(String name, JsValue value) {
    }

    public final JsValue callScriptMethod(String name, Vector args) {
        return null;
    }
}
