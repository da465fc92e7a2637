package hec.webedit.client;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JInternalFrame;
import javax.swing.event.MouseInputAdapter;

/**
 * Base of the form building tools of the desktop. A tool listens on the glass pane of every form
 * frame, keeps the component the user selected, and shows it in the property editor panel.
 */
public abstract class DefaultMouseAdapter extends MouseInputAdapter
{
	/** The desktop holding the form frames. */
	protected WebEditDesktopPane _desktopPane;
	/** Panel showing the properties of the selected component. */
	protected WebEditPropertyEditorPanel _propertyEditorPanel;
	/** Component panel of the frame the last mouse event was on. */
	protected WebEditComponentPanel _componentPanel;
	/** The selected component, or null. */
	protected IWebEditComponent _selectedComponent;

	public DefaultMouseAdapter()
	{
	}

	/**
	 * Starts listening on the glass panes of the frames already on the desktop.
	 */
	public void setDesktopPane(WebEditDesktopPane desktopPane)
	{
		_desktopPane = desktopPane;
		if (_desktopPane == null)
			return;
		JInternalFrame[] frames = _desktopPane.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].getGlassPane() instanceof WebEditGlassPane)
				addGlassPaneListeners((WebEditGlassPane) frames[i].getGlassPane());
		}
	}

	public void setPropertyEditorPanel(WebEditPropertyEditorPanel panel)
	{
		_propertyEditorPanel = panel;
	}

	/**
	 * The glass pane is kept shown so that it gets the mouse events over the form.
	 */
	public void addGlassPaneListeners(WebEditGlassPane glassPane)
	{
		glassPane.removeMouseListener(this);
		glassPane.removeMouseMotionListener(this);
		glassPane.addMouseListener(this);
		glassPane.addMouseMotionListener(this);
		glassPane.setAlwaysVisible(true);
	}

	public void removeGlassPaneListeners(WebEditGlassPane glassPane)
	{
		glassPane.removeMouseListener(this);
		glassPane.removeMouseMotionListener(this);
		glassPane.setAlwaysVisible(false);
	}

	/**
	 * Stops this tool: it leaves the glass panes of all frames.
	 */
	public void close()
	{
		if (_desktopPane == null)
			return;
		JInternalFrame[] frames = _desktopPane.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].getGlassPane() instanceof WebEditGlassPane)
				removeGlassPaneListeners((WebEditGlassPane) frames[i].getGlassPane());
		}
	}

	/**
	 * Selects a component, or none for null, and shows it in the property editor panel.
	 */
	public void setSelectedComponent(IWebEditComponent component)
	{
		_selectedComponent = component;
		if (_propertyEditorPanel != null)
			_propertyEditorPanel.setTarget((Component) component);
		if (_componentPanel != null) {
			Container top = _componentPanel.getTopLevelAncestor();
			(top != null ? (Component) top : _componentPanel).repaint();
		}
	}

	public IWebEditComponent getSelectedComponent()
	{
		return _selectedComponent;
	}

	/** removes the selected component of the frame */
	protected abstract void deleteAction(WebEditInternalFrame wif);

	/** moves the selected component of the frame one step toward the front */
	protected abstract void actionBringForward(WebEditInternalFrame wif);

	protected abstract void actionBringToFront(WebEditInternalFrame wif);

	protected abstract void actionSendBackward(WebEditInternalFrame wif);

	protected abstract void actionSendToBack(WebEditInternalFrame wif);
}
