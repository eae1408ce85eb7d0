/*
 * Implemented by elements that expose a single string value, such as text nodes.
 */
package unnamed;

public interface ValueHolder {
  public String getValue();
}
