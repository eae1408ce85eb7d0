package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * The script Math object. It offers only abs, max, min, random and round, and ignores property
 * writes.
 */
public class MathObject implements Attributable {
  private ScriptContext host;
  private Random random;
  
  /**
   * Must run before any other call, because host and random stay null until then.
   */
  public final void initialize(ScriptContext scriptContext, Vector vector) {
    this.host = scriptContext;
            
    this.random = new Random();
  }
   
  public final JsValue getScriptProperty(String propertyName) {
    // Initialize result
    JsValue result;

    // Action based on property...
    if (propertyName.equals("abs") || propertyName.equals("max") || propertyName.equals("min") || 
      propertyName.equals("random") || propertyName.equals("round")
    ) result = new JsValue(host, new MethodCallFunction(this.host, this, propertyName));
    else result = null;

    // Return result
    return result;
 }
 
  public final void setScriptProperty(String propertyName, JsValue jsValue) {}

  public final JsValue callScriptMethod(String methodName, Vector arguments) {

    // Initialize result & parameter
    JsValue result;

    // Action based on method...
    if (methodName.equals("abs")) {

      // Initialize result
      result = host.nanValue;

      // Retrieve argument
      if (arguments != null && arguments.size() > 0) {
        JsValue abs;
        result = (abs = ((JsValue)arguments.elementAt(0)).toNumber());
        // A converted value with the numeric flag set is returned unchanged. Only unflagged values
        // go through Math.abs.
        if (!abs.getNumericFlag()) {
          result = new JsValue(host, Math.abs(abs.getNumber()));
        }
      }
    }
    else if (methodName.equals("max") || methodName.equals("min")) {
      result = host.nanValue;
      
      // Initialize variables
      JsValue number;
      JsValue maxValue;

      // If exists argument(s)
      if (arguments == null || arguments.size() == 0) return result;
      
      // Validate
      if ((number = ((JsValue)arguments.elementAt(0)).toNumber()).getNumericFlag()) return result;
      
      // Find maximum value of parameters
      maxValue = number;
      // max(3, 7, 5) keeps 3, then 7, then 7. On a tie the later argument is kept.
      boolean isMax = methodName.equals("max");
      for (int i = 1; i < arguments.size(); i++) {
        if ((number = ((JsValue)arguments.elementAt(i)).toNumber()).getNumericFlag()) return result;
        maxValue = isMax ? (maxValue.getNumber() > number.getNumber() ? 
          maxValue : number) : (maxValue.getNumber() < number.getNumber() ? maxValue : number);
      }
      
      // Return maximum/minimum value
      result = maxValue;
    }
    else if (methodName.equals("random")) {

      // Initialize variables
      int max;

      // Retrieve argument
      max = 10;
      // The result lies in 0 to max - 1, with max defaulting to 10, so random(6) gives 0 to 5. A
      // max of zero or less is a script error.
      if (arguments != null && arguments.size() > 0) {
        JsValue number;
        if (!(number = ((JsValue)arguments.elementAt(0)).toNumber()).getNumericFlag()) {
          max = (int)number.getNumber();
          if (max <= 0) host.throwError("Error", "Invalid arguments.");
        }
      }
      
      // Create result
      result = new JsValue(host, this.random.nextInt(max));
    }
    else if (methodName.equals("round")) {

      // Initialize variables
      int rounded = 0;

      // Retrieve argument
      if (arguments != null && arguments.size() > 0) {
        JsValue jsPrimitive;
        if (!(jsPrimitive = ((JsValue)arguments.elementAt(0)).toNumber()).getNumericFlag()) {
          // floor(x + 0.5) rounds halves upward: 2.5 gives 3 and -2.5 gives -2. A missing or
          // flagged argument gives 0.
          rounded = (int)Math.floor(jsPrimitive.getNumber() + 0.5);
        }
      }

      // Create result
      result = new JsValue(host, rounded);
    }
    else result = null;

    // Return result
    return result;
  }
}
