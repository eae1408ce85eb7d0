package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for HTML form controls.
 *
 */
public abstract class FormControlElement extends StyledElement 
										 implements TabIndexed
{
	/**
	 * The access key for this form control.
	 */
	private String accessKey = null;
	
	/**
	 * The disabled status.
	 */
	protected boolean disabled = false;
	
	/**
	 * The alternative text.
	 */
	private String alt = null;
	
	/**
	 * The tab index.
	 */
	private int tabIndex = -1;

	/**
	 * Constructs a new form control.
	 */
	public FormControlElement()
	{
		this( (CssStyle)null );
	}
	
	/**
	 * Constructs a new form control that uses the supplied style sheet
	 * for formatting in addition to the default styles.
	 *
	 * @param style the inline style.
	 */
	public FormControlElement( final CssStyle style )
	{
		// New controls can take focus; setDisabled changes that.
		focusable = true;
		setStyle( style );
	}

	public FormControlElement( final FormControlElement other )
	{
		super( other );
		if ( other != null)
		{
			final CssStyle style = other.getInlineStyle();
			// The copy takes the inline style through self(), and accessKey, alt and className.
			// tabIndex and disabled keep their defaults.
			setStyle( (style == null) ? null: style.self() );
			accessKey = other.accessKey;
			alt = other.alt;
			className = other.className;
		}
	}

	/**
	 * Sets the form the element belongs to. This also adds
	 * the form control to the form.
	 * 
	 * @param form the form.
	 */
	public final void setFrame( final Form form )
	{
		// form must be non-null; the control is also registered with it here.
		super.setFrame( form );
		form.addControl( this );
	}

	public abstract void resetState();
		
	/**
	 * Gets the disabled status.
	 *
	 * @return <code>true</code> if it is disabled; <code>false</code>
	 * otherwise.
	 */
	public final boolean isDisabled()
	{
		return( disabled );
	}
	
	/**
	 * Sets the disabled status.
	 *
	 * @param ok the disabled status to set.
	 */
	public final void setDisabled( final boolean ok )
	{
		// disabled and focusable are kept opposite. The focus, blur and click handlers check
		// focusable.
		disabled = ok;
		focusable = !ok;
	}
	
	// TabIndexed

	/**
	 * Gets the current tab index.
	 */
	public final int getTabIndex()
	{
		return( tabIndex );
	}

	/**
	 * Gets the field type.
	 *
	 * @return the field type, or <code>null</code> if it is undefined.
	 */
	public abstract String getType();

	/**
	 * Gets the field value.
	 *
	 * @return the field value, or <code>null</code> if it is undefined.
	 */
	public abstract String getValue();

	// Attributable
	public JsValue getScriptProperty( final String key )
	{		
		final ScriptContext runtime;

		if ( null == (runtime = getScriptContext()) )
		{
			return( null );
		}
		else if ( key.equals( "accessKey" ) )
		{
			final String text = accessKey;
			return( (null == text) ? runtime.undefinedValue : new JsValue( runtime, text ) );
		}
		else if ( key.equals( "alt" ) )
		{
			final String text = alt;
			return( (null == text) ? runtime.undefinedValue : new JsValue( runtime, text ) );
		}
		else if ( key.equals( "disabled" ) )
		{
			return( new JsValue( runtime, disabled ) );
		}
		else if ( key.equals( "form" ) )
		{
			return( (null == frame) ? runtime.undefinedValue :
				runtime.wrap( frame ) );
		}
		else if ( key.equals( "tabIndex" ) )
		{
			return( new JsValue( runtime, tabIndex ) );
		}
		else if ( key.equals( "type" ) )
		{
			final String type = getType();
			return( (null == type) ? runtime.undefinedValue : new JsValue( runtime, type ) );
		}
		else if ( key.equals("blur") || key.equals("click") 
				|| key.equals("focus") )
		{
			return( new JsValue( runtime,
				new MethodCallFunction( runtime, this, key ) ) );
		}
		return( super.getScriptProperty( key ) );		
	}
	
	public void setScriptProperty( final String key, final JsValue value )
	{
		// Unlike getScriptProperty, no script context check is made before assigning.
		if ( key.equals( "accessKey" ) )
		{
			accessKey = value.toPrimitive().getString();
		}
		else if ( key.equals( "alt" ) )
		{
			alt = value.toPrimitive().getString();
		}
		else if ( key.equals( "disabled" ) )
		{
			setDisabled( value.toBoolean().getBoolean() );
		}
		else if ( key.equals( "tabIndex" ) )
		{
			// The cast truncates toward zero, so 2.7 becomes 2. The focus order is refreshed after
			// each change.
			tabIndex = (int)value.toNumber().getNumber();
			getDocument().markAllDirty();
		}
		else
		{
			super.setScriptProperty( key, value );
		}
		invalidateDocument();
	}
	
	protected final void applyTextStyle( final Graphics g )
	{
		super.applyTextStyle( g );
		if ( disabled )
		{
			// Applied after the inherited text style, so the disabled colour wins.
			g.setColor( CssColor.disabled.getRgb() );
		}
	}

	public JsValue callScriptMethod( final String key, final Vector arguments )
	{
		final ScriptContext runtime;
		if ( null == (runtime = getScriptContext()) )
		{
			return( null );
		}
		if ( key.equals( "blur" ) )
		{
			// blur and focus are skipped for controls that cannot take focus, yet still return
			// undefined.
			if ( focusable )
			{
				blur();
			}
			return( runtime.undefinedValue );
		}
		else if ( key.equals( "focus" ) )
		{
			if ( focusable )
			{
				((PageCanvas)getDocument()).setFocus( this );
			}
			return( runtime.undefinedValue );
		}
		else if ( key.equals( "click" ) )
		{
			if ( focusable )
			{
				((PageCanvas)getDocument()).setFocus( this );
			}
			// The select key press is sent even when the control cannot take focus.
			handleKeyPress( BrowserCanvas.KEY_SELECT );
			return( runtime.undefinedValue );
		}
		return( super.callScriptMethod( key, arguments ) );
	}

	protected final CssStyle getDefaultStyleSheet()
	{
		return( StyleDefaults.focusedControlStyle );
	}
}
