package unnamed;

import java.util.Vector;

/**
 * An instance records an event that occurs during script execution, such as
 * onblur or onchange events on form controls. <br>
 */
public final class DomEvent implements Attributable {

	private String type; // type of event "click"
	private Attributable target; // object generating the event
	private int clientX, clientY; // mouse position
	private int keyCode;

	/**
	 * Constructor for a DomEvent object
	 *
	 * @param type       type of event "onclick"
	 * @param target     object generating the event
	 *
	 */
	public DomEvent(String type, Attributable target) {
		this.type = type;
		this.target = target;
	}

	/**
	 * Constructor for a DomEvent object. The position is recorded as 0, 0.
	 *
	 * @param type       type of event "onclick"
	 * @param target     object generating the event
	 */
	public DomEvent(String type, Attributable target, int clientX, int clientY, int oldValue, int newValue) {
		this.type = type;
		this.target = target;
		this.clientX = 0; this.clientY = 0;
	}

	/**
	 * Constructor for a DomEvent object. The position is recorded as 0, 0.
	 *
	 * @param type       type of event "onclick"
	 * @param target     object generating the event
	 * @param keyCode    keystroke value for onKeyPress
	 */
	public DomEvent(String type, Attributable target, int keyCode, int altKey, int ctrlKey, int shiftKey, int metaKey, int unused) {
		this.type = type;
		this.target = target;
		this.keyCode = keyCode;
		this.clientX = 0; this.clientY = 0;
	}

	/**
	 * Constructor for a DomEvent object
	 * 
	 * @param type       type of event "onclick"
	 * @param target     object generating the event
	 * @param keyCode    keystroke value for onKeyPress
	 */
	public DomEvent(String type, Attributable target, int keyCode, int altKey, int ctrlKey) {
		this.type = type;
		this.target = target;
		this.keyCode = keyCode;
	}

	public String getType() { return type; }

	/**
	 * @copybrief Attributable#getScriptProperty
	 */
	public JsValue getScriptProperty(String propertyName) {
		ScriptContext engine;
		PageCanvas canvas = Browser.getPageCanvas();
		 engine = (canvas == null) ? null : canvas.getScriptEngine();
	        if (engine == null) return null;
		if (propertyName.equals("button")) {
		    // Every event reports button 8.
		    return new JsValue(engine, 8L);
		}
		else if (propertyName.equals("keyCode") || propertyName.equals("which")) {
			return new JsValue(engine, keyCode);
		}
		else if (propertyName.equals("altKey") || propertyName.equals("ctrlKey") || propertyName.equals("metaKey") || propertyName.equals("shiftKey")) {
		    return new JsValue(engine, false); // whether key is down
		}
		else if (propertyName.equals("clientX") || propertyName.equals("clientY")) {
			if (propertyName.equals("clientY")) {
				return new JsValue(engine, clientY);
			} else {
				return new JsValue(engine, clientX);
			}
		}
		else if (propertyName.equals("target")) {
			return engine.wrap(target);
	    }
		else if (propertyName.equals("preventDefault") || propertyName.equals("stopPropagation")) {
			return new JsValue(engine, new MethodCallFunction(engine, this, propertyName));
		}
		else return null;
	}

	/**
	 * @copybrief Attributable#setScriptProperty
	 */
	public void setScriptProperty(String propertyName, JsValue value) {
	}

	/**
	 * @copybrief Attributable#callScriptMethod
	 */
	public JsValue callScriptMethod(String methodName, Vector arguments) { return null; }
	/**
	 * @copybrief Attributable#initialize
	 */
	public void initialize(ScriptContext engine, Vector args) { }

} // class DomEvent
