package unnamed;

/**
 * The Error classes. new makes a plain object; the name and the parent's name are not kept, since
 * errors reach scripts as strings (ScriptContext.throwError).
 */
final class ErrorConstructor extends Invocation {
    ErrorConstructor(ScriptContext ctx, String name, String parentName) {
        super(ctx, ctx.globalScope, null);
    }
}
