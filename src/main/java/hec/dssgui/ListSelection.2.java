package hec.dssgui;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import rma.awt.FlatPanelButton;
import rma.awt.RmaImage;
import rma.awt.RmaJTextField;

/**
 * Frame that builds a DSS catalog window's toolbar and its file name and file info panels. _mode
 * picks which toolbar buttons are shown. Every button that gets a listener shares lSymAction.
 */
public class ListSelection extends    javax.swing.JFrame
                           implements java.awt.datatransfer.ClipboardOwner, java.awt.event.ComponentListener,
                                      hec.event.ScriptEventListener, java.beans.PropertyChangeListener,
                                      SavableDataFrame, hec.data.DataEditorListener
{
	JPanel              jPanelToolBar            ;
    protected JToolBar  jToolBar1                ;
    FlatPanelButton     OpenNewTool           ;
    FlatPanelButton     OpenOldTool           ;
    FlatPanelButton     SaveTool              ;
    FlatPanelButton     CutTool               ;
    FlatPanelButton     CopyTool              ;
    FlatPanelButton     PasteTool             ;
    FlatPanelButton     PrintTool             ;
    FlatPanelButton     PlotTool              ;
    FlatPanelButton     TabulateTool          ;
    FlatPanelButton     GraphicalEditTool     ;
    FlatPanelButton     MathFunctionTool      ;
    JButton spacer1                           ;
    JButton spacer2                           ;
    JButton spacer3                           ;
    JButton spacer4                           ;
    JPanel              jPanelFileName           ;
    protected JLabel    fileNameLabel            ;
    protected RmaJTextField   fileName             ;
    JPanel              jPanelFileInfo           ;
    JLabel				jLabelPathsShown	     ;
    JLabel				jLabelPathsSelected	     ;
    JLabel				jLabelPathsFile			 ;
    JLabel				jLabelFileSize			 ;
    JLabel				jLabelFileReadOnly		 ;
    protected SymAction     lSymAction               ;
    protected int _mode; //defines what buttons to show on toolbar

    /**
     * Static, so every window shares one instance of each font.
     */
    static Font _dialogBold12 = new Font( "Dialog", Font.BOLD, 12);
    static Font _dialogBold11 = new Font( "Dialog", Font.BOLD, 11);
    static Font _dialogPlain11 = new Font( "Dialog", Font.PLAIN, 11);
    static Font _dialogPlain12 = new Font( "Dialog", Font.PLAIN, 12);
    static Font _sansSerifPlain12 = new Font( "SansSerif", Font.PLAIN, 12);
	 
    Insets _insets0000 = new Insets(0,0,0,0);
	
	  /********************************************ListSelection**********
	    protected void buildToolBar() - builds the tool bar panel
	  **************************************************************************/
	  protected void buildToolBar() 
	  {
	  	// Bordered strip on row 0 of the content pane that holds the toolbar. Inside it a
	  	// BorderLayout is used, so the toolbar stays at its preferred width rather than stretching
	  	// across the frame.
	  	jPanelToolBar = new javax.swing.JPanel();
	    jPanelToolBar.setBorder(new javax.swing.border.EtchedBorder());
	    jPanelToolBar.setLayout(new BorderLayout());
	    GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
	    gridBagConstraints1.gridx = 0;
	    gridBagConstraints1.gridy = 0;
	    gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
	    gridBagConstraints1.weightx = 1;
	    gridBagConstraints1.anchor = GridBagConstraints.NORTH;
	    gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints1.insets = _insets0000;
	    getContentPane().add(jPanelToolBar, gridBagConstraints1);
	    
	    // Create a toolbar 
		   jToolBar1 = new javax.swing.JToolBar();
		   gridBagConstraints1 = new java.awt.GridBagConstraints();
		   gridBagConstraints1.gridx = 0;
		   gridBagConstraints1.gridy = 0;
		   gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
		   gridBagConstraints1.weightx = 1;
		   gridBagConstraints1.anchor = GridBagConstraints.NORTH;
		   gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		   gridBagConstraints1.insets = _insets0000;
		   // Placed WEST so the toolbar keeps its natural width and the rest of the strip stays
		   // empty.
		   jPanelToolBar.add(jToolBar1, BorderLayout.WEST);
		
		   OpenNewTool = new FlatPanelButton();
		   OpenNewTool.setMargin(new java.awt.Insets(3, 4, 3, 4));  
		   // All buttons report to the same lSymAction, so the action command string is what tells
		   // them apart. Renaming one changes the value the handler receives.
		   OpenNewTool.setActionCommand("OpenNew");  
		   OpenNewTool.setToolTipText("New");  
		   OpenNewTool.setFont( _dialogBold12 );  
		   // New, Save, Cut, Copy, Paste and Print start disabled and never get a listener in this
		   // method.
		   OpenNewTool.setEnabled(false);
		   OpenNewTool.setIcon(RmaImage.getImageIcon("Images/New.gif"));
		
		   OpenOldTool = new FlatPanelButton();
		   OpenOldTool.setMargin(new java.awt.Insets(3, 4, 3, 4));
		   OpenOldTool.setVerticalAlignment(javax.swing.SwingConstants.TOP);  
		   OpenOldTool.setActionCommand("OpenFileDialog");  
		   OpenOldTool.setToolTipText("Open");  
		   OpenOldTool.setBounds(23, 2, 7, 7);  
		   OpenOldTool.setFont( _dialogBold12 );  
		   // Open is added before the mode branch below, so it is the first button in every mode.
		   jToolBar1.add(OpenOldTool);
		   OpenOldTool.setIcon(RmaImage.getImageIcon("Images/Open.gif"));
		
		   SaveTool = new FlatPanelButton();
		   SaveTool.setMargin(new java.awt.Insets(3, 4, 3, 4));  
		   SaveTool.setActionCommand("Save");  
		   SaveTool.setToolTipText("Save");  
		   SaveTool.setFont( _dialogBold12 );  
		   SaveTool.setEnabled(false);
		   SaveTool.setIcon(RmaImage.getImageIcon("Images/Save.gif"));
		
		   // Spacers are invisible buttons placed between button groups. They are never made
		   // visible here.
		   spacer1 = new javax.swing.JButton();
		   spacer1.setVisible(false);
		   spacer1.setBounds(37, 2, 7, 7);  
		   spacer1.setFont(_dialogBold12);  
		
		   CutTool = new FlatPanelButton();
		   CutTool.setMargin(new java.awt.Insets(3, 4, 3, 4));  
		   CutTool.setActionCommand("Cut");
		   CutTool.setToolTipText("Cut");  
		   CutTool.setFont( _dialogBold12 );  
		   CutTool.setEnabled(false);
		   CutTool.setIcon(RmaImage.getImageIcon("Images/Cut.gif"));
		
		   CopyTool = new FlatPanelButton();
		   CopyTool.setMargin(new java.awt.Insets(3, 4, 3, 4));
		   CopyTool.setVerticalAlignment(javax.swing.SwingConstants.TOP);  
		   CopyTool.setActionCommand("Copy");  
		   CopyTool.setToolTipText("Copy");  
		   CopyTool.setFont( _dialogBold12 );  
		   CopyTool.setEnabled(false);
		   CopyTool.setIcon(RmaImage.getImageIcon("Images/Copy.gif"));
		
		   PasteTool = new FlatPanelButton();
		   PasteTool.setMargin(new java.awt.Insets(0, 0, 0, 0));  
		   PasteTool.setActionCommand("Paste");  
		   PasteTool.setToolTipText("Paste");  
		   PasteTool.setFont( _dialogBold12 );  
		   PasteTool.setEnabled(false);
		   PasteTool.setIcon(RmaImage.getImageIcon("Images/paste.gif"));
		
		   spacer2 = new javax.swing.JButton();
		   spacer2.setVisible(false);
		   spacer2.setBounds(65, 2, 7, 7);  
		   spacer2.setFont(_dialogBold12);
		
		   PrintTool = new FlatPanelButton();
		   PrintTool.setMargin(new java.awt.Insets(3, 4, 3, 4));  
		   PrintTool.setActionCommand("Print");
		   PrintTool.setToolTipText("Print");  
		   PrintTool.setFont( _dialogBold12 );  
		   PrintTool.setEnabled(false);
		   PrintTool.setIcon(RmaImage.getImageIcon("Images/Print.gif"));
		
		   spacer3 = new javax.swing.JButton();
		   spacer3.setBorderPainted(false);
		   spacer3.setVisible(false);
		   spacer3.setBounds(79, 2, 7, 7);  
		   spacer3.setFont(_dialogBold12);  
		
		   PlotTool = new FlatPanelButton();
		   PlotTool.setMargin(new java.awt.Insets(0, 0, 0, 0));  
		   PlotTool.setActionCommand("Plot");  
		   PlotTool.setToolTipText("Plot");  
		   PlotTool.setFont( _dialogBold12 );  
		   PlotTool.setIcon(RmaImage.getImageIcon("Images/plot.gif"));
		
		   TabulateTool = new FlatPanelButton();
		   TabulateTool.setMargin(new java.awt.Insets(0, 0, 0, 0));  
		   TabulateTool.setActionCommand("Tabulate");  
		   TabulateTool.setToolTipText("Tabulate");  
		   TabulateTool.setBounds(93, 2, 7, 7);  
		   TabulateTool.setFont( _dialogBold12 );  
		   TabulateTool.setIcon(RmaImage.getImageIcon("Images/tabulate.gif"));
		
		   spacer4 = new javax.swing.JButton();
		   spacer4.setBorderPainted(false);
		   spacer4.setVisible(false);
		   spacer4.setBounds(107, 2, 7, 7);  
		   spacer4.setFont(_dialogBold12);  
		
		   GraphicalEditTool = new FlatPanelButton();
		   GraphicalEditTool.setMargin(new java.awt.Insets(0, 0, 0, 0));  
		   GraphicalEditTool.setActionCommand("Graphical Edit");  
		   GraphicalEditTool.setToolTipText("Graphical Edit");  
		   GraphicalEditTool.setBounds(121, 2, 7, 7);  
		   GraphicalEditTool.setFont( _dialogBold12 );  
		   GraphicalEditTool.setIcon(RmaImage.getImageIcon("Images/graphicaledit.gif"));
		
		   MathFunctionTool = new FlatPanelButton();
		   MathFunctionTool.setMargin(new java.awt.Insets(0, 0, 0, 0));  
		   MathFunctionTool.setActionCommand("Math Functions");  
		   MathFunctionTool.setToolTipText("Math Functions");  
		   MathFunctionTool.setBounds(135, 2, 7, 7);  
		   MathFunctionTool.setFont( _dialogBold12 );  
		   MathFunctionTool.setIcon(RmaImage.getImageIcon("Images/mathfunction.gif"));
		
			//modify toolbar based on mode
		   if (_mode == 1 || _mode == 2)
		   {
		   	jToolBar1.add(spacer1);
		   	jToolBar1.add(PlotTool);
		   	jToolBar1.add(TabulateTool);
		   	jToolBar1.add(spacer2);
		   	jToolBar1.add(GraphicalEditTool);
		   	jToolBar1.add(MathFunctionTool);
				
		   	OpenOldTool.addActionListener(lSymAction);
		   	PlotTool.addActionListener(lSymAction);
		   	TabulateTool.addActionListener(lSymAction);
		   	GraphicalEditTool.addActionListener(lSymAction);
		   	MathFunctionTool.addActionListener(lSymAction);
		   }
		   else if (_mode == 3) 
		   {
		   	jToolBar1.add(spacer1);
		   	jToolBar1.add(PlotTool);
		   	jToolBar1.add(TabulateTool);
		   	jToolBar1.add(spacer2);
		   	jToolBar1.add(GraphicalEditTool);
		   	jToolBar1.add(MathFunctionTool);
				
		   	OpenOldTool.addActionListener(lSymAction);
		   	PlotTool.addActionListener(lSymAction);
		   	TabulateTool.addActionListener(lSymAction);
		   	GraphicalEditTool.addActionListener(lSymAction);
		   	MathFunctionTool.addActionListener(lSymAction);
		   } else
		   {
		   	// The file-editing group appears only in the full toolbar.
		   	jToolBar1.add(OpenNewTool);
		   	jToolBar1.add(SaveTool);
		   	jToolBar1.add(spacer1);
		   	jToolBar1.add(CutTool);
		   	jToolBar1.add(CopyTool);
		   	jToolBar1.add(PasteTool);
		   	jToolBar1.add(spacer2);
		   	jToolBar1.add(PrintTool);
		   	jToolBar1.add(spacer3);
		   	jToolBar1.add(PlotTool);
		   	jToolBar1.add(TabulateTool);
		   	jToolBar1.add(spacer4);
		   	jToolBar1.add(GraphicalEditTool);
		   	jToolBar1.add(MathFunctionTool);
				
		   	// A button that gets a listener but is not added to the toolbar stays off screen. A
		   	// button added without a listener shows but does nothing when pressed.
		   	OpenOldTool.addActionListener(lSymAction);
		   	PlotTool.addActionListener(lSymAction);
		   	TabulateTool.addActionListener(lSymAction);
		   	GraphicalEditTool.addActionListener(lSymAction);
		   	MathFunctionTool.addActionListener(lSymAction);
		   }
	  }

	  /********************************************ListSelection**********
	    protected void buildFilenamePanel() - builds the file name panel
	  **************************************************************************/
	  protected void buildFilenamePanel()
	  {
	  	// Builds the bordered panel with the DSS file name field and, on the row below it, the
	  	// file statistics labels.
	  	jPanelFileName = new javax.swing.JPanel();
	    GridBagLayout gridBagLayout = new GridBagLayout();
	    jPanelFileName.setLayout(gridBagLayout);
	    jPanelFileName.setBounds(0, 16, 734, 43);
	    jPanelFileName.setFont( _dialogPlain12 );
	    jPanelFileName.setForeground(new java.awt.Color(0, 0, 0));
	    jPanelFileName.setBorder(new javax.swing.border.EtchedBorder());
	    GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
	    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	    gridBagConstraints.weightx = 1;
	    gridBagConstraints.anchor = GridBagConstraints.NORTH;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.insets = new java.awt.Insets(8, 20, 2, 20);
	    // The grid position is left at its default, so the panel is placed after whatever is
	    // already in the content pane. Calling this after buildToolBar puts it below the toolbar.
	    // REMAINDER gives it a row of its own.
	    getContentPane().add(jPanelFileName, gridBagConstraints);
	    fileNameLabel = new javax.swing.JLabel("File Name:");
	    // Together with setLabelFor below, the N mnemonic moves keyboard focus to the file name
	    // field.
	    fileNameLabel.setDisplayedMnemonic('N');
	    fileNameLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
	    fileNameLabel.setFont( _dialogBold12 );
	    fileNameLabel.setForeground(new java.awt.Color(0, 0, 0));
	    gridBagConstraints = new java.awt.GridBagConstraints();
	    // RELATIVE makes the label the next-to-last cell in its row, so the REMAINDER field after
	    // it finishes the same row.
	    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
	    gridBagConstraints.anchor = GridBagConstraints.WEST;
	    gridBagConstraints.fill = GridBagConstraints.NONE;
	    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
	    jPanelFileName.add(fileNameLabel, gridBagConstraints);
	    fileName = new RmaJTextField();
	    fileNameLabel.setLabelFor(fileName);
	    fileName.setMargin(new java.awt.Insets(0, 2, 0, 0));
	    fileName.setToolTipText("HEC-DSS filename");
	    fileName.setFont(_sansSerifPlain12);
	    gridBagConstraints = new java.awt.GridBagConstraints();
	    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
	    gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
	    // Only the field has weight, so it takes up all the extra width while the label keeps its
	    // natural size.
	    gridBagConstraints.weightx = 1;
	    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 20);
	    jPanelFileName.add(fileName, gridBagConstraints);
	    // Pressing Enter in the field sends an action event to lSymAction.
	    fileName.addActionListener(lSymAction);
	    
	    // Setup file info panel.
		   jPanelFileInfo = new javax.swing.JPanel();
		   // A left-aligned FlowLayout with a 5 px horizontal gap keeps the labels packed left. If
		   // the panel is too narrow they wrap onto a second line.
		   jPanelFileInfo.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 5, 2));
		   jPanelFileInfo.setFont( _dialogPlain12 );
		   jPanelFileInfo.setForeground(Color.black);
		   gridBagConstraints = new java.awt.GridBagConstraints();
		   gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		   gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
		   gridBagConstraints.weightx = 1;
		   gridBagConstraints.anchor = GridBagConstraints.WEST;
		   gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		   gridBagConstraints.insets = _insets0000;
		   // REMAINDER after the field's row puts this panel on its own row beneath the file name.
		   jPanelFileName.add(jPanelFileInfo, gridBagConstraints);
		   // The counts start at zero until something else replaces the text.
		   jLabelPathsShown = new javax.swing.JLabel("Pathnames Shown:  0");
		   jLabelPathsShown.setToolTipText("Number of pathnames shown in the catalog list");
		   jLabelPathsShown.setFont(_dialogPlain11);
		   jLabelPathsShown.setForeground(Color.black);
		   jPanelFileInfo.add(jLabelPathsShown);
		
		   // The leading spaces in this text and the labels that follow act as visual gaps between
		   // the entries in the flow.
		   jLabelPathsSelected = new javax.swing.JLabel("       Pathnames Selected:  0");
		   jLabelPathsSelected.setAlignmentX(1F);
		   jLabelPathsSelected.setToolTipText("Number of pathnames in Selection List");
		   jLabelPathsSelected.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		   jLabelPathsSelected.setBounds(304, 5, 131, 14);
		   jLabelPathsSelected.setFont( _dialogPlain11 );
		   jLabelPathsSelected.setForeground(Color.black);
		   jPanelFileInfo.add(jLabelPathsSelected);
		
		   jLabelPathsFile = new javax.swing.JLabel("       Pathnames in File:  0");
		   jLabelPathsFile.setAlignmentX(1F);
		   jLabelPathsFile.setToolTipText("Total number of pathnames in the DSS file");
		   jLabelPathsFile.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		   jLabelPathsFile.setFont( _dialogPlain11 );
		   jLabelPathsFile.setForeground(Color.black);
		   jPanelFileInfo.add(jLabelPathsFile);
		
		   jLabelFileSize = new javax.swing.JLabel("       File Size:  0.0  KB");
		   jLabelFileSize.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		   jLabelFileSize.setFont( _dialogPlain11 );
		   jLabelFileSize.setForeground(Color.black);
		   jPanelFileInfo.add(jLabelFileSize);
		
		   // A single space instead of an empty string gives the label a text height from the
		   // start, so the row keeps its height while the label shows nothing.
		   jLabelFileReadOnly = new javax.swing.JLabel(" ");
		   jLabelFileReadOnly.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		   jLabelFileReadOnly.setFont( _dialogBold11 );
		   jLabelFileReadOnly.setForeground(Color.black);
		   jPanelFileInfo.add(jLabelFileReadOnly);
	  }
}
