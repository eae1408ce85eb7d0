package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A zero-size element painted before a container's children. It answers the container's leading
 * margin, padding and border lookups, as KeyEventForwarder answers the trailing ones after them.
 */
public final class BorderBox extends StyledElement
		implements Renderable
{
	private ContainerNode element = null;

	public BorderBox( final ContainerNode next )
	{
		element = next;
	}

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
		intrinsicWidth = 0;
		intrinsicHeight = 0;
	}

	protected final void paintContent( final Graphics g, final int lineHeight )
	{
	}

	public final Object getItem( final int keycode )
	{
		if ( keycode == 65592 || keycode == 65594
				|| keycode == 65600 || keycode == 196624 ||
				keycode == 31
				|| keycode == 65568 || keycode == 30 )
		{
			return( element.getItem( keycode ) );
		}
		else
		{
			return( super.getItem( keycode ) );
		}
	}
}
