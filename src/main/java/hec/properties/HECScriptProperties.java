package hec.properties;

import java.util.Properties;

/**
	Properties created specifically for the compiler.
*/
public class HECScriptProperties extends HECProperties
{
    private static String _filename = "hec.script.properties";
    public HECScriptProperties()
    {
        super(_filename);
    }
    
    /**
     * Defaults for the macro shell commands and the compile option; entries in the file overwrite
     * them.
     */
    public Properties createProperties(Properties properties)
    {
    	// The defaults includes the macro commands and the compiler option

		properties.put("Macro.DELETE_COMMAND","cmd /c del");
		properties.put("Macro.COPY_COMMAND","cmd /c copy");
		properties.put("Macro.COMPILE_OPTION","-keep");
        return properties;
    }
}
