package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A zero-size element painted before a container's children. It answers the container's leading
 * margin, padding and border lookups, as TrailingBox answers the trailing ones after them.
 */
public final class BorderBox extends StyledElement
		implements Renderable
{
	private ContainerNode container = null;

	public BorderBox( final ContainerNode container )
	{
		this.container = container;
	}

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
		intrinsicWidth = 0;
		intrinsicHeight = 0;
	}

	protected final void paintContent( final Graphics g, final int lineHeight )
	{
	}

	public final Object getItem( final int prop )
	{
		if ( prop == 65592 || prop == 65594
				|| prop == 65600 || prop == 196624 ||
				prop == 31
				|| prop == 65568 || prop == 30 )
		{
			return( container.getItem( prop ) );
		}
		else
		{
			return( super.getItem( prop ) );
		}
	}
}
