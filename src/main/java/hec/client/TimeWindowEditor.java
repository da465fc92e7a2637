/*
 * Builds and runs a fixed-layout Swing dialog in which the user picks either a relative time
 * window (look-back and look-ahead counts in hours or days, plus an icon update interval in
 * minutes) or a specific start/end date and time. Two check boxes act as a mutually exclusive
 * pair: setSelectionType stores the mode, ticks one box and enables only that mode's fields. OK,
 * Apply and the Enter key all go through applyTimes, which validates the active mode and, when the
 * owner object is a ClientMode, pushes the values to it and calls timeWindowChanged. Callers
 * usually fill the fields with setRelativeTime, setLookAheadTime and setTimes before showing the
 * dialog, then read isCanceled afterward.
 */
package hec.client;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import rma.awt.RMACalendarField;

/** Creates a TimeWindow editor dialog. */
public class TimeWindowEditor extends JDialog
{
  /**
   * Reset to false by show and set only by Cancel or Escape; closing from the title bar disposes
   * without setting it, so it stays false in that case.
   */
  boolean canceled = false;
  
	/**
	 * Demo harness that opens the dialog over a bare frame, preset to 12 days back with a 5-minute
	 * icon update and a specific window it does not start in.
	 */
	public static void main(String[] args)
	{
	  JFrame parent = new JFrame();
	  parent.setLocation(200,200);
		TimeWindowEditor tws = new TimeWindowEditor(parent, parent);
    tws.setRelativeTime(12,1,5);
		tws.setTimes(new HecTime("20JAN2000, 1200"),
								 new HecTime("20MAR2000, 1200"));
		tws.setSelectionType(0);
    tws.setLocation(200,200);
		tws.setVisible(true);
	}

	/**
	 * Same as the two-argument constructor, then shows or hides the icon update row.
	 */
	public TimeWindowEditor(Object parent, JFrame frame, boolean showIconUpdate)
	{
		this(parent,frame);
		setIconUpdateVisible(showIconUpdate);
	}

	/**
	 * parent is the object that receives results and only needs to be a ClientMode for applyTimes
	 * to reach it; frame owns the dialog and is what show centres on. The layout is null, so every
	 * widget is placed by absolute bounds inside the 432x363 size set here.
	 */
	public TimeWindowEditor(Object parent, JFrame frame)
	{
		super(frame);
		setTitle("Set Time Window");
		_parent = parent;
		getContentPane().setLayout(null);
		setVisible(false);
		setSize(432,363);
		// Index 1 is "days" in the intervals array, so both combos start on days.
		JComboBox1.setSelectedIndex(1);
    lookAheadCombo.setSelectedIndex(1);
		jPanel2 = new JPanel();
		jPanel2.setLayout(null);
		jPanel2.setBorder(new EtchedBorder());
		jPanel2.setBounds(24,16,384,148);
		jPanel2.setFont(new Font("Dialog", Font.PLAIN, 12));
		getContentPane().add(jPanel2);
		JCheckBox1.setText("Relative to Current Time");
		JCheckBox1.setMnemonic('R');
		jPanel2.add(JCheckBox1);
		JCheckBox1.setFont(new Font("Dialog", Font.PLAIN, 12));
		JCheckBox1.setBounds(10,10,160,20);
		JLabel1.setText("Look Back Time");
    JLabel1.setLabelFor(JTextField1);
		JLabel1.setDisplayedMnemonic('L');
		jPanel2.add(JLabel1);
		JLabel1.setForeground(Color.black);
		JLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
		JLabel1.setBounds(10,40,108,25);
		jPanel2.add(JTextField1);
		JTextField1.setBounds(120,40,50,25);
		JTextField1.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanel2.add(JComboBox1);
		JComboBox1.setFont(new Font("Dialog", Font.PLAIN, 12));
		JComboBox1.setBackground(Color.white);
		JComboBox1.setBounds(180,40,80,25);
    lookAheadLabel.setText("Look Ahead Time");
    lookAheadLabel.setLabelFor(lookAheadField);
    jPanel2.add(lookAheadLabel);
    lookAheadLabel.setForeground(Color.black);
    lookAheadLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
    lookAheadLabel.setBounds(10,78,108,25);
    jPanel2.add(lookAheadField);
    lookAheadField.setBounds(120,78,50,25);
    lookAheadField.setHorizontalAlignment(SwingConstants.RIGHT);
    jPanel2.add(lookAheadCombo);
    lookAheadCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
    lookAheadCombo.setBackground(Color.white);
    lookAheadCombo.setBounds(180,78,80,25);
		jLabelUpdateInteval.setText("Update interval for plot icons (minutes)");
		jLabelUpdateInteval.setLabelFor(JTextFieldUpdateInteval); 
		jLabelUpdateInteval.setDisplayedMnemonic('U');
		jPanel2.add(jLabelUpdateInteval);
		jLabelUpdateInteval.setForeground(Color.black);
		jLabelUpdateInteval.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabelUpdateInteval.setBounds(10,116,230,20);
		JTextFieldUpdateInteval.setMargin(new Insets(0, 4, 0, 0));
		JTextFieldUpdateInteval.setBounds(240,113,40,25);
		JTextFieldUpdateInteval.setFont(new Font("Dialog", Font.PLAIN, 12));
		JTextFieldUpdateInteval.setHorizontalAlignment(SwingConstants.RIGHT);
		jPanel2.add(JTextFieldUpdateInteval);
	  // The lower panel holds the specific-window fields; its date fields are calendar fields and
	  // its time fields are plain text.
	  jPanel1 = new JPanel();  
		jPanel1.setBorder(new EtchedBorder());
		jPanel1.setLayout(null);
		jPanel1.setBounds(24,188,384,120);
		jPanel1.setFont(new Font("Dialog", Font.PLAIN, 12));
		getContentPane().add(jPanel1);
		JCheckBox2.setText("Specific Time Window");
		JCheckBox2.setMnemonic('S');
		jPanel1.add(JCheckBox2);
		JCheckBox2.setFont(new Font("Dialog", Font.PLAIN, 12));
		JCheckBox2.setBounds(10,10,160,20);
		jLabelStartDate = new JLabel();
		jLabelStartDate.setText("Start Date:");
		jLabelStartDate.setDisplayedMnemonic('D');
		jLabelStartDate.setBounds(24,40,60,28);
		jLabelStartDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabelStartDate.setForeground(Color.black);
		jPanel1.add(jLabelStartDate);
		jLabelStartTime = new JLabel();
		jLabelStartTime.setText("Start Time:");
		jLabelStartTime.setDisplayedMnemonic('T');
		jLabelStartTime.setBounds(216,40,60,28);
		jLabelStartTime.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabelStartTime.setForeground(Color.black);
		jPanel1.add(jLabelStartTime);
		jLabelEndDate = new JLabel();
		jLabelEndDate.setText("End Date:");
		jLabelEndDate.setDisplayedMnemonic('E');
		jLabelEndDate.setBounds(24,80,60,28);
		jLabelEndDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabelEndDate.setForeground(Color.black);
		jPanel1.add(jLabelEndDate);
		jLabelEndTime = new JLabel();
		jLabelEndTime.setText("End Time:");
		jLabelEndTime.setDisplayedMnemonic('n');
		jLabelEndTime.setBounds(216,80,60,28);
		jLabelEndTime.setFont(new Font("Dialog", Font.PLAIN, 12));
		jLabelEndTime.setForeground(Color.black);
		jPanel1.add(jLabelEndTime);
		jTextFieldStartDate = new RMACalendarField();
		jTextFieldStartDate.setMargin(new Insets(0, 4, 0, 0));
		jTextFieldStartDate.setBounds(96,40,108,24);
		jTextFieldStartDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(jTextFieldStartDate);
		jTextFieldStartTime = new JTextField();
		jTextFieldStartTime.setMargin(new Insets(0, 4, 0, 0));
		jTextFieldStartTime.setBounds(288,40,60,24);
		jTextFieldStartTime.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(jTextFieldStartTime);
		jTextFieldEndDate = new RMACalendarField();
		jTextFieldEndDate.setMargin(new Insets(0, 4, 0, 0));
		jTextFieldEndDate.setBounds(96,80,108,24);
		jTextFieldEndDate.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(jTextFieldEndDate);
		jTextFieldEndTime = new JTextField();
		jTextFieldEndTime.setMargin(new Insets(0, 4, 0, 0));
		jTextFieldEndTime.setBounds(288,80,60,24);
		jTextFieldEndTime.setFont(new Font("Dialog", Font.PLAIN, 12));
		jPanel1.add(jTextFieldEndTime);
		jLabelStartTime.setLabelFor(jTextFieldStartTime);
		jLabelStartDate.setLabelFor(jTextFieldStartDate);
		jLabelEndDate.setLabelFor(jTextFieldEndDate);
		jLabelEndTime.setLabelFor(jTextFieldEndTime);

		jPanel3 = new JPanel();
		jPanel3.setLayout(null);
		jPanel3.setBounds(0,313,432,50);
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
		// Clicking Cancel does not first run the focused field's input verifier, so Cancel is
		// never blocked by a half-typed value.
		jButtonCancel.setVerifyInputWhenFocusTarget(false);
		jPanel3.add(jButtonCancel);

		setTitle("Set Time Window");

		setResizable(false);
		// Listeners are attached before setSelectionType below, so that call's setSelected changes
		// already pass through SymItem; they return early because the mode is stored first.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		jButtonOK.addActionListener(lSymAction);
		jButtonApply.addActionListener(lSymAction);
		jButtonCancel.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		JCheckBox1.addItemListener(lSymItem);
		JCheckBox2.addItemListener(lSymItem);

		// default to first option
		setSelectionType(0);
		
		// The Enter and Escape bindings fire on key release from any focused component in the
		// dialog, so Enter in a text field acts like OK.
		registerEnterKey();
		getRootPane().registerKeyboardAction(new SymAction() {
      public void actionPerformed(ActionEvent e)
      {
        jButtonCancel_actionPerformed(e);
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}
	
  /**
   * Enter runs the same path as the OK button, so it closes the dialog only when applyTimes
   * returns 0.
   */
  private void registerEnterKey() {
  	getRootPane().registerKeyboardAction(new SymAction() {
      public void actionPerformed(ActionEvent e)
      {
        jButtonOK_actionPerformed(e);
      }
    }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

	/**
	 * The 432x363 set in the constructor is meant as content size; once the peer exists and the
	 * insets are known, the window is grown by them so the absolute bounds still fit.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		super.addNotify();

		// The flag stops a second addNotify from growing the window again, which would add the
		// insets twice.
		if(  fComponentsAdjusted)
			return;

		// Adjust components according to the insets
		setSize(insets().left + insets().right + d.width, insets().top + insets().bottom + d.height);
		fComponentsAdjusted = true;
	}

	boolean fComponentsAdjusted = false;

	JPanel jPanel1;
	JLabel jLabelStartDate;
	JLabel jLabelStartTime;
	JLabel jLabelEndDate;
	JLabel jLabelEndTime;
	rma.awt.RMACalendarField jTextFieldStartDate;
	rma.awt.RMACalendarField jTextFieldEndDate;
	JTextField jTextFieldStartTime;
	JTextField jTextFieldEndTime;
	JPanel jPanel2;
	JPanel jPanel3;
	JButton jButtonOK;
	JButton jButtonApply;
	JButton jButtonCancel;

	/**
	 * Centres on the owner frame's bounds, e.g. a 600-wide owner at x=200 and this 432-wide dialog
	 * give x = 200 + (600-432)/2 = 284.
	 */
	public synchronized void show()
	{
		// Move the dialog to the parent's center.
		Rectangle bounds = getParent().bounds();
		Rectangle abounds = bounds();

		move(bounds.x + (bounds.width - abounds.width)/2,
				 bounds.y + (bounds.height - abounds.height)/2);
			// Cleared on each show so a reused dialog does not report an earlier cancel.
			canceled = false;
		 super.show();
	}

	/**
	 * Static adapter that forwards only closing events whose source is this dialog.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		TimeWindowEditor adaptee = null;
		SymWindow(TimeWindowEditor adaptee)
		{
		    this.adaptee = adaptee;
		}
		public void windowClosing(WindowEvent event)
		{
		    Object object = event.getSource();
		    if (object == adaptee) {
		        adaptee.TimeWindowEditor_WindowClosing(event);
			}
		}
	}

	void TimeWindowEditor_WindowClosing(WindowEvent event) 
	{
		dispose();
	}
	JCheckBox JCheckBox2 = new JCheckBox();
  /**
   * Index order matches HOURS = 0 and DAYS = 1, which is why combo indexes are compared against
   * those constants.
   */
  String[] intervals = {"hours","days"};
	JCheckBox JCheckBox1 = new JCheckBox();
	JLabel JLabel1 = new JLabel();
  JLabel lookAheadLabel = new JLabel();
	JTextField JTextField1 = new JTextField();
  JTextField lookAheadField = new JTextField();
	JComboBox JComboBox1 = new JComboBox(intervals);
  JComboBox lookAheadCombo = new JComboBox(intervals);
	JLabel jLabelUpdateInteval = new JLabel();
	JTextField JTextFieldUpdateInteval = new JTextField(); 
	/**
	 * Stays null-checked throughout; when it is not a ClientMode, applyTimes still validates but
	 * delivers nothing.
	 */
	Object _parent = null;
	/**
	 * Replaced with new HecTime objects only when getTimes succeeds, so a failed parse keeps the
	 * last good window.
	 */
	HecTime _startTime = new HecTime();
	HecTime _endTime = new HecTime();

	public final static int RELATIVE_SELECTION = 0;
	public final static int SPECIFIC_SELECTION = 1;
	public final static int HOURS = 0;
	public final static int DAYS = 1;

	/**
	 * Any value other than the two selection constants is stored but makes setSelectionType change
	 * no widgets and applyTimes skip both branches.
	 */
	protected int _selectionType = RELATIVE_SELECTION;


	/**
	 * One listener serves all three buttons and dispatches by event source.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == jButtonOK)
				jButtonOK_actionPerformed(event);
			else if (object == jButtonApply)
				jButtonApply_actionPerformed(event);
			else if (object == jButtonCancel)
				jButtonCancel_actionPerformed(event);
		}
	}

	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getItemSelectable();
			if (object == JCheckBox1)
				JCheckBox1_ItemStateChanged(event);
			else if (object == JCheckBox2)
				JCheckBox2_ItemStateChanged(event);
		}
	}

	/**
	 * Failed validation leaves the dialog open so the user can correct the field named in the
	 * warning.
	 */
	void jButtonOK_actionPerformed(ActionEvent event)
	{
		int status = applyTimes();
		if (status == 0)
		{
			this.setVisible(false);
			dispose();
		}
	}

	/**
	 * Applies without closing; a failing status only produces the warning already shown by
	 * applyTimes.
	 */
	void jButtonApply_actionPerformed(ActionEvent event)
	{
		applyTimes();
	}

	/**
	 * Returns 0 on success or -1 after showing a warning; the relative branch checks look-back,
	 * look-ahead, then update interval and stops at the first bad one.
	 */
	protected int applyTimes()
	{
		int status = 0;
		if (_selectionType == RELATIVE_SELECTION)
		{
      int lookbackValue = 0;
			String lookback = JTextField1.getText().trim();
			// A blank look-back field counts as 0 rather than as an error.
			if (lookback.length() > 0)
			{
	      try
	      {
	        Integer val = new Integer(lookback);
	        lookbackValue = val.intValue();
	      }
	      catch (Exception e)
	      {
	        status = -1;
	      }
	      if (status != 0)
	      {
	        JOptionPane.showMessageDialog(this,
	                                      "Invalid Look Back Time: " + lookback,
	                                      "Time Window",
	                                      JOptionPane.WARNING_MESSAGE);
	        return status;
				}
			}

      // Look-ahead follows the same blank-is-zero and parse rules as look-back, and negative
      // values are allowed here too.
      int lookaheadValue = 0;
			String lookahead = lookAheadField.getText().trim();
			if (lookahead.length() > 0)
			{
	      try
	      {
	        Integer val = new Integer(lookahead);
	        lookaheadValue = val.intValue();
	      }
	      catch (Exception e)
	      {
	        status = -1;
	      }
	      if (status != 0)
	      {
	        JOptionPane.showMessageDialog(this,
	                                      "Invalid Look Ahead Time: " + lookahead,
	                                      "Time Window",
	                                      JOptionPane.WARNING_MESSAGE);
	        return status;
	      }
			}

	    // Only the update interval must be non-negative; blank gives 0, and the check runs even if
	    // the row is hidden.
	    int updateInterval = 0;
      try
      {
      	String update = JTextFieldUpdateInteval.getText().trim();
      	
      	if(  update.length() > 0)
      	{
      		Integer val = new Integer(update);
      		updateInterval = val.intValue();

      		if (updateInterval < 0)
      			status = -1;
      	}
      }
      catch (Exception e)
      {
        status = -1;
      }
      if (status != 0)
      {
        JOptionPane.showMessageDialog(this,
                                      "Invalid Update Interval: " + JTextFieldUpdateInteval.getText(),
                                      "Time Window",
                                      JOptionPane.WARNING_MESSAGE);
        return status;
      }
      
			// Counts are converted to hours only for this sum; e.g. 2 days back is 48 hours and
			// -50 hours ahead makes 48 + -50 = -2, so the window's end would fall before its start
			// and it is rejected.
			int hoursback = lookbackValue;
			if (JComboBox1.getSelectedIndex() == DAYS)
				hoursback *= 24;
			int hoursahead = lookaheadValue;
			if (lookAheadCombo.getSelectedIndex() == DAYS)
				hoursahead *= 24;
			if (hoursback + hoursahead < 0) {
			  JOptionPane.showMessageDialog(this,
			                                "Start date/time does not occur before end.",
			                                "Invalid Time Window",
			                                JOptionPane.WARNING_MESSAGE);
			  status = -1;
			  return status;
			}
			  
			// The owner gets the raw counts with their combo indexes rather than hour totals;
			// timeWindowChanged is called last, after all values and the relative flag are set.
			if (_parent != null && _parent instanceof ClientMode)
			{
				((ClientMode)_parent).setLookbackTime(lookbackValue,
																							JComboBox1.getSelectedIndex(),
																							updateInterval);
        ((ClientMode)_parent).setLookaheadTime(lookaheadValue,
                                              lookAheadCombo.getSelectedIndex());
				((ClientMode)_parent).setUseRelativeTime(true);
				((ClientMode)_parent).timeWindowChanged();
			}
		}
		else if (_selectionType == SPECIFIC_SELECTION)
		{
			// getTimes shows its own warnings, so this branch adds none.
			status = getTimes();
			if (status == 0 &&
					_parent != null && _parent instanceof ClientMode)
			{
				((ClientMode)_parent).setTimeWindow(_startTime, _endTime);
				((ClientMode)_parent).setUseRelativeTime(false);
				((ClientMode)_parent).timeWindowChanged();
			}
		}

		return status;
	}

	/**
	 * Also reached from the Escape binding with that binding's event.
	 */
	void jButtonCancel_actionPerformed(ActionEvent event)
	{
    canceled = true;
		dispose();
	}
	
	public boolean isCanceled()
	{
    return canceled;
	}

	/**
	 * Keeps the two boxes acting as a radio pair: an attempt to untick the active box is undone,
	 * and ticking the inactive one switches modes.
	 */
	void JCheckBox1_ItemStateChanged(ItemEvent event)
	{
		int previousState = _selectionType;

		if (event.getStateChange() == ItemEvent.DESELECTED)
		{
			// When setSelectionType itself unticks this box, the mode has already changed, so it
			// is not re-ticked.
			if (_selectionType == RELATIVE_SELECTION)
				JCheckBox1.setSelected(true);
			return;
		}

		if (event.getStateChange() != ItemEvent.SELECTED)
			return;

		// Otherwise, toggle.
		if (_selectionType == RELATIVE_SELECTION)
			return;
		setSelectionType(RELATIVE_SELECTION);

	}

	/**
	 * Mirror of the relative handler for the specific-window box.
	 */
	void JCheckBox2_ItemStateChanged(ItemEvent event)
	{
		int previousState = _selectionType;

		if (event.getStateChange() == ItemEvent.DESELECTED)
		{
			if (_selectionType == SPECIFIC_SELECTION)
				JCheckBox2.setSelected(true);
			return;
		}

		if (event.getStateChange() != ItemEvent.SELECTED)
			return;

		// Otherwise, toggle.
		if (_selectionType == SPECIFIC_SELECTION)
			return;
		setSelectionType(SPECIFIC_SELECTION);
	}

	public int getSelectionType()
	{
		return _selectionType;
	}

	/**
	 * The mode is stored before the boxes change, because those changes fire the item handlers,
	 * which read it to decide whether to undo an untick.
	 */
	public void setSelectionType(int selection)
	{
		_selectionType = selection;
		if (_selectionType == RELATIVE_SELECTION)
		{
			JCheckBox1.setSelected(true);
			JCheckBox2.setSelected(false);

    	JTextField1.setEnabled(true);
    	lookAheadField.setEnabled(true);
			JComboBox1.setEnabled(true);
      lookAheadCombo.setEnabled(true);
			JTextFieldUpdateInteval.setEnabled(true);

			jTextFieldStartDate.setEnabled(false);
			jTextFieldStartTime.setEnabled(false);
			jTextFieldEndDate.setEnabled(false);
			jTextFieldEndTime.setEnabled(false);
		}
		else if (_selectionType == SPECIFIC_SELECTION)
		{
			JCheckBox2.setSelected(true);
			JCheckBox1.setSelected(false);

    	JTextField1.setEnabled(false);
    	lookAheadField.setEnabled(false);
			JComboBox1.setEnabled(false);
      lookAheadCombo.setEnabled(false);
			JTextFieldUpdateInteval.setEnabled(false);

			jTextFieldStartDate.setEnabled(true);
			jTextFieldStartTime.setEnabled(true);
			jTextFieldEndDate.setEnabled(true);
			jTextFieldEndTime.setEnabled(true);
		}
	}
	
	/**
	 * Unlike applyTimes, the text is parsed untrimmed and with no blank default, so an empty or
	 * non-numeric field throws NumberFormatException.
	 */
	public HecTime getRelativeTime()
	{
		HecTime rel = new HecTime();
		if (JComboBox1.getSelectedIndex() == HOURS)
			rel.setTimeIncrement(2);
		else if (JComboBox1.getSelectedIndex() == DAYS)
			rel.setTimeIncrement(3);
		Integer value = new Integer(JTextField1.getText());
		rel.set(value.intValue());
		return rel;
	}
  
  /**
   * Has the same parsing behaviour as getRelativeTime but reads the look-ahead field and combo.
   */
  public HecTime getLookAheadTime()
  {
    HecTime ahead = new HecTime();
    if (lookAheadCombo.getSelectedIndex() == HOURS)
      ahead.setTimeIncrement(2);
    else if (lookAheadCombo.getSelectedIndex() == DAYS)
      ahead.setTimeIncrement(3);
    Integer value = new Integer(lookAheadField.getText());
    ahead.set(value.intValue());
    return ahead;
  }

	// rel time interval: 0 = hours, 1 = days
	public void setRelativeTime(int number, int interval, int iconUpdateInterval)
	{
		JTextField1.setText(new Integer(number).toString());
		if (interval == HOURS)
			JComboBox1.setSelectedIndex(0);
		else if (interval == DAYS)
			JComboBox1.setSelectedIndex(1);
		if (iconUpdateInterval>0)
			JTextFieldUpdateInteval.setText(new Integer(iconUpdateInterval).toString());
	}
  
  public void setLookAheadTime(int number, int interval)
  {
    // A zero count clears the field. If it is blank, applyTimes reads it as 0.
    if (number != 0)
      lookAheadField.setText(new Integer(number).toString());
    else
      lookAheadField.setText("");
    // As with setRelativeTime, an unrecognised interval leaves the combo untouched.
    if (interval == HOURS)
      lookAheadCombo.setSelectedIndex(0);
    else if (interval == DAYS)
      lookAheadCombo.setSelectedIndex(1);
  }

	/**
	 * Returns 0 or -1; only a successful parse replaces _startTime and _endTime.
	 */
	public int getTimes()
	{
		String startDate = jTextFieldStartDate.getText();
		// A start date shorter than 3 characters marks both ends undefined and succeeds, whatever
		// the end fields hold.
		if (startDate.length() < 3)
		{
			_startTime.setUndefined();
			_endTime.setUndefined();
		}
		else
		{
			// Blank times are written back into the fields, so the user sees "0001" and "2400"
			// after applying.
			if (jTextFieldStartTime.getText().length() == 0)
				jTextFieldStartTime.setText("0001");
			if (jTextFieldEndTime.getText().length() == 0)
				jTextFieldEndTime.setText("2400");
			HecTime start = new HecTime();
			int statusStartDate = start.setDate(jTextFieldStartDate.getText());
			int statusStartTime = start.setTime(jTextFieldStartTime.getText());
			HecTime end = new HecTime();
			int statusEndDate = end.setDate(jTextFieldEndDate.getText());
			int statusEndTime = end.setTime(jTextFieldEndTime.getText());

			// All four parses run first so one warning can list every bad field together.
			if (statusStartDate != 0 || statusStartTime != 0 ||
					statusEndDate != 0 || statusEndTime != 0)
			{
				String errors = new String();
				if (statusStartDate != 0)
					errors += "Invalid Start Date.\n";
				if (statusStartTime != 0)
					errors += "Invalid Start Time.\n";
				if (statusEndDate != 0)
					errors += "Invalid End Date.\n";
				if (statusEndTime != 0)
					errors += "Invalid End Time.";
				JOptionPane.showMessageDialog(this,
																		errors,
                                    "Invalid Time Window",
																		JOptionPane.WARNING_MESSAGE);
				return -1;
			}
			// Equal start and end fail here too, since start must be strictly less than end.
			if (start.lessThan(end) == false)
			{
			  JOptionPane.showMessageDialog(this,
			                                "Start date/time does not occur before end.",
			                                "Invalid Time Window",
			                                JOptionPane.WARNING_MESSAGE);
			  return -1;
			}
				
			_startTime = start;
			_endTime = end;
		}

		return 0;
	}

	/**
	 * An undefined time blanks both its fields; start and end are handled independently.
	 */
	public void setTimes(HecTime start, HecTime end)
	{
		if (start.isDefined() == false)
		{
			jTextFieldStartDate.setText("");
			jTextFieldStartTime.setText("");
		}
		else
		{
			jTextFieldStartDate.setText(start.date(4));
			jTextFieldStartTime.setText(start.time());
		}

		if (end.isDefined() == false)
		{
			jTextFieldEndDate.setText("");
			jTextFieldEndTime.setText("");
		}
		else
		{
			jTextFieldEndDate.setText(end.date(4));
			jTextFieldEndTime.setText(end.time());
		}
	}
	
	public void setIconUpdateVisible(boolean show)
	{
		jLabelUpdateInteval.setVisible(show);
		JTextFieldUpdateInteval.setVisible(show);
	}

	/**
	 * Reports the text field's visibility, which setIconUpdateVisible keeps in step with its
	 * label.
	 */
	public boolean isIconUpdateVisible()
	{
		return JTextFieldUpdateInteval.isVisible();
	}
}
