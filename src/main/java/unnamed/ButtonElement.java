package unnamed;

/**
 * Button in a Forms. Creates a graphical pushbutton.<br>
 *
 */

public final class ButtonElement extends InputElement {

	/**
	 * Default constructor for a ButtonElement object.
	 */
	public ButtonElement() {
		// A button starts with type "button" and an empty value.
		super("button", "", null);
	}

	/**
	 * Buttons are drawn by a ButtonRenderer.
	 */
	protected void createRenderer() {
		renderer = new ButtonRenderer(this);
	}
}
