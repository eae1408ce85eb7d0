/*
 * Renders a hidden input that measures to zero size, paints nothing, ignores keys and has no
 * style.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HiddenInput implements InputRenderer {

	private final InputElement owner;

	protected HiddenInput(InputElement owner) {
		this.owner = owner;
	}

	public CssStyle getStyle() {return null;}
	/**
	 * The value comes from the owner, so a hidden input still reports its text.
	 */
	public String getValue() {return owner.getTextValue();}
	public boolean isVisible() {return false;}

	public boolean handleKey(int prio) {return false;}
	public void measure() { owner.intrinsicHeight=0; owner.intrinsicWidth=0; }
	public void reset() {}
	public void paint(Graphics g) {}
	/**
	 * A click does nothing: the owner's allowClick comes here.
	 */
	public boolean activate() {return false;}
}
