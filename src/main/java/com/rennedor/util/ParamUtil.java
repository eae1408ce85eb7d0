package com.rennedor.util;

import java.util.Vector;

import unnamed.JsValue;

/**
 * Utility class for parameters.
 */
public final class ParamUtil {

  /**
   * Static method for retrieving the element at a specific index of a list.
   */
  public static final JsValue getElement(Vector args, int idx) {
    // A negative idx passes these checks and makes elementAt throw ArrayIndexOutOfBoundsException.
    if (args == null) {
      throw new IllegalArgumentException("Missing parameter list.");
    } else if (args.size() <= idx) {
      throw new IndexOutOfBoundsException("Index out of bounds.");
    }
    return (JsValue) args.elementAt(idx);
  }

  /**
   * Static method for retrieving a string parameter at a specific index.
   */
  public static final String getStringArgument(Vector args, int idx) {
    JsValue param = getElement(args, idx);
    // 16 is the string type
    if (param.getType() != 16) {
      throw new IllegalArgumentException("Argument must be String.");
    }
    return param.toPrimitive().getString();
  }

}
