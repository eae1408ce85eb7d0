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
	private static Class booleanClass;
	private static Class numberClass;
	private static Class numberAuxClass;
	private static Class stringClass;
	private static Class stringAuxClass;
	private static Class dateClass;
	private static Class dateAuxClass;

	public GlobalScope(ScriptEnvironment env) {
		super(env);
	}

	/**
	 * A non-null stage defines only game state, and only for "s1"; any other stage defines
	 * nothing. A null stage installs the standard constructors and the page functions.
	 */
	public final void defineGlobals(String stage) {
		Scope globals = scope;
		try {
			if (stage != null) {
				if (stage.equals("s1")) {
					scope.define("lockKey", falseValue);
					scope.define("messageboxId", 0L);
					scope.define("disableMessageBox", falseValue);
					scope.define("dirty", falseValue);
					scope.define("classNamePrefix", "t");
					scope.define("curblank", 0L);
				}
				return;
			}
			scope.define("Object", new JsValue(this, new ObjectConstructor(this)));
			scope.define("Error", new JsValue(this, new ErrorConstructor(this, "Error", null)));
			scope.define("RangeError", new JsValue(this, new ErrorConstructor(this, "RangeError", "Error")));
			scope.define("TypeError", new JsValue(this, new ErrorConstructor(this, "TypeError", "Error")));
			GlobalFunctions.install(this);
			// Each class is loaded by name once and cached in a static field shared by every
			// GlobalScope.
			defineClass("Array", arrayClass == null ? (arrayClass = loadClass("eq")) : arrayClass, null);
			defineClass("Math", null, mathClass == null ? (mathClass = loadClass("bq")) : mathClass);
			scope.define("Boolean", new JsValue(this, new ConstantFunction(this, null, 8, booleanClass == null ? (booleanClass = loadClass("s")) : booleanClass, null)));
			scope.define("Number", new JsValue(this, new ConstantFunction(this, null, 4, numberClass == null ? (numberClass = loadClass("bx")) : numberClass, numberAuxClass == null ? (numberAuxClass = loadClass("dm")) : numberAuxClass)));
			scope.define("String", new JsValue(this, new ConstantFunction(this, null, 16, stringClass == null ? (stringClass = loadClass("cz")) : stringClass, stringAuxClass == null ? (stringAuxClass = loadClass("ec")) : stringAuxClass)));
			scope.define("Date", new JsValue(this, new ConstantFunction(this, "Date", 2, dateClass == null ? (dateClass = loadClass("dv")) : dateClass, dateAuxClass == null ? (dateAuxClass = loadClass("j")) : dateAuxClass)));
			globals.define("load", new PuzzleInitFunction(this, globals));
			globals.define("showInfo", new HelpToggleFunction(this, globals));
			globals.define("keyDivert", new KeyPressHandler(this, globals));
			globals.define("slide", new PuzzleCheckFunction(this, globals));
			globals.define("isDone", new FindBlankFunction(this, globals));
			globals.define("prompt", new PromptFunction(this, globals));
			globals.define("KnuthShuffle", new ShuffleFunction(this, globals));
			globals.define("saveGame", new SaveGameHandler(this, globals));
			globals.define("loadGame", new RestoreBlankTilesFunction(this, globals));
			globals.define("body_onload", new LoadFunction(this, globals));
			globals.define("key0_onclick", new SaveOnQuitFunction(this, globals));
			globals.define("key1_onclick", new LockKeyHandler(this, globals));
			// Binds each feature name to true.
			globals.define("CascadaFeatures", bindArguments(featureNames, new ChainedVector(this, 2).addChained(trueValue).addChained(trueValue)));
		}
		catch (ScriptError err) {
			ContainerNode.reportError(0, err.value.toPrimitive().getString(), err);
		}
		catch (final Throwable err) {
			// With no message, the text after the last '.' of toString is used (46 is '.').
			// Example: "java.lang.OutOfMemoryError" becomes "OutOfMemoryError".
			String s; int f; if ((s = err.getMessage()) == null && (f = (s = err.toString()).lastIndexOf(46)) != -1) {
				s = s.substring(f + 1);
			}

			ContainerNode.reportError(0, s, err);
		}
	}

	private static Class loadClass(final String tmp) {
		Class cls;
		try {
			cls = Class.forName(tmp);
		}
		catch (ClassNotFoundException err) {
			// Rethrown as an Error, which the Throwable handler in defineGlobals reports.
			throw new NoClassDefFoundError(err.getMessage());
		}
		return cls;
	}
}
