package hec.security;

/**
 * Shared by the classes that build and check application permissions.
 */
public interface PermissionConstants
{
}
