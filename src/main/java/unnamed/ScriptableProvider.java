package unnamed;

/**
 * Objects that have a <code>Scriptable</code> javascript wrapper implement this interface.
 */
public interface ScriptableProvider {
	/**
	 * Returns the script wrapper of this object.
	 *
	 * @return the script wrapper of this object
	 */
	public Scriptable getScriptable();
}
