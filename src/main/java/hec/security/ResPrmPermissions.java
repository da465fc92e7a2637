package hec.security;

/**
 * Declare ResPrm-specific permissions
 */
public interface ResPrmPermissions extends AppPermissions
{
    public static final String RUNAPP = "ResPrm";

    /** SystemConfiguration related permissions/roles */
    public static final String SYS_CONFIG_MODULE=RUNAPP +".SystemConfigurationModule";

}
