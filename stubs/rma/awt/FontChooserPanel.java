/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Lets the user pick a font family, style and size, with a sample. */
package rma.awt;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontChooserPanel extends DefaultJPanel
{
	private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
	private static final Integer[] SIZES = {Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10),
		Integer.valueOf(11), Integer.valueOf(12), Integer.valueOf(14), Integer.valueOf(16), Integer.valueOf(18),
		Integer.valueOf(20), Integer.valueOf(24), Integer.valueOf(28), Integer.valueOf(36), Integer.valueOf(48)};

	private final JList _families;
	private final JComboBox _style = new JComboBox(STYLES);
	private final JComboBox _size = new JComboBox(SIZES);
	private final JLabel _sample = new JLabel("AaBbYyZz 0123", JLabel.CENTER);

	public FontChooserPanel()
	{
		this(null);
	}

	public FontChooserPanel(Font font)
	{
		super(new GridBagLayout());
		_families = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		_families.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_size.setEditable(true);
		JScrollPane sp = new JScrollPane(_families);
		sp.setPreferredSize(new Dimension(200, 150));
		add(sp, gc(0, 0, 1, 3, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RMAInsets.INSETS5505, 0, 0));
		add(_style, gc(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5505, 0, 0));
		add(_size, gc(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5505, 0, 0));
		JLabel spacer = new JLabel();
		add(spacer, gc(1, 2, 1, 1, 0, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, RMAInsets.INSETS0000, 0, 0));
		_sample.setBorder(BorderFactory.createTitledBorder("Sample"));
		_sample.setPreferredSize(new Dimension(250, 60));
		add(_sample, gc(0, 3, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, RMAInsets.INSETS5555, 0, 0));
		ActionListener update = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updateSample();
			}
		};
		_style.addActionListener(update);
		_size.addActionListener(update);
		_families.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				updateSample();
			}
		});
		setSelectedFont(font != null ? font : new Font("Dialog", Font.PLAIN, 12));
	}

	private void updateSample()
	{
		Font f = getSelectedFont();
		if (f != null)
		{
			_sample.setFont(f);
			setModified(true);
		}
	}

	/** The font picked, or null when no family is selected or the size is not a number. */
	public Font getSelectedFont()
	{
		Object family = _families.getSelectedValue();
		if (family == null)
		{
			return null;
		}
		int size;
		try
		{
			size = Integer.parseInt(String.valueOf(_size.getSelectedItem()).trim());
		}
		catch (NumberFormatException e)
		{
			return null;
		}
		return new Font(family.toString(), Math.max(0, _style.getSelectedIndex()), size);
	}

	public void setSelectedFont(Font font)
	{
		if (font == null)
		{
			return;
		}
		_families.setSelectedValue(font.getFamily(), true);
		if (_families.getSelectedIndex() < 0)
		{
			_families.setSelectedValue(font.getName(), true);
		}
		_style.setSelectedIndex(font.getStyle() & 3);
		_size.setSelectedItem(Integer.valueOf(font.getSize()));
		_sample.setFont(font);
	}
}
