package unnamed;

/**
 * A state the Lexer can resume from when a path fails. Numeric fields start at zero and
 * visited at ""; the constructor sets nothing.
 */
public final class BacktrackPoint
{
	public int state;
	public int acceptIndex;
	public int pos;
	public int endPos;
	public int pendingChar;
	public int stackTop;
	public String visited = "";
	
	public BacktrackPoint(Lexer lexer) {}
	
	public final String toString() {
	return new StringBuffer().append("state = ").append(this.state).append(", pendingChar = ").append(this.pendingChar).append(", acceptIndex = ").append(this.acceptIndex).append(", " + 
		"pos = ").append(this.pos).append(", " + 
		"endPos = ").append(this.endPos).append(", " + 
		"stackTop = ").append(this.stackTop).append(", " + 
		"visited = ").append(this.visited).toString();
	}
}
