/*
 * Mapper that wraps each Attributable in the ScriptContext passed as ctx; null and any other
 * object map to null.
 */
package unnamed;

final class ObjectResolver implements com.rennedor.util.Mapper {


    ObjectResolver(JsDocument document) {
        
    }

    public final Object apply(Object obj, Object ctx) {
        if (obj != null) {
            if (obj instanceof Attributable) {
                return ((ScriptContext) ctx)
                    .wrap((Attributable) obj);
            }
        }
        return null;
    }
}
