/*
 * Operations a hosting frame provides for form tree nodes: add, save, close, visibility check,
 * time-series loading and tree selection. FormBuilderFrame implements it.
 */
package hec.webedit.client;

import java.io.File;

public interface IWebEditNodeActions {
	void addForm(AbstractFormNode newNode);
	void saveForm(WebEditMutableTreeNode formNode);
	void closeForm(WebEditMutableTreeNode formNode);
	boolean isFormVisible(WebEditMutableTreeNode formNode);
	void loadTimeSeriesData(WebEditMutableTreeNode formNode);
	void selectNodeInTree(WebEditMutableTreeNode node, boolean expandParent);

	File getCurrentDirectory();
}
