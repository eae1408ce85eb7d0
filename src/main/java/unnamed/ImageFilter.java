package unnamed;

import com.rennedor.util.Filter;

final class ImageFilter implements Filter {
  ImageFilter(JsDocument jsDocument) {}
  
  /**
   * Accepts only ImageElement instances. Null and every other object are rejected.
   */
  public final boolean accept(Object obj) {
    
    // Initialize variables
    boolean result;
    
    // Action based on object instance
    if (obj == null) result = false;
    else if (obj instanceof ImageElement) result = true;
    else result = false;
    
    // Return result
    return result;
  }
}
