/*
 * Exposes window properties and methods to page scripts, backed by the current PageCanvas.
 * getScriptProperty maps names to values and turns method names into MethodCallFunction objects,
 * which route calls back to callScriptMethod by name. callScriptMethod dispatches alerts,
 * confirms, timers, scrolling and close. Every entry point returns at once when the canvas has no
 * script engine. The history and location objects are built once, in the constructor, with the
 * engine the canvas held at that moment.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.AlertType;

import com.rennedor.util.TaskScheduler;

/**
 * Script scope for the Window global object.
 */
public final class ScriptWindow implements Attributable
{
    private final PageCanvas canvas;
    private HistoryObject historyObject;
    private LocationObject locationObject;

    /**
     * HistoryObject and LocationObject are bound to canvas.scriptEngine as it is at construction,
     * so the canvas should already hold its engine when this is built.
     */
    public ScriptWindow(PageCanvas canvas)
    {
        this.canvas = canvas;
        historyObject = null;
        locationObject = null;

        Browser browser = new Browser();

        historyObject = new HistoryObject(browser, canvas.scriptEngine);
        locationObject = new LocationObject(browser, canvas.scriptEngine);
    }

    public final void initialize(ScriptContext ec, Vector args)
    {
    }

    /**
     * Names are matched case-sensitively, so only "outerheight" and "outerwidth" in lowercase
     * match. Every access returns null while the canvas has no script engine. Method names return
     * a function object that calls callScriptMethod with that name.
     */
    public final JsValue getScriptProperty(String propName)
    {
        ScriptContext ec;

        if ((ec = canvas.getScriptEngine()) == null)
        {
            return null;
        }

        if (propName.equals("closed"))
        {
            return ec.falseValue;
        }
        else if (propName.equals("document"))
        {
            return ec.getGlobal("document");
        }
        else if (propName.equals("frames"))
        {
            return ec.getGlobal("Array").newInstance(new Vector());
        }
        else if (propName.equals("history"))
        {
            return ec.wrap(historyObject);
        }
        else if (propName.equals("length"))
        {
            return new JsValue(ec, 0L);
        }
        else if (propName.equals("location"))
        {
            return ec.wrap(locationObject);
        }
        else if (propName.equals("outerheight"))
        {
            return canvas.screenNode.getScriptProperty("availHeight");
        }
        else if (propName.equals("outerwidth"))
        {
            return canvas.screenNode.getScriptProperty("availWidth");
        }
        else if (propName.equals("scrollbars"))
        {
            return (canvas.scrollIndicators ? ec.trueValue
                    : ec.falseValue);
        }
        else if (propName.equals("self"))
        {
            return ec.getGlobal("window");
        }
        else if (propName.equals("toolbar"))
        {
            return (canvas.toolbarEnabled ? ec.trueValue
                    : ec.falseValue);
        }
        else if (propName.equals("softKeyBar"))
        {
            return ec.wrap(Browser.getPageCanvas().page.getSoftKeyBar());
        }
        else if (propName.equals("alert")
                 || propName.equals("confirm")
                 || propName.equals("clearInterval")
                 || propName.equals("clearTimeout")
                 || propName.equals("scrollBy") || propName.equals("scrollTo")
                 || propName.equals("setInterval")
                 || propName.equals("setTimeout") || propName.equals("close"))
        {
            return new JsValue(ec, new MethodCallFunction(ec, this, propName));
        }

        return null;
    }

    /**
     * Any name, even an unknown one, forces a full repaint and marks the toolbar dirty; nothing
     * happens without a script engine.
     */
    public final void setScriptProperty(String propName, JsValue value)
    {
        ScriptContext ec;

        if ((ec = canvas.getScriptEngine()) == null)
        {
            return;
        }

        if (propName.equals("scrollbars"))
        {
            canvas.scrollIndicators = value.toBoolean().getBoolean();
        }
        else if (propName.equals("toolbar"))
        {
            canvas.toolbarEnabled = value.toBoolean().getBoolean();
        }
        else if (propName.equals("softKeyBar"))
        {
            // Expects the value to wrap a SoftKeyBar, as returned by reading softKeyBar.
            Browser.getPageCanvas().page.setSoftKeyBar((SoftKeyBar)
                ((ScriptScope)value.toObject()).getSource());
        }

        canvas.invalidateAll();
        canvas.markToolbarDirty();
    }

    public final JsValue callScriptMethod(String name, Vector args)
    {
        ScriptContext ec;

        if ((ec = canvas.getScriptEngine()) == null)
        {
            return null;
        }

        if (name.equals("alert"))
        {
            return showDialog(args, true);
        }
        else if (name.equals("confirm"))
        {
            return showDialog(args, false);
        }
        else if (name.equals("clearInterval") || name.equals("clearTimeout"))
        {
            if (args == null || args.size() != 1)
            {
                canvas.scriptEngine.throwError("Error", "Invalid arguments.");
            }

            // The number is truncated to int, matching the int id that scheduleTimer returned;
            // both timer kinds are cancelled the same way.
            int timerId;
            JsValue p = ((JsValue)args.elementAt(0)).toNumber();

            timerId = (int)p.getNumber();

            TaskScheduler.getInstance().cancel(timerId);

            return canvas.scriptEngine.undefinedValue;
        }
        else if (name.equals("scrollBy"))
        {
            if (args == null || args.size() != 2)
            {
                canvas.scriptEngine.throwError("Error", "Invalid arguments.");
            }

            // Only the second argument is used, as a row count, and only while scrollIndicators is
            // on; e.g. scrollBy(0, -3) calls scrollUp(3).
            if (canvas.scrollIndicators)
            {
                int rowCount;
                JsValue p = ((JsValue)args.elementAt(1)).toNumber();

                rowCount = (int)p.getNumber();

                if (rowCount < 0)
                {
                    canvas.scrollUp( - rowCount);
                }
                else if (rowCount > 0)
                {
                    canvas.scrollDown(rowCount);
                }
            }

            return canvas.scriptEngine.undefinedValue;
        }
        else if (name.equals("scrollTo"))
        {
            if (args == null || args.size() != 2)
            {
                canvas.scriptEngine.throwError("Error", "Invalid arguments.");
            }

            // Unlike scrollBy, this ignores scrollIndicators. A negative target becomes 0, and the
            // canvas moves by the difference from scrollOffset: with the offset at 10 and a target
            // of 4, it calls scrollUp(6).
            int rowCount;
            JsValue p = ((JsValue)args.elementAt(1)).toNumber();

            rowCount = (int)p.getNumber();

            if (rowCount < 0)
            {
                rowCount = 0;
            }

            if (canvas.scrollOffset > rowCount)
            {
                canvas.scrollUp(canvas.scrollOffset - rowCount);
            }
            else if (canvas.scrollOffset < rowCount)
            {
                canvas.scrollDown(rowCount - canvas.scrollOffset);
            }

            return new JsValue(canvas.scriptEngine);
        }
        else if (name.equals("setInterval"))
        {
            return scheduleTimer(0, args);
        }
        else if (name.equals("setTimeout"))
        {
            return scheduleTimer(1, args);
        }
        else if (name.equals("close"))
        {
            // Exits the application; the method then falls through and returns null.
            PageCanvas.exitApplication();
        }

        return null;
    }

    /**
     * Shows the first argument, converted to a string, with an empty title and the canvas as next
     * screen. The call blocks until the alert ends. alert returns undefined and confirm returns
     * true or false.
     */
    private JsValue showDialog(Vector args, boolean alert)
    {
        if (args == null || args.size() != 1)
        {
            canvas.scriptEngine.throwError("Error", "Invalid arguments.");
        }

        boolean confirmed;

        confirmed = Browser.showAlert("",
                                      ((JsValue)args.elementAt(0)).toPrimitive()
                                      .getString(),
                                      alert ? AlertType.INFO
                                      : AlertType.CONFIRMATION,
                                      Browser.getCurrentDisplayable());

        return alert ? canvas.scriptEngine.undefinedValue
            : (confirmed ? canvas.scriptEngine.trueValue
            : canvas.scriptEngine.falseValue);
    }

    /**
     * type 0 is used for setInterval and 1 for setTimeout. The first argument is taken as code
     * text for DeferredCall and the second as a delay truncated to int. The scheduler's id is
     * returned so clearInterval or clearTimeout can cancel it.
     */
    private JsValue scheduleTimer(int type, Vector args)
    {
        if (args == null || (args.size() != 2 && args.size() != 3))
        {
            canvas.scriptEngine.throwError("Error", "Invalid arguments.");
        }

        int id;
        JsValue p;
        DeferredCall call;
        String statement;

        statement = ((JsValue)args.elementAt(0)).toPrimitive().getString();
        p = ((JsValue)args.elementAt(1)).toNumber();

        int delay;

        delay = (int)p.getNumber();

        call = new DeferredCall(canvas, canvas.scriptEngine, type, delay);

        call.parseArguments(statement);

        id = TaskScheduler.getInstance().schedule(call, delay);

        return new JsValue(canvas.scriptEngine, id);
    }
}
