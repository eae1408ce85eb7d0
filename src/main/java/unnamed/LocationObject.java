package unnamed;

import java.util.Vector;

/**
 * Exposes the location parts of the current page to scripts and turns writes and method calls into
 * navigation.
 */
public final class LocationObject implements Attributable {
  private ScriptContext context;
  
  public LocationObject(Browser browser, ScriptContext scriptContext) {
    this.context = scriptContext;
    
  }
  
  public final void initialize(ScriptContext scriptContext, Vector vector) {
  
  }
  
  public final JsValue getScriptProperty(String propertyName) {
    // Initialize result
    JsValue result;
    
    // Check property
    if (propertyName.equals("hash") || propertyName.equals("href") ||
        propertyName.equals("pathname") || propertyName.equals("search")) {
    
      // Initialize variables
      Page currentPage;
      // The page name at Browser.historyIndex must be longer than one character, or every one of
      // these properties reads as null. href returns the whole name; the others take slot 0, 1 or
      // 2 of Browser.splitUrlPackage.
      String pageName;
    
      // Get current page name
      if ((pageName = (currentPage = (Page)Browser.history.elementAt(Browser.historyIndex)).getName()).length() > 1) {
        
        // Initialize variables
        int index = -1;
    
        // Check property
        if (propertyName.equals("href")) index = 3;
        else if (propertyName.equals("pathname")) index = 0;
        else if (propertyName.equals("search")) index = 1;
        else if (propertyName.equals("hash")) index = 2;
    
        // Action based on property
        if (-1 != index) result = (index == 3) ? new JsValue(context, pageName) :
          new JsValue(context, Browser.splitUrlPackage(pageName)[index]);
        else result = null;
      }
      else result = null;
    }
    else if (propertyName.equals("assign") || propertyName.equals("reload") || propertyName.equals("replace")) {
      // The returned function value routes its call back to callScriptMethod under this same name.
      result = new JsValue(context, new MethodCallFunction(context, this, propertyName));
    }
    else result = null;

    // Return result
    return result;
  }

  /**
   * assign navigates, reload loads the current URL again, and replace loads with the flag set to
   * true. The result is always null.
   */
  public final JsValue callScriptMethod(String methodName, Vector vector) {
    
    // Initialize variables
    String url = "";
    
    // Check method
    if (methodName.equals("assign")) {
      if (vector == null || vector.size() != 1) context.throwError("Error", "Invalid arguments.");
      url = ((JsValue)vector.elementAt(0)).getString();
      Browser.navigate(url);
    }
    else if (methodName.equals("reload")) {
      if (vector != null && vector.size() != 0) context.throwError("Error", "Invalid arguments.");
      Browser.navigateReplace(((Page)Browser.history.elementAt(Browser.historyIndex)).getName(), true);
    }
    else if (methodName.equals("replace")) {
      if (vector == null || vector.size() != 1) context.throwError("Error", "Invalid arguments.");
      url = ((JsValue)vector.elementAt(0)).getString();
      // A false result from Browser.navigateReplace is reported as an invalid URL.
      if (!Browser.navigateReplace(url, true)) context.throwError("Error", "Invalid URL.");
    }
    
    // Return null
    return null;
  }
  
  /**
   * Writing href navigates to the string as given. Any other name rebuilds the URL from the
   * current page's split parts, so an unknown name navigates to the unchanged URL.
   */
  public final void setScriptProperty(String propertyName, JsValue jsValue) {
    
    // Initialize variables
    String primitiveString;
    String pageName;
    String[] urlParts;
    
    // Verify parameter
    if (jsValue == null) context.throwError("Error", "Invalid arguments.");
    primitiveString = jsValue.toPrimitive().getString();
    
    // Parse page name
    if (propertyName.equals("href")) pageName = primitiveString;
    else {
      // A missing # or ? prefix is added, so "top" and "#top" set the same hash.
      urlParts = Browser.splitUrlPackage(((Page)Browser.history.elementAt(Browser.historyIndex)).getName());
      if (propertyName.equals("hash")) 
        urlParts[2] = ((primitiveString.startsWith("#")) ? "" : "#") + primitiveString;
      else if (propertyName.equals("search")) 
        urlParts[1] = ((primitiveString.startsWith("?")) ? "" : "?") + primitiveString;
      else if (propertyName.equals("pathname")) urlParts[0] = primitiveString;
      // If the parts are "a.html", "?x=1" and "#top", the result is "a.html?x=1#top".
      pageName = urlParts[0] + urlParts[1] + urlParts[2];
    }
    
    // Navigate to page
    Browser.navigate(pageName);
  }
}
