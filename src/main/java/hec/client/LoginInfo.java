package hec.client;

import hec.security.UserProfile;

/**
 * The outcome of logging in: whether the client runs networked or stand alone, the user's
 * profile, and the URL and name of the server chosen.
 */
public class LoginInfo {
    public boolean networked = false;
    public boolean standalone = true;
    public UserProfile profile;
    public String serverURL = "";
    public String serverName = "";

    public LoginInfo() {
    }
}
