/*
 * Mapper that wraps an Attributable through the ScriptContext given as its second argument and
 * maps anything else to null.
 */
package unnamed;

final class ResultResolver implements com.rennedor.util.Mapper {
    ResultResolver(TableRow row) {
    }

    public final Object apply(Object object, Object scriptContext) {
        if (object != null && object instanceof Attributable) {
            return ((ScriptContext) scriptContext).wrap((Attributable) object);
        }
        return null;
    }
}
