/*
 * Holds a script realm, a defining scope and an optional Java class. call initialises thisArg with
 * the given scope, or the stored one when that is null, and returns undefined. getInstance builds
 * one shared object on first use: either an instance of the class wrapped in a ScriptScope, or a
 * new Object. Its parent is then set to Object.prototype and it gets a fresh prototype object.
 */
package unnamed;

import java.util.Vector;

public class Invocation
{
    public final ScriptContext realm;
    public final Scope scope;

    public Invocation(ScriptContext realm, Scope scope, Class type)
    {
        this.realm = realm;
        this.scope = scope;
        this.type = type;
    }

    public JsValue call(Scope s, Scriptable thisArg, Vector args)
    {
        Scope parentScope = s != null ? s : scope;
        thisArg.init(realm, parentScope, args);
        return realm.undefinedValue;
    }

    public final Scriptable getInstance()
    {
        if (instance == null)
        {
            if (type != null)
            {
                try
                {
                    instance = new ScriptScope(realm, (Attributable)type.newInstance());
                } catch(Exception e)
                {
                    // A failed newInstance is rethrown into the script with the exception's
                    // message.
                    realm.throwValue(new JsValue(realm, e.getMessage()));
                }
                instance.init(realm, scope, null);
            }
            else
            {
                instance = realm.getGlobal("Object").construct(null);
            }
            instance.setParent(realm.getGlobal("Object").toObject().callMethod("prototype").toObject());
            instance.invoke("prototype").setObject(realm.getGlobal("Object").construct(null));
        }
        return instance;
    }

    public Scriptable instance;
    private Class type;
}
