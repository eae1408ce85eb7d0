package unnamed;

/**
 * Numeric fields start at zero and glyphList at ""; the constructor sets nothing.
 */
public final class TextStats
{
	public int size;
	public int ascent;
	public int maxPos;
	public int clipPos;
	public int firstIndent;
	public int glyphSpacing;
	public String glyphList = "";
	
	public TextStats(Lexer lexer) {}
	
	public final String toString() {
	return new StringBuffer().append("s = ").append(this.size).append(", fi = ").append(this.firstIndent).append(", a = ").append(this.ascent).append(", " + 
		"mp = ").append(this.maxPos).append(", " + 
		"cp = ").append(this.clipPos).append(", " + 
		"gsp = ").append(this.glyphSpacing).append(", " + 
		"gl = ").append(this.glyphList).toString();
	}
}
