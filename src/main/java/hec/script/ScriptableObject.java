package hec.script;

import java.util.Vector;

/**
 * An object whose parts scripts can be written for; the script browser lists its types, the
 * objects of each type, and their own scriptable parts.
 */
public interface ScriptableObject {
    /** The names of the types of scriptable objects this object holds, or null. */
    public Vector getScriptableTypes();

    /** The names of the objects of a type, or null. */
    public Vector getScriptableObjectsForType(String type);

    /** The scriptable object of that name, or null when it has no scriptable parts. */
    public ScriptableObject getScriptableObjectByName(String name);
}
