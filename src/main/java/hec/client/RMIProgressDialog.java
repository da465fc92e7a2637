/*
 * Shows the progress of a background compute in a Swing frame: making it visible clears the
 * message pane and starts the Runnable given to setRmiCall on a new worker thread. That work
 * reports back through the RMIProgressDisplay methods, which append colored lines to the pane,
 * update the status field and progress bar through the event thread, and copy text to the log
 * writer set by setLogFile. The close button doubles as a cancel button once
 * setComputeCanceledCallback supplies a callback. workComplete ends a run by re-enabling close or
 * hiding the frame, and by closing the log writer. setRmiCall must come before setVisible(true)
 * for any work to start.
 */
package hec.client;

import hec.csinterface.RMIComputeCanceledCallback;
import hec.io.HecFile;
import hec.io.RmiProgessLogFileWriter;
import hec.lang.HtmlAttributes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import rma.awt.RmaJFrame;
import rma.text.ColorFormatter;
import rma.util.RMAIO;

public class RMIProgressDialog extends RmaJFrame implements RMIProgressDisplay {
    
    /**
     * Label shown on the close button while a cancel callback is set; closeButtonAction compares
     * the button text with it to decide between cancelling and closing.
     */
    public final static String CANCEL_COMPUTE_BUTTON_TEXT = "Stop Compute";

    
    Runnable _run = null;
    /**
     * Divisor used by setProgress; 1 means values are absolute percentages, and any other value
     * makes each call add value/_factor to the bar.
     */
    int _factor = 1;
    /**
     * Optional log sink; null until setLogFile, and reset to null by workComplete, so output after
     * a finished run is not logged until a new log file is set.
     */
    RmiProgessLogFileWriter _logWriter;
    Frame _parent;
    /**
     * True from a cancel request through the callback until workComplete or
     * setCanceledComputeFinished(true); while set, printStatus skips the status field and the
     * Close label does not hide the frame.
     */
    private boolean _computeCanceled;
    /**
     * Color names passed to the log writer; each color setter stores the name here even when it
     * does not resolve to a Color.
     */
    String _backgroundColorString="gray";
    String _warningColorString="magenta";
    String _errorColorString="red";
    String _textColorString="black";
    Color _backgroundColor = UIManager.getColor("TextField.disabledBackground");
    Color _warningColor = Color.magenta;
    Color _errorColor = Color.red;
    Color _textColor = Color.black;
    Font _textAreaFont=null;
    JPopupMenu _popupMenu;
    /**
     * One listener shared by both buttons and the popup menu items; it dispatches on the event
     * source.
     */
    SymAction lSymAction = new SymAction();
    private RMIComputeCanceledCallback _callback;

    public RMIProgressDialog(Frame parent, String title, boolean modal) {
	this(parent, modal);
	setTitle(title);
    } 
    
    public RMIProgressDialog(Frame parent, boolean modal) {
	_parent = parent;
	// Window closing is routed through SymWindow to closeButtonAction instead, so the title-bar
	// close follows the same cancel/close rules as the button.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	setTitle("");

	GridBagLayout gridBagLayout = new GridBagLayout();
	getContentPane().setLayout(gridBagLayout);
	setSize(getInsets().left + getInsets().right + 430, getInsets().top + getInsets().bottom + 318);

	_label1 = new JLabel("Message Output");
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.anchor = GridBagConstraints.NORTH;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = new Insets(0,0,0,0);
	getContentPane().add(_label1, gbc);

	_textAreaPanel = new JPanel();
	gridBagLayout = new GridBagLayout();
	_textAreaPanel.setLayout(gridBagLayout);
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 1.0;
	gbc.gridheight = 2;
	gbc.weighty = 5.0;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.NORTH;
	gbc.insets = new Insets(0,0,0,0);
	getContentPane().add(_textAreaPanel, gbc);
 
	JScrollPane scrollPane = new JScrollPane() {
		public Dimension getPreferredSize() {
		    return new Dimension(300,300);
		}
		public float getAlignmentX() {
		    return 0;
		}
	    };
	scrollPane.setViewportBorder(new BevelBorder(BevelBorder.LOWERED));
	
	_textAreaMessage = new JTextPane();
	_textAreaMessage.setEditable(false);
	_textAreaMessage.setBackground(_backgroundColor);

	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.gridheight = 2;
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.NORTH;
	gbc.insets = new Insets(0,0,0,0);
	scrollPane.getViewport().add(_textAreaMessage);
	_textAreaPanel.add(scrollPane, gbc);

	_bottomPanel = new JPanel();
	gridBagLayout = new GridBagLayout();
	_bottomPanel.setLayout(gridBagLayout);
	gbc.gridx = 0;
	gbc.gridy = 3;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.SOUTH;
	gbc.insets = new Insets(0,0,0,0);
	getContentPane().add(_bottomPanel, gbc);

	_textFieldStatus = new JTextField();
	_textFieldStatus.setEditable(false);
	_textFieldStatus.setText("Status");
	
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.SOUTH;
	gbc.insets = new Insets(5,0,0,0);
	_bottomPanel.add(_textFieldStatus, gbc);
	
	// never let the bar sit at its minimum value
	_progressBar1 = new JProgressBar() {
		public void setValue(int val) {
		    // For example, with the minimum at 0, setValue(0) stores 1 and setValue(5) stores 5.
		    super.setValue(val == getMinimum() ? getMinimum() + 1: val);
		} 
	    };
	_progressBar1.setStringPainted(true);

	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 2;
	gbc.gridwidth = 2;
	gbc.weightx = 1.0;
	gbc.weighty = 1.5;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.SOUTH;
	gbc.insets = new Insets(5,0,0,0);
	_bottomPanel.add(_progressBar1, gbc);
	_progressBar1.setMinimum(0);
	_progressBar1.setValue(_progressBar1.getMinimum() + 1); 

	_closeButton = new JButton("Close");
	// Stays disabled until workComplete or setComputeCanceledCallback enables it, so the button
	// cannot be pressed while work runs unless a cancel callback is set.
	_closeButton.setEnabled(false);
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 4;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.SOUTH;
	gbc.insets = new Insets(0,0,10,0);
	_bottomPanel.add(_closeButton, gbc);

	_button2 = new JButton("Save Compute Messages");
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 5;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.SOUTH;
	gbc.insets = new Insets(0,0,10,0);
	_bottomPanel.add(_button2, gbc);
	
	SymWindow aSymWindow = new SymWindow(this);
	addWindowListener(aSymWindow);
	_closeButton.addActionListener(lSymAction);
	_button2.addActionListener(lSymAction);
	
	 this.addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent e) {
                if (!RMIProgressDialog.this.isVisible()) {
                    return;
                }
                // Raises the frame on activation for every OS type RMAIO reports except 2.
                if (RMAIO.getOSType() != 2) {
                    RMIProgressDialog.this.toFront();
                }
            }
        });
	
	_textAreaMessage.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
		    popupMenu(e.getPoint());
		}
	    }
	});
    } 

    public void setRmiCall(Runnable run){
	_run = run;
    }

    public void setTextAreaFont(Font f) {
	_textAreaFont = f;
    }
    
    public Font getTextAreaFont(Font f) {
	return _textAreaFont;
    }

    /**
     * Called when the frame gets its native peer, after which the insets are known: the size
     * captured before super.addNotify is enlarged by the insets and each child is shifted by the
     * left and top insets. fComponentsAdjusted limits this to once, since a later addNotify would
     * otherwise add the insets again.
     */
    public void addNotify() {
	Dimension d = getSize();
	super.addNotify();
	if (fComponentsAdjusted) {
	    return;
	}
	setSize(getInsets().left + getInsets().right + d.width, 
		getInsets().top + getInsets().bottom + d.height);
	
	Component[] components = getComponents();
	for (int i = 0; i < components.length; i++) {
	    Point p = components[i].getLocation();
	    p.translate(getInsets().left, getInsets().top);
	    components[i].setLocation(p);
	    
	}
	fComponentsAdjusted = true;
    }
    
    boolean fComponentsAdjusted = false;
    /**
     * Worker running _run; replaced on each setVisible(true) and cleared by workComplete.
     */
    transient Thread _rmiThread = null;
    /**
     * Set by the fallback branch of closeButtonAction and read through isCanceled so the running
     * work can poll it; reset each time setVisible(true) starts a run.
     */
    boolean _canceled = false;

    public void startRun(boolean b) {
	setVisible(b);
    }

    
    /**
     * Showing resets the cancel flags, clears earlier messages and centers on the parent only if
     * not already shown, then starts _run if one is set. Hiding just hides the frame and does not
     * stop the worker.
     */
    public void setVisible(boolean b) {
	if(b) {
	    _computeCanceled = false;
	    ClientApp.frame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            if (!isVisible()) {
		setLocationRelativeTo(_parent);
            }
            _textAreaMessage.setText("");
            super.setVisible(true);
	    if (_run != null){
		_canceled = false;
		// Only one worker thread is tracked. A previous one still referenced is interrupted and
		// dropped before the new one starts.
		if (_rmiThread != null){
		    _rmiThread.interrupt();
		    _rmiThread = null;
		}
		// A new Thread is made on each run because a Thread cannot be started twice; its name gets
		// a dialog prefix and it runs one step below normal priority.
		_rmiThread = new Thread(_run);
		String threadname = _rmiThread.getName();
		_rmiThread.setName("RMIProgressDialog " + threadname);
		_rmiThread.setPriority(Thread.NORM_PRIORITY - 1);
		_rmiThread.start();
		// Because this resets the label, setComputeCanceledCallback has to be called after the run
		// starts for the button to act as Stop Compute.
		_closeButton.setText("Close");
		_closeButton.requestFocus();
		ClientApp.frame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    }
	}else{
	    super.setVisible(false);
	}
    } 
    

    
    JPanel _textAreaPanel;
    JPanel _bottomPanel;
    JButton _closeButton;
    JButton _button2;
    JTextPane _textAreaMessage;
    JLabel _label1;
    JProgressBar _progressBar1;
    JTextField _textFieldStatus;

    /**
     * Forwards closing events for this frame only; events from other sources are ignored.
     */
    static class SymWindow extends WindowAdapter  {
	private final RMIProgressDialog dialog;
	
	SymWindow(RMIProgressDialog dialog) {
	    this.dialog = dialog;
	}
	
	public void windowClosing(WindowEvent event) {
	    Object object = event.getSource();
	    if (object == dialog) {
		dialog.RMIProgressDialog_WindowClosing(event);
	    }
	}
    }

    void RMIProgressDialog_WindowClosing(WindowEvent event) {
	closeButtonAction();
   } 
    

    public void setButton2Label(String label) {
	_button2.setLabel(label);
    }
    
    /**
     * When the close button is hidden, workComplete hides the whole frame; error and warning
     * messages make the close button visible again.
     */
    public void buttonIsVisible(boolean visible) {
	_closeButton.setVisible(visible);
	_button2.setVisible(visible);
    }

    public void printMessage(String s) {
	SimpleAttributeSet attrs = new SimpleAttributeSet();        
	StyleConstants.setForeground(attrs, _textColor);
	StyleConstants.setBackground(attrs, _backgroundColor);
	displayMessage(s,attrs);
    }
    
    /**
     * Besides the colored line, makes the close button visible so workComplete keeps the frame
     * open for the user to read it, and echoes the text to standard output.
     */
    public void printErrorMessage(String s) {
	SimpleAttributeSet attrs = new SimpleAttributeSet();        
	StyleConstants.setForeground(attrs, _errorColor);
	StyleConstants.setBackground(attrs, _backgroundColor);
	displayMessage(s,attrs);
	if (!_closeButton.isVisible()) {
	    _closeButton.setVisible(true);
	}
	System.out.println("ERROR:" + s);
    }
    
    /**
     * Same as printErrorMessage but in the warning color and bold.
     */
    public void printWarningMessage(String s) { 
	SimpleAttributeSet attrs = new SimpleAttributeSet();        
	StyleConstants.setForeground(attrs, _warningColor);
	StyleConstants.setBackground(attrs, _backgroundColor);
	StyleConstants.setBold(attrs, true);
	displayMessage(s,attrs);
	if (!_closeButton.isVisible()) {
	    _closeButton.setVisible(true);
	}
 	System.out.println("WARNING:" + s);
   }

    /**
     * Goes only to the log writer, not to the pane; dropped when no log file is set.
     */
    public void printLogMessage(String s){
	write2log(s, null);
    }

    /**
     * Appends one line to the pane with the given colors, using the configured font or the
     * look-and-feel text field font one point larger. The text is normalised first: null or empty
     * becomes a single newline, a missing trailing newline is added so "Step 3" becomes "Step
     * 3\n", and a leading backspace is removed so "\bdone" becomes "done\n".
     */
    protected void displayMessage(String msg, SimpleAttributeSet attrs) {
	Font f = _textAreaFont != null ? _textAreaFont : (Font)UIManager.get("TextField.font");
	StyleConstants.setFontFamily(attrs,f.getFamily());
	StyleConstants.setFontSize(attrs, f.getSize()+1);
	boolean overWrite = false;
	final AttributeSet sAttrs=attrs;
	if (msg == null || msg.length() == 0) {
	    msg = "\n";
	} else {
	    if (msg.charAt(msg.length() - 1) != '\n') {
		msg = msg + "\n"; // all messages end in newline.
	    }
	}
	// a leading backspace marks an overwrite request and is stripped
	if (msg.charAt(0) == '\b') {
	    msg = msg.substring(1);
	    overWrite = true;
	}
	final boolean foverWrite=overWrite;
	final String sMsg = msg;
	// Logged on the calling thread before the pane update, which may be deferred to the event
	// thread.
	write2log(msg, attrs);
	Runnable run = new Runnable() {
		public void run() {
		    try {
			Document doc = _textAreaMessage.getDocument();
			int len = doc.getLength();
			doc.insertString(len, sMsg, sAttrs);
		    } catch (BadLocationException ex) {
			System.out.println(sMsg);
		    }
		}
	    };
	// Swing text documents are changed on the event thread; calls from the worker are queued with
	// invokeLater, which keeps their order.
	if (SwingUtilities.isEventDispatchThread()) {
	    run.run();
	} else {
	    SwingUtilities.invokeLater(run);
	}
    }

    /**
     * The status is always logged, but while a cancel is pending the field is left alone, so the
     * "Waiting for compute to cancel..." text set just before the flag is raised stays visible
     * until the cancel finishes.
     */
    public void printStatus(String s) { 
	final String text = s;
	write2log(s, null);
	if (_computeCanceled) return;
	SwingUtilities.invokeLater(
            new Runnable() {
		public void run() { 
		    _textFieldStatus.setText(text); 
		}
	    });
	
    } 
    
    /**
     * Zero is stored as 1 so setProgress never divides by zero; negative values are kept.
     */
    public void setProgressFactor(int i) {
	if (i == 0)
	    i = 1;
	_factor = i;
    }
    
    /**
     * Clamps to 0..100, then on the event thread either sets the bar directly when the factor is 1
     * or adds value/factor, at least 1. For example, with factor 4, setProgress(10) adds 2 and
     * setProgress(3) adds 1; the overridden setValue still keeps the bar off its minimum.
     */
    public void setProgress(int i) {
	if (i < 0) 
	    i = 0;
	if (i > 100) 
	    i = 100;
	final int p = i;
	SwingUtilities.invokeLater(
            new Runnable() {
		public void run() {
		    try {
			if (_factor == 1) {
			    _progressBar1.setValue(p);
			} else {
			    int progress = _progressBar1.getValue();
			    int increment = p/_factor;
			    if (increment == 0) increment = 1;
			    progress += increment;
			    _progressBar1.setValue(progress);
			}
		    } 
		    catch (Exception e) {
		    } 
		}
	    });
    }

    /**
     * These three methods only reach the log writer and do nothing when no log file is set.
     */
    public void setLineAttributes(HtmlAttributes attributes) {
	if (_logWriter != null){
	    _logWriter.setLineAttributes(attributes);
	}
    }

    public void printTableRow(boolean isHeader, String tableRow){
	if (_logWriter != null){
	    _logWriter.printTableRow(isHeader, tableRow);
	}
    }

    public void printSeparator(){
	if (_logWriter != null){
	    _logWriter.printSeparator();
	}
    }

    /**
     * Polled by the running work; true only after the close button action falls into the branch
     * that neither cancels through the callback nor hides the frame.
     */
    public boolean isCanceled(){
	return _canceled;
    }


    /**
     * Ends a run by dropping the worker reference. If the close button is visible, it is
     * relabelled and enabled, and a pending cancel is cleared first so its "Compute Canceled"
     * status is not suppressed; otherwise the frame hides itself. The log writer is closed and
     * dropped either way.
     */
    public void workComplete() {
	_rmiThread = null;
	if (_closeButton.isVisible()) {
	    _closeButton.setText("Close");
	    if (_computeCanceled) {
		_computeCanceled = false;
		printStatus("Compute Canceled");
	    }
	    _closeButton.setEnabled(true);
	} else {
	    setVisible(false);
	}
	if (_logWriter != null){
	    _logWriter.close();
	    _logWriter = null;
	}
    }
    
    /**
     * Popup items are told apart by their text, so these strings must match the labels built in
     * popupMenu.
     */
    class SymAction implements ActionListener {
	public void actionPerformed(ActionEvent event) {
	    Object object = event.getSource();
	    if (object == _closeButton)
		closeButtonAction();
	    else if (object == _button2)
		button2_Action(event);
	    else if (object instanceof JMenuItem) {
		JMenuItem menu = (JMenuItem) object;
		if ("Select All".equals(menu.getText())) {
		    _textAreaMessage.selectAll();
		} else if ("Copy".equals(menu.getText())) {
		    _textAreaMessage.copy();
		} else if ("Save Compute Messages".equals(menu.getText())) {
		    button2_Action(event);
		}
	    }
	}
    }

    
    /**
     * With the Stop Compute label and a callback, asks the remote side to cancel, marks the cancel
     * pending and disables the button; the label becomes Close even if the remote call fails, and
     * then the pending flag stays false so a second press hides the frame. With Close and no
     * pending cancel it hides. Any other case, such as a window close while a cancel is pending,
     * restores the default cursor and sets _canceled for isCanceled.
     */
    void closeButtonAction() {
	String text = _closeButton.getText();
	if (text.equals(CANCEL_COMPUTE_BUTTON_TEXT) && _callback != null) {
	    try {
		_callback.setComputeCanceled(true);
		printStatus("Waiting for compute to cancel...");
		_computeCanceled = true;
		_closeButton.setEnabled(false);
	    } catch (RemoteException re) {
		System.out.println("closeButton_Action: RMI Error notifing compute cancel callback to cancel " + re);
	    }
	    _closeButton.setText("Close");
	} 
    	else if (text.equals("Close") && !_computeCanceled) {
	    setVisible(false);
	} else {
	    ClientApp.frame().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	    _canceled = true;
	}
    }
    
    /**
     * Starts in the working directory; cancelling the chooser saves nothing.
     */
    void button2_Action(ActionEvent event) {
	JFileChooser chooser = new JFileChooser();
	chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
	
	int retval = chooser.showSaveDialog(this);
	if (retval == JFileChooser.APPROVE_OPTION) {
	    File theFile = chooser.getSelectedFile();
	    if (theFile == null) {
		return;
	    }
	    saveFile(theFile);
	}
    }

    /**
     * Writes the pane's plain text, without colors, replacing any existing file; returns false for
     * null or on an I/O error, which is also reported in a dialog.
     */
    boolean saveFile(File theFile) {
	if (theFile == null) {
	    return false;
	}
	try (BufferedWriter out = new BufferedWriter(new FileWriter(theFile))) {
	    out.write(_textAreaMessage.getText());
	    out.flush();
	    out.close();
	} catch (IOException e) {
	    System.out.println("Failed to save file " + theFile.getName() + " " + e);
	    JOptionPane.showMessageDialog(null, "Failed to save file", "Save Error", JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	return true;
    }

    /**
     * Closes any previous writer first; the background color name is taken as it stands at this
     * call, so setBackground has to come first for it to apply to the log.
     */
    public void setLogFile(HecFile logFile){
	if (_logWriter != null){
	    _logWriter.close();
	}
	_logWriter = new RmiProgessLogFileWriter(logFile,_backgroundColorString);
    }

    /**
     * With HTML logging and styled text, the line color is chosen by comparing the foreground with
     * the configured colors: error lines get the error color name and font size +2, warning lines
     * the warning name and +1, and afterwards the previous color and size are restored. Lines in
     * the normal text color set the text color name and leave it set. Unstyled text, from status
     * or log messages, is written with whatever attributes are current.
     */
    private void write2log(String msg, SimpleAttributeSet attrs){
	if (_logWriter != null){
	    if (attrs != null && _logWriter.usingHtmlForLogging()){
		HtmlAttributes ha = _logWriter.getLineAttributes();
		String color = ha.getLineColor();
		int size = ha.getFontSize();
		Color c = StyleConstants.getForeground(attrs);
		if (!c.equals(_textColor)) {
		    if (c.equals(_errorColor)) {
			ha.setLineColor(_errorColorString);
			ha.setFontSize(size+2);
		    } else if (c.equals(_warningColor)) {
			ha.setLineColor(_warningColorString);
			ha.setFontSize(size+1);
		    } 
		    _logWriter.setLineAttributes(ha);
		    _logWriter.write(msg);
		    ha.setLineColor(color);
		    ha.setFontSize(size);
		    _logWriter.setLineAttributes(ha);
		}  else {
		    ha.setLineColor(_textColorString);
		    _logWriter.setLineAttributes(ha);
		    _logWriter.write(msg);
		}
	    } else {
		_logWriter.write(msg);
	    }
	}
    }
    
    /**
     * A name that does not resolve keeps the previous Color but still replaces the name used in
     * the log; a resolved Color.gray instance is swapped for lightGray in the pane.
     */
    public void setBackground(String color){
	_backgroundColorString = color;
	Color c = ColorFormatter.colorForName(color);
	if (c != null) {
	    _backgroundColor = c;
	}
	
        if (_backgroundColor == Color.gray) {
            _backgroundColor = Color.lightGray;
        }
	_textAreaMessage.setBackground(_backgroundColor);
    }
    
    /**
     * Same pattern as setBackground without the gray swap; a new color affects only messages
     * printed afterwards.
     */
    public void setWarningColor(String color){
	_warningColorString = color;
	Color c = ColorFormatter.colorForName(color);
	if (c != null) {
	    _warningColor = c;
	}
    }

    public void setErrorColor(String color){
	_errorColorString = color;
	Color c = ColorFormatter.colorForName(color);
	if (c != null) {
	    _errorColor = c;
	}
    }

    public void setTextColor(String color){
	_textColorString = color;
	Color c = ColorFormatter.colorForName(color);
	if (c != null) {
	    _textColor = c;
	}
    }

    /**
     * Builds the menu on first use and reuses it; each item goes through SymAction.
     */
    protected void popupMenu(Point p) {
	if (_popupMenu == null) {
	    _popupMenu = new JPopupMenu();

	    JMenuItem menuItem = new JMenuItem("Select All");
	    menuItem.addActionListener(lSymAction);
	    _popupMenu.add(menuItem);
	    menuItem = new JMenuItem("Copy");
	    menuItem.addActionListener(lSymAction);
	    _popupMenu.add(menuItem);
	    menuItem = new JMenuItem("Save Compute Messages");
	    menuItem.addActionListener(lSymAction);
	    _popupMenu.add(menuItem);
	}
	_popupMenu.show(_textAreaMessage, (int) p.getX(), (int) p.getY());
    }

	    /**
	     * A non-null callback turns the close button into an enabled Stop Compute button; null
	     * relabels it Close and disables it until workComplete.
	     */
	    public void setComputeCanceledCallback(RMIComputeCanceledCallback callback) {
		    if (callback != null) {
			    _closeButton.setText(CANCEL_COMPUTE_BUTTON_TEXT);
			    _closeButton.setEnabled(true);
		    } else {
			    _closeButton.setText("Close");
			    _closeButton.setEnabled(false);
		    }
		    _callback = callback;
	    }

	    /**
	     * Only a successful cancel clears the pending flag and re-enables the button; with false
	     * the status field stays frozen and the button disabled until workComplete.
	     */
	    public void setCanceledComputeFinished(boolean success) {
		    if (success) {
			    _computeCanceled = false;
			    printStatus("Compute Canceled");
			    _closeButton.setEnabled(true);
		    }
	    }

}
