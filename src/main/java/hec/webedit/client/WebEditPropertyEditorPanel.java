/*
 * Shows an editor for whatever component is set as the target. If the bean's BeanInfo names a
 * customizer, that customizer is shown; otherwise a two-column grid shows a label and a view for
 * each visible read/write property. An edit in a PropertyEditor reaches propertyChange, which
 * writes the value through the setter, then reads every property again and pushes changed values
 * into the editors and the customizer. The same method runs when the bean itself fires a change,
 * since the panel listens to both.
 */
package hec.webedit.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Beans;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

/**
 * A custom component showing the customizer or the properties of a bean.
 */

public class WebEditPropertyEditorPanel extends JPanel implements PropertyChangeListener {
	/**
	 * Constructs a WebEditPropertyEditorPanel.
	 */
	public WebEditPropertyEditorPanel() {
		// componentPanel fills the whole panel; setTarget replaces its contents and layout on each
		// call.
		this.setLayout(new GridBagLayout());

		componentPanel = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		this.add(componentPanel, gbc);
	}

	/**
	 * Gets the current JavaBean this panel displays.
	 */

	public Component getTarget() {
		// This may be the JScrollPane that was passed in, while currentBean is the view inside it.
		return currentTarget;
	}

	/**
	 * Sets the current JavaBean this panel displays.
	 */

	public void setTarget(Component bean) {
		/*
		 * remove listeners from previous bean
		 */

		currentTarget = bean;

		// Listener removal uses currentBean, the unwrapped view, which is the object the listener
		// was added to.
		if (currentBean != null)
		{
			currentBean.removePropertyChangeListener(this);

			// customizer still belongs to the previous bean here, so stopEditing runs on it before
			// it is replaced.
			if (customizer instanceof WebEditCustomizer)
			{
				WebEditCustomizer webEditCustomer = (WebEditCustomizer)customizer;
				webEditCustomer.stopEditing();
			}
		}

		if (bean instanceof JScrollPane)
		{
			// A scroll pane is edited through its viewport view; a null view ends at the
			// empty-panel return below.
			bean = ((JScrollPane)bean).getViewport().getView();
		}

		currentBean = bean;
		try
		{
			// Clearing first means that a null bean, an introspection failure or a null BeanInfo
			// each leave an empty panel.
			componentPanel.removeAll();
			if (bean == null)
			{
				return;
			}

			bean.addPropertyChangeListener(this);

			customizerClass = null;
			customizer = null;
			properties = null;
			editors = null;
			values = null;
			views = null;
			labels = null;

			BeanInfo beanInfo = null;

			try
			{
				// Introspector looks for a class named after the bean class with a BeanInfo
				// suffix, such as WebEditPlotBeanInfo, which can supply a customizer class.
				beanInfo = Introspector.getBeanInfo(bean.getClass());
			} catch (IntrospectionException ie)
			{
				ie.printStackTrace();
				return;
			}

			if (beanInfo == null)
			{
				return;
			}

			// Look for a customizer class
			BeanDescriptor descriptor = beanInfo.getBeanDescriptor();

			if (descriptor != null)
			{
				customizerClass = descriptor.getCustomizerClass();
			}

			// A customizer replaces the property grid entirely; properties stays null, so
			// propertyChange only refreshes the customizer.
			if (customizerClass != null)
			{
				instantiateCustomizer();
			}
			else
			{
				properties = beanInfo.getPropertyDescriptors();
				if (properties != null)
				{
					instantiateProperties();
				}
			}
		} finally
		{
			// Runs on every path, including the early returns, so the cleared or rebuilt panel is
			// laid out and repainted.
			validate();
			repaint();
		}
	}

	private void instantiateCustomizer() {
		try
		{
			// Needs a public no-argument constructor and a class that is both a Customizer and a
			// Component. Any failure is printed and leaves the panel without it.
			customizer = (Customizer)customizerClass.newInstance();
			customizer.setObject(currentBean);

			componentPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.NORTHWEST;
			componentPanel.add((Component)customizer, gbc);
		} catch (Exception exception)
		{
			System.err.println("Couldn't instantiate customizer: " + exception);
			exception.printStackTrace();
		}
	}

	private void instantiateProperties() {
		// The arrays are sized to all descriptors and indexed by descriptor position, so slots for
		// skipped properties stay null.
		editors = new PropertyEditor[properties.length];
		values = new Object[properties.length];
		views = new Component[properties.length];
		labels = new JLabel[properties.length];

		JLabel label = null;
		Component component = null;
		List componentList = new ArrayList();

		// for each visible property, locate a suitable property editor
		// and a component showing its current value

		for (int i = 0; i < properties.length; i++)
		{
			if (properties[i].isHidden() || properties[i].isExpert()) {}
			else
			{
				String displayName = properties[i].getDisplayName();
				Class beanClass = properties[i].getPropertyType();
				Method readMethod = properties[i].getReadMethod();
				Method writeMethod = properties[i].getWriteMethod();

				// Only properties with both a getter and a setter get a row.
				if (readMethod != null && writeMethod != null)
				{
					Object value = null;

					try
					{
						// extract property value

						Object[] objects = {};
						Object readValue = readMethod.invoke(currentBean, objects);
						value = readValue;
						// values[i] is stored even when no view is built, so the later refresh has
						// something to compare against.
						values[i] = value;

						// determine property editor

						PropertyEditor editor = null;
						// An editor class named in the descriptor takes precedence. If it cannot
						// be instantiated, the editor registered for the property type is used.
						Class propertyEditorClass = properties[i].getPropertyEditorClass();

						if (propertyEditorClass != null)
						{
							try
							{
								editor = (PropertyEditor)propertyEditorClass.newInstance();
							} catch (Exception exception)
							{
							}
						}

						if (editor == null)
						{
							editor = PropertyEditorManager.findEditor(beanClass);
						}

						// Stored before the null-value check, so a property that is null now still
						// has its editor updated by a later refresh.
						editors[i] = editor;

						if (editor == null)
						{
							String className = properties[i].getReadMethod().getDeclaringClass().getName();

							continue;
						}

						// skip properties without a value


						if (value == null)
						{

							String className = properties[i].getReadMethod().getDeclaringClass().getName();

							continue;
						}

						// The value is set before this panel listens, so seeding the editor does
						// not call back into propertyChange.
						editor.setValue(value);
						editor.addPropertyChangeListener(this);

						// instantiate a view component

						if (editor.isPaintable() && editor.supportsCustomEditor())
						{
							component = new CustomPropertyEditorPanel(editor);
						}
						else if (editor.getTags() != null)
						{
							component = new PropertySelector(editor);
						}
						else if (editor.getAsText() != null)
						{
							String s = editor.getAsText();
							component = new PropertyText(editor);
						}
						else
						{

							continue;
						}
					} catch (InvocationTargetException ite)
					{
						// Prints the exception thrown inside the getter and skips the property.
						ite.getTargetException().printStackTrace();
						continue;
					} catch (Exception exception)
					{
						exception.printStackTrace();
						continue;
					}

					label = new JLabel(displayName, SwingConstants.LEFT);

					labels[i] = label;
					views[i] = component;

					// make sure they exist

					if (labels[i] != null && views[i] != null)
					{
						label.setBorder(BorderFactory.createLineBorder(Color.black));
						if (component instanceof JComponent)
						{
							((JComponent)component).setBorder(BorderFactory.createLineBorder(Color.black));
						}

						// Labels and views are added in pairs, so componentList always has an even
						// size.
						componentList.add(labels[i]);
						componentList.add(views[i]);
					}
				}
			}
		}

		JPanel panel = new JPanel(new SpringLayout());
		for (int ii = 0; ii < componentList.size(); ++ii)
		{
			panel.add((Component)componentList.get(ii));
		}

		// For example, four shown properties give eight components and a grid of 4 rows by 2
		// columns; the last four arguments are all 1.
		SpringUtilities.makeCompactGrid(panel, componentList.size() / 2, 2, 1, 1, 1, 1);

		componentPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Horizontal fill only, so the grid keeps its natural height and sits at the top.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;

		componentPanel.add(panel, gbc);
	}

	/**
	 * Updates the value for the changed property editor and associated bean
	 * field.
	 */

	public void propertyChange(PropertyChangeEvent event) {
		// the PropertyEditor has changed

		Object source = event.getSource();

		// Events from a PropertyEditor write back to the bean; events from the bean skip this
		// block and only refresh.
		if (source instanceof PropertyEditor)
		{
			PropertyEditor editor = (PropertyEditor)source;

			for (int i = 0; i < editors.length; ++i)
			{
				// The editor is matched by identity to find its descriptor and slot.
				if (editors[i] == editor)
				{
					PropertyDescriptor descriptor = properties[i];
					Object value = editor.getValue();

					values[i] = value;

					Method method = descriptor.getWriteMethod();

					try
					{
						Object[] objects = { value };

						objects[0] = value;

						// The setter may make the bean fire its own change, which re-enters this
						// method through the bean listener.
						method.invoke(currentBean, objects);
					} catch (InvocationTargetException ite)
					{
						ite.printStackTrace();
						break;
					} catch (Exception exception)
					{
						exception.printStackTrace();
						break;
					}

					break;
				}
			}
		}

		// the bean has changed - update the displayed property

		// have Customizer update itself

		if (customizer != null)
		{
			// Passing the same bean again makes the customizer read its state afresh.
			customizer.setObject(currentBean);
		}

		// have PropertyEditors update themselves

		if (properties != null)
		{
			for (int i = 0; i < properties.length; ++i)
			{
				Object value = null;

				try
				{
					Method method = properties[i].getReadMethod();
					Object[] objects = {};

					// A null read method or a getter failure ends in the catch below, and the
					// value counts as null.
					value = method.invoke(currentBean, objects);
				} catch (Exception exception)
				{
					value = null;
				}

				// Updates only when the value differs both by reference and by equals. For
				// example, an equal new Rectangle leaves the editor alone, so no setValue fires
				// back into this method.
				if (value != values[i] && (value == null || !value.equals(values[i])))
				{
					values[i] = value;

					if (editors[i] != null)
					{
						editors[i].setValue(value);
					}
				}
			}
		}

		this.repaint();

		// the bean may be a Component that needs repainting

		if (Beans.isInstanceOf(
			currentBean,
			class$java$awt$Component == null
				? class$java$awt$Component = class$("java.awt.Component")
				: class$java$awt$Component))
		{
			((Component)Beans.getInstanceOf(
				currentBean,
				class$java$awt$Component == null
					? class$java$awt$Component = class$("java.awt.Component")
					: class$java$awt$Component))
				.repaint();
		}
	}

	/**
	 * Resolves a class by name and turns ClassNotFoundException into NoClassDefFoundError; callers
	 * cache the result in class$java$awt$Component.
	 */
	static Class class$(String className) {
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Data


	private static final boolean debug = false;

	/**
	 * currentTarget is what was passed to setTarget; currentBean is what is edited, which is the
	 * scroll pane's view when a scroll pane was passed.
	 */
	private Component currentTarget, currentBean;
	private Class customizerClass;
	private Customizer customizer;

	/**
	 * Parallel arrays indexed by descriptor position; all of them are null while a customizer is
	 * shown.
	 */
	private PropertyDescriptor[] properties;
	private PropertyEditor[] editors;
	private Object[] values;
	private Component[] views;
	private JLabel[] labels;

	private JPanel componentPanel;

	/**
	 * Field class$java$awt$Component.
	 */
	static Class class$java$awt$Component;
}
