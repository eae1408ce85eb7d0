/*
 * Script context for the puzzle page, where addScript works in two ways. With a null stage it
 * installs the built-in globals, binds each page function name to a native function object and
 * adds the CascadaFeatures object. With "s1" it defines the page's starting global variables, and
 * any other stage does nothing. Errors raised meanwhile are shown as page runtime errors instead
 * of propagating.
 */
package unnamed;

public final class PuzzleScriptContext extends ScriptContext {
	private static String[] featureNames = { "RECOMMEND", "LOCALSTORE" };
	static final String[] labelProperties = { "label", "onClick" };
	static final String[] keyPressedProperties = { "keyPressed" };
	static final String[] newBlankProperties = { "newblank" };
	static final String[] messageProperties = { "message", "id" };
	static final String[] cProperties = { "c" };
	static final String[] eventProperties = { "event" };

	public PuzzleScriptContext(Page page) {
		super(page);
	}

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
			defineBuiltins();
			globals.define("load", new PuzzleInitFunction(this, globals));
			globals.define("showInfo", new HelpToggleFunction(this, globals));
			globals.define("keyDivert", new KeyPressHandler(this, globals));
			globals.define("slide", new SlideFunction(this, globals));
			globals.define("isDone", new IsDoneFunction(this, globals));
			globals.define("prompt", new PromptFunction(this, globals));
			globals.define("KnuthShuffle", new ShuffleFunction(this, globals));
			globals.define("saveGame", new SaveGameHandler(this, globals));
			globals.define("loadGame", new LoadGameFunction(this, globals));
			// body_onload gets its own PuzzleInitFunction instance, separate from the one bound to
			// load.
			globals.define("body_onload", new PuzzleInitFunction(this, globals));
			globals.define("key0_onclick", new SaveOnQuitFunction(this, globals));
			globals.define("key1_onclick", new HelpKeyHandler(this, globals));
			// Names and values pair up by position, so RECOMMEND and LOCALSTORE are both true.
			globals.define("CascadaFeatures", createObject(featureNames, new ChainedVector(this, 2).addChained(trueValue).addChained(trueValue)));
		}
		catch (ScriptError err) {
			// A script error shows its thrown value converted to a primitive and then to a string.
			page.showRuntimeError(0, err.value.toPrimitive().getString(), err);
		}
		catch (final Throwable err) {
			// With no message, the text after the last '.' of toString is used.
			// Example: "java.lang.OutOfMemoryError" becomes "OutOfMemoryError".
			String s; int f; if ((s = err.getMessage()) == null && (f = (s = err.toString()).lastIndexOf('.')) != -1) {
				s = s.substring(f + 1);
			}

			// When getMessage is null and toString has no '.', the whole toString is shown.
			page.showRuntimeError(0, s, err);
		}
	}
}
