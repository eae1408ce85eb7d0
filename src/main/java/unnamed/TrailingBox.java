package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A zero-size element that forwards selected lookups to another element.
 * This is for form controls.
 * 
 */
public final class TrailingBox extends StyledElement
		implements Renderable
{
	private ContainerNode element = null;

	public TrailingBox( final ContainerNode next )
	{
		element = next;
	}

	/**
	 * This element is never copied; duplicate always returns null.
	 */
	public final StyledElement duplicate( final boolean inclusive )
	{
		return( null );
	}
	
	protected final CssStyle getStyleSheet()
	{
		return( null );
	}
	
	public final void paintOverlay( final Graphics g, final LineBuilder line, final boolean selected )
	{
		// Always zero size, so it takes no room in layout.
		intrinsicWidth = 0;
		intrinsicHeight = 0;
	}

	protected final void paintContent( final Graphics g, final int lineHeight )
	{
	}

	public final Object getItem( final int keycode )
	{
		// These codes are answered by the wrapped element.
		if ( keycode == 65593 || keycode == 65591
				|| keycode == 65601 || keycode == 196624 || 
				keycode == 34
				|| keycode == 65571 || keycode == 33 )
		{
			// For these codes the wrapped element must be non-null, or a NullPointerException
			// follows.
			return( element.getItem( keycode ) );
		}
		else
		{
			return( super.getItem( keycode ) );
		}
	}
}
