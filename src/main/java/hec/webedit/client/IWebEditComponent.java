/*
 * Contract for editable form components: selection, resizability, and hooks run before and after
 * serialization.
 */
package hec.webedit.client;

public interface IWebEditComponent {
	boolean isSelected();
	void setSelected(boolean val);
	void prepareSerialize();
	void postSerialize();
	boolean isResizeable();
}
