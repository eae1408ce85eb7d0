package unnamed;

public final class GlobalScope extends ScriptContext {
	/**
	 * Paired by position with the two values bound to CascadaFeatures, so both lists must stay the
	 * same length.
	 */
	private static String[] featureNames = { "RECOMMEND", "LOCALSTORE" };
	static final String[] labelProperties = { "label", "onClick" };
	static final String[] keyPressedProperties = { "keyPressed" };
	static final String[] newBlankProperties = { "newblank" };
	static final String[] messageProperties = { "message", "id" };
	static final String[] cProperties = { "c" };
	static final String[] eventProperties = { "event" };
	private static Class arrayClass;
	private static Class mathClass;
	private static Class numberClass;
	private static Class numberAuxClass;
	private static Class stringClass;
	private static Class dateAuxClass;

	public GlobalScope(Page page) {
		super(page);
	}

	/**
	 * A non-null stage defines only game state, and only for "s1"; any other stage defines
	 * nothing. A null stage installs the standard constructors and the page functions.
	 */
	public final void addScript(String stage) {
		Scope globals = globalScope;
		try {
			if (stage != null) {
				if (stage.equals("s1")) {
					globalScope.define("lockKey", falseValue);
					globalScope.define("messageboxId", 0L);
					globalScope.define("disableMessageBox", falseValue);
					globalScope.define("dirty", falseValue);
					globalScope.define("classNamePrefix", "t");
					globalScope.define("curblank", 0L);
				}
				return;
			}
			globalScope.define("Object", new JsValue(this, new ObjectConstructor(this)));
			globalScope.define("Error", new JsValue(this, new ErrorConstructor(this, "Error", null)));
			globalScope.define("RangeError", new JsValue(this, new ErrorConstructor(this, "RangeError", "Error")));
			globalScope.define("TypeError", new JsValue(this, new ErrorConstructor(this, "TypeError", "Error")));
			BuiltinFunctions.install(this);
			// Each class is loaded by name once and cached in a static field shared by every
			// GlobalScope.
			registerClass("Array", arrayClass == null ? (arrayClass = loadClass("unnamed.ArrayWrapper")) : arrayClass, null);
			registerClass("Math", null, mathClass == null ? (mathClass = loadClass("unnamed.MathObject")) : mathClass);
			globalScope.define("Boolean", new JsValue(this, new ConstantFunction(this, null, 8, null, null)));
			globalScope.define("Number", new JsValue(this, new ConstantFunction(this, null, 4, numberClass == null ? (numberClass = loadClass("unnamed.NumberObject")) : numberClass, numberAuxClass == null ? (numberAuxClass = loadClass("unnamed.dm")) : numberAuxClass)));
			globalScope.define("String", new JsValue(this, new ConstantFunction(this, null, 16, stringClass == null ? (stringClass = loadClass("unnamed.StringPrototype")) : stringClass, null)));
			globalScope.define("Date", new JsValue(this, new ConstantFunction(this, "Date", 2, null, dateAuxClass == null ? (dateAuxClass = loadClass("unnamed.DateObject")) : dateAuxClass)));
			globals.define("load", new PuzzleInitFunction(this, globals));
			globals.define("showInfo", new HelpToggleFunction(this, globals));
			globals.define("keyDivert", new KeyPressHandler(this, globals));
			globals.define("slide", new PuzzleCheckFunction(this, globals));
			globals.define("isDone", new FindBlankFunction(this, globals));
			globals.define("prompt", new PromptFunction(this, globals));
			globals.define("KnuthShuffle", new ShuffleFunction(this, globals));
			globals.define("saveGame", new SaveGameHandler(this, globals));
			globals.define("loadGame", new RestoreBlankTilesFunction(this, globals));
			globals.define("body_onload", new PuzzleInitFunction(this, globals));
			globals.define("key0_onclick", new SaveOnQuitFunction(this, globals));
			globals.define("key1_onclick", new LockKeyHandler(this, globals));
			// Binds each feature name to true.
			globals.define("CascadaFeatures", createObject(featureNames, new ChainedVector(this, 2).addChained(trueValue).addChained(trueValue)));
		}
		catch (ScriptError err) {
			page.showRuntimeError(0, err.value.toPrimitive().getString(), err);
		}
		catch (final Throwable err) {
			// With no message, the text after the last '.' of toString is used (46 is '.').
			// Example: "java.lang.OutOfMemoryError" becomes "OutOfMemoryError".
			String s; int f; if ((s = err.getMessage()) == null && (f = (s = err.toString()).lastIndexOf(46)) != -1) {
				s = s.substring(f + 1);
			}

			page.showRuntimeError(0, s, err);
		}
	}

	private static Class loadClass(final String tmp) {
		Class cls;
		try {
			cls = Class.forName(tmp);
		}
		catch (ClassNotFoundException err) {
			// Rethrown as an Error, which the Throwable handler in addScript reports.
			throw new NoClassDefFoundError(err.getMessage());
		}
		return cls;
	}
}
