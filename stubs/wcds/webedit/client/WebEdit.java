// Replacement for an unavailable library class, written for this project from its callers:
// starts the database interface (DBI) client of the data entry programs.
package wcds.webedit.client;

import hec.data.AbstractDataApp;

/**
 * Starts the database interface (DBI) client for the server that hec.webedit.client.WebEdit names;
 * hec.webedit.client.WebEdit.reflectCreateDbi calls createDBI by reflection. The client becomes
 * AbstractDataApp.app().
 */
public class WebEdit
{
	private WebEdit()
	{
	}

	/**
	 * Makes the client for the current DBI host:port, unless the running one already serves it.
	 */
	public static void createDBI()
	{
		String url = hec.webedit.client.WebEdit.getDbiUrl();
		if (url == null)
			url = hec.webedit.client.WebEdit.loadDbiUrl();
		if (url == null || url.trim().length() == 0)
			throw new IllegalStateException("No DBI server (dbi.server) set");
		AbstractDataApp app = AbstractDataApp.app();
		if (app instanceof DbiClient && ((DbiClient)app).getUrl().equals(url.trim()))
			return;
		new DbiClient(url.trim());
	}
}
