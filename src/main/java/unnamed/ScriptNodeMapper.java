/*
 * Maps a node to its script wrapper using the ScriptContext passed as context. Null and
 * non-Attributable inputs map to null.
 */
package unnamed;

import com.rennedor.util.Mapper;

final class ScriptNodeMapper implements Mapper
{
    ScriptNodeMapper(JsDocument document)
    {
    }
    public final Object apply(final Object o, final Object context)
    {
        if (o == null)
        {
            return null;
        }
        else if (!(o instanceof Attributable))
        {
            return null;
        }
        final ScriptContext c = (ScriptContext)context;
        return c.wrap((Attributable)o);
    }
}
