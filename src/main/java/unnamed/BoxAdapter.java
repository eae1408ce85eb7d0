package unnamed;

import javax.microedition.lcdui.Graphics;

public final class BoxAdapter implements Clickable {

	private final TextFieldControl owner;

	protected BoxAdapter(TextFieldControl owner) {
		this.owner = owner;
	}

	public CssStyle getParent() {return null;}
	public String getText() {return owner.getTextValue();}
	public boolean isVisible() {return false;}

	public boolean accepts(int prio) {return false;}
	/**
	 * Zeroes the owner's intrinsic width and height so the next layout recomputes them.
	 */
	public void reset() { StyledElement o=owner; owner.intrinsicWidth=0; o.intrinsicHeight=0; }
	public void paintNothing(Graphics g) {}
	/**
	 * Activation is forwarded to the owner as a click.
	 */
	public void activate() {owner.allowClick(owner.attributes);}
}
