package unnamed;

final class TokenPosition {
	int start;
	int end;

	/**
	 * Creates a new <code>TokenPosition</code> instance.
	 */
	public TokenPosition(ScriptContext rt, int start) {
		this.start = start;
		// end starts at -1, below any valid index.
		end = -1;
	}
}
