// Stand-in for the maker's hec.appInterface package (absent): the running client application
// as AppDaddy hands it out, written from its callers.
package hec.appInterface;

public interface Application
{
	public String getUser();

	public String getAppType();

	public String getApplicationProperty(String key);

	public String getWorkingDir();

	public boolean isNetworked();

	public void postError(String msg, String title);

	public Workspace getWorkspace();

	public ApplicationFrame getFrame();
}
