/*
 * Static helpers, called with an instance, record the state of a match, and getScriptProperty
 * exposes it under the script names and their dollar aliases. reset sets both indices to zero and
 * every string and group slot to the empty string before a new match stores its results.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds the results of the last regular expression match. For scripts it is read-only, since
 * setScriptProperty and callScriptMethod do nothing.
 */
class RegExpStatics implements Attributable {

  /**
   * Nine capture slots, one for each of the $1 to $9 properties.
   */
  private String[] groups;

  private int matchIndex, lastIndex;
  private String input;
  private String leftContext, rightContext, lastMatch, lastParen;

  /**
   * Every JsValue built by getScriptProperty is created against this context.
   */
  private final ScriptContext owner;

  /**
   * Reached only through the one-argument constructor, which passes zero for the byte.
   */
  private RegExpStatics(ScriptContext context, byte by) {
    this.owner = context;

    // Setup
    this.groups = new String[9];
  }
 
  public final JsValue getScriptProperty(String property) {
    
    // Initialize variables
    JsValue result;
    // $1 to $9 map to groups[0] to groups[8]: for "$3", '3' - 1 - '0' gives 2. Any other
    // two-character name starting with $ falls through to the alias checks below.
    char groupLabel;
    
    // Action depending on property
    if (property.length() == 2 && property.charAt(0) == '$' 
      && (groupLabel = property.charAt(1)) >= '1' && groupLabel <= '9'
    ) 
      result = new JsValue(owner, this.groups[groupLabel - 1 - '0']);
    else if (property.equals("index")) result = new JsValue(owner, this.matchIndex);
    else if (property.equals("input") || property.equals("$_")) result = new JsValue(owner, this.input);
    else if (property.equals("lastIndex")) result = new JsValue(owner, this.lastIndex);
    else if (property.equals("lastMatch") || property.equals("$&")) result = new JsValue(owner, this.lastMatch);
    else if (property.equals("lastParen") || property.equals("$+")) result = new JsValue(owner, this.lastParen);
    else if (property.equals("leftContext") || property.equals("$`")) result = new JsValue(owner, this.leftContext);
    else if (property.equals("rightContext") || property.equals("$'")) result = new JsValue(owner, this.rightContext);
    else result = null;
    
    // Return result
    return result;
  }
  
  public final JsValue callScriptMethod(String methodName, Vector vector) {
    return null;
  }
  public final void initialize(ScriptContext scriptContext, Vector vector) {}
  public final void setScriptProperty(String propertyName, JsValue jsValue) {}

  RegExpStatics(ScriptContext context) {
    this(context, (byte) 0);
  }

  /**
   * Each setter returns the value it stored, so a caller can assign and use it in one expression.
   */
  static String setInput(RegExpStatics rs, String s) {
    return rs.input = s;
  }

  /**
   * Until reset runs, the string fields and group slots are null, so getScriptProperty wraps null
   * for them.
   */
  static void reset(RegExpStatics rs) {
    rs.lastIndex = rs.matchIndex = 0;
    rs.leftContext = rs.lastMatch = rs.rightContext = rs.lastParen = "";

    for (int i = 0; i < rs.groups.length; i++) {
      rs.groups[i] = "";
    }
  }

  /**
   * Returns the array itself, so a caller fills the $1 to $9 values by writing into it.
   */
  static String[] getGroups(RegExpStatics rs) { return rs.groups; }
  static int setIndex(RegExpStatics rs, int i) { return rs.matchIndex = i; }
  static int setLastIndex(RegExpStatics rs, int i) { return rs.lastIndex = i; }

  static String setLastMatch(RegExpStatics rs, String s) {
    return rs.lastMatch = s;
  }

  static String setLastParen(RegExpStatics rs, String s) {
    return rs.lastParen = s;
  }

  static String setLeftContext(RegExpStatics rs, String s) {
    return rs.leftContext = s;
  }

  static String setRightContext(RegExpStatics rs, String s) {
    return rs.rightContext = s;
  }
}
