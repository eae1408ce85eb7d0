package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

public final class SoftKeyBarAd extends AnchorElement {
	public SoftKeyBarAd() {
		this((String)null, null);
	}

	/**
	 * Constructs an element from the given link item.
	 *
	 * @param ad the link item with the label to show
	 */
	public SoftKeyBarAd(com.rennedor.util.Advertisement ad) {
		this(ad, null);
	}

	private SoftKeyBarAd (com.rennedor.util.Advertisement ad, CssStyle css) {
		// The link item's URL becomes href. Its image is shown when present, with the link text as
		// alt text; otherwise the text is shown. css is ignored.
		super(ad.getUrl(), null);
		if (ad.hasImage()) {
			ImageElement child = new ImageElement(ad.getImage(), true);
			child.altText = ad.getText();
			addChild(child);
		}
		else addChild(new TextNode(ad.getText()));
		tagName = "SOFTKEYBARAD";
	}

	/**
	 * label and css are ignored. The element has no children and a null href.
	 */
	private SoftKeyBarAd (String label, CssStyle css) {
		super(null, null);
		tagName = "SOFTKEYBARAD";
	}

	public final boolean isInViewport() { if (layout == null) return false; else return true; }

	  protected final void paintContent(Graphics g, int flags) {
		// The clip is restored after each visible child, so one child's clipping cannot affect the
		// next.
		Rect oldRect = Utils.getClip(g); for (int i = 0, newSize = children.size(); i < newSize; ++i) {
			StyledElement child;
			if ((child = (StyledElement)children.elementAt(i)).isVisible()) {
				child.paint(g, 47);
				Utils.setClip(g, oldRect);
			}
		}
	  }

	  /**
	   * Activation opens href and reports it as handled. ConnectionNotFoundException is
	   * swallowed.
	   */
	  protected final boolean allowClick(int code) {
		try {
			com.rennedor.util.AppContext.getMidlet().platformRequest(href);
		}
		catch (ConnectionNotFoundException err) { }
		return true;
	  }
}
