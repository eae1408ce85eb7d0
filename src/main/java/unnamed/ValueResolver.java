/*
 * Mapper that returns the script wrapper for an Attributable through the given ScriptContext, and
 * null for null or any other object.
 */
package unnamed;

final class ValueResolver implements com.rennedor.util.Mapper {
    ValueResolver(ContainerNode container) {
    }

    public final Object apply(Object object, Object scriptContext) {
        if (object != null && object instanceof Attributable) {
            return ((ScriptContext) scriptContext).wrap((Attributable) object);
        }
        return null;
    }
}
