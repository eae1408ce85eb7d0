/*
 * Fires an onchange DomEvent on the text input that owns the listener's owner, using that input as
 * target.
 */
package unnamed;

final class OnChangeRunnable implements Runnable {
	private final TextBoxCommandListener listener;

	OnChangeRunnable(final TextBoxCommandListener listener) {
		this.listener = listener;
	}
	
	public final void run() {
		TextInput.getOwner(TextBoxCommandListener.getOwner(listener)).fireEvent(
				new DomEvent("onchange", 
				TextInput.getOwner(TextBoxCommandListener.getOwner(listener))));							
	}
}
