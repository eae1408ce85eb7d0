package unnamed;

import java.util.Enumeration;

final class LineEnumeration implements Enumeration
{
	private int position;
	private final int start;
	private final int count;
	private final WrappedText text;

	LineEnumeration(final WrappedText text, final int start, final int count)
	{
		this.text = text;
		this.start = start;
		this.count = count;
		this.position = start;
	}
	
	public final boolean hasMoreElements()
	{
		// The bound is start + count. For example, start 3 and count 2 yield
		// lines 3 and 4. It is also capped by the number of lines.
		if (position < (start + count) && position < text.lineStarts.length)
		{
			return( true );
		}
		else
		{
			return( false );
		}
	}
	
	public final Object nextElement()
	{
		final int lineStart = text.lineStarts[position];
		final int nextStart;
		// The last line runs to the end of the text.
		if ( position == (text.lineStarts.length - 1) )
		{
			nextStart = text.length;
		}
		else
		{
			nextStart = text.lineStarts[position + 1];
		}
				
		// Strip the return.
		final int lineEnd = ( (nextStart > lineStart) && 
							text.buffer[nextStart - 1] == '\n' ) ? (nextStart - 1) : nextStart;
				
		// The returned chars exclude a trailing '\n'. An empty line gives a zero-length array.
		final char[] line = new char[(lineEnd - lineStart)];
		System.arraycopy( text.buffer, lineStart, line, 0, (lineEnd - lineStart) );

		position++;
		return( line );
	}
}
