package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The INPUT element. Drawing, sizing and keys go to a renderer chosen by type: ButtonRenderer for
 * button, submit and reset, CheckBoxRenderer for checkbox and radio, HiddenInput for hidden and TextInput
 * for everything else.
 */
public class InputElement extends FormControlElement {

	/**
	 * Characters of the digit keys 0-9; repeated presses of one key cycle through them.
	 */
	static final char[][] keyChars = {
		" 0".toCharArray(), ".,?!-@'1".toCharArray(), "abc2".toCharArray(), "def3".toCharArray(),
		"ghi4".toCharArray(), "jkl5".toCharArray(), "mno6".toCharArray(), "pqrs7".toCharArray(),
		"tuv8".toCharArray(), "wxyz9".toCharArray()
	};

	/**
	 * Characters allowed in each input mode (1 email, 2 numeric, 3 phone, 4 decimal, 5 url).
	 * Mode 0 takes any character; setInputMode only sets 3.
	 */
	static final char[][] modeChars = { null, null, null, "0123456789+".toCharArray() };

	protected InputRenderer renderer;

	String type;

	/**
	 * The value given to the constructor: the label of a button, the initial text of a field.
	 */
	private String value;

	/**
	 * The default is the size of TextInput's default buffer.
	 */
	int maxLength = 128;

	int inputMode = 0;

	boolean readOnly = false;

	int columns = 20;

	boolean checked = false;

	boolean initialChecked = false;

	public InputElement() {
		this("text", "", null);
	}

	public InputElement(String type, String value, CssStyle style) {
		super(style);
		tagName = "INPUT";
		this.type = type;
		this.value = value;
		createRenderer();
		renderer.reset();
	}

	private InputElement(InputElement other) {
		super(other);
		type = other.type;
		value = other.value;
		maxLength = other.maxLength;
		inputMode = other.inputMode;
		createRenderer();
		renderer.reset();
	}

	public StyledElement duplicate(boolean deep) {
		return new InputElement(this);
	}

	protected void createRenderer() {
		if (type.equals("button") || type.equals("submit") || type.equals("reset"))
			renderer = new ButtonRenderer(this);
		else if (type.equals("checkbox") || type.equals("radio"))
			renderer = new CheckBoxRenderer(this);
		else if (type.equals("hidden"))
			renderer = new HiddenInput(this);
		else
			renderer = new TextInput(this);
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return renderer.getValue();
	}

	public final String getTextValue() {
		return value;
	}

	/**
	 * Form reset.
	 */
	public void resetState() {
		renderer.reset();
	}

	/**
	 * Checking a radio unchecks the other radios of the same name in its form.
	 */
	public final void setChecked(boolean on) {
		checked = on;
		if (on && type.equals("radio") && frame != null)
			frame.uncheckOtherRadios(this);
	}

	public final void setMaxLength(int length) {
		maxLength = length;
	}

	/**
	 * "phone" gives mode 3; any other name gives 0.
	 */
	public final void setInputMode(String mode) {
		inputMode = "phone".equals(mode) ? 3 : 0;
	}

	public final void setDefaultText(String text) {
		value = text;
	}

	public final void setText(String text) {
		((TextInput)renderer).setText(text);
	}

	protected CssStyle getStyleSheet() {
		return renderer.getStyle();
	}

	/**
	 * layout.font is set here, as the renderers draw with it.
	 */
	public void updateLayout() {
		super.updateLayout();
		applyFontTo(layout);
	}

	public void computeLayout(Graphics g, LineBuilder builder, boolean isActive) {
		renderer.measure();
		super.computeLayout(g, builder, isActive);
	}

	protected void paintContent(Graphics g, int flags) {
		renderer.paint(g);
	}

	protected boolean allowKeyPress(int keyCode) {
		return renderer.handleKey(keyCode);
	}

	protected boolean allowClick(int button) {
		return renderer.activate();
	}

	public JsValue getScriptProperty(String name) {
		ScriptContext ctx;
		if ((ctx = getScriptContext()) == null)
			return null;
		if (name.equals("value")) {
			String text = getValue();
			return (null == text) ? ctx.undefinedValue : new JsValue(ctx, text);
		}
		return super.getScriptProperty(name);
	}

	/**
	 * Background and text colour of o, for a renderer that draws text next.
	 */
	static void paintFrame(InputElement o, Graphics g) {
		o.paintBackground(g);
		o.applyTextStyle(g);
	}
}
