package unnamed;

import java.util.Vector;

/**
 * A script regular expression object over a Lexer: test(s) is true when the lexer accepts s.
 */
public final class RegExpObject implements Attributable {
    private final ScriptContext realm;
    private final Lexer lexer;

    /** Character classes: 0 other, 1 '+', 2 digit, 3 end of text (the lexer reads it as char 3). */
    private static char[] phoneClasses;

    RegExpObject(ScriptContext realm, Lexer lexer) {
        this.realm = realm;
        this.lexer = lexer;
    }

    /**
     * ^\+?[0-9]+$ : state 0 start, 1 after '+', 2 in the digits, 3 accepts at the end of text.
     */
    public static JsValue phoneNumber(ScriptContext ctx) {
        if (phoneClasses == null) {
            char[] classes = new char[65536];
            classes['+'] = 1;
            for (char c = '0'; c <= '9'; c++) {
                classes[c] = 2;
            }
            classes[3] = 3;
            phoneClasses = classes;
        }
        return ctx.wrap(new RegExpObject(ctx, new Lexer(ctx, phoneClasses,
                new int[] { 0, 0, 0, 1 },
                new int[] { 0, 4, 8, 12 },
                new int[] { -1, 1, 2, -1,   -1, -1, 2, -1,   -1, -1, 2, 3,   -1, -1, -1, -1 },
                new int[] { 0, 0, 0, 9 },
                new int[] { 0, 0 },
                new int[][] { { 1, 1 } })));
    }

    public final void initialize(ScriptContext ctx, Vector args) {
    }

    public final JsValue getScriptProperty(String name) {
        if (name.equals("test")) {
            return new JsValue(realm, new MethodCallFunction(realm, this, name));
        }
        return null;
    }

    public final void setScriptProperty(String name, JsValue value) {
    }

    public final JsValue callScriptMethod(String name, Vector args) {
        if (name.equals("test")) {
            Lexer.reset(lexer, ((JsValue) args.elementAt(0)).toPrimitive().getString());
            return Lexer.scan(lexer) ? realm.trueValue : realm.falseValue;
        }
        return null;
    }
}
