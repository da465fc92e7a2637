/*
 * Modal dialog that edits a time window in one of two ways: as look-back and look-ahead intervals
 * relative to the current time, or as a specific start and end date and time. The caller fills it
 * with setRelativeIntervals and setSpecificTimes, then shows it with setVisible(true). Because the
 * dialog is modal, that call blocks, and afterwards the caller reads isCanceled,
 * isRelativeTimeWindow and the date or interval getters. Two exclusive radio buttons drive
 * switchState, which enables only the chosen mode's fields. OK or Enter hides the dialog only
 * after validForm passes, while Cancel, Escape or the close box leave m_canceled true.
 */
package hec.webedit.client;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADateField;
import rma.awt.RMAInsets;
import rma.awt.RMAIntegerField;
import rma.awt.RMAMiltaryTimeField;
import rma.util.AbstractTimeInterval;
import rma.util.IllegalTimeIntervalException;
import rma.util.RMAConst;
import rma.util.RelativeTimeInterval;
import rma.util.TimeIntervals;

public class TimeWindowEditor extends JDialog
{

	/**
	 * Cleared by OK or Enter after validation, set when shown and by Cancel or Escape.
	 */
	boolean m_canceled = false;
	/**
	 * The two radio buttons share a ButtonGroup built at the end of buildComponents, and the
	 * constructor selects one of them, so exactly one is selected from then on.
	 */
	JRadioButton m_absoluteRadioButton;
	JRadioButton m_relativeRadioButton;
	/**
	 * Date fields hold ddMMMyyyy text, written by fillSpecific and read back by parseDate.
	 */
	RMADateField m_startDateField;
	RMADateField m_endDateField;
	/**
	 * Time fields hold HHmm text, and parseDate treats anything shorter than four characters as
	 * 0000.
	 */
	RMAMiltaryTimeField m_startTimeField;
	RMAMiltaryTimeField m_endTimeField;
	/**
	 * Integer lengths of the relative intervals, each paired with the unit combo on the same row.
	 */
	RMAIntegerField m_lookAheadText;
	RMAIntegerField m_lookBackText;
	/**
	 * Unit combos list TimeIntervals.TIME_INTERVALS, and the selected string becomes the
	 * RelativeTimeInterval type in buildTimeInterval.
	 */
	JComboBox m_lookBackCombo;
	JComboBox m_lookAheadCombo;

	/**
	 *  Constructor for the TimeWindowEditor object
	 */
	public TimeWindowEditor(Frame frame, boolean relativeTimeWindow)
	{
		// Modal is true, so setVisible(true) blocks the caller until OK, Cancel, Escape or the
		// close box hides the dialog.
		super(frame, "Edit Time Window", true);
		setResizable(false);
		// The components must exist before the radio buttons are selected below.
		buildComponents();
		// setSelected does not fire an ActionEvent, so the radio listeners that call switchState
		// stay silent here and switchState has to be called explicitly afterwards.
		if (relativeTimeWindow)
		{
			m_relativeRadioButton.setSelected(true);
		}
		else
		{
			m_absoluteRadioButton.setSelected(true);
		}
		switchState(relativeTimeWindow);
		// Packing after every field exists fixes the size, and setResizable(false) keeps it.
		pack();
	}

	private void buildComponents()
	{
		// The content pane is one column: the relative panel in row 0, the absolute panel in row 1
		// and the button panel in row 2.
		getContentPane().setLayout(new GridBagLayout());
		JPanel relativePanel = new JPanel(new GridBagLayout());
		relativePanel.setBorder(new EtchedBorder());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		getContentPane().add(relativePanel, gbc);

		m_relativeRadioButton =
			new JRadioButton("Relative to Current Time");
		// Clicking this radio button enables the relative controls and disables the date and time
		// fields.
		m_relativeRadioButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					switchState(true);
				}
			});
		m_relativeRadioButton.setMnemonic('R');

		// The radio button spans two columns above the label and field rows 1 and 2.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		relativePanel.add(m_relativeRadioButton, gbc);

		JLabel label = new JLabel("Look Back Time");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		relativePanel.add(label, gbc);
		m_lookBackText = new RMAIntegerField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		relativePanel.add(m_lookBackText, gbc);
		// The combo sits in column 2 beside the length field; a non-editable JComboBox only
		// selects "hr" if that string is in its list.
		m_lookBackCombo =
			new JComboBox<>(TimeIntervals.TIME_INTERVALS);
		m_lookBackCombo.setSelectedItem("hr");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		relativePanel.add(m_lookBackCombo, gbc);

		label = new JLabel("Look Ahead Time");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		relativePanel.add(label, gbc);
		m_lookAheadText = new RMAIntegerField();
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		relativePanel.add(m_lookAheadText, gbc);
		m_lookAheadCombo =
			new JComboBox<>(TimeIntervals.TIME_INTERVALS);
		m_lookAheadCombo.setSelectedItem("hr");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		relativePanel.add(m_lookAheadCombo, gbc);

		JPanel absolutePanel = new JPanel(new GridBagLayout());

		absolutePanel.setBorder(new EtchedBorder());

		// The absolute panel goes in row 1 of the content pane, below the relative panel.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		getContentPane().add(absolutePanel, gbc);

		m_absoluteRadioButton =
			new JRadioButton("Specific Time Window");
		// Clicking this radio button enables the date and time fields and disables the relative
		// controls.
		m_absoluteRadioButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					switchState(false);
				}
			});
		m_absoluteRadioButton.setMnemonic('S');
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		absolutePanel.add(m_absoluteRadioButton, gbc);

		label = new JLabel("Start Date:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		absolutePanel.add(label, gbc);
		// This pattern matches the ddMMMyyyy text that fillSpecific writes and parseDate reads.
		m_startDateField = new RMADateField("DDMMMYYYY", "");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		// ipadx 75 adds 75 pixels to the field's minimum width.
		gbc.ipadx = 75;
		absolutePanel.add(m_startDateField, gbc);

		label = new JLabel("Start Time:");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		absolutePanel.add(label, gbc);
		m_startTimeField = new RMAMiltaryTimeField();
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 1;
		gbc.weightx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		gbc.ipadx = 75;
		absolutePanel.add(m_startTimeField, gbc);

		label = new JLabel("End Date:");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		absolutePanel.add(label, gbc);
		m_endDateField = new RMADateField("DDMMMYYYY", "");
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		gbc.ipadx = 75;
		absolutePanel.add(m_endDateField, gbc);

		label = new JLabel("End Time:");
		gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		absolutePanel.add(label, gbc);
		m_endTimeField = new RMAMiltaryTimeField();
		gbc = new GridBagConstraints();
		gbc.gridx = 3;
		gbc.gridy = 2;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RMAInsets.INSETS5555;
		gbc.ipadx = 75;
		absolutePanel.add(m_endTimeField, gbc);

		// 12: OK and Cancel buttons
		ButtonCmdPanel cmdPanel =
			new ButtonCmdPanel(12);

		// The button panel goes in row 2, anchored to the bottom right.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.weighty = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.SOUTHEAST;
		gbc.insets = RMAInsets.INSETS5555;
		getContentPane().add(cmdPanel, gbc);
		cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener()
			{
				public void buttonCmdActionPerformed(ActionEvent e)
				{
					// ID 4 takes the cancel path and ID 8 the validated OK path; any other ID is
					// ignored and the dialog stays open.
					switch (e.getID())
					{
					case 4 :
						escapeKeyPressed();
						return;
					case 8 :
						enterKeyPressed();
						return;
					}
				}
			});

		// Enter and Escape are bound on the root pane for the whole focused window and fire on key
		// release, giving the same two paths as the buttons.
		getRootPane().registerKeyboardAction(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					enterKeyPressed();
				}
			},
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().registerKeyboardAction(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					escapeKeyPressed();
				}
			},
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Grouping only makes the selection exclusive; the action listeners above still handle
		// enabling the fields.
		ButtonGroup bg = new ButtonGroup();
		bg.add(m_absoluteRadioButton);
		bg.add(m_relativeRadioButton);
	}

	/**
	 * Enables one set of inputs: true enables the four interval controls and disables the four
	 * date and time fields, and false does the reverse. Disabled fields keep their text, so the
	 * getters still read them.
	 */
	private void switchState(boolean relative)
	{
		m_startDateField.setEnabled(!relative);
		m_endDateField.setEnabled(!relative);
		m_startTimeField.setEnabled(!relative);
		m_endTimeField.setEnabled(!relative);
		m_lookAheadText.setEnabled(relative);
		m_lookBackText.setEnabled(relative);
		m_lookBackCombo.setEnabled(relative);
		m_lookAheadCombo.setEnabled(relative);
	}

	/**
	 * On failure validForm has already shown its error, and the dialog stays visible with
	 * m_canceled unchanged.
	 */
	private void enterKeyPressed()
	{
		if (!validForm())
		{
			return;
		}
		// The flag must be cleared before hiding, because hiding releases the caller blocked in
		// setVisible(true), which then reads isCanceled.
		m_canceled = false;
		setVisible(false);
	}

	private void escapeKeyPressed()
	{
		// The flag is set before hiding for the same reason as in enterKeyPressed.
		m_canceled = true;
		setVisible(false);
	}

	/**
	 *  Sets the relativeIntervals attribute of the TimeWindowEditor object
	 *
	 *@param  lookBackInterval   The new relativeIntervals value
	 *@param  lookAheadInterval  The new relativeIntervals value
	 */
	public void setRelativeIntervals(AbstractTimeInterval lookBackInterval,
		AbstractTimeInterval lookAheadInterval)
	{
		fillRelative(lookBackInterval, m_lookBackText, m_lookBackCombo);
		fillRelative(lookAheadInterval, m_lookAheadText, m_lookAheadCombo);
	}

	private void fillRelative(AbstractTimeInterval interval,
		RMAIntegerField textField,
		JComboBox comboBox)
	{
		// The length fills the integer field and the type string selects the unit; a type missing
		// from TIME_INTERVALS leaves the earlier unit selected.
		textField.setValue(interval.getLength());
		comboBox.setSelectedItem(interval.getIntervalType());
	}

	/**
	 *  Sets the specificTimes attribute of the TimeWindowEditor object
	 *
	 *@param  startDate  The new specificTimes value
	 *@param  endDate    The new specificTimes value
	 */
	public void setSpecificTimes(Date startDate, Date endDate)
	{
		fillSpecific(startDate, m_startDateField, m_startTimeField);
		fillSpecific(endDate, m_endDateField, m_endTimeField);
	}

	private void fillSpecific(Date date,
		RMADateField dateField,
		RMAMiltaryTimeField timeField)
	{
		// A null date leaves that date and time pair untouched, so one end can be filled while the
		// other keeps its text.
		if (date == null)
		{
			return;
		}
		// Date and time are written separately in WebEditTimeZone with the patterns that parseDate
		// joins back together; for example, 9:05 in that zone becomes the time text 0905.
		DateFormat df = new SimpleDateFormat("ddMMMyyyy");
		df.setTimeZone(WebEditTimeZone.getTimeZone());
		dateField.setText(df.format(date));
		df = new SimpleDateFormat("HHmm");
		df.setTimeZone(WebEditTimeZone.getTimeZone());
		timeField.setText(df.format(date));
	}

	/**
	 *  Gets the relativeTimeWindow attribute of the TimeWindowEditor object
	 *
	 *@return    The relativeTimeWindow value
	 */
	public boolean isRelativeTimeWindow()
	{
		// Reports the selected mode as it stands, whether or not the form passed validation.
		return m_relativeRadioButton.isSelected();
	}

	/**
	 *  Gets the canceled attribute of the TimeWindowEditor object
	 *
	 *@return    The canceled value
	 */
	public boolean isCanceled()
	{
		return m_canceled;
	}

	/**
	 *  Gets the startDate attribute of the TimeWindowEditor object
	 *
	 *@return    The startDate value
	 */
	public Date getStartDate()
	{
		// Null when the date text is missing or does not parse.
		return parseDate(m_startDateField, m_startTimeField);
	}

	/**
	 *  Gets the endDate attribute of the TimeWindowEditor object
	 *
	 *@return    The endDate value
	 */
	public Date getEndDate()
	{
		return parseDate(m_endDateField, m_endTimeField);
	}

	/**
	 *  Gets the lookBackInterval attribute of the TimeWindowEditor object
	 *
	 *@return    The lookBackInterval value
	 */
	public AbstractTimeInterval getLookBackInterval()
	{
		// A null result means either an unset length or unit, or a length and unit that
		// RelativeTimeInterval rejected.
		try
		{
			return buildTimeInterval(m_lookBackText, m_lookBackCombo);
		}
		catch (IllegalTimeIntervalException e)
		{
			return null;
		}
	}

	/**
	 *  Gets the lookAheadInterval attribute of the TimeWindowEditor object
	 *
	 *@return    The lookAheadInterval value
	 */
	public AbstractTimeInterval getLookAheadInterval()
	{
		try
		{
			return buildTimeInterval(m_lookAheadText, m_lookAheadCombo);
		}
		catch (IllegalTimeIntervalException e)
		{
			return null;
		}
	}

	private AbstractTimeInterval buildTimeInterval(RMAIntegerField textField,
		JComboBox combo)
		throws IllegalTimeIntervalException
	{
		// A null unit, or a length that RMAConst reports as undefined, returns null instead of
		// throwing, so validForm accepts those cases.
		String type = (String) combo.getSelectedItem();
		int length = textField.getValue();
		if ((type == null)
			|| (RMAConst.isUndefinedValue(length)))
		{
			return null;
		}
		// The interval is built in WebEditTimeZone; an IllegalTimeIntervalException from the
		// constructor propagates to the caller.
		AbstractTimeInterval interval =
			new RelativeTimeInterval(WebEditTimeZone.getTimeZone(), type, length);
		return interval;
	}

	/**
	 * Runs its checks in order and stops at the first failure, showing one error dialog: start
	 * date, end date, end not before start, then both intervals. The date checks run in relative
	 * mode too, so OK needs parseable start and end dates in either mode.
	 */
	private boolean validForm()
	{
		Date startDate = getStartDate();
		if (startDate == null)
		{
			JOptionPane.showMessageDialog(this,
				"Invalid Start Date!", "Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		Date endDate = getEndDate();
		if (endDate == null)
		{
			JOptionPane.showMessageDialog(this,
				"Invalid End Date!", "Error!", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Equal start and end pass; only an end strictly earlier than the start fails.
		if (endDate.getTime() < startDate.getTime())
		{
			JOptionPane.showMessageDialog(this,
				"End Date occurs before the Start Date!",
				"Error!",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try
		{
			// The built interval is discarded, since only a thrown exception matters, and its
			// message is added to the error text.
			buildTimeInterval(m_lookBackText, m_lookBackCombo);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this,
				"Illegal look back time interval. " + e.getMessage(),
				"Error!",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try
		{
			buildTimeInterval(m_lookAheadText, m_lookAheadCombo);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this,
				"Illegal look ahead time interval. " + e.getMessage(),
				"Error!",
				JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Joins the date and time text into one string and parses it with ddMMMyyyy HHmm in
	 * WebEditTimeZone. A null date text or a parse failure yields null.
	 */
	private Date parseDate(RMADateField dateField, RMAMiltaryTimeField timeField)
	{
		String date = dateField.getText();
		String time = timeField.getText();
		if (date == null)
		{
			return null;
		}
		// A missing or short time falls back to midnight; for example, the three-character time
		// 930 is replaced by 0000, not read as 0930.
		if ((time == null)
			|| (time.length() < 4))
		{
			time = "0000";
		}
		String strDate = date + " " + time;
		DateFormat df = new SimpleDateFormat("ddMMMyyyy HHmm");
		df.setTimeZone(WebEditTimeZone.getTimeZone());
		try
		{
			// A ParseException is swallowed below, so the null return is the caller's only signal
			// of bad input.
			return df.parse(strDate);
		}
		catch (ParseException e)
		{
		}
		return null;
	}

	/**
	 *  Sets the visible attribute of the TimeWindowEditor object
	 *
	 *@param  tf  The new visible value
	 */
	public void setVisible(boolean tf)
	{
		if (tf)
		{
			// Showing the dialog sets the flag to true, so any exit other than a validated OK,
			// including the close box, reads as canceled.
			m_canceled = true;
			// Focus goes to the selected mode's radio button before the modal loop starts.
			if (m_relativeRadioButton.isSelected())
			{
				m_relativeRadioButton.requestFocus();
			}
			else if (m_absoluteRadioButton.isSelected())
			{
				m_absoluteRadioButton.requestFocus();
			}
		}
		// For this modal dialog, super.setVisible(true) blocks here until the dialog is hidden.
		super.setVisible(tf);
	}
}
