package unnamed;

/**
 * The global builtin functions. The page scripts call none besides the ones their context
 * defines, so nothing is installed.
 */
final class BuiltinFunctions {
    static void install(ScriptContext ctx) {
    }
}
