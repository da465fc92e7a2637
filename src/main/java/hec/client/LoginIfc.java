package hec.client;

import hec.security.UserProfile;

/**
 * The login dialog as ClientApp uses it: filled with the last user and the known servers, shown,
 * then asked for the profile of the user who logged in and the server chosen.
 */
public interface LoginIfc {
    public void setUser(String user);

    public String getUsername();

    public void setPassword(String password);

    public void setServers(String[] servers);

    public String[] getServers();

    public void setChosenServer(String server);

    public String getChosenServer();

    public String getChosenServerName();

    public void setStandAlone(boolean standAlone);

    public boolean getStandAlone();

    public void setStandAloneAllowed(boolean allowed);

    public void setRunAppPermission(String permission);

    public void setTitle(String title);

    public void setLabel(String label);

    public void setVisible(boolean visible);

    public boolean isCanceled();

    public UserProfile getUserProfile();
}
