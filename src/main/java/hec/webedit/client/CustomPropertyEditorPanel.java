package hec.webedit.client;

import java.awt.BorderLayout;
import java.beans.PropertyEditor;

import javax.swing.JPanel;

/**
 * Shows the custom editor component of a property editor in a property sheet.
 */
public class CustomPropertyEditorPanel extends JPanel
{
	private PropertyEditor editor;

	public CustomPropertyEditorPanel(PropertyEditor propertyEditor)
	{
		super(new BorderLayout());
		editor = propertyEditor;
		if (editor.getCustomEditor() != null)
			add(editor.getCustomEditor(), BorderLayout.CENTER);
	}

	public PropertyEditor getPropertyEditor()
	{
		return editor;
	}
}
