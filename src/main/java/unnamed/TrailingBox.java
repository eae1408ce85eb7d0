package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A zero-size element that forwards selected lookups to another element.
 * It stands after a container's children, for the container's trailing edges.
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
	
	public final void computeLayout( final Graphics g, final LineBuilder line, final boolean selected )
	{
		// Always zero size, so it takes no room in layout.
		intrinsicWidth = 0;
		intrinsicHeight = 0;
	}

	protected final void paintContent( final Graphics g, final int flags )
	{
	}

	public final Object getItem( final int propertyId )
	{
		// These codes are answered by the wrapped element.
		if ( propertyId == 65593 || propertyId == 65591
				|| propertyId == 65601 || propertyId == 196624 || 
				propertyId == 34
				|| propertyId == 65571 || propertyId == 33 )
		{
			// For these codes the wrapped element must be non-null, or a NullPointerException
			// follows.
			return( element.getItem( propertyId ) );
		}
		else
		{
			return( super.getItem( propertyId ) );
		}
	}
}
