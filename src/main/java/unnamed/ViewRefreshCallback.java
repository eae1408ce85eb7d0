package unnamed;

import com.rennedor.util.ResponseListener;

/**
 * Receives load callbacks that are used to update the display.
 */

public final class ViewRefreshCallback implements ResponseListener {

	private int flags = 1;

	private final StyledElement owner;

	/**
	 * Constructor for the object
	 * @param owner StyledElement that initiates the process
	 * @param refreshFlags specifies what portion of the page to refresh
	 */
	public ViewRefreshCallback(StyledElement owner, int refreshFlags) {
		this.owner = owner;
		flags = refreshFlags;
	}

	/**
	 * Bit 1 flushes the top and bit 2 flushes the bottom; either bit also invalidates the element
	 * cache. Flags 3 do both. Layout is always dropped, but a repaint happens only when the
	 * element has a document. It runs under paintLock, so a paint under way never meets the
	 * dropped layout.
	 */
	private void refresh() {
		boolean invalidateCache = ((flags & 1) == 1);
		boolean invalidateHTML = ((flags & 2) == 2);
		synchronized (PageCanvas.paintLock) {
			if (invalidateCache || invalidateHTML) owner.invalidateCache();
			owner.markDirty();
			owner.layout = null;
			Box document;
			if ((document = owner.getDocument()) != null) {
				if (invalidateCache == true) document.markLayoutDirty();
				if (invalidateHTML == true) document.markItemsDirty();
				document.repaint();
			}
		}
	}

	public void onResponse(Object req, Object resp, int code, byte[] data) {
		refresh();
	}

	/**
	 * A failed load refreshes the view just as a successful one does.
	 */
	public void onError(Object req, Object resp, Throwable t) {
		refresh();
	}
}
