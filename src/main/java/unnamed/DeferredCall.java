/*
 * Parses a call statement such as f('a', 2) into a function name and argument values, then calls
 * it on the script context when run as a Runnable. parseArguments must run before run, because run
 * passes whatever name and arguments were last stored. addArgument maps the texts true, false,
 * null and undefined to the context's shared values. Any other text, digits included, becomes a
 * string value after escape handling. In mode 0 each run reschedules itself with the same delay,
 * so the call repeats; other modes run once.
 */
package unnamed;

final class DeferredCall implements Runnable {
	private int delay = -1;
	private int mode = 0;
	private ScriptContext context = null;
	/** name of the function to call */
	private String functionName = null;
	private java.util.Vector arguments = new java.util.Vector();

	public DeferredCall(PageCanvas canvas, ScriptContext ctx, int mode, int delay) {
		this.mode = mode;
		context = ctx;
		this.delay = delay;
		System.currentTimeMillis();
	}

	/**
	 * Replaces each backslash escape with its character in one pass, writing into a buffer as long
	 * as the input, since output never grows. Unknown escapes become '?', and a backslash as the
	 * last character is kept as is. Example: the four characters a, \, n, b give three: a,
	 * newline, b.
	 */
	private static String unescape(String orig) {
		int i = 0;
		int length; char[] buf = new char[length = orig.length()];
		int out = 0;
		while (i < length) {
			char ch;
			if ((ch = orig.charAt(i)) == '\\' && i != length - 1) {
				switch (orig.charAt(i + 1)) {
					case 'r': {
						buf[out] =  '\r'; ++out; ++i; break;
					}

					case '0': {
						buf[out] =  0x0000; ++out; ++i; break;
					}

					case 'n': {
						buf[out] =  '\n'; ++out; ++i; break;
					}

					case 't': {
						buf[out] =  '\t'; ++out; ++i; break;
					}

					case 'b': {
						buf[out] = '\b'; ++out; ++i; break;
					}

					case 'f': {
						buf[out] = '\f'; ++out; ++i; break;
					}

					case '\'': {
						buf[out] = '\''; ++out; ++i; break;
					}

					case '"': {
						buf[out] = '"'; ++out; ++i; break;
					}

					case '\\': {
						buf[out] = '\\'; ++out; ++i; break;
					}

					default: {
						buf[out] = '?'; ++out; ++i; break;
					}

				}
			}
			else {
				buf[out] = ch;
				++out;
			}
			++i;
		}
		return new String(buf, 0, out);
	}

	/**
	 * Keywords are compared against the trimmed or unquoted text, so a quoted 'true' also becomes
	 * the boolean value.
	 */
	private void addArgument(String argStr) {
		if (argStr.equals("false")) {
			arguments.addElement(context.falseValue);
			return;
		}
		else if (argStr.equals("true")) {
			arguments.addElement(context.trueValue);
			return;
		}
		else if (argStr.equals("null")) {
			arguments.addElement(context.nullValue);
			return;
		}
		else if (argStr.equals("undefined")) {
			arguments.addElement(context.undefinedValue);
			return;
		}
		int i = 0;
		int destChar = 0;
		char srcChar;
		int length; char[] buf = new char[length = argStr.length()];
		i = 0; for (; i < length - 1; ++i) {
			if ((srcChar = argStr.charAt(i)) == '\\') {
				switch (argStr.charAt(i + 1)) {
					case 'r': {
						buf[destChar] =  '\r'; ++destChar; ++i; break;
					}

					case 'O': {
						buf[destChar] =  0x0000; ++destChar; ++i; break;
					}

					case 'n': {
						buf[destChar] =  '\n'; ++destChar; ++i; break;
					}

					case 't': {
						buf[destChar] =  '\t'; ++destChar; ++i; break;
					}

					case 'b': {
						buf[destChar] = '\b'; ++destChar; ++i; break;
					}

					case 'f': {
						buf[destChar] = '\f'; ++destChar; ++i; break;
					}

					case '\'': {
						buf[destChar] = '\''; ++destChar; ++i; break;
					}

					case '"': {
						buf[destChar] = '"'; ++destChar; ++i; break;
					}

					case '\\': {
						buf[destChar] = '\\'; ++destChar; ++i; break;
					}

					default: {
						buf[destChar] = '?'; ++destChar; ++i; break;
					}

				}
			}
			else {
				buf[destChar] = srcChar;
				++destChar;
			}
		}
		arguments.addElement(new JsValue(context, unescape(argStr)));
	}

	/**
	 * The name is the text before the first '('; with no '(' the whole statement is the name and
	 * the argument list stays empty. Malformed input is reported through throwError with a
	 * script-style message.
	 */
	protected final void parseArguments(String jsStatement) {
		if (jsStatement == null || jsStatement.length() == 0) context.throwError("Error", "Invalid arguments.");
		arguments.removeAllElements();
		int argStart;
		if ((argStart = jsStatement.indexOf('(')) == -1) {
			functionName = jsStatement;
			return;
		}
		char terminator = Character.MIN_VALUE;
		int i = jsStatement.length();
		// Steps i back over trailing spaces and semicolons, so that i ends one past the closing
		// ')' and later scans treat i - 1 as the end.
		for (; jsStatement.charAt(i - 1) != ')' && (jsStatement.charAt(i - 1) == ' ' || jsStatement.charAt(i - 1) == ';'); --i) {
			// Empty
		}
		if (jsStatement.charAt(i - 1) != ')') context.throwError("Error", "Missing ) after argument list");
		functionName = jsStatement.substring(0, argStart);
		int argEnd = 0;
		++argStart;
		boolean stringLiteral = false;
		// Each pass reads one argument. Example: for f('a', 2), it stores a from the quotes, steps
		// over the comma and skips the space. Finding no further comma, it takes 2 up to the ')'
		// and returns.
		while (true) {
			stringLiteral = false;
			while (jsStatement.charAt(argStart) == ' ' || jsStatement.charAt(argStart) == '\t') {
				++argStart;
			}
			if (jsStatement.charAt(argStart) == '\'' || jsStatement.charAt(argStart) == '"') {
				stringLiteral = true;
				terminator = jsStatement.charAt(argStart);
				argStart++;
			}
			if (argStart >= i) {
				context.throwError("Error", "Invalid arguments");
			}
			if (stringLiteral) {
				// A quote preceded by a backslash does not close the literal, so the search
				// resumes after it.
				argEnd = jsStatement.indexOf(terminator, argStart);
				while (argEnd > 0) {
					if (jsStatement.charAt(argEnd - 1) != '\\') {
						break;
					}
					else {
						argEnd = jsStatement.indexOf(terminator, argEnd + 1);
					}
				}
				if (argEnd > 0) {
					addArgument(jsStatement.substring(argStart, argEnd));
				}
				else {
					context.throwError("Error", "Unterminated string literal");
				}
				argStart = argEnd + 1;
			}
			else if ((argEnd = jsStatement.indexOf(',', argStart)) > 0) {
				addArgument(jsStatement.substring(argStart, argEnd).trim());
				argStart = argEnd;
			}
			else {
				// Empty parentheses give no argument.
				if (argStart < i - 1) addArgument(jsStatement.substring(argStart, i - 1).trim());
				return;
			}
			if (argStart >= i) {
				context.throwError("Error", "Missing ) after argument list");
			}
			char tmp;
			// After an argument, a comma starts the next one at once; otherwise only spaces or
			// tabs may come before the next ',' or ')'.
			if ((tmp = jsStatement.charAt(argStart)) == ',') {
				argStart++;
				continue;
			}
			while (jsStatement.charAt(argStart) != ',' && jsStatement.charAt(argStart) != ')') {
				if (jsStatement.charAt(argStart) != ' ' && jsStatement.charAt(argStart) != '\t') {
					context.throwError("Error", "Missing ) after argument list");
					continue;
				}
				if (argStart >= i - 1) {
					context.throwError("Error", "Missing ) after argument list");
					continue;
				}
				argStart++;
				tmp = jsStatement.charAt(argStart);
			}
			if (tmp == ')') break;
			argStart++;
		}
	}

	public final void run() {
		context.callFunction(functionName, arguments);
		if (mode == 0) com.rennedor.util.TaskScheduler.getInstance().reschedule(this, delay);
	}
}
