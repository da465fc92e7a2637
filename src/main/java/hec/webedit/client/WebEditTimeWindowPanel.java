package hec.webedit.client;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import rma.awt.RMAInsets;
import rma.util.AbstractTimeInterval;

public class WebEditTimeWindowPanel extends JPanel {
    private JLabel              m_startTimeLabel;
    private JLabel              m_endTimeLabel;
    private JLabel              m_currentTimeLabel;
    private Date                m_startDate;
    private Date                m_endDate;
    private AbstractTimeInterval m_lookBackInterval;
    private AbstractTimeInterval m_lookAheadInterval;
    private Timer m_updateCurrentTimeTimer = null;
    private boolean m_relativeTimeWindow;
    static Class timeWindowListenerClass;

    /**
     * Default constructor
     */
    public WebEditTimeWindowPanel() {
		buildComponents();
        buildCurrentTimer();
    }

    /**
     *  Builds the components for the panel
     */
    private void buildComponents() {
        setLayout(new GridBagLayout());

        JButton button = new JButton("Time Window...");
        button.addActionListener(new ActionListener()  {
			public void actionPerformed(ActionEvent e) {
				actionTimeWindow();
			}
		});

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.insets = RMAInsets.INSETS5555;
		add(button,gbc);

        m_startTimeLabel = new JLabel("Start: Undefined");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.insets = RMAInsets.INSETS5555;
        add(m_startTimeLabel,gbc);

        m_endTimeLabel = new JLabel("End: Undefined");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.insets = RMAInsets.INSETS5555;
        add(m_endTimeLabel,gbc);

        m_currentTimeLabel = new JLabel("Current: Undefined");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.insets = RMAInsets.INSETS5555;
        add(m_currentTimeLabel,gbc);
    }

    /**
     *  Builds the timer to update current time
     */
    private void buildCurrentTimer() {
        updateCurrentTime();
        if (m_updateCurrentTimeTimer == null) {
            m_updateCurrentTimeTimer = new Timer(1000,new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateCurrentTime();
				}
				});
            m_updateCurrentTimeTimer.start();
        }
    }

    /*******************************************************************************************
    // Accessor methods
    /******************************************************************************************/

    /**
     *  Returns the start date. If the time window is relative then the start date is retrieved
     *  relative to the current time.
     *  @return Start Date
     */
    public Date getStartDate() {
        Date date = m_startDate;
        // if this is a relative time window then get the start date based on the saved intervals
        if (m_relativeTimeWindow) {
            long time = m_lookBackInterval.getPreviousInterval(System.currentTimeMillis());
            date = new Date(time);
        }
        return date;
    }

    /**
     *  Returns the end date. If the time window is relative then the end date is retrieved
     *  relative to the current time.
     *  @return End Date
     */
    public Date getEndDate() {
        Date date = m_endDate;
        // if this is a relative time window then get the end date based on the saved intervals
        if (m_relativeTimeWindow) {
            long time = m_lookAheadInterval.getNextInterval(System.currentTimeMillis());
            date = new Date(time);
        }
        return date;
    }

    public Dimension getPreferredSize() {
        return getMinimumSize();
    }

    /**
     *  Updates the label showing the current time. Called by the update timer.
     */
    public void updateCurrentTime() {
        m_currentTimeLabel.setText("Current: " + formatDate(new Date()));
    }


    /**
     *  Formats the date in selected time zone format.
     *  @param date -- date to fill
     *  @return date in time zone format
     */
    private String formatDate(Date date) {
        String format = "EEE MMM dd HH:mm zzz yyyy";
        DateFormat df = new SimpleDateFormat(format);
        df.setTimeZone(WebEditTimeZone.getTimeZone());
        return df.format(date);
    }

    /**
     *  This methods is called when the user clicks on the time window button. It opens
     *  the time window popup and fills in the selections they make. The selected times are
     *  then saved off in the class.
     *  It also saves the time window information and sends an event indicating the time
     *  window has changed
     */
    public void actionTimeWindow() {

        // find something to show the popup on
        WebEditBaseFrame frame = (WebEditBaseFrame) SwingUtilities.windowForComponent(this);

        // open the window
        TimeWindowEditor editor = new TimeWindowEditor(frame, m_relativeTimeWindow);
        editor.setLocationRelativeTo(frame);
        editor.setSpecificTimes(m_startDate, m_endDate);
        editor.setRelativeIntervals(m_lookBackInterval, m_lookAheadInterval);
        editor.setVisible(true);

        if (editor.isCanceled()) {
            return;
        }

        // save off the information
        m_relativeTimeWindow = editor.isRelativeTimeWindow();
        m_startDate = editor.getStartDate();
        m_endDate = editor.getEndDate();
        m_lookBackInterval = editor.getLookBackInterval();
        m_lookAheadInterval = editor.getLookAheadInterval();
        fillLabels();

        // save property changes
        saveProperties();

        // set the time window in the component assembler -- sets data search parameters
        ComponentAssembler.setTimeWindow(getStartDate(), getEndDate());

        // fire time window changed event
        TimeWindowChangedEvent event = new TimeWindowChangedEvent(this,getStartDate(),getEndDate());
        fireTimeWindowChanged(event);
    }


    /**
     *  This saves off the differences to the current properties
     */
    public void saveProperties() {
        WebEditProperties properties = WebEditProperties.getWebEditProperties();
        String date;
        DateFormat df = new SimpleDateFormat("ddMMMyyyy HHmm");
        df.setTimeZone(WebEditTimeZone.getTimeZone());
        if (m_startDate != null) {
            date = df.format(m_startDate);
            properties.put("StartTime", date != null ? date : "");
        }
        if (m_endDate != null) {
            date = df.format(m_endDate);
            properties.put("EndTime", date != null ? date : "");
        }
        properties.put("RelativeTimeWindow", Boolean.toString(m_relativeTimeWindow));
        if (m_lookBackInterval != null) {
            properties.put("LookBack", m_lookBackInterval.toString());
        }
        if (m_lookAheadInterval != null) {
            properties.put("LookAhead", m_lookAheadInterval.toString());
        }
        properties.store();
    }

    /**
     *  Used to initialize the form with the current properties
     */
    public void fillForm() {
        WebEditProperties properties = WebEditProperties.getWebEditProperties();
        m_startDate = properties.getStartDate();
        m_endDate = properties.getEndDate();
        m_lookBackInterval = properties.getLookBackInterval();
        m_lookAheadInterval = properties.getLookAheadInterval();
        m_relativeTimeWindow = properties.isRelativeTimeWindow();

        fillLabels();

        // set the time window in the component assembler -- sets data search parameters
        ComponentAssembler.setTimeWindow(getStartDate(), getEndDate());
    }

    /**
     *  Fills the labels with the current start and end date
     */
    private void fillLabels() {
        m_startTimeLabel.setText("Start: " + formatDate(getStartDate()));
        m_endTimeLabel.setText("End:  " + formatDate(getEndDate()));
    }

    /***********************************************************************************************
     // TimeWindowListener methods
     ***********************************************************************************************/

    /**
     * This method calls the timeWindowChanged method for all its listeners
     */
    protected void fireTimeWindowChanged(TimeWindowChangedEvent e) {
        Object[] listeners = listenerList.getListenerList();
        // notify all time window listeners
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == (timeWindowListenerClass==null ? timeWindowListenerClass = classForName("hec.webedit.client.TimeWindowListener") : timeWindowListenerClass)) {
        	((TimeWindowListener) listeners[i + 1]).timeWindowChanged(e);
            }
        }
    }

    /**
     * This adds a TimeWindowListener to the listener collection
     */
    public void addTimeWindowListener(TimeWindowListener listener) {
        listenerList.add((timeWindowListenerClass==null ? timeWindowListenerClass = classForName("hec.webedit.client.TimeWindowListener") : timeWindowListenerClass), listener);
    }

    /**
     * This removes a TimeWindowListener from the listener collection
     */
    public void removeTimeWindowListener(TimeWindowListener listener) {
        listenerList.remove((timeWindowListenerClass==null ? timeWindowListenerClass = classForName("hec.webedit.client.TimeWindowListener") : timeWindowListenerClass), listener);
    }

	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException x)
		{
			throw new NoClassDefFoundError(x.getMessage());
		}
	}
}
