package unnamed;

import com.rennedor.util.Filter;

/**
 * Creates a matcher that returns true if the name attribute of StyledElement objects
 * matches the specific name, ignoring case. <br>
 */

final class NameMatcher implements Filter {

	private String name = null;

	/**
	 * Default constructor for objects 
	 * @param doc Document
	 * @param toMatch used to decide whether or not to collect a particular element
	 */
	public NameMatcher(JsDocument doc, String toMatch) {
		// Must not be null once a named element is tested, since accept lowercases it.
		name = toMatch;
	}

	/**
	 * This implementation decides whether  or not to collect a particular element.
	 * @param elem Element to match
	 * @return true if the element matches
	 */
	public boolean accept(Object elem) {
		String elemName;
		if (elem != null && (elem instanceof StyledElement)) {
			if ((elemName = ((StyledElement)elem).getName()) != null)
				 return elemName.toLowerCase().equals(name.toLowerCase());
		}
		return false;
	}
}
