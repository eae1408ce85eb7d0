/*
 * Wraps a string for the script engine: initialize stores the context and the text, and
 * callScriptMethod answers each method either from the text alone or through the pattern object's
 * @reset and exec methods. match and search require an instance of the global @RegExp. split and
 * replace share replaceMatches, which walks the text match by match, and replace builds each
 * inserted piece in expandReplacement from $ placeholders or a callback. The HTML wrapper methods
 * return tag markup around the text.
 */
package unnamed;

import java.util.Vector;

/**
 * String object backing: getScriptProperty hands out the property length and bound methods, and
 * callScriptMethod carries out each method by name.
 */
public class StringPrototype implements Attributable {
    /**
     * Context used for every JsValue created here; initialize must run before any other call,
     * since both fields stay null until then.
     */
    private ScriptContext realm = null;
    private String text = null;

    /**
     * The first argument's string becomes the wrapped text, so args must hold at least one
     * element.
     */
    public final void initialize(ScriptContext context, Vector args) {
        realm = context;
        text = ((JsValue)args.elementAt(0)).getString();
    }

    public final JsValue getScriptProperty(String name) {
        if (name.equals("length"))
            return new JsValue(realm, text.length());
        
        // Each name here yields a function that calls back into callScriptMethod with the same name,
        // so this list and the branches there must stay in step.
        if (name.equals("toString") ||
            name.equals("valueOf") ||
            name.equals("charAt") ||
            name.equals("charCodeAt") ||
            name.equals("concat") ||
            name.equals("indexOf") ||
            name.equals("lastIndexOf") ||
            name.equals("match") ||
            name.equals("replace") ||
            name.equals("search") ||
            name.equals("split") ||
            name.equals("substr") ||
            name.equals("substring") ||
            name.equals("toLowerCase") ||
            name.equals("toUpperCase") ||
            name.equals("anchor") ||
            name.equals("big") ||
            name.equals("blink") ||
            name.equals("bold") ||
            name.equals("fixed") ||
            name.equals("fontcolor") ||
            name.equals("fontsize") ||
            name.equals("italics") ||
            name.equals("link") ||
            name.equals("slice") ||
            name.equals("small") ||
            name.equals("strike") ||
            name.equals("sub") ||
            name.equals("sup"))
            return new JsValue(realm, new MethodCallFunction(realm, this, name));

        // Unknown names give null, and setScriptProperty below ignores all writes.
        return null;
    }

    public final void setScriptProperty(String name, JsValue value) {}

    /**
     * Dispatches through a chain of name checks and returns null for a name with no branch. A null
     * or too short args vector leaves each parameter at its default.
     */
    public final JsValue callScriptMethod(String name, Vector args) {
        String str;

        if (name.equals("toString") ||
            name.equals("valueOf"))
            return new JsValue(realm, text);

        if (name.equals("charAt")) {
            int i = 0;
            // The int cast truncates toward zero and turns NaN into 0, so charAt(1.9) reads index
            // 1; an index outside the text gives an empty string.
            if ((args != null) && (args.size() > 0))
                i = (int)((JsValue)args.elementAt(0)).toNumber().getNumber();
            
            str = "";
            if ((i >= 0) && (i < text.length()))
                str = String.valueOf(text.charAt(i));
            
            return new JsValue(realm, str);
        }

        if (name.equals("charCodeAt")) {
            int i = 0;
            if ((args != null) && (args.size() > 0))
                i = (int)((JsValue)args.elementAt(0)).toNumber().getNumber();
            
            // An index outside the text yields the context's NaN value.
            JsValue v = realm.nanValue;
            if ((i >= 0) && (i < text.length()))
                v = new JsValue(realm, text.charAt(i));
            
            return v;
        }

        if (name.equals("concat")) {
            // Each argument's primitive string is appended in order; without arguments the text
            // comes back unchanged.
            str = text;
            if (args != null)
                for (int i = 0; i < args.size(); i++)
                    str = new StringBuffer().append(str).append(((JsValue)args.elementAt(i)).toPrimitive().getString()).toString();

            return new JsValue(realm, str);
        }

        if (name.equals("indexOf") ||
            name.equals("lastIndexOf")) {
            // only "lastIndexOf" is longer than 8 characters
            boolean last = name.length() > 8;
            str = "";
            // lastIndexOf starts from the end and indexOf from 0. A given start is capped at the
            // length but not raised to 0, and a missing search string is empty, which indexOfFrom
            // answers with the start itself: "abc".lastIndexOf() gives 3.
            int from = last? text.length() : 0;
            if (args != null) {
                if (args.size() > 0)
                    str = ((JsValue)args.elementAt(0)).toPrimitive().getString();
                
                if (args.size() > 1)
                    from = Math.min((int)((JsValue)args.elementAt(1)).toNumber().getNumber(), text.length());
            }

            return new JsValue(realm, last? lastIndexOfFrom(text, str, from) : indexOfFrom(text, str, from));
        }

        if (name.equals("match")) {
            if ((args == null) || (args.size() < 1)) {
                // Without a pattern the result is the null value; a pattern that is not a RegExp
                // instance is reported as a TypeError through throwError.
                return realm.nullValue;
            }
            JsValue pattern = (JsValue)args.elementAt(0);
            Scriptable regExp = pattern.toObject();
            JsValue regExpType = realm.getGlobal("@RegExp");
            if ((regExpType == null) || (!realm.instanceOf(pattern, regExpType).getBoolean()))
                realm.throwError("TypeError", "Argument must be instance of RegExp");
            
            Vector matches = new Vector();
            Vector execArgs = new Vector();
            execArgs.addElement(new JsValue(realm, text));
            // The pattern is reset before use. In global mode exec is called with the same text
            // until it returns the null value, and an Array of every result is returned, or null
            // if none matched; otherwise the single exec result is returned.
            regExp.callMethod("@reset").call(null);
            if (regExp.callMethod("global").getBoolean()) {
                JsValue match;
                while ((match = regExp.callMethod("exec").call(execArgs)) != realm.nullValue)
                    matches.addElement(match);
                
                if (matches.size() > 0)
                    return realm.getGlobal("Array").newInstance(matches);
                
                return realm.nullValue;
            }

            return regExp.callMethod("exec").call(execArgs);
        }

        if (name.equals("search")) {
            if ((args == null) || (args.size() < 1)) {
                return realm.nullValue;
            }
            JsValue pattern = (JsValue)args.elementAt(0);
            Scriptable regExp = pattern.toObject();
            JsValue regExpType = realm.getGlobal("@RegExp");
            if ((regExpType == null) || (!realm.instanceOf(pattern, regExpType).getBoolean()))
                realm.throwError("TypeError", "Argument must be instance of RegExp");
            
            regExp.callMethod("@reset").call(null);

            Vector execArgs = new Vector();
            execArgs.addElement(new JsValue(realm, text));
            JsValue match = regExp.callMethod("exec").call(execArgs);
            // An exec result of type 64 supplies its index property; anything else gives -1.
            if (match.getType() == 64)
                return match.toObject().callMethod("index");

            return new JsValue(realm, -1L);
        }

        if (name.equals("split")) {
            Vector parts = new Vector();
            if ((args == null) || (args.size() < 1)) {
                parts.addElement(new JsValue(realm, text));
            } else {
                // A limit is used only when the second argument converts with getNumericFlag false
                // and is not negative; otherwise splitting is unbounded. Without a separator the
                // array holds the whole text as its only element.
                int limit = Integer.MAX_VALUE;
                if (args.size() > 1) {
                    JsValue limitValue = ((JsValue)args.elementAt(1)).toNumber();
                    if (!limitValue.getNumericFlag()) {
                        int count = (int)limitValue.getNumber();
                        if (count >= 0)
                            limit = (int)limitValue.getNumber();
                    }
                }
                replaceMatches(parts, (JsValue)args.elementAt(0), limit, null);
            }
            return realm.getGlobal("Array").newInstance(parts);
        }

        if (name.equals("replace")) {
            if ((args == null) || (args.size() < 1)) {
                // Without arguments the text is returned as is, and a missing replacement is the
                // empty string. The limit is unbounded, so every occurrence is replaced, string
                // patterns included.
                return new JsValue(realm, text);
            }
            JsValue pattern = (JsValue)args.elementAt(0);
            JsValue replacement;
            if (args.size() < 2) {
                replacement = new JsValue(realm, "");
            } else {
                replacement = (JsValue)args.elementAt(1);
            }
            return new JsValue(realm, replaceMatches(null, pattern, Integer.MAX_VALUE, replacement));
        }

        if (name.equals("slice")) {
            // Negative positions count from the end, both are clamped into 0..length, and an end
            // before the start gives an empty string: "abcdef".slice(-3, -1) has start 3 and end 5
            // and gives "de". An end with getNumericFlag set counts as 0.
            int start = 0;
            int end = text.length();
            if (args != null) {
                if (args.size() > 0) {
                    JsValue value = ((JsValue)args.elementAt(0)).toNumber();
                    if (!value.getNumericFlag())
                        start = (int)value.getNumber();
                    if (start < 0)
                        start += text.length();
                    start = Math.min(Math.max(start, 0), text.length());
                }
                if (args.size() > 1) {
                    JsValue value = ((JsValue)args.elementAt(1)).toNumber();
                    int stop;
                    if (!value.getNumericFlag())
                        stop = (int)value.getNumber();
                    else
                        stop = 0;
                    if (stop < 0)
                        stop += text.length();
                    end = Math.min(Math.max(stop, 0), text.length());
                }
                if (start > end)
                    end = start;
            }
            return new JsValue(realm, text.substring(start, end));
        }

        if (name.equals("substr")) {
            // Unlike slice, a negative or flagged start stays 0; the length is floored at 0 and
            // capped at what follows start: "abcdef".substr(2, 10) keeps 4 characters, "cdef".
            int start = 0;
            int length = text.length();
            if (args != null) {
                if (args.size() > 0) {
                    JsValue value = ((JsValue)args.elementAt(0)).toNumber();
                    if (!value.getNumericFlag() && (int)value.getNumber() >= 0)
                        start = Math.min((int)value.getNumber(), text.length());
                }
                if (args.size() > 1) {
                    JsValue value = ((JsValue)args.elementAt(1)).toNumber();
                    if (!value.getNumericFlag())
                        length = (int)value.getNumber() >= 0? (int)value.getNumber() : 0;
                    else
                        length = 0;
                }
                length = Math.min(length, text.length() - start);
            }
            return new JsValue(realm, text.substring(start, start + length));
        }

        if (name.equals("substring")) {
            // Negative values become 0, both are capped at the length, and the smaller one starts
            // the result: "abcdef".substring(4, 1) gives "bcd".
            int start = 0;
            int end = text.length();
            if (args != null) {
                if (args.size() > 0) {
                    JsValue value = ((JsValue)args.elementAt(0)).toNumber();
                    if (!value.getNumericFlag() && (int)value.getNumber() >= 0)
                        start = Math.min((int)value.getNumber(), text.length());
                }
                if (args.size() > 1) {
                    JsValue value = ((JsValue)args.elementAt(1)).toNumber();
                    if (!value.getNumericFlag())
                        end = (int)value.getNumber() >= 0? Math.min((int)value.getNumber(), text.length()) : 0;
                    else
                        end = 0;
                }
            }
            return new JsValue(realm, text.substring(Math.min(start, end), Math.max(start, end)));
        }

        if (name.equals("toLowerCase"))
            return new JsValue(realm, text.toLowerCase());
        
        if (name.equals("toUpperCase"))
            return new JsValue(realm, text.toUpperCase());

        if (name.equals("anchor")) {
            str = "";
            if ((args != null) && (args.size() > 0))
                str = ((JsValue)args.elementAt(0)).toPrimitive().getString();
            // Double quotes in the attribute value become &quot; so the value stays inside its
            // quotes.
            return new JsValue(realm, new StringBuffer().append("<a name=\"").append(replaceAll(str, "\"", "&quot;")).append("\">").append(text).append("</a>").toString());
        }

        if ((name.equals("big")) ||
            (name.equals("blink")) ||
            (name.equals("small")) ||
            (name.equals("strike")) ||
            (name.equals("sub")) ||
            (name.equals("sup"))) {
            // The tag is the method name itself: "x".sub() gives <sub>x</sub>.
            return new JsValue(realm, new StringBuffer().append("<").append(name).append(">").append(text).append("</").append(name).append(">").toString()); }
        if (name.equals("bold"))
            return new JsValue(realm, new StringBuffer().append("<b>").append(text).append("</b>").toString());
        if (name.equals("fixed"))
            return new JsValue(realm, new StringBuffer().append("<tt>").append(text).append("</tt>").toString());
        if ((name.equals("fontcolor")) || (name.equals("fontsize"))) {
            str = "";
            if ((args != null) && (args.size() > 0))
                str = ((JsValue)args.elementAt(0)).toPrimitive().getString();
            // substring(4) drops the leading "font", leaving color or size as the attribute:
            // "hi".fontcolor("red") gives <font color="red">hi</font>.
            return new JsValue(realm, new StringBuffer().append("<font ").append(name.substring(4)).append("=\"").append(replaceAll(str, "\"", "&quot;")).append("\">").append(text).append("</font>").toString());
        }
        if (name.equals("italics"))
            return new JsValue(realm, new StringBuffer().append("<i>").append(text).append("</i>").toString());
        if (name.equals("link")) {
            str = "";
            if ((args != null) && (args.size() > 0))
                str = ((JsValue)args.elementAt(0)).toPrimitive().getString();
            return new JsValue(realm, new StringBuffer().append("<a href=\"").append(replaceAll(str, "\"", "&quot;")).append("\">").append(text).append("</a>").toString());
        }

        return null;
    }

    // Collects the pieces between matches into parts (split) or, when parts is null, builds the replaced string.
    private String replaceMatches(Vector parts, JsValue pattern, int limit, JsValue replacement) {
        String result = "";
        String search = null;
        JsValue regExpType = realm.getGlobal("@RegExp");
        // A pattern that is not a RegExp object is matched as its primitive string, leaving search
        // non-null; otherwise search stays null and the exec branch runs.
        if ((pattern.getType() != 64) || (regExpType == null) || (!realm.instanceOf(pattern, realm.getGlobal("@RegExp")).getBoolean()))
            search = pattern.toPrimitive().getString();
        int length = text.length();
        int pos = 0;
        // Each round looks for the next match in the tail after pos, emits the piece before it and
        // moves pos past it; a round without a match emits the whole tail and stops. limit counts
        // matches and the tail is skipped once it reaches 0, so "a,b,c" split by "," with limit 2
        // gives a and b. pos may equal length, so "a," yields a trailing empty piece.
        while ((limit > 0) && (pos <= length)) {
            String rest = text.substring(pos);
            int index = -1;
            int matchStart = -1;
            JsValue match = realm.nullValue;
            if (search != null) {
                // An empty search string cuts one character per round while more than one remains,
                // and the last character falls to the no-match branch: "abc" yields a, b and c.
                if (search.length() != 0) {
                    index = rest.indexOf(search);
                } else if (rest.length() > 1)
                    index = 1;
                matchStart = pos + index;
                pos += index + search.length();
            } else {
                Vector execArgs = new Vector();
                execArgs.addElement(new JsValue(realm, rest));
                // exec runs on the remaining tail from its start, so index is relative to it and pos
                // is advanced past the match. An empty match at the start cuts off one character,
                // as an empty search string does.
                pattern.toObject().callMethod("@reset").call(null);
                match = pattern.toObject().callMethod("exec").call(execArgs);
                if (match.getType() != 1) {
                    // Any result whose type is not 1 counts as a match; its index plus the length
                    // of element 0's string is the end offset within rest.
                    index = (int)match.toObject().callMethod("index").toNumber().getNumber();
                    int end = index + match.toObject().getIndex(0).toPrimitive().getString().length();
                    if (end == 0)
                        index = end = rest.length() > 1 ? 1 : -1;
                    matchStart = pos + index;
                    pos += end;
                }
            }
            // matchStart is an offset in the whole text, which expandReplacement needs for $` and
            // $', while the piece before the match is cut from rest.
            if (index != -1) {
                if (parts != null)
                    parts.addElement(new JsValue(realm, rest.substring(0, index)));
                else
                    result = new StringBuffer().append(result).append(rest.substring(0, index)).append(expandReplacement(search, matchStart, match, replacement)).toString();
                limit--;
                continue;
            }
            if (parts != null)
                parts.addElement(new JsValue(realm, rest));
            else
                result = new StringBuffer().append(result).append(rest).toString();
            break;
        }
        return result;
    }

    private String expandReplacement(String matched, int position, JsValue match, JsValue replacement) {
        JsValue value;
        // A replacement of type 32 is called with the matched string, or with every element of the
        // match, then the offset and the whole text; its primitive result becomes the template.
        // Any other replacement is converted to a primitive string.
        if (replacement.getType() == 32) {
            Vector callArgs = new Vector();
            int count;
            if (matched != null) {
                callArgs.addElement(new JsValue(realm, matched));
            } else {
                value = match.toObject().callMethod("length");
                count = (int)value.getNumber();
                for (int j = 0; j < count; j++)
                    callArgs.addElement(match.toObject().getIndex(j));

            }
            callArgs.addElement(new JsValue(realm, position));
            callArgs.addElement(new JsValue(realm, text));
            value = replacement.call(callArgs).toPrimitive();
        } else {
            value = replacement.toPrimitive();
        }

        String result;
        String template = value.getString();
        template = replaceAll(template, "$$", "$");
        // For string patterns $` and $' come from the whole text around the offset:
        // "aXb".replace("X", "[$`|$']") gives "a[a|b]b".
        if (matched != null) {
            result = replaceAll(template, "$&", matched);
            result = replaceAll(result, "$`", text.substring(0, position));
            result = replaceAll(result, "$'", text.substring(position + matched.length()));
        } else {
            // For exec matches the values come from properties of the global RegExp object, and $1
            // up to length minus 1 follow: a match of length 3 expands $1 and $2.
            JsValue regExpClass = realm.getGlobal("RegExp");
            result = replaceAll(template, "$&", regExpClass.toObject().callMethod("$&").toPrimitive().getString());
            result = replaceAll(result, "$`", regExpClass.toObject().callMethod("$`").toPrimitive().getString());
            result = replaceAll(result, "$'", regExpClass.toObject().callMethod("$'").toPrimitive().getString());
            JsValue groupCount = match.toObject().callMethod("length");
            int k = (int)groupCount.getNumber();
            for (int m = 1; m < k; m++)
                result = replaceAll(result, new StringBuffer().append("$").append(m).toString(), regExpClass.toObject().callMethod(new StringBuffer().append("$").append(m).toString()).toPrimitive().getString());

        }

        return result;
    }

    private static String replaceAll(String source, String target, String replacement)
    {
        int j = target.length();
        int i = 0;
        // After each replacement the search goes on after the inserted text, so produced text is
        // not searched again: "$$$$" with "$$"→"$" ends as "$$". The target must be non-empty.
        while ((i = source.indexOf(target, i)) != -1) {
            source = new StringBuffer().append(source.substring(0, i)).append(replacement).append(source.substring(i + j)).toString();
            i += replacement.length();
        }
        return source;
    }

    private static int indexOfFrom(String source, String search, int from)
    {
        // An empty search matches at from itself, even past the end or below 0; otherwise
        // String.indexOf applies, which treats a negative from as 0.
        if (search.length() == 0)
            return from;
        return source.indexOf(search, from);
    }

    private static int lastIndexOfFrom(String source, String search, int from)
    {
        if (search.length() == 0)
            return from;
        // Walks forward through each occurrence and keeps the last one starting at or before from:
        // "abcabc" with "bc" finds 1 and 4, so from 6 gives 4 and from 3 gives 1.
        int i = -1; int j = -1;
        while (((j = indexOfFrom(source, search, j + 1)) >= 0) && (j <= from))
            i = j;
        return i;
    }
}
