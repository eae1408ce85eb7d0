/*
 * Maps an Attributable value to the wrapper made by the ScriptContext passed as scope; any other
 * value maps to null.
 */
package unnamed;

import com.rennedor.util.Mapper;

final class ContainerJsConverter implements Mapper {

    ContainerJsConverter(ContainerNode scope) {
    }

    public Object apply(Object value, Object scope) {
        if (value != null && (value instanceof Attributable)) {
            ScriptContext eng = (ScriptContext) scope;
            return eng.wrap((Attributable) value);
        }
        return null;
    }
}
