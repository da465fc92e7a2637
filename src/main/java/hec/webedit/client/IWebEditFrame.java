/*
 * A frame that can open a given file.
 */
package hec.webedit.client;

import java.io.File;

public interface IWebEditFrame{
	void openFile(File file);
}
