/*
 * A modal Swing page-setup dialog that edits a PrintProperties object: page orientation, margins,
 * page numbers and a plot-frame flag. Showing it copies the properties into the controls through
 * fillForm, and OK copies them back through saveForm, while Cancel or the close box only marks the
 * dialog canceled. Margins are edited in a nested MarginJDialog, and the result is held in _margin
 * until saveForm stores it. Callers set the properties before showing the dialog, then read
 * isCanceled and getPrintProperties once it closes.
 */
package hec.gfx2d;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMADecimalField;
import rma.awt.RMAJDialog;

public class PageSetupJDialog extends RMAJDialog implements ButtonCmdPanelListener,
        ActionListener
{
    // 1 = portrait
    private int _pageLayout = 1;

    /**
     * Becomes true on Cancel or window close and false on OK, so callers can tell whether saveForm
     * ran.
     */
    private boolean _canceled = false;
    private String  leftMarginLabel   = "Left:   %val%. in";
    private String rightMarginLabel  = "Right:  %val%. in";
    private String topMarginLabel    = "Top:    %val%. in";
    private String bottomMarginLabel = "Bottom: %val%. in";

    /**
     * Defaults to one inch per side, matching the initial label texts; it is replaced by fillForm
     * and by the margin dialog, and saveForm passes it to the properties.
     */
    private Margin _margin = new Margin( 1.0, 1.0, 1.0, 1.0 );
    /**
     * Replaced by setPrintProperties; until then the dialog edits its own default object.
     */
    PrintProperties _properties  = new PrintProperties();


    /**
     * Passes the owner and the model flag to the superclass, then builds and wires all controls.
     */
    public PageSetupJDialog( Frame parent, boolean model )
    {
        super( parent, model );
        setupControls();
    }

    public PageSetupJDialog( JDialog parent, boolean model )
    {
        super( parent, model );
        setupControls();
    }

    /**
     * Button presses from this panel arrive in buttonCmdActionPerformed, which tells OK from
     * Cancel by event ID.
     */
    ButtonCmdPanel cmdPanel  = new ButtonCmdPanel(12);

    JPanel jOrientationPanel = new JPanel(new GridBagLayout());
    JPanel jMarginPanel      = new JPanel(new GridBagLayout());
    JPanel jPrintScalePanel  = new JPanel(new GridBagLayout());
    JPanel jAddtnlOptsPanel  = new JPanel(new GridBagLayout());

    JRadioButton jMaxPlotAreaRadio = new JRadioButton("Maximum Plotting Area");
    JRadioButton jUserScaleRadio   = new JRadioButton("User Defined Scale");

    JCheckBox jPlotFrameCheck   = new JCheckBox("Frame around plot");
    JCheckBox jPageNumbersCheck = new JCheckBox("Page Numbers");

    JRadioButton jPortraitRadio  = new JRadioButton("Portrait");
    JRadioButton jLandscapeRadio = new JRadioButton("Landscape");
    JRadioButton jReversedRadio  = new JRadioButton("Reversed");

    /**
     * These texts show the one-inch defaults until fillForm or the margin dialog rewrites them in
     * the same spacing.
     */
    JLabel jLeftMarginLbl   = new JLabel("Left:     1. in");
    JLabel jRightMarginLbl  = new JLabel("Right:  1. in");
    JLabel jTopMarginLbl    = new JLabel("   Top:       1. in");
    JLabel jBottomMarginLbl = new JLabel("   Bottom: 1. in");

    JLabel jHorizScaleLbl = new JLabel("1 in Horiz =");
    JLabel jVertScaleLbl  = new JLabel("1 in Vert  =");
    JLabel jHorizUnitsLbl = new JLabel("ft.");
    JLabel jVertUnitsLbl  = new JLabel("ft.");

    /**
     * The scale fields are disabled in setupControls, and neither fillForm nor saveForm reads or
     * writes them.
     */
    RMADecimalField jVertScaleTxt  = new RMADecimalField();
    RMADecimalField jHorizScaleTxt = new RMADecimalField();

    JButton jSetMarginButton = new JButton("Set Margins");

    /**
     * Lays out a single column of four titled panels with the command panel below them, sets the
     * default selections, disables the scale controls and registers the listeners.
     */
    private void setupControls()
    {
        getContentPane().setLayout( new GridBagLayout() );
        setSize(300,365);
        setResizable( false );
        setTitle("Page Setup");
        getContentPane().add(jOrientationPanel , new GridBagConstraints( 0, 0, 1, 1 , 1.0, 0.0 ,
                     GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                     new Insets(5, 5, 0,5), 0, 0 ));
        getContentPane().add(jMarginPanel, new GridBagConstraints( 0, 1, 1, 1 , 1.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 5, 0,5), 0, 0 ));
        getContentPane().add(jAddtnlOptsPanel, new GridBagConstraints( 0, 2, 1, 1 , 1.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 5, 0,5), 0, 0 ));
        getContentPane().add(jPrintScalePanel, new GridBagConstraints( 0, 3, 1, 1 , 1.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 5, 0,5), 0, 0 ));
        // Only this row has a vertical weight, and it is anchored south-west, so any extra height
        // lands here and the OK/Cancel buttons stay at the bottom.
        getContentPane().add(cmdPanel, new GridBagConstraints( 0, 4, 1, 1 , 1.0, 1.0 ,
                    GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 5, 5,5), 0, 0 ));
        jOrientationPanel.add(jPortraitRadio, new GridBagConstraints( 0, 0, 1, 1 , 0.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 5, 0,0), 0, 0 ));
        jOrientationPanel.add(jLandscapeRadio, new GridBagConstraints( 1, 0, 1, 1 , 0.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 5, 0,0), 0, 0 ));
        jOrientationPanel.add(jReversedRadio, new GridBagConstraints( 2, 0, 1, 1 , 1.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0, 5, 0,5), 0, 0 ));
        jMarginPanel.add(jLeftMarginLbl, new GridBagConstraints( 0, 0, 1, 1 , 0.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 5, 0,0), 0, 0 ));
        jMarginPanel.add(jRightMarginLbl, new GridBagConstraints( 0, 1, 1, 1 , 0.0, 1.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 5, 5,0), 0, 0 ));
        jMarginPanel.add(jTopMarginLbl, new GridBagConstraints( 1, 0, 1, 1 , 0.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 5, 0,0), 0, 0 ));
        jMarginPanel.add(jBottomMarginLbl, new GridBagConstraints( 1, 1, 1, 1 , 0.0, 1.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(5, 5, 5,0), 0, 0 ));
        // Spans both label rows in the third column and takes the spare width, anchored east, so
        // the button sits to the right of the four margin labels.
        jMarginPanel.add(jSetMarginButton, new GridBagConstraints( 2, 0, 1, 2 , 1.0, 1.0 ,
                    GridBagConstraints.EAST, GridBagConstraints.NONE,
                    new Insets(5,5,5,5), 0, 0 ));
        jAddtnlOptsPanel.add(jPlotFrameCheck, new GridBagConstraints( 0, 0, 1, 1 , 1.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0,5,0,5), 0, 0 ));
        jAddtnlOptsPanel.add(jPageNumbersCheck, new GridBagConstraints( 0, 1, 1, 1 , 1.0, 1.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0,5,0,5), 0, 0 ));
        jPlotFrameCheck.setMargin( new Insets (0,0,0,0) );
        jPageNumbersCheck.setMargin( new Insets (0,0,0,0) );
        jPrintScalePanel.add(jMaxPlotAreaRadio, new GridBagConstraints( 0, 0, 1, 1 , 0.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(0,5,0,0), 0, 0 ));
        jPrintScalePanel.add(jUserScaleRadio, new GridBagConstraints( 0, 1, 1, 1 , 0.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(2,5,0,0), 0, 0 ));
        jPrintScalePanel.add(jHorizScaleLbl, new GridBagConstraints( 1, 1, 1, 1 , 0.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(2,5,0,0), 0, 0 ));
        jPrintScalePanel.add(jVertScaleLbl, new GridBagConstraints( 1, 2, 1, 1 , 0.0, 1.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(2,5,5,0), 0, 0 ));
        jPrintScalePanel.add(jHorizScaleTxt, new GridBagConstraints( 2, 1, 1, 1 , 1.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(2,5,0,0), 0, 0 ));
        jPrintScalePanel.add(jVertScaleTxt, new GridBagConstraints( 2, 2, 1, 1 , 1.0, 1.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(2,5,5,0), 0, 0 ));
        jPrintScalePanel.add(jHorizUnitsLbl, new GridBagConstraints( 3, 1, 1, 1 , 0.0, 0.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(2,5,0,5), 0, 0 ));
        jPrintScalePanel.add(jVertUnitsLbl, new GridBagConstraints( 3, 2, 1, 1 , 0.0, 1.0 ,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    new Insets(2,5,5,5), 0, 0 ));

        jUserScaleRadio.setMargin( new Insets (0,0,0,0) );
        jMaxPlotAreaRadio.setMargin( new Insets (0,0,0,0) );

        jOrientationPanel.setBorder(new TitledBorder( "Orientation" ));
        jMarginPanel.setBorder(new TitledBorder( "Margins" ));
        jPrintScalePanel.setBorder(new TitledBorder( "Printer Scale" ));
        jAddtnlOptsPanel.setBorder(new TitledBorder( "Additional Options" ));

        ButtonGroup orientationGroup = new ButtonGroup();
        orientationGroup.add( jPortraitRadio );
        orientationGroup.add( jLandscapeRadio );
        orientationGroup.add( jReversedRadio );
        // The group makes the three orientations mutually exclusive; Portrait starts selected,
        // matching the default _pageLayout of 1.
        jPortraitRadio.setSelected( true );

        ButtonGroup scaleGroup =  new ButtonGroup();
        scaleGroup.add( jMaxPlotAreaRadio );
        scaleGroup.add( jUserScaleRadio );
        // Because one button in each group is always selected from here on, saveForm always finds
        // a chosen orientation.
        jMaxPlotAreaRadio.setSelected( true );

        jUserScaleRadio.setEnabled( false );
        jHorizScaleTxt.setEnabled( false );
        jHorizScaleLbl.setEnabled( false );
        jHorizUnitsLbl.setEnabled( false );
        jVertScaleTxt.setEnabled( false );
        jVertScaleLbl.setEnabled( false );
        jVertUnitsLbl.setEnabled( false );
        // The plot-frame box is disabled, but fillForm still sets it and saveForm still reads it,
        // so the stored plot-frame value is written back unchanged.
        jPlotFrameCheck.setEnabled( false );

        // =============================================================
        // add Listeners here
        // =============================================================
        SymWindow aSymWindow = new SymWindow( this );
        addWindowListener( aSymWindow );
        cmdPanel.addCmdPanelListener(this);

        jSetMarginButton.addActionListener( this );

    }

    /**
     * Records the size set in setupControls before the native peer exists, then widens the window
     * by its insets and shifts every content-pane child by the left and top insets; with a size of
     * 300x365 and insets of 4, 30, 4, 4 the window becomes 308x399.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension d = getSize();

        super.addNotify();

        // OK and Cancel call dispose, which releases the peer, so showing the dialog again runs
        // addNotify again; this flag stops the insets from being added a second time.
        if (fComponentsAdjusted)
        return;
        // Adjust components according to the insets
        Insets ins = getInsets();
        setSize(ins.left + ins.right + d.width, ins.top + ins.bottom + d.height);
        Component[] components = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) {
            Point p = components[i].getLocation();
            p.translate(ins.left, ins.top);
            components[i].setLocation(p);
        }
            fComponentsAdjusted = true;
    }

        // Used for addNotify check.
    boolean fComponentsAdjusted = false;

    public PageSetupJDialog(String title) {
        this();
        setTitle(title);
    }

    /**
     * Builds a modal dialog with no owner frame.
     */
    public PageSetupJDialog() {
        this((Frame)null , true);
    }

    /**
     * Stand-alone launcher that shows the dialog with default properties; if the look-and-feel
     * cannot be set, the exception is ignored and the default look is used.
     */
    public static void main( String args[] )
    {
        try {
            UIManager.setLookAndFeel(new WindowsLookAndFeel());
        } catch (Exception e) { }

        PageSetupJDialog pageTmplDlg = new PageSetupJDialog();
        pageTmplDlg.setVisible( true );
    }

    /**
    * Shows or hides the Dialog component depending on the boolean argument b.
    * @param b if true, show the Dialog; otherwise, hide the Dialog.
    * @see java.awt.Component#isVisible
    */
    public void setVisible(boolean b)
    {
        if(b)
        {
            setLocation(50, 50);
            // The controls are filled from _properties on every show, so setPrintProperties must
            // be called before setVisible(true) for its values to appear.
            fillForm();
            // sized for the filled form in the fonts in use, which may be wider than 300x365
            pack();
        }
        // For a modal dialog, showing blocks the caller until OK, Cancel or the close box hides
        // it.
        super.setVisible(b);
    }

    /**
     * Static so it holds only the explicit owner reference; it forwards only closing events whose
     * source is that owner.
     */
    static class SymWindow extends WindowAdapter {
        private final PageSetupJDialog owner;
        SymWindow(PageSetupJDialog owner) {
            this.owner = owner;
        }
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();
            if (object == owner)
                owner.PageSetupJDialog_WindowClosing(event);
        }
    }

    /**
     * Closing the window counts as Cancel, so the properties are left untouched.
     */
    void PageSetupJDialog_WindowClosing(WindowEvent event) {
        this.dispose();
        _canceled = true;
    }

    /**
    * deal with the "Set Margins" button
    * @param event an ActionButton event object
    */
    public void actionPerformed(ActionEvent event)
    {
        Object obj = event.getSource();
        // Only the Set Margins button registers this listener, so other sources are ignored.
        if( obj == jSetMarginButton )
            MarginButton_ActionPerformed();
    }

    public void buttonCmdActionPerformed( ActionEvent evt )
    {
        // ID 8 is handled as OK and ID 4 as Cancel; any other ID does nothing and leaves the
        // dialog open.
        if ( evt.getID() == 8 ) {
            ButtonOK_ActionPerformed();
        }
        else if ( evt.getID() == 4 ) {
            ButtonCancel_ActionPerformed();
        }
    }

    /**
    * perform the action if "OK" button is pressed
    */
    private void ButtonOK_ActionPerformed() {
        // Hides and releases the window, clears the canceled flag, then writes the controls and
        // _margin into _properties; this is the only path that changes the properties.
        this.setVisible( false );
        this.dispose();
        _canceled = false;
        saveForm();
    }

    /**
     * Nothing is saved, so margins chosen earlier in the nested dialog never reach the properties.
     */
    private void ButtonCancel_ActionPerformed() {
        this.setVisible( false );
        this.dispose();
        _canceled = true;
    }
    /**
    * perform the action if "Set Margins" button is pressed
    */
    private void MarginButton_ActionPerformed()
    {
        Margin margin;
        // Opens a modal margin editor owned by this dialog and seeds it with the current margins;
        // a cancel there leaves both _margin and the labels as they were.
        MarginJDialog dlg = new MarginJDialog(this, true );
        dlg.setMargin( _margin );
        dlg.setVisible( true );
        if( dlg.isCanceled() )
            return;
        margin = dlg.getMargin();
        // The new margins stay in this dialog until OK runs saveForm, which passes them to
        // setMargins.
        _margin = margin;
        // A left margin of 1.5 shows as "Left:     1.5 in", in the same spacing as the initial
        // label text.
        jLeftMarginLbl.setText("Left:     " + margin.getLeftMargin() + " in");
        jRightMarginLbl.setText( "Right:  " + margin.getRightMargin() + " in");
        jTopMarginLbl.setText("   Top:       " + margin.getTopMargin() + " in");
        jBottomMarginLbl.setText("   Bottom: " + margin.getBottomMargin() + " in");
    }
    /**
    * from PrintProperty object, update the form
    */
    public void fillForm()
    {
        // Orientation: 0 = landscape, 1 = portrait, 2 = reversed
        _pageLayout = _properties.getLayout();
        // Takes both values from the properties; a layout code other than 0, 1 or 2 matches no
        // branch below, so the previous radio selection stays.
        _margin = _properties.getMargins();
        if( _pageLayout == 0 ) {
            jLandscapeRadio.setSelected( true );
        } else if( _pageLayout == 1 ) {
            jPortraitRadio.setSelected( true );
        } else if( _pageLayout == 2 ) {
            jReversedRadio.setSelected( true );
        }

        // margins:
        jLeftMarginLbl.setText("Left:     " + _margin.getLeftMargin() + " in");
        // The label texts keep the spacing of the initial texts so the two label columns line up.
        jRightMarginLbl.setText( "Right:  " + _margin.getRightMargin() + " in");
        jTopMarginLbl.setText("   Top:       " + _margin.getTopMargin() + " in");
        jBottomMarginLbl.setText("   Bottom: " + _margin.getBottomMargin() + " in");

        // Additional option:
        if( _properties.usePageNumber() )
            jPageNumbersCheck.setSelected( true);
        else
            jPageNumbersCheck.setSelected( false );

        // This box is disabled, so it only shows the stored value and carries it through to
        // saveForm.
        if( _properties.usePlotFrame() )
            jPlotFrameCheck.setSelected( true );
        else
            jPlotFrameCheck.setSelected( false );
    }

    /**
    * update the PrintProperty object from form
    */
    public void saveForm()
    {
        // Orientation:
        if( jPortraitRadio.isSelected() ) {
            // Maps the selection back to the codes fillForm reads: portrait 1, landscape 0,
            // reversed 2.
            _pageLayout = 1;
        }
        else if( jLandscapeRadio.isSelected() ) {
            _pageLayout =  0;
        } else if( jReversedRadio.isSelected() ) {
            _pageLayout = 2;
        }
        // Changes are written through setters on the held PrintProperties, so the caller's object
        // is updated in place.
        _properties.setLayout( _pageLayout );

        // margins:
        _properties.setMargins( _margin );

        // Additional option:
        _properties.setUsePageNumbers( jPageNumbersCheck.isSelected() );
        // Both check-box states are written even though only the page-number box can be changed
        // here.
        _properties.setUsePlotFrame( jPlotFrameCheck.isSelected() );
    }
    /**
    * set the PrintProperties object for this dialog
    * @see PrintProperties
    */
    public void setPrintProperties( PrintProperties prop )
    {
        // A null argument is ignored, and the dialog keeps the properties it already had.
        if( prop == null )
            return;
        // The reference is kept, so saveForm's setters act directly on the caller's object.
        _properties = prop;
    }

    public PrintProperties getPrintProperties(  )
    {
        // Returns the same object passed to setPrintProperties, or the dialog's default one if
        // none was set.
        return _properties;
    }

    /**
    * if this dialog has been canceled or not
    * @return boolean if this dialog has been canceled
    */
    public boolean isCanceled()
    {
         // False if the dialog has not yet been closed, and after OK; true after Cancel or the
         // close box.
         return _canceled;
    }


}
