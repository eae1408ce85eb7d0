/*
 * Static helpers for mapping a Vector while dropping nulls and for moving clip areas between
 * Graphics and Rect. Others format numbers in a bijective base or as Roman numerals, split and
 * trim strings, and test rectangles for overlap. Rect is handled as left, top, right and bottom
 * edges, with right and bottom exclusive.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.rennedor.util.Mapper;

public final class Utils
{
  public static Vector mapElements(Vector elements, Mapper mapper, Object argument)
  {
    // Null elements are skipped before mapping and null results are dropped, so the result can be
    // shorter than the input.
    Vector result = new Vector();
    Enumeration enumeration = elements.elements();
    while (enumeration.hasMoreElements()) {
      Object mapped;
      Object element = enumeration.nextElement();
      if ((element != null) && ((mapped = mapper.apply(element, argument)) != null))
        result.addElement(mapped);
    }
    return result;
  }


  public static Rect getClip(Graphics graphics)
  {
    int x = graphics.getClipX();
    int y = graphics.getClipY();
    // A clip at (2,3) sized 10×5 becomes edges 2, 3, 12 and 8.
    return new Rect(x, y, x + graphics.getClipWidth(), y + graphics.getClipHeight());
  }


  public static void setClip(Graphics graphics, Rect rect)
  {
    graphics.setClip(rect.left, rect.top, rect.getWidth(), rect.getHeight());
  }


  public static String toBaseString(int value, char[] digits)
  {
    // The array length is the base and there is no zero digit, since each step works from value
    // minus 1: with digits A to Z, 26 gives Z and 27 gives AA. Zero or negative values give an
    // empty string.
    int i = digits.length;
    StringBuffer buffer = new StringBuffer();
    while (value > 0) {
      buffer.append(digits[((value - 1) % i)]);
      value = (value - 1) / i;
    }
    return buffer.reverse().toString();
  }


  public static String toRoman(int value)
  {
    StringBuffer buffer = new StringBuffer();
    // Values outside 1..3999 give N/A; otherwise the largest fitting numerals are taken in turn:
    // 1994 gives M, CM, XC, IV, so MCMXCIV.
    if ((value > 3999) || (value < 1))
      return "N/A";
    while (value > 999) {
      buffer.append("M");
      value -= 1000;
    }
    if (value > 899) {
      buffer.append("CM");
      value -= 900;
    }
    if (value > 499) {
      buffer.append("D");
      value -= 500;
    }
    if (value > 399) {
      buffer.append("CD");
      value -= 400;
    }
    while (value > 99) {
      buffer.append("C");
      value -= 100;
    }
    if (value > 89) {
      buffer.append("XC");
      value -= 90;
    }
    if (value > 49) {
      buffer.append("L");
      value -= 50;
    }
    if (value > 39) {
      buffer.append("XL");
      value -= 40;
    }
    while (value > 9) {
      buffer.append("X");
      value -= 10;
    }
    if (value > 8) {
      buffer.append("IX");
      value -= 9;
    }
    if (value > 4) {
      buffer.append("V");
      value -= 5;
    }
    if (value > 3) {
      buffer.append("IV");
      value -= 4;
    }
    while (value > 0) {
      buffer.append("I");
      value--;
    }
    return buffer.toString();
  }


  public static Vector splitString(String text, String separator, boolean skipEmpty)
  {
    // Empty pieces between separators are kept as "" unless skipEmpty is set, but a trailing empty
    // piece is never added: "a,,b," gives a, "", b. The separator must be non-empty, or the loop
    // never ends.
    Vector parts = new Vector();
    String rest = text;
    int i = text.length();
    int j = separator.length();
    int k = 0;
    while ((k = rest.indexOf(separator)) != -1) {
      String part = rest.substring(0, k);
      if (part.length() != 0)
        parts.addElement(part);
      else if (!skipEmpty)
        parts.addElement("");
      rest = rest.substring(k + j, i);
      i = rest.length();
    }
    if (i != 0)
      parts.addElement(rest);
    return parts;
  }


  public static String trim(String text, boolean trimStart, boolean trimEnd)
  {
    String str = new String(text);
    // Line breaks, tabs and form feeds become spaces everywhere, not only at the ends.
    str = str.replace('\n', ' ');
    str = str.replace('\r', ' ');
    str = str.replace('\t', ' ');
    str = str.replace('\f', ' ');
    char[] chars = str.toCharArray();
    int i = chars.length;
    int j = 0;
    int k = i;
    int m = 0;
    if (trimStart) {
      for (m = 0; (m < chars.length) && (chars[m] <= ' '); m++);
      j = m;
    }
    if (trimEnd) {
      for (m = i - 1; (m >= 0) && (chars[m] <= ' '); m--);
      k = m + 1;
    }
    // a blank string trimmed at both ends has its end before its start
    return str.substring(j, Math.max(j, k));
  }


  public static boolean intersects(Rect first, Rect second)
  {
    // Edges are exclusive, so rectangles that only touch, one with right 10 and one with left 10,
    // do not intersect.
    if (first.bottom <= second.top)
      return false;
    if (first.top >= second.bottom)
      return false;
    if (first.right <= second.left)
      return false;
    if (first.left >= second.right)
      return false;
    return true;
  }
}
