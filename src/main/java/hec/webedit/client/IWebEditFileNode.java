/*
 * Node backed by a file, with a close hook that takes the node-actions callback.
 */
package hec.webedit.client;

import java.io.File;

public interface IWebEditFileNode {
	void closeFile(IWebEditNodeActions nodeActions);
	File getFile();
	void setFile(File file);
}
