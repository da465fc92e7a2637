/*
 * A modal-free dialog that lets the user type a start and end date and time, checks them, and
 * hands the accepted window to the owning frame when that frame is a ListSelection. Button, Enter
 * and Escape events all pass through the SymAction handlers, so OK, Apply, Cancel, Clear and Set
 * Current Time share one dispatch. getTimes parses and validates the four fields and stores the
 * result in _startTime and _endTime only when everything is valid. displayTimes writes HecTime
 * values back into the fields. Because of that, Cancel can restore the last accepted window.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Dialog for entering a start and end date/time window.
 */
class TimeWindowDialog extends JDialog
{
	public TimeWindowDialog(Frame frame)
	{
		super(frame);
		// If the owner is not a ListSelection, _parent stays null. OK and Apply still validate,
		// but they notify nobody.
		if(frame instanceof ListSelection)
			_parent = (ListSelection)frame;
		getContentPane().setLayout(null);
		// This goes through the overridden setVisible with false, so no centering is attempted
		// while the dialog is being built.
		setVisible(false);
		setSize(437,270);
		jPanel1 = new JPanel();
		jPanel1.setLayout(null);
		jPanel1.setBounds(24,6,384,132);
		jPanel1.setFont(new Font("Dialog", Font.PLAIN, 12));
		getContentPane().add(jPanel1);
		jLabelStartDate = new JLabel();
		jLabelStartDate.setText("Start Date:");
		jLabelStartDate.setDisplayedMnemonic('r');
		jLabelStartDate.setBounds(24,24,60,28);
		jLabelStartDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(jLabelStartDate);
		jLabelStartTime = new JLabel();
		jLabelStartTime.setText("Start Time:");
		jLabelStartTime.setDisplayedMnemonic('T');
		jLabelStartTime.setBounds(216,24,60,28);
		jLabelStartTime.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(jLabelStartTime);
		jLabelEndDate = new JLabel();
		jLabelEndDate.setText("End Date:");
		jLabelEndDate.setDisplayedMnemonic('D');
		jLabelEndDate.setBounds(24,72,60,28);
		jLabelEndDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(jLabelEndDate);
		jLabelEndTime = new JLabel();
		jLabelEndTime.setText("End Time:");
		jLabelEndTime.setDisplayedMnemonic('E');
		jLabelEndTime.setBounds(216,72,60,28);
		jLabelEndTime.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(jLabelEndTime);
		startDateField = new CalendarField();
		// setLabelFor ties each label's mnemonic to its field. For example, Alt+r moves focus to
		// the start date.
		jLabelStartDate.setLabelFor(startDateField);
		startDateField.setMargin(new Insets(0, 4, 0, 0));
		startDateField.setBounds(96,24,108,24);
		startDateField.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(startDateField);
		jTextFieldStartTime = new JTextField();
		jLabelStartTime.setLabelFor(jTextFieldStartTime);
		jTextFieldStartTime.setMargin(new Insets(0, 4, 0, 0));
		jTextFieldStartTime.setBounds(288,24,84,24);
		jTextFieldStartTime.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(jTextFieldStartTime);
		endDateField = new CalendarField();
		jLabelEndDate.setLabelFor(endDateField);
		endDateField.setMargin(new Insets(0, 4, 0, 0));
		endDateField.setBounds(96,72,108,24);
		endDateField.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(endDateField);
		jTextFieldEndTime = new JTextField();
		jLabelEndTime.setLabelFor(jTextFieldEndTime);
		jTextFieldEndTime.setMargin(new Insets(0, 4, 0, 0));
		jTextFieldEndTime.setBounds(288,72,84,24);
		jTextFieldEndTime.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(jTextFieldEndTime);

		jPanel2 = new JPanel();
		jPanel2.setLayout(null);
		jPanel2.setBounds(24,130,372,72);
		jPanel2.setFont(new Font("Dialog", Font.PLAIN, 12));
		getContentPane().add(jPanel2);
		jButtonClear = new JButton("Clear");
        jButtonClear.setMnemonic('C');
		jButtonClear.setActionCommand("Clear");
		jButtonClear.setBounds(60,12,108,24);
		jButtonClear.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel2.add(jButtonClear);
		jButtonSetCurrentTime = new JButton("Set Current Time");
        jButtonSetCurrentTime.setMnemonic('S');
		jButtonSetCurrentTime.setActionCommand("Set Current Time");
		jButtonSetCurrentTime.setBounds(204,12,132,24);
		jButtonSetCurrentTime.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel2.add(jButtonSetCurrentTime);
		jCheckBoxApplyAll = new JCheckBox("Apply to All Data");
        jCheckBoxApplyAll.setMnemonic('A');
		jCheckBoxApplyAll.setActionCommand("Apply to All Data");
		// The checked state is passed as the third argument to setTimeWindow on every OK or Apply.
		jCheckBoxApplyAll.setSelected(true);
		jCheckBoxApplyAll.setBounds(130,48,132,24);
		jCheckBoxApplyAll.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel2.add(jCheckBoxApplyAll);

		jPanel3 = new JPanel();
		jPanel3.setLayout(null);
		jPanel3.setBounds(0,224,432,48);
		jPanel3.setFont(new Font("Dialog", Font.PLAIN, 12));
		getContentPane().add(jPanel3);
		jButtonOK = new JButton();
		jButtonOK.setText("OK");
		jButtonOK.setActionCommand("OK");
		jButtonOK.setBounds(36,12,84,24);
		jButtonOK.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel3.add(jButtonOK);
		jButtonApply = new JButton();
		jButtonApply.setText("Apply");
		jButtonApply.setActionCommand("Apply");
		jButtonApply.setBounds(156,12,97,25);
		jButtonApply.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel3.add(jButtonApply);
		jButtonCancel = new JButton();
		jButtonCancel.setText("Cancel");
		jButtonCancel.setActionCommand("Cancel");
		jButtonCancel.setBounds(288,12,97,25);
		jButtonCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel3.add(jButtonCancel);
		setTitle("Set Time Window");
		setResizable(false);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		jButtonOK.addActionListener(lSymAction);
		jButtonApply.addActionListener(lSymAction);
		jButtonCancel.addActionListener(lSymAction);
		jButtonClear.addActionListener(lSymAction);
		jButtonSetCurrentTime.addActionListener(lSymAction);
		//}}

        registerEnterKey();
		// The anonymous SymAction overrides actionPerformed and calls the cancel handler directly.
		// The event's source here is not one of the buttons, so the source-based dispatch would
		// ignore it. The true argument makes Escape act on key release.
		getRootPane().registerKeyboardAction(
            new SymAction()
            {
                public void actionPerformed(ActionEvent e) { jButtonCancel_actionPerformed(e); }
            },
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

	}
	private void registerEnterKey()
	{
		// Enter runs the OK handler whenever focus is anywhere inside the dialog, including the
		// text fields. As with Escape, it fires on key release.
		getRootPane().registerKeyboardAction(
			new SymAction()
            {
				public void actionPerformed(ActionEvent e) { jButtonOK_actionPerformed(e); }
            },
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),
			JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	/**
	 * Grows the window by its insets exactly once after the native peer exists, so the 437x270
	 * layout size becomes the client area. For example, insets of 30 top and 4 elsewhere give
	 * 445x304.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		// The flag stops a second addNotify, such as after dispose and re-show, from adding the
		// insets again.
		if ( fComponentsAdjusted )
			return;

		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);

		fComponentsAdjusted = true;
	}

	// Used by addNotify
	boolean fComponentsAdjusted = false;

	//{{DECLARE_CONTROLS
	javax.swing.JPanel jPanel1;
	javax.swing.JLabel jLabelStartDate;
	javax.swing.JLabel jLabelStartTime;
	javax.swing.JLabel jLabelEndDate;
	javax.swing.JLabel jLabelEndTime;
	rma.awt.RMACalendarField startDateField;
	javax.swing.JTextField jTextFieldStartTime;
	CalendarField endDateField;
	javax.swing.JTextField jTextFieldEndTime;
	javax.swing.JPanel jPanel2;
	javax.swing.JButton jButtonClear;
	javax.swing.JButton jButtonSetCurrentTime;
	javax.swing.JCheckBox jCheckBoxApplyAll;
	javax.swing.JPanel jPanel3;
	javax.swing.JButton jButtonOK;
	javax.swing.JButton jButtonApply;
	javax.swing.JButton jButtonCancel;
	//}}

	ListSelection _parent;

	/**
	 * The display-title bar when the dialog is displayed.
	 */
	public TimeWindowDialog(Frame parent, String title)
	{
		// The title set by the one-argument constructor is replaced by the given one.
		this(parent);
		setTitle(title);
	}

	/**
	 * Show the dialog centered with respect to the containing frame.
	 */
	public synchronized void show()
	{
		Rectangle bounds = getParent().getBounds();
		Rectangle abounds = getBounds();

		// Integer centering over the parent. A parent at x=100 and width 800 with a 437-wide
		// dialog gives x = 100 + 363/2 = 281. A dialog wider than its parent gets a negative
		// offset.
		setLocation(bounds.x + (bounds.width - abounds.width) / 2, bounds.y + (bounds.height - abounds.height) / 2);

		super.show();
	}

	/**
	 * Override JDialog.  Centers the dialog with respect to the containing
	 * frame before it is made visible.
	 */
	public void setVisible(boolean b)
	{
		if ( b )
		{
			// Only showing recenters. Hiding leaves the location alone, and getParent is not
			// needed then.
			Rectangle bounds = getParent().getBounds();
			Rectangle abounds = getBounds();

			setLocation(bounds.x + (bounds.width - abounds.width) / 2, bounds.y + (bounds.height - abounds.height) / 2);
		}
		super.setVisible(b);
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == jButtonOK)
				jButtonOK_actionPerformed(event);
			else if (object == jButtonApply)
				jButtonApply_actionPerformed(event);
			else if (object == jButtonCancel)
				jButtonCancel_actionPerformed(event);
			else if (object == jButtonClear)
				jButtonClear_actionPerformed(event);
			else if (object == jButtonSetCurrentTime)
				jButtonCurrent_actionPerformed(event);
		}
	}

	/**
	 * The dialog hides only when getTimes returns 0. On a validation error it stays open with the
	 * user's text intact.
	 */
	void jButtonOK_actionPerformed(java.awt.event.ActionEvent event)
	{
		int status = getTimes();
		if ( status == 0 )
		{
			setVisible(false);
			if ( _parent != null )
				_parent.setTimeWindow(_startTime,
								   _endTime,jCheckBoxApplyAll.isSelected());
		}
	}

	/**
	 * Same as OK, but the dialog stays visible.
	 */
	void jButtonApply_actionPerformed(java.awt.event.ActionEvent event)
	{
		int status = getTimes();
		if ( status == 0 )
		{
			if ( _parent != null )
				_parent.setTimeWindow(_startTime,
								   _endTime,jCheckBoxApplyAll.isSelected());
		}
	}

	void jButtonCancel_actionPerformed(java.awt.event.ActionEvent event)
	{
		// Restores the fields to the last window that getTimes accepted, discarding unaccepted
		// edits.
		setVisible(false);
		displayTimes(_startTime,_endTime);
	}

	void jButtonClear_actionPerformed(java.awt.event.ActionEvent event)
	{
		clearTimes();
	}
	/**
	 * Both rows get the same instant. Pressing OK without editing is then rejected by the
	 * start-before-end check, since start equals end.
	 */
	void jButtonCurrent_actionPerformed(java.awt.event.ActionEvent event)
	{
		HecTime tmp = new HecTime();
		tmp.setCurrent();
		displayTimes(tmp,tmp);
	}

	/**
	 * These are replaced only by a fully valid getTimes, or set undefined when the start date is
	 * blank. They are what OK and Apply send and what Cancel redisplays.
	 */
	HecTime _startTime = new HecTime();
	HecTime _endTime = new HecTime();

	/**
	 * Returns 0 on success and -1 after showing a warning.
	 */
	int getTimes()
	{
		String startDate = startDateField.getText();
		// A start date under 3 characters is treated as "no window". The fields are cleared, both
		// times become undefined, and 0 is returned, so OK and Apply pass undefined times to the
		// parent.
		if ( startDate.length() < 3 ) // nothing to check here...move along.
		{
			clearTimes();
			_startTime.setUndefined();
			_endTime.setUndefined();
		}
		else // everything needs to be valid.
		{
			HecTime start = new HecTime();
			int statusStartDate = start.setDate(startDateField.getText());

			String sTime = jTextFieldStartTime.getText();
			// A blank start time means the start of the day, and a blank end time means "2400".
			// Two equal dates with both times blank therefore span the whole day and pass the
			// ordering check.
			if(sTime.length() == 0)
				sTime = "0000";
			int statusStartTime = start.setTime(sTime);

			HecTime end = new HecTime();
			int statusEndDate = end.setDate(endDateField.getText());

			String eTime = jTextFieldEndTime.getText();
			if(eTime.length() == 0)
				eTime = "2400";
			int statusEndTime = end.setTime(eTime);
			// All four parse statuses are gathered first, so a single warning lists every bad
			// field rather than only the first.
			if (    statusStartDate != 0
				 || statusStartTime != 0
				 || statusEndDate != 0
				 || statusEndTime != 0
			)
			{
				String errors = new String();
				if ( statusStartDate != 0 )
					errors += "Invalid Start Date.\n";
				if ( statusStartTime != 0 )
					errors += "Invalid Start Time.\n";
				if ( statusEndDate != 0 )
					errors += "Invalid End Date.\n";
				if ( statusEndTime != 0 )
					errors += "Invalid End Time.";
				JOptionPane.showMessageDialog(this,errors,"Invalid Time Window",
											  JOptionPane.WARNING_MESSAGE);
				return -1;
			}
			// The check is strict, so equal start and end are rejected.
			if ( !start.lessThan(end) )
			{
				String errors = "Start date/time does not occur before end.";
				JOptionPane.showMessageDialog(this,errors,"Invalid Time Window",
											  JOptionPane.WARNING_MESSAGE);
				return -1;
			}
			// _startTime and _endTime are assigned only here, after both checks pass, so a failed
			// attempt leaves the last accepted window untouched.
			_startTime = start;
			_endTime = end;
		}
		return 0;
	}
	/**
	 * Shows a freshly constructed HecTime in both rows. displayTimes blanks any row whose time
	 * reports not defined.
	 */
	public void clearTimes()
	{
		HecTime tmp = new HecTime();
		displayTimes(tmp,tmp);
	}
	/**
	 * Each row is handled independently, so one row can be blank while the other is filled. Dates
	 * use HecTime style 7, which getTimes parses back with setDate.
	 */
	public void displayTimes(HecTime start, HecTime end)
	{
		if (!start.isDefined())
		{
			startDateField.setText("");
			jTextFieldStartTime.setText("");
		}
		else
		{
			startDateField.setText(start.date(7));
			jTextFieldStartTime.setText(start.time());
		}
		if (!end.isDefined())
		{
			endDateField.setText("");
			jTextFieldEndTime.setText("");
		}
		else
		{
			endDateField.setText(end.date(7));
			jTextFieldEndTime.setText(end.time());
		}
	}
	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == TimeWindowDialog.this)
				TimeWindowDialog_WindowClosing(event);
		}
	}

	/**
	 * Closing through the window frame disposes the dialog without restoring the fields, unlike
	 * Cancel.
	 */
	void TimeWindowDialog_WindowClosing(java.awt.event.WindowEvent event)
	{
		this.dispose();
	}
}
