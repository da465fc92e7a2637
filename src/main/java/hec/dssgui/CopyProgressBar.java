/*
 * Shows a non-modal progress dialog for a DSS copy started from a ListSelection, and polls the
 * native copy status rather than receiving updates. The constructor sizes the bar from the data
 * manager's record count, then builds and displays the dialog at once. go starts a 300 ms Swing
 * timer whose ticks reach actionPerformed, which calls updateProgress to read the status from
 * Heclib and refresh the labels and bar. done stops polling and draws one last update, so go must
 * run before done, because done uses the timer that go creates.
 */
package hec.dssgui;

import hec.heclib.util.Heclib;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public class CopyProgressBar extends JDialog implements ActionListener
{
	JProgressBar progressBar;
	JLabel	filenameText,
			statusText,
			timeLeftText,
			totalTimeText;
	JButton cancelButton;
	Timer timer;
	int totalNumber;
	boolean largeFile;
	/**
	 * Milliseconds of the first poll that saw a record copied; 0 means that poll has not happened
	 * yet.
	 */
	long startTime;
	int waitTime;
	/**
	 * Number of polls that saw at least one record copied; the time labels refresh only when it is
	 * a multiple of 4.
	 */
	int count;
    /**
     * One-element arrays act as out-parameters that Heclib.dssCopyStatus fills on every poll; only
     * index 0 is read.
     */
    int[] numberRecs = new int[1];
    int[] numberPaths = new int[1];
    int[] currentRec = new int[1];
    int[] currentPath = new int[1];
	ListSelection _listSelection;

	public CopyProgressBar (ListSelection listSelection)
	{
		super(listSelection, false);

		_listSelection = listSelection;
		this.setTitle("Progress");
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		totalNumber = _listSelection._dataManager.numberRecords();
		// Files with 5000 or more records get the two time labels and the Cancel button; smaller
		// ones show only the file, the status and the bar.
		if (totalNumber >= 5000) {
			largeFile = true;
			waitTime = 500;
		}
		else{
			largeFile = false;
			waitTime = 250;
		}

		filenameText = new JLabel();
		filenameText.setFont(new java.awt.Font("Dialog", 0, 14));
		filenameText.setForeground(new java.awt.Color(0));
		filenameText.setText("File:                                      ");
		filenameText.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));

		statusText = new JLabel();
		statusText.setFont(new java.awt.Font("Dialog", 0, 14));
		statusText.setForeground(new java.awt.Color(0));
		statusText.setText("Status:        ");
		statusText.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));

		timeLeftText = new JLabel();
		timeLeftText.setFont(new java.awt.Font("Dialog", 0, 14));
		timeLeftText.setForeground(new java.awt.Color(0));
		timeLeftText.setText("Time Left:     ");
		timeLeftText.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));

		totalTimeText = new JLabel();
		totalTimeText.setFont(new java.awt.Font("Dialog", 0, 14));
		totalTimeText.setForeground(new java.awt.Color(0));
		totalTimeText.setText("Total Time:     ");
		totalTimeText.setBorder(BorderFactory.createEmptyBorder(0,0,5,0));

        progressBar = new JProgressBar(0, totalNumber);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);
		progressBar.setPreferredSize(new Dimension( 300,15));
        //Create the cancel button.
        cancelButton = new JButton("Cancel");
        cancelButton.setActionCommand("Cancel");
		cancelButton.setFont(new java.awt.Font("Dialog", 1, 11));
		cancelButton.setForeground(new java.awt.Color(0,0,0));
		cancelButton.addActionListener(this);

		JPanel contentPane = new JPanel();
		// The row count must match the components added below: 7 rows for filename, status, two
		// time labels, bar, spacer and Cancel, or 3 rows for filename, status and bar.
		if (largeFile)
			contentPane.setLayout(new GridLayout(7,1));
		else
			contentPane.setLayout(new GridLayout(3,1));

		contentPane.add(filenameText);
		contentPane.add(statusText);
		if (largeFile){
			contentPane.add(timeLeftText);
			contentPane.add(totalTimeText);
		}
		contentPane.add(progressBar);
		if (largeFile){
			contentPane.add(new JLabel(" "));
			contentPane.add(cancelButton);
		}
		contentPane.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));
		contentPane.setSize(new Dimension( 600,300));
		setContentPane(contentPane);

        progressBar.setValue(0);
        filenameText.setText("File:           "+_listSelection._dataManager.DSSFileName());
        statusText.setText("Status:        0  of  "+totalNumber);
		this.pack();
		this.setVisible(true);
        validate();
	}

	public void go() {
		count = 0;
		startTime = 0;

		// Swing timer ticks run on the event thread, so updateProgress can set the labels
		// directly.
		timer = new Timer(300, this);

		timer.start();
	}

	public void done()
	{
		// The listeners are removed before the final update, so later timer ticks or Cancel clicks
		// no longer reach actionPerformed.
		cancelButton.removeActionListener(this);
		timer.removeActionListener(this);
		timer.stop();
		updateProgress();
	}

	public void updateProgress()
	{
		Heclib.dssCopyStatus(numberRecs,numberPaths,currentRec,currentPath);
		// Timing starts only once the copy reports a record, so setup before the first record is
		// not counted.
		if (currentRec[0] > 0) {
			count++;
			if (startTime == 0)
				startTime = (new Date()).getTime();
			if (largeFile){
				if (mod(count,4)==0) {
					int timeUsed = (int)((new Date()).getTime() - startTime);
					// The remaining time scales the elapsed time by the records still to go per
					// record done, and adds 600 ms before truncating to seconds. For example,
					// 10000 ms used with 250 of 1000 records gives 10000 × (4 − 1) + 600 = 30600,
					// which is 30 seconds.
					int secondsLeft = (int)((float)timeUsed * ((float)numberRecs[0] / currentRec[0] - 1.) + 600.) / 1000;
					StringBuffer timeString = new StringBuffer();
					formatTime(secondsLeft,timeString);
					timeLeftText.setText("Time Left:     "+timeString);
					timeString = new StringBuffer();
					secondsLeft = timeUsed / 1000;
					formatTime(secondsLeft,timeString);
					totalTimeText.setText("Total Time:    "+timeString);
				}
			}
		}
		// Status and bar track currentPath against the record count read at construction, which is
		// also the bar's maximum.
		statusText.setText("Status:        "+currentPath[0]+"  of  "+totalNumber);
        progressBar.setValue(currentPath[0]);
	}
	/**
	 * Computes the integer remainder by hand, the same as base % value for ints; for example,
	 * mod(7,4) is 3, and a value of 0 throws ArithmeticException.
	 */
	public int mod(int base,int value){
		int i = base / value;
            return (base - (i * value));
	}
	/**
	 * Appends the seconds as zero-padded hh:mm:ss; for example, 3725 gives 01:02:05, and hours of
	 * 100 or more simply take more digits.
	 */
	public void formatTime(int timeInSeconds,StringBuffer timeString){
		int hours = timeInSeconds/3600;
		int minutes = (timeInSeconds - hours * 3600)/60;
		int seconds = timeInSeconds - (hours * 3600 + minutes * 60);

		if (hours < 10)
			timeString.append("0");
		timeString.append(Integer.toString(hours)+":");

		if (minutes < 10)
			timeString.append("0");
		timeString.append(Integer.toString(minutes)+":");

		if (seconds < 10)
			timeString.append("0");
		timeString.append(Integer.toString(seconds));
	}
    //Called by the cancel button or the timer.
    public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
        if (object == cancelButton){
			_listSelection.cancelCopy();
        } else {
			updateProgress();
        }
    }
}
