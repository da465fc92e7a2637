/*
 * Keeps the DBI server URL in one static field shared by every caller, reads and writes it through
 * WebEditProperties under the key "dbi.server", and derives the host and port by parsing it as a
 * URI. reflectCreateDbi loads the URL if none is set, then calls a static createDBI method on a
 * class looked up by name at run time.
 */
package hec.webedit.client;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;

public class WebEdit {

    protected static String dbiUrl;

    /**
     * gets the url of the DBI server
     * @return
     */
    public static String getDbiUrl() {
        return dbiUrl;
    }
    
    public static String getDbiHost() {
        if (dbiUrl == null) {
            return null;
        }
        try {
            String urlStr = dbiUrl;
            int idx = urlStr.toLowerCase().indexOf("rmi:");
            if (idx != -1)
                urlStr = urlStr.substring(idx+4); 
            URI url = new URI(urlStr);
            
            return url.getHost();
        } 
        catch(URISyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public static int getDbiPort() {
        if (dbiUrl == null) {
            return Integer.MIN_VALUE;
        }
        try {
            String urlStr = dbiUrl;
            int idx = urlStr.toLowerCase().indexOf("rmi:");
            if (idx != -1)
                urlStr = urlStr.substring(idx+4); 
            URI url = new URI(urlStr);
            
            // URI.getPort returns -1 when the URL has no port, which differs from the
            // Integer.MIN_VALUE returned for a missing or unparsable URL.
            return url.getPort();
        } 
        catch(URISyntaxException e) {
            e.printStackTrace();
            return Integer.MIN_VALUE;
        }
    }
    
    public static String loadDbiUrl() {
        WebEditProperties m_properties = null;

        // Now load the properties
        m_properties = WebEditProperties.getWebEditProperties();
        dbiUrl = (String) m_properties.get("dbi.server");
        return dbiUrl;
    }
    
    /**
     * sets the URL of the DBI server
     * @param dbiurl
     */
    public static void setDbiUrl(String dbiurl) {
        WebEditProperties m_properties = null;

        // Now load the properties
        m_properties = WebEditProperties.getWebEditProperties();
        m_properties.put("dbi.server", dbiurl);
        m_properties.store();
        dbiUrl = dbiurl;
    }
    
    public static boolean reflectCreateDbi(){
        if (dbiUrl == null) {
            loadDbiUrl();
        }     
        try {
            Class wcdsWebEditClass = Class.forName("wcds.webedit.client.WebEdit");
            Class parameterTypes[] = new Class[0];
            Method buildAppMethod = wcdsWebEditClass.getMethod("createDBI", parameterTypes);
            Object[] args = new Object[0];
            // createDBI is static, so the target passed to invoke is ignored; any lookup or
            // invocation failure makes this method return false.
            buildAppMethod.invoke(wcdsWebEditClass, args);
            
            
        }
        catch(Exception e) {
            System.out.println("Unable to instantiate DBI client objects.");
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
}
