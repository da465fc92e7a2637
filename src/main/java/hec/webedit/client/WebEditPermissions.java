package hec.webedit.client;

import hec.security.AppPermissions;

/**
 * Security permissions for the WebEdit application.
 */
public class WebEditPermissions implements AppPermissions {
   // permission to run the WebEdit app
   public static final String RUNAPP = "WebEdit";
   
   
}
