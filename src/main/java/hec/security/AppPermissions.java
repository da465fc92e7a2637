package hec.security;

/**
 * Base of the interfaces and classes that declare the permission names
 * of one application (its RUNAPP permission and the names built from it).
 */
public interface AppPermissions extends PermissionConstants
{
}
