package unnamed;

import java.util.Vector;

/**
 * An HTML element for a link.
 * 
 */
public class AnchorElement extends SpanElement implements TabIndexed
{
	/**
	 * The URL.
	 */
	protected String href;

	/**
	 * The access key.
	 */
	private String accessKey = null;
	
	/**
	 * The tab index.
	 */
	private int tabIndex = -1;

	/**
	 * Default constructor.
	 */
	public AnchorElement()
	{
		this( null, null );
	}

	/**
	 * Constructs a new AnchorElement with the specified URI and style sheet.
	 * 
	 * @param h the URI to use in the link.
	 * @param style the style sheet to use. 
	 */
	public AnchorElement( final String h, final CssStyle style )
	{
		super( style );
		
		blockLevel = false;
		tagName = "A";
		href = h;
		focusable = true;
	}

	/**
	 * Clones an AnchorElement.
	 * 
	 * @param other the AnchorElement to duplicate.
	 */
	private AnchorElement( final AnchorElement other )
	{
		super( other );

		if ( other != null )
		{
			this.href = other.href;
		}
	}
	
	public final StyledElement duplicate( final boolean inclusive )
	{
		// The copy keeps href but not accessKey or tabIndex. When inclusive, this very element,
		// not a copy, becomes the copy's child.
		final ContainerNode sib = new AnchorElement( this );
		
		if ( inclusive )
		{
			sib.addChild( this );
		}
		
		return( sib );
	}
	
	protected final CssStyle getStyleSheet()
	{
		// focusable starts true in the constructor, so anchors use linkStyle unless something
		// clears it.
		if ( focusable )
		{
			return( StyleDefaults.linkStyle );
		}
		else
		{
			return( StyleDefaults.containerStyle );
		}
	}
	
	protected final CssStyle getDefaultStyleSheet()
	{
		return( StyleDefaults.focusedLinkStyle );
	}
	
	protected final Object resolveProperty( final int key, final boolean update )
	{
		// The update flag is dropped; the superclass is always asked with false.
		return( super.resolveProperty( key, false ) );
	}
	
	protected boolean allowClick( final int keycode )
	{
		// Activation opens href when one is set. It counts as handled even when href is null.
		if ( null != href )
		{
			Browser.navigate( href );
		}
		return( true );
	}

	// TabIndexed
	public final int getTabIndex()
	{
		// -1 until a script assigns tabIndex.
		return( tabIndex );
	}
	
	// Attributable
	
	public final JsValue getScriptProperty( final String property )
	{
		final ScriptContext runtime;
		if ( null == (runtime = getScriptContext()) )
		{
			// No script engine available.
			return( null );
		}

		if ( property.equals( "href" ) )
		{
			// href may be null; it is wrapped as it is.
			return( new JsValue( runtime, href ) );
		}
		else if ( property.equals( "accessKey" ) )
		{
			final String key = accessKey;
			return( (null == key) ? runtime.undefinedValue : new JsValue( runtime, key ) );
		}
		else if ( property.equals( "tabIndex" ) )
		{
			return( new JsValue( runtime, tabIndex ));
		}
		else if ( property.equals( "name" ) )
		{
			// "name" is an alias of "id", both when read and when written.
			return( super.getScriptProperty( "id" ) );
		}
		else if ( property.equals( "blur" ) || property.equals( "focus" ) )
		{
			return( new JsValue( runtime, new MethodCallFunction( runtime, this, property ) ) );
		}
		return( super.getScriptProperty( property ) );		
	}
	
	public final void setScriptProperty( final String property, final JsValue value )
	{
		final ScriptContext runtime;
		if ( null == (runtime = getScriptContext()) )
		{
			// No script engine available.
			return;
		}

		if ( property.equals( "href" ) )
		{
			href = value.toPrimitive().getString();
		}
		else if ( property.equals( "accessKey" ) )
		{
			accessKey = value.toPrimitive().getString();
		}
		else if ( property.equals( "tabIndex" ) )
		{
			// The cast truncates toward zero, so 2.7 becomes 2. The focus order is refreshed after
			// each change.
			tabIndex = (int)value.toNumber().getNumber();
			getDocument().markAllDirty();
		}
		else
		{
			final String p;
			if ( property.equals( "name" ) )
			{
				p = "id";
			}
			else
			{
				p = property;
			}
			super.setScriptProperty( p, value );
		}
		// The document is invalidated after every assignment, including names passed on to the
		// superclass.
		invalidateDocument();	
	}
	
	public final JsValue callScriptMethod( final String method, final Vector arguments )
	{
		final ScriptContext runtime;
		if ( null == (runtime = getScriptContext()) )
		{
			// No script engine available.
			return( null );
		}
		if ( method.equals( "blur" ) )
		{
			blur();
			return( null );
		}
		else if ( method.equals( "focus" ) )
		{
			// Focus is set through the active canvas, not through getDocument.
			Browser.getPageCanvas().setFocus( this );
			return( null );
		}
		return( super.callScriptMethod( method, arguments ) );
	}
}
