package unnamed;

import com.rennedor.util.Filter;

/**
 * Accepts only Form instances (document.forms). Null and every other object are rejected.
 */
final class FormFilter implements Filter {
  FormFilter(JsDocument jsDocument) {}

  public final boolean accept(Object obj) {
    return obj instanceof Form;
  }
}
