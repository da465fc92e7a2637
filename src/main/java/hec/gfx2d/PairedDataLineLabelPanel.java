/*
 * Builds a settings panel for line labels on paired-data plots: a None/Custom radio pair enables
 * or disables the alignment, position, color and font controls, and a sample panel draws a line
 * with "Sample Text" placed by the current choices. setLineData loads the first line's label
 * properties into the controls, and itemStateChanged switches the font area between one font
 * button and a major/minor pair. Action events from the combos and radios update the stored choice
 * and repaint the sample. The sample panel reads the owner's widgets on every paint, so it always
 * shows the live selection rather than a saved copy.
 */
package hec.gfx2d;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import rma.awt.DefaultJPanel;
import rma.awt.RMAColorComboBox;
import rma.awt.RMAFontButton;
import rma.awt.RMAInsets;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJRadioButton;

public class PairedDataLineLabelPanel extends DefaultJPanel implements
		ItemListener {
	/**
	 * Lines being edited; only element 0 supplies the initial control values, and element 1 is
	 * needed before the minor font button is set.
	 */
	G2dLine[] m_lineData = null;
	G2dLineProperties m_properties = null;
	private static final String MAJOR_MINOR = "Major/Minor Font";
	private static final String NORMAL_FONT = "Normal Font";

	private static final String LEFT = "Left";
	private static final String RIGHT = "Right";
	private static final String CENTER = "Center";
	private static final String ABOVE = "Above";
	private static final String BELOW = "Below";

	private String _align = LEFT;
	private String _position = ABOVE;
	/**
	 * Tracks which font card is showing; it is kept in step with the CardLayout in
	 * itemStateChanged.
	 */
	private String _mode = MAJOR_MINOR;

	/**
	 * Creates the line label panel
	 */
	public PairedDataLineLabelPanel() {
		setLayout(new GridBagLayout());


		getInsets();
		setName("Label");
		jLabelNoneRadio.setMargin(RMAInsets.insets(0,0,0,0));
		jLabelCustomRadio.setMargin(RMAInsets.insets(0,0,0,0));
		// Grouping the two radios makes None and Custom mutually exclusive, so getUseLabel can
		// rely on the Custom button alone.
		ButtonGroup customLabelGroup = new ButtonGroup();
		customLabelGroup.add(jLabelNoneRadio);
		customLabelGroup.add(jLabelCustomRadio);
		jLabelNoneRadio.setSelected(true);

		// Panel : Label
		add(jLabelPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				RMAInsets.insets(5,5,0,5), 0, 0));
		// Panel : Sample
		add(samplePanel, new GridBagConstraints(0, 10, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.HORIZONTAL,
				RMAInsets.insets(5,5,5,5), 0, 25));
		jLabelPanel.add(jLabelNoneRadio, new GridBagConstraints(0, 0, 2, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				RMAInsets.insets(0,5,0,0), 0, 0));
		jLabelPanel.add(jLabelCustomRadio, new GridBagConstraints(0, 1, 2, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				RMAInsets.insets(0,5,0,0), 0, 0));

		jLabelPanel.add(jLabelAlignment, new GridBagConstraints(0, 2, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				RMAInsets.insets(5,5,0,0), 0, 0));
		jLabelPanel.add(jAlignmentCombo, new GridBagConstraints(1, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, RMAInsets.insets(5,5,0,5), 0, 0));

		jLabelPanel.add(jLabelPositition, new GridBagConstraints(0, 3, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				RMAInsets.insets(5,5,0,0), 0, 0));
		jLabelPanel.add(jPositionCombo, new GridBagConstraints(1, 3, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				RMAInsets.insets(5,5,0,5), 0, 0));

		jLabelPanel.add(jColorLabel, new GridBagConstraints(0, 4, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				RMAInsets.insets(5,5,0,0), 0, 0));
		jLabelPanel.add(jColorCombo, new GridBagConstraints(1, 4, 1, 1, 1.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				RMAInsets.insets(5,5,0,5), 0, 0));

		// The font area spans only the second column and holds two cards: the major/minor button
		// pair and the single font button.
		jLabelPanel.add(m_fontButtonPanel, new GridBagConstraints(1, 5, 1, 1,
				1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				RMAInsets.insets(5,5,5,5), 0, 0));

		GridLayout layout = new GridLayout();
		layout.setHgap(5);
		layout.setVgap(5);

		JPanel tempPanel = new JPanel(layout);
		tempPanel.add(m_majorFontButton);
		tempPanel.add(m_minorFontButton);

		// Card names reuse the mode strings so itemStateChanged can show a card and record _mode
		// with the same constant.
		m_fontButtonPanel.add(tempPanel, MAJOR_MINOR);

		layout = new GridLayout();
		layout.setHgap(5);
		layout.setVgap(5);

		tempPanel = new JPanel(layout);
		tempPanel.add(m_fontButton);

		m_fontButtonPanel.add(tempPanel, NORMAL_FONT);

		// Combo items come from the G2dLineProperties name arrays, while getLabelPosition and
		// getLabelAlignment compare the selected text against this panel's own constants.
		jPositionCombo.setModel(new DefaultComboBoxModel<>(G2dLineProperties.LABEL_POS_NAMES));
		jAlignmentCombo
				.setModel(new DefaultComboBoxModel<>(G2dLineProperties.LABEL_ALIGN_NAMES));

		jLabelPanel.setBorder(new TitledBorder("Label"));
		jPositionCombo.setModifiable(true);
		jAlignmentCombo.setModifiable(true);

		jPositionCombo.addActionListener(this);
		jAlignmentCombo.addActionListener(this);
		jLabelNoneRadio.addActionListener(this);
		jLabelCustomRadio.addActionListener(this);
		jLabelNoneRadio.setSelected(true);
		// Starts with every label control disabled to match the None radio selected above.
		setLabelComponentsEnabled(false);

	}

	/**
	 * Field initializers run before the constructor body, so the sample panel and all widgets
	 * below already exist when the constructor lays them out and repaints.
	 */
	SamplePanel samplePanel = new SamplePanel(this);

	RMAFontButton m_fontButton = new RMAFontButton("Font...");

	RMAFontButton m_majorFontButton = new RMAFontButton("Major Font...");
	RMAFontButton m_minorFontButton = new RMAFontButton("Minor Font...");

	JPanel m_fontButtonPanel = new JPanel(new CardLayout());

	RmaJComboBox jAlignmentCombo = new RmaJComboBox();
	RmaJComboBox jPositionCombo = new RmaJComboBox();
	RMAColorComboBox jColorCombo = new RMAColorComboBox();
	JLabel jColorLabel = new JLabel("Color:");
	RmaJRadioButton jLabelNoneRadio = new RmaJRadioButton("None");
	RmaJRadioButton jLabelCustomRadio = new RmaJRadioButton("Custom");
	JLabel jLabelAlignment = new JLabel("Alignment:");
	JLabel jLabelPositition = new JLabel("Position:");
	JPanel jLabelPanel = new JPanel(new GridBagLayout());

	public void fillPanel() {
	}

	public Font getLabelFont() {
		return m_fontButton.getFont();
	}

	public Font getMajorFont() {
		return m_majorFontButton.getFont();
	}

	public boolean getUseLabel() {
		return jLabelCustomRadio.isSelected();
	}

	public Font getMinorFont() {
		return m_minorFontButton.getFont();
	}

	/**
	 * A null or empty array leaves every control as it was; with one line only the major and
	 * single font buttons get the line's label font, and with two or more the minor button gets
	 * that same font too.
	 */
	public void setLineData(G2dLine[] data) {
		m_lineData = data;
		if (m_lineData != null && m_lineData.length > 0) {
			m_properties = m_lineData[0].getProperties();
			m_fontButton.setFont(m_properties.getLabelFont());
			m_majorFontButton.setFont(m_properties.getLabelFont());
			jLabelCustomRadio.setSelected(m_properties.hasLabel());
			// Enabling follows the loaded hasLabel flag, so a line without a label opens with the
			// controls greyed out.
			setLabelComponentsEnabled(getUseLabel());
			jAlignmentCombo.setSelectedIndex(m_properties.getLabelAlignment());
			jPositionCombo.setSelectedIndex(m_properties.getLabelPosition());
			jColorCombo.setSelectedColor(m_properties.getLabelColor());
		}
		if (m_lineData != null && m_lineData.length > 1)
			m_minorFontButton.setFont(m_properties.getLabelFont());
	}

	@Override
	public void itemStateChanged(ItemEvent e) {

		// The ID carries the plot mode of PairedDataPropertiesPanel: an ID equal to SELECTED (1,
		// USE_MAJOR_MINOR_LINE_STYLES) shows the major/minor buttons; any other ID shows the single
		// font button.
		if (e.getID() == ItemEvent.SELECTED) {
			((CardLayout) m_fontButtonPanel.getLayout()).show(
					m_fontButtonPanel, MAJOR_MINOR);
			_mode = MAJOR_MINOR;
		} else {
			((CardLayout) m_fontButtonPanel.getLayout()).show(
					m_fontButtonPanel, NORMAL_FONT);
			_mode = NORMAL_FONT;
		}
	}

	/**
	 * Combo changes record the choice and repaint; radio changes enable or disable the whole
	 * control group, which also repaints.
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj == jPositionCombo) {
			PositionCombo_ActionPerformed();
		} else if (obj == jAlignmentCombo) {
			AlignmentCombo_ActionPerformed();
		} else if (obj == jLabelNoneRadio) {
			setLabelComponentsEnabled(false);
		} else if (obj == jLabelCustomRadio) {
			setLabelComponentsEnabled(true);
		}
	}

	private void PositionCombo_ActionPerformed() {
		_position = (String) jPositionCombo.getSelectedItem();
		samplePanel.repaint();
	}


	private void AlignmentCombo_ActionPerformed() {
		_align = (String) jAlignmentCombo.getSelectedItem();
		samplePanel.repaint();
	}

	/**
	 * Every label widget, including all three font buttons whichever card is visible, is toggled
	 * together, and the sample is repainted so it switches between a bare line and a labelled one.
	 */
	private void setLabelComponentsEnabled(boolean enabled) {
		jAlignmentCombo.setEnabled(enabled);
		jPositionCombo.setEnabled(enabled);
		jLabelPositition.setEnabled(enabled);
		jLabelAlignment.setEnabled(enabled);
		jColorCombo.setEnabled(enabled);
		jColorLabel.setEnabled(enabled);
		m_fontButton.setEnabled(enabled);
		m_majorFontButton.setEnabled(enabled);
		m_minorFontButton.setEnabled(enabled);
		samplePanel.repaint();
	}

	/**
	 * When None is selected every line in m_lineData has its label hidden; the loop needs
	 * setLineData to have been given a non-null array first.
	 */
	public boolean savePanel() {
		if (jLabelNoneRadio.isSelected()) {
			for (int i = 0; i < m_lineData.length; i++)
				m_lineData[i].setLineLabelVisible(false);
		} else {
			if (_mode == MAJOR_MINOR) {
			}
		}
		return true;
	}

	/**
	 * Maps the selected text to an index, e.g. "Below" gives 1 and "Center" gives 2; any text
	 * matching none of the three constants falls back to 0, the same as "Above".
	 */
	public int getLabelPosition() {
		String pos = (String) jPositionCombo.getSelectedItem();
		if (pos.equals(ABOVE))
			return 0;
		if (pos.equals(BELOW))
			return 1;
		if (pos.equals(CENTER))
			return 2;
		return 0;
	}

	public Color getLabelColor() {
		return jColorCombo.getSelectedColor();
	}

	/**
	 * Same mapping as getLabelPosition, e.g. "Right" gives 1, but an unmatched text falls back to
	 * 1 rather than 0.
	 */
	public int getLabelAlignment() {
		String align = (String) jAlignmentCombo.getSelectedItem();
		if (align.equals(LEFT))
			return 0;
		if (align.equals(RIGHT))
			return 1;
		if (align.equals(CENTER))
			return 2;
		return 1;
	}

	/**
	 * Preview drawn with the panel's current font; every variant draws the line at y = height/2 +
	 * 2 and places the text relative to it.
	 */
	public static class SamplePanel extends JPanel {

		int strLen;
		String sample;
		String _position;
		String _align;
		Color _labelColor;
		private final PairedDataLineLabelPanel owner;

		public SamplePanel(PairedDataLineLabelPanel owner) {
			this.owner = owner;
			strLen = 0;
			sample = "Sample Text";
			_position = LEFT;
			_align = ABOVE;
			_labelColor = Color.black;
			setBorder(new TitledBorder("Sample"));
		}

		public void paint(Graphics g) {

			// without a label only the line is drawn
			super.paint(g);
			// Drawn before the old color is saved, so this path leaves the Graphics color
			// untouched.
			if (owner.jLabelNoneRadio.isSelected()) {
				Dimension d = getSize();
				g.drawLine(5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
				return;
			}
			Color oldColor = g.getColor(); // save old color

			// get selected label color
			_labelColor = owner.jColorCombo.getSelectedColor();

			Dimension d = getSize();
			_position = (String) owner.jPositionCombo.getSelectedItem();
			_align = (String) owner.jAlignmentCombo.getSelectedItem();
			// Text width is measured once per paint and shared by the draw helpers to place right-
			// and center-aligned text and to cut the line around centered labels.
			strLen = g.getFontMetrics().stringWidth(sample);
			if (_position.equals(ABOVE) && _align.equals(LEFT))
				drawAboveLeft(g);
			else if (_position.equals(ABOVE) && _align.equals(CENTER))
				drawAboveCenter(g);
			else if (_position.equals(ABOVE) && _align.equals(RIGHT))
				drawAboveRight(g);

			else if (_position.equals(BELOW) && _align.equals(LEFT))
				drawBelowLeft(g);
			else if (_position.equals(BELOW) && _align.equals(CENTER))
				drawBelowCenter(g);
			else if (_position.equals(BELOW) && _align.equals(RIGHT))
				drawBelowRight(g);

			else if (_position.equals(CENTER) && _align.equals(CENTER))
				drawCenterCenter(g);
			else if (_position.equals(CENTER) && _align.equals(RIGHT))
				drawCenterRight(g);
			else if (_position.equals(CENTER) && _align.equals(LEFT))
				drawCenterLeft(g);

			g.setColor(oldColor);
		}

		/**
		 * Baseline is the line's y minus the font descent, so descenders rest just on the line and
		 * the text sits above it.
		 */
		private void drawAboveLeft(Graphics g) {
			Dimension d = getSize();
			g.drawLine(5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
			// A null color from the combo falls back to black, and the same rule holds in every
			// draw helper.
			g.setColor(_labelColor != null ? _labelColor : Color.black);
			g.drawString(sample, 10, d.height / 2 + 2
					- g.getFontMetrics().getDescent());
		}

		private void drawAboveCenter(Graphics g) {
			Dimension d = getSize();
			g.drawLine(5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
			g.setColor(_labelColor != null ? _labelColor : Color.black);
			g.drawString(sample, d.width / 2 - strLen / 2, d.height / 2 + 2
					- g.getFontMetrics().getDescent());
		}

		private void drawAboveRight(Graphics g) {
			Dimension d = getSize();
			g.drawLine(5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
			g.setColor(_labelColor != null ? _labelColor : Color.black);
			g.drawString(sample, d.width - 10 - strLen, d.height / 2 + 2
					- g.getFontMetrics().getDescent());
		}

		/**
		 * Baseline is the line's y plus the font ascent, so the tops of the glyphs start at the
		 * line and the text hangs below it.
		 */
		private void drawBelowLeft(Graphics g) {
			Dimension d = getSize();
			g.drawLine(5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
			g.setColor(_labelColor != null ? _labelColor : Color.black);
			g.drawString(sample, 10, d.height / 2 + 2
					+ g.getFontMetrics().getAscent());
		}

		private void drawBelowCenter(Graphics g) {
			Dimension d = getSize();
			g.drawLine(5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
			g.setColor(_labelColor != null ? _labelColor : Color.black);
			g.drawString(sample, d.width / 2 - strLen / 2, d.height / 2 + 2
					+ g.getFontMetrics().getAscent());
		}

		private void drawBelowRight(Graphics g) {
			Dimension d = getSize();
			g.drawLine(5, d.height / 2 + 2, d.width - 5, d.height / 2 + 2);
			g.setColor(_labelColor != null ? _labelColor : Color.black);
			g.drawString(sample, d.width - 10 - strLen, d.height / 2 + 2
					+ g.getFontMetrics().getAscent());
		}

		/**
		 * The line is broken around right-aligned text: the text spans width-10-strLen to
		 * width-10, the first segment ends 2 pixels before it and the second resumes 2 pixels
		 * after it.
		 */
		private void drawCenterRight(Graphics g) {
			Dimension d = getSize();
			g.drawLine(5, d.height / 2 + 2, d.width - 12 - strLen, d.height / 2 + 2);
			g.drawLine(d.width - 10 + 2, d.height / 2 + 2, d.width - 5,
					d.height / 2 + 2);

			g.setColor(_labelColor != null ? _labelColor : Color.black);
			g.drawString(sample, d.width - 10 - strLen, d.height / 2 + 2
					+ g.getFontMetrics().getAscent() / 2 - 1);
		}

		/**
		 * Leaves a 2-pixel gap either side of the text; e.g. width 200 and strLen 60 give segments
		 * 5..68 and 132..195 with the text starting at x = 70.
		 */
		private void drawCenterCenter(Graphics g) {
			Dimension d = getSize();
			g.drawLine(5, d.height / 2 + 2, d.width / 2 - strLen / 2 - 2, d.height / 2 + 2);
			g.drawLine(d.width / 2 + strLen / 2 + 2, d.height / 2 + 2, d.width - 5,
					d.height / 2 + 2);

			g.setColor(_labelColor != null ? _labelColor : Color.black);
			// Adding half the ascent minus one to the line's y puts the middle of the capital
			// letters roughly on the line, so the text reads as sitting inside it.
			g.drawString(sample, d.width / 2 - strLen / 2, d.height / 2 + 2
					+ g.getFontMetrics().getAscent() / 2 - 1);
		}

		/**
		 * Only a short 5..8 stub is drawn before the text at x = 10; the rest of the line resumes
		 * 2 pixels past the text's end.
		 */
		private void drawCenterLeft(Graphics g) {
			Dimension d = getSize();
			g.drawLine(5, d.height / 2 + 2, 8, d.height / 2 + 2);
			g.drawLine(10 + strLen + 2, d.height / 2 + 2, d.width - 5,
					d.height / 2 + 2);

			g.setColor(_labelColor != null ? _labelColor : Color.black);
			g.drawString(sample, 10, d.height / 2 + 2
					+ g.getFontMetrics().getAscent() / 2 - 1);
		}

	}

	@Override
	public String getName() {
		return "Label";
	}
}
