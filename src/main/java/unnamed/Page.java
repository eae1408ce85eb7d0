package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

import com.rennedor.util.AdManager;

/**
 * Represents a page (maintains attributes, script context,
 * title, and BodyElement etc.
 */
public abstract class Page {
	/** The root BodyElement of this page */
	protected BodyElement body = null;

	/**
	 * Receives focus and becomes the screen's focused item when the page is activated.
	 */
	protected StyledElement focusedItem = null;
	
	/** The script context for this page */
	private ScriptContext context = null;

	private String name = null;

	/** The title */
	private String title = null;

	/** A table mapping ids onto a vector of components */
	protected Hashtable elementsById = null;

	/**
	 * Only handed out for regular, not important, requests; see getStyleSheets.
	 */
	protected CssStyle[] styleSheets;

	/** The soft key bar */
	private SoftKeyBar softKeyBar = null;

	/**
	 * Constructor.
	 */
	public Page() {

		// Create a BodyElement without a screen
		body = new BodyElement(null);

		// Create the elementsById table
		elementsById = new Hashtable();
	}

	/**
	 * Prepare the context
	 * @return the context. Do not set the context if you return null here.
	 */
	public abstract ScriptContext buildContext();

	/**
	 * Called after activating the page to allow subclasses to init
	 * their context.
	 * @param sc the script context
	 */
	public abstract void setContext(ScriptContext sc);

	/**
	 * Activate this page
	 *
	 * @param screen the screen
	 */
	public final void activate(PageCanvas screen) {

		// If there is no screen, display critical error
		if (screen == null) {
			// With no screen the page keeps its previous document, soft key bar and context.
			System.err.println("Can not activate page, screen is null");
			return;
		}

		// Reset the title
		title = null;

		// Release any document we may already have
		if (body != null) {
			// The old document and soft key bar are released before new ones are created, so
			// nothing from the previous activation stays attached.
			body.onAttach();
			body = null;
		}
		if (softKeyBar != null) {
			softKeyBar.onAttach();
			softKeyBar = null;
		}

		// Create a new document and init with the screen
		body = new BodyElement(screen);

		// Create and set the context
		context = buildContext();
		// A null context skips both scripting setup and setContext, and it replaces any context
		// from an earlier activation. Scripting is initialized on the screen before the subclass
		// sees the context.
		if (context != null) {

			// Initialize the context
			screen.initScripting(context);

			// Initialize the page
			setContext(context);
		}

		// Make sure we are in the front
		if (screen.getPage() == this) {

			// If there is no softkeybar, create a standard one
			if (softKeyBar == null) {
				// Create a standard soft key bar. Like the bars that the pages build, it takes no
				// style from the body, so its ad keeps the link colour.
				setSoftKeyBar(new SoftKeyBar());
				softKeyBar.addDirtyFlags((short)0);
			}

			// An ad is shown with the soft key bar only when this page is in front; the bar is set
			// by this point.
			if (softKeyBar != null) {
				AdManager.getInstance().showAd(softKeyBar);
			}

			// Reset the screen
			screen.reset();

			// This is assigned even when focusedItem is null, which clears any focus left on the
			// screen.
			screen.focusedItem = focusedItem;

			// Give the page's focused item focus
			if (focusedItem != null) {
				focusedItem.focus();
			}

			// Mark the screen for update
			screen.invalidateAll();
			
			// Also schedule the toolbar for updating
			screen.markToolbarDirty();
		}
	}

	/**
	 * Get the style sheets
	 *
	 * @param important Set to true if requesting important style sheets,
	 *        and false otherwise.
	 * @return the style sheets
	 */
	public final CssStyle[] getStyleSheets(boolean important) {
		// An important request always gets null, so only the regular sheets apply.
		return important ? null : styleSheets;
	}

	/**
	 * Get the document for this page
	 * @return the document
	 */
	public final BodyElement getBody() {
		return body;
	}

	/**
	 * Get the name (id) of this page
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Set the name of this page
	 * @param name the name
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Get the title of this page
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * Set the title of this page
	 * @param title the title
	 */
	public final void setTitle(String title) {
		// Set the title (required)
		this.title = title;
		// Now force update
		Displayable d;
		// The title is stored even when no displayable is current; the display is updated only
		// when one exists.
		if ((d = Browser.getCurrentDisplayable()) != null) {
			d.setTitle(title);
		}
	}

	/**
	 * Get the first attributable component for the id specified
	 * @param id
	 * @return the first component
	 */
	public final StyledElement getFirstComponent(String id) {

		StyledElement component = null;

		// Find the vector mapped to that id
		Vector components;
		if ((components = (Vector)elementsById.get(id)) != null) {
			// Get the first component in the vector
			if (components.size() > 0) {
				// The component registered first for the id is returned; an unknown id gives
				// null.
				component = (StyledElement)components.firstElement();
			}
		}

		// Return the component
		return component;
	}

	/**
	 * Add a an element to this page
	 *
	 * @param id the id
	 * @param element the element
	 */
	public final void registerElement(String id, Renderable element) {

		// Make sure we can handle the call, the id can not be null
		// or empty.
		if (element == null || id == null || id.length() == 0) {
			// Null elements and null or empty ids are ignored without error.
			return;
		}

		// Find the vector mapped to that id
		Vector components;
		if ((components = (Vector)elementsById.get(id)) == null) {
			// Create
			components = new Vector();
			// Map
			elementsById.put(id, components);
		}

		// Add the element (but only if not already in the vector)
		if (!components.contains(element)) {
			// Registering the same element twice under one class keeps a single entry, in
			// first-added order.
			components.addElement(element);
		}
	}

	/**
	 * Remove an element from this page
	 *
	 * @param id the id
	 * @param element the element
	 */
	public final void unregisterElement(String id, Renderable element) {
		
		// Make sure we can handle the call, the id can not be null
		// or empty.
		if (element == null || id == null || id.length() == 0) {
			return;
		}
		
		// Find the vector mapped to that id
		Vector v;
		if ((v = (Vector)elementsById.get(id)) == null) {
			return;
		}

		// Remove the element
		v.removeElement(element);

		// If the vector has become empty remove it
		if (v.size() == 0) {
			// Emptied vectors are dropped, so the table only maps ids that still have
			// components.
			elementsById.remove(id);
		}
	}

	/**
	 * Set the soft key bar
	 *
	 * @param bar the new bar
	 */	
	public final void setSoftKeyBar(SoftKeyBar bar) {

		// See if there is already a softkey bar we need to wipe out
		StyledElement old = softKeyBar;

		// Set the new one
		softKeyBar = bar;

		// If we have a new one, attach it to the document
		if (bar != null) {
			// The new bar is attached before the old one is detached.
			bar.setParent((StyleContext)body);
		}

		// If there was an old one, detach it
		if (old != null) {
			old.setParent((StyleContext)null);
		}
	}

	/**
	 * Get the softkey bar
	 */
	public final SoftKeyBar getSoftKeyBar() {
		return softKeyBar;
	}

	/**
	 * Initialize the named script object on the screen
	 *
	 * @param entity the object name
	 * @return true if the name was recognized
	 */
	public final boolean initScriptObject(String entity) {
		PageCanvas screen; 
		// Without a screen no object is initialized and false is returned.
		if ((screen = (PageCanvas)body.getDocument()) == null) {
			return false;
		}
		// Lowcase
		boolean ok = false;
		// Names are matched ignoring case, so "Window" and "WINDOW" both initialize the window
		// object.
		if (entity.toLowerCase().equals("document")) {
			screen.initDocument();
			ok = true;
		} else if (entity.toLowerCase().equals("navigator")) {
			screen.initNavigator();
			ok = true;
		} else if (entity.toLowerCase().equals("screen")) {
			screen.initScreen();
			ok = true;
		} else if (entity.toLowerCase().equals("window")) {
			screen.initWindow();
			ok = true;
		} else if (entity.toLowerCase().equals("alert")) {
			screen.initAlert();
			ok = true;
		} else if (entity.toLowerCase().equals("confirm")) {
			screen.initConfirm();
			ok = true;
		} else if (entity.toLowerCase().equals("body")) {
			screen.initBody();
			ok = true;
		}
		// Ok
		return ok;
	}

	/**
	 * Show a runtime error message
	 *
	 * @param offset the offset
	 * @param message the message
	 * @param err the error
	 */
	public final void showRuntimeError(int offset, String message, Throwable err) {

		String title = "Runtime error";
		String content = null;
		// When message is null the error text is used instead, so err must then be non-null.
		if (message == null) {
	        // Just use the toString of the Error thrown.
			content = err.toString() + "\r\n\r\n" +
			          "Select Done to return to the application.";
		} else {
			content = "Runtime error: " + message + "(" + offset + ")";
		}
 		Browser.showAlert(title, content, AlertType.ERROR, Browser.getCurrentDisplayable());
    }
}
