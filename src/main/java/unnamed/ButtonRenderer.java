/*
 * Draws a form button for its owner InputElement and runs its action. measure sizes the button
 * from the owner's text value in the cached font, adding 2 pixels to each dimension. paint draws
 * the frame, then the text, clipped to the layout box. activate submits or resets the owner's
 * frame, depending on the type string.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ButtonRenderer implements InputRenderer
{
    private final InputElement owner;


    protected ButtonRenderer(InputElement owner)
    {
        this.owner = owner;
    }

	public final String getValue(){
        return null; 
	}

    public final boolean activate()
    {
        // Only the "submit" and "reset" types act, and only when a frame is set; every path
        // returns false.
        if (owner.getType().equals("submit") && owner.frame != null) {
	            owner.frame.submit();
	    } else if (owner.getType().equals("reset") && owner.frame != null) {
	        owner.frame.reset();
	    }
        return false;
    }

    public final void reset()
    {
    }

	public final void measure()
    {
	    final BoxLayout bc = owner.getCachedState();
	    final Font font = bc.font;
	    
	    final String s = owner.getTextValue();
	    owner.intrinsicWidth = font.stringWidth(s) + 2;
	    owner.intrinsicHeight = font.getHeight() + 2;
	}

    public final CssStyle getStyle() { return StyleDefaults.buttonStyle; }

    public final void paint(Graphics g)
    {
        InputElement.paintFrame(owner, g);
        final Font font = g.getFont();
        // Centres the font in the box, e.g. top 10, height 20 and font height 12 give 10+10-6=14.
        final int y = owner.layout.top + owner.layout.height/2 - font.getHeight()/2;
        final Rect clip = Utils.getClip(g);
        g.setClip(owner.layout.left, owner.layout.top, owner.layout.width, owner.layout.height);
        final String align = owner.layout.textAlign;

        // Text is drawn only for these three alignment strings; for any other value only the frame
        // appears.
        if (align == "left"){
            g.drawString(owner.getTextValue(), owner.layout.left+1, y, Graphics.TOP | Graphics.LEFT);
        } else if (align == "right"){
            g.drawString(owner.getTextValue(), owner.layout.left + owner.layout.width-1, y, Graphics.TOP | Graphics.RIGHT);
        } else if (align == "center"){
            g.drawString(owner.getTextValue(), owner.layout.left + owner.layout.width/2, y, Graphics.TOP | Graphics.HCENTER);
        }
        // Puts back the clip saved before it was narrowed to the layout box.
        Utils.setClip(g, clip);
    }

    public final boolean handleKey(int keycode) { return true; }
}
