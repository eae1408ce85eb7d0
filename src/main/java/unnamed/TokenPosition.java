package unnamed;

final class TokenPosition {
	int x;
	int index;

	/**
	 * Creates a new <code>TokenPosition</code> instance.
	 */
	public TokenPosition(ScriptContext rt, int start) {
		x = start;
		// index starts at -1, below any valid index.
		index = -1;
	}
}
