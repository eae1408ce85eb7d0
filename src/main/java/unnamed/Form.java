/*
 * Form element that keeps, besides its children, its own list of the control elements added
 * through addChild, insertChild or addControl. reset and submit first fire onreset or onsubmit and
 * stop when that returns false. submit joins URL-encoded name=value pairs from enabled controls
 * that have both a name and a value. It then navigates to the action followed by '?' and that
 * text.
 */
package unnamed;

public final class Form extends ContainerNode {
	private String action;
	private String method = "get";
	private java.util.Vector controls = new java.util.Vector();

	/**
	 * Copies action and method only; the copy keeps its own controls list.
	 */
	private Form (Form orig) {
		super(orig);
		if (orig != null) {
			action = orig.action;
			method = orig.method;
		}
	}

	public final StyledElement duplicate(boolean deep) { Form newObj = new Form(this); if (deep) newObj.copyChildrenFrom(this); return newObj; }

	public final void reset() {
		if (fireEvent(new DomEvent("onreset", this)) == false) return;
		for (java.util.Enumeration childNodes = controls.elements(); childNodes.hasMoreElements();) {
			FormControlElement ctrl;
			if ((ctrl = (FormControlElement)childNodes.nextElement()) != null) ctrl.resetState();
		}
	}

	public final void submit() {
		if (fireEvent(new DomEvent("onsubmit", this)) == false) return;
		int i = 0;
		FormControlElement control;
		// Example: controls q=x and p=1 give action?q=x&p=1; with no usable control the target is
		// the action with a bare '?'.
		StringBuffer data = new StringBuffer();
		for (java.util.Enumeration e = controls.elements(); e.hasMoreElements();) {
			if ((control = (FormControlElement)e.nextElement()) == null || control.isDisabled()) continue;
			String name, value;
			if ((name = control.getName()) == null || (value = control.getValue()) == null) continue;
			// i counts the pairs already written, so '&' goes only between pairs.
			if (i > 0) data.append('&');
			data.append(com.rennedor.util.HttpClient.urlEncode(name));
			data.append('=');
			data.append(com.rennedor.util.HttpClient.urlEncode(value));
			++i;
		}
		Browser.navigate(action + "?" + data.toString());
	}

	public final JsValue getScriptProperty(String name) {
		ScriptContext ctx;
		if ((ctx = getScriptContext()) == null) return null;
		if (name.equals("elements")) {
			java.util.Vector elem;
			elem = Utils.mapElements(controls, new FormJsConverter(this), ctx);
			return ctx.getGlobal("Array").newInstance(elem);
		}
		if (name.equals("action")) return new JsValue(ctx, action);
		if (name.equals("length")) return new JsValue(ctx, controls.size());
		if (name.equals("method")) return new JsValue(ctx, method);
		if (name.equals("reset") || name.equals("submit")) return new JsValue(ctx, new MethodCallFunction(ctx, this, name));
		return super.getScriptProperty(name);
	}

	public final void setScriptProperty(String name, JsValue value) {
		ScriptContext ctx;
		if ((ctx = getScriptContext()) == null) return;
		if (name.equals("action")) action = value.getString().toString();
		else if (name.equals("method")) method = value.getString().toString();
		else super.setScriptProperty(name, value);
		// Every write, including those passed to the superclass, invalidates the document; with no
		// script context nothing is set.
		invalidateDocument();
	}

	public final JsValue callScriptMethod(String name, java.util.Vector args) {
		ScriptContext ctx;
		if ((ctx = getScriptContext()) == null) return null;
		if (name.equals("reset")) {
			reset();
			return null;
		}
		if (name.equals("submit")) {
			submit();
			return null;
		}
		return super.callScriptMethod(name, args);
	}

	/**
	 * Unchecks each other radio control in this form whose name equals the name of source.
	 */
	public final void uncheckOtherRadios(InputElement source) {
		for (int i = 0; i < controls.size(); ++i) {
			FormControlElement element;
			InputElement control;
			if ((element = (FormControlElement)controls.elementAt(i)).getType() == "radio") {
				control = (InputElement)element;
				if (control != source) {
					if (control.getName().equals(source.getName())) {
						control.setChecked(false);
					}
				}
			}
		}
	}

	public final void insertChild(StyledElement child, int pos) {
		super.insertChild(child, pos);
		child.setParent(this);
		// Controls are appended whatever pos is, so the controls list follows the order of
		// addition rather than child position.
		if (child instanceof FormControlElement) controls.addElement(child);
	}

	public final void addChild(StyledElement child) {
		super.addChild(child);
		child.setParent(this);
		if (child instanceof FormControlElement) controls.addElement(child);
	}

	public final void addControl(FormControlElement control) { controls.addElement(control); }
}
