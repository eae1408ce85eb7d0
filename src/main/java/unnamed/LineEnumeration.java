package unnamed;

import java.util.Enumeration;

final class LineEnumeration implements Enumeration
{
	private int position;
	private final int start;
	private final int end;
	private final WrappedText text;

	LineEnumeration(final WrappedText text, final int start, final int end)
	{
		this.text = text;
		this.start = start;
		this.end = end;
		this.position = start;
	}
	
	public final boolean hasMoreElements()
	{
		// The bound is start + end, so end acts as a count. For example, start 3 and end 2 yield
		// lines 3 and 4. It is also capped by the number of lines.
		if (position < (start + end) && position < text.lineStarts.length)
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
		final int first1 = text.lineStarts[position];
		final int first2;
		// The last line runs to the end of the text.
		if ( position == (text.lineStarts.length - 1) )
		{
			first2 = text.length;
		}
		else
		{
			first2 = text.lineStarts[position + 1];
		}
				
		// Strip the return.
		final int last1 = ( (first2 > first1) && 
							text.buffer[first2 - 1] == '\n' ) ? (first2 - 1) : first2;
				
		// The returned chars exclude a trailing '\n'. An empty line gives a zero-length array.
		final char[] line = new char[(last1 - first1)];
		System.arraycopy( text.buffer, first1, line, 0, (last1 - first1) );

		position++;
		return( line );
	}
}
