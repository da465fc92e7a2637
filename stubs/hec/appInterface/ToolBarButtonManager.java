// Stand-in for the maker's hec.appInterface package (absent): the tool bar buttons a module
// shows, written from its callers.
package hec.appInterface;

public interface ToolBarButtonManager
{
	public void addToolBarButton(IToolBarButtonItem toolBarButton);

	public void removeToolBarButton(IToolBarButtonItem toolBarButton);

	public boolean contains(IToolBarButtonItem button);

	public void resetDefaultToolbars();
}
