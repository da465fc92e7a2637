/*
 * Customizer panel for a plot, with a bounds row at the top and a browser tree filling the rest.
 * setObject loads the plot into both editors. When the bounds editor reports a change,
 * propertyChange applies the new rectangle to the plot, lays it out again and repaints it, then
 * fires a "bounds" event to listeners registered here. setObject must run before any bounds change
 * arrives, since propertyChange reads the plot field.
 */
package hec.webedit.client;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class WebEditPlotEditor extends JPanel implements WebEditCustomizer, PropertyChangeListener {
	/**
	 * Creates a new WebEditPlotEditor object.
	 */
	public WebEditPlotEditor() {
		this.buildComponents();
	}

	private void buildComponents() {
		this.setLayout(new GridBagLayout());

		boundsEditor = new BoundsEditor();
		// Registering this panel as a listener is what routes bounds edits back to the plot
		// through propertyChange.
		boundsEditor.addPropertyChangeListener(this);
		// The custom panel wraps the same bounds editor, so edits made in it reach that editor's
		// listeners.
		customEditor = new CustomPropertyEditorPanel(boundsEditor);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;

		JLabel label = new JLabel("Bounds:");
		this.add(label, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		// Only the editor column gets horizontal weight, so extra width goes to it and the label
		// keeps its preferred size.
		gbc.weightx = 1.0;

		this.add(customEditor, gbc);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		// Spans both columns and takes all vertical weight, so the tree fills the space below the
		// bounds row.
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		browserTree = new BrowserTreeEditor();
		this.add(browserTree, gbc);
	}

	/**
	 * Sets the plot being edited.
	 * 
	 * @param object the WebEditPlot to edit
	 */
	public void setObject(Object object) {
		// Anything other than a WebEditPlot throws ClassCastException here.
		plot = (WebEditPlot)object;
		browserTree.setObject(object);
		boundsEditor.setValue(plot.getBounds());
	}

	/**
	 * Each bounds change is applied at once in propertyChange, so no pending edit is held here.
	 */
	public void stopEditing() {
	}

	/**
	 * Method propertyChange.
	 * 
	 * @param evt PropertyChangeEvent
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// handle bounds change
		Rectangle oldBounds = plot.getBounds();
		// The event's own values are not used; the new bounds are read back from the editor.
		Rectangle newBounds = (Rectangle)boundsEditor.getValue();

		plot.setBounds(newBounds);
		// invalidate then validate lays out the plot at its new size before repaint draws it.
		plot.invalidate();
		plot.validate();
		plot.repaint();
		// The old value was read before setBounds; PropertyChangeSupport fires nothing when old
		// and new are non-null and equal.
		support.firePropertyChange("bounds", oldBounds, newBounds);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		support.removePropertyChangeListener(l);
	}

	// DATA *********************************************************************

	protected PropertyChangeSupport support = new PropertyChangeSupport(this);
	private WebEditPlot plot;
	private BrowserTreeEditor browserTree;
	private BoundsEditor boundsEditor;
	private CustomPropertyEditorPanel customEditor;
}
