package unnamed;

final class OnChangeRunnable implements Runnable {
	private final TextBoxCommandListener page;

	OnChangeRunnable(final TextBoxCommandListener outer) {
		this.page = outer;
	}
	
	/**
	 * Fires "onchange" on the owner's element, with that same element as the event's target.
	 */
	public final void run() {
		TextInput.getOwner(TextBoxCommandListener.getOwner(page)).fireEvent(
				new DomEvent("onchange", 
				TextInput.getOwner(TextBoxCommandListener.getOwner(page))));							
	}
}
