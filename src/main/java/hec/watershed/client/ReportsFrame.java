/*
 * Builds read-only table reports of watershed model data in one reusable frame: streams, impact
 * areas, configurations, and the projects of a condition filtered by project type. Each
 * make...Report method installs a fresh RmaTableModel, then passes the table to buildTable, which
 * wraps the model in a sorter and removes the previous report's selection listener. The method
 * then fills rows from workspace data lists, sorts them, and in most cases attaches a new listener
 * that selects the chosen objects on a map glyph. Stream names come from a stream alignment
 * manager; the reports that open one unload it on every return path after the open. For most
 * project reports the condition comes from getCondition, which reads the _reportForAllConditions
 * flag, so that flag must be set before a report is built. setTitle keeps the frame title, both
 * header labels and the print title in step.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.map.LocalPt;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentGlyph;
import hec.model.DataList;
import hec.model.DataObject;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.watershed.model.ChannelMod;
import hec.watershed.model.Condition;
import hec.watershed.model.ConditionDataList;
import hec.watershed.model.Diversion;
import hec.watershed.model.ImpactArea;
import hec.watershed.model.Levee;
import hec.watershed.model.OtherProject;
import hec.watershed.model.Project;
import hec.watershed.model.Reservoir;
import hec.watershed.model.StoragePool;
import hec.watershed.model.StreamSegmentIdentifier;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.awt.ButtonCmdPanel;
import rma.awt.ButtonCmdPanelListener;
import rma.awt.RMAInsets;
import rma.awt.RmaJFrame;
import rma.awt.RmaJTable;
import rma.awt.RmaJTableSorter;
import rma.awt.RmaTableModel;
import rma.awt.print.PageText;
import rma.awt.table.RmaTableModelInterface;

public class ReportsFrame extends RmaJFrame {

    /**
     * Shared by every report; each report replaces its model, and the selection listeners read the
     * model objects back from column 0 of the selected rows.
     */
    RmaJTable reportTable;
    /**
     * Shows the workspace title above the report; refreshed on every setTitle call.
     */
    JLabel watershedNameLabel;
    /**
     * Shows the report name below the workspace title; refreshed on every setTitle call.
     */
    JLabel reportTypeLabel;
    /**
     * The listener added in buildControls ignores the event, so any button in this panel hides the
     * frame.
     */
    ButtonCmdPanel cmdPanel;
	
	/**
	 * When true, getCondition always returns the study condition. When false and the client is in
	 * watershed configuration mode, it returns the condition selected there. The flag is read
	 * while a report is filled, so it must be set before the make...Report call.
	 */
	private boolean _reportForAllConditions = true;
	
	/**
	 * The selection listener added by the current report, removed when a report installs a model.
	 */
	private ListSelectionListener _selectionListener;
	
    /**
     * buildControls must run first because the overridden setTitle writes to the labels and the
     * table that buildControls creates.
     */
    public ReportsFrame(Frame parent){
        buildControls();
        setTitle("Report");
    }


	private void buildControls(){
		getContentPane().setLayout(new GridBagLayout());
    	setSize(400,400);
    	setLocation();
    	
    	//		menu bar
    	buildMenus();
    	
    	// The grid is a single column: row 0 holds the workspace name, row 1 the report name, row
    	// 2 the table and row 3 the buttons.
    	watershedNameLabel = new JLabel("",SwingConstants.CENTER);
    	GridBagConstraints gbc = new GridBagConstraints();
    	gbc.gridx = 0;
    	gbc.gridy = 0;
    	gbc.anchor = GridBagConstraints.NORTH;
    	gbc.fill = GridBagConstraints.HORIZONTAL;
    	gbc.insets = RMAInsets.insets(0,0,0,0);
    	gbc.weightx = 1.;
    	getContentPane().add(watershedNameLabel,gbc);

    	reportTypeLabel = new JLabel("",SwingConstants.CENTER);
    	gbc = new GridBagConstraints();
    	gbc.gridx = 0;
    	gbc.gridy = 1;
    	gbc.anchor = GridBagConstraints.NORTH;
    	gbc.fill = GridBagConstraints.HORIZONTAL;
    	gbc.insets = RMAInsets.insets(5,5,0,5);
    	gbc.weightx = 1.;
    	getContentPane().add(reportTypeLabel,gbc);


    	// Starts with three empty headings; each report installs its own model later, so this
    	// model only lasts until the first report is built.
    	reportTable = new RmaJTable(this,new String[] {"","",""} ) {
    		public Dimension getPreferredScrollableViewportSize() {
    			return new Dimension(600,250);
    		}
    	};
    	// buildTable wraps whatever model the table holds at that moment, so the table must
    	// already carry its model here.
    	buildTable( reportTable);
		
		
    	
    	gbc = new GridBagConstraints();
    	gbc.gridx = 0;
    	gbc.gridy = 2;
    	gbc.anchor = GridBagConstraints.NORTHWEST;
    	gbc.fill = GridBagConstraints.BOTH;
    	gbc.insets = RMAInsets.insets(5,5,0,5);
    	gbc.weightx = 1.;
    	// The table has the only nonzero vertical weight, so all extra height on resize goes to it
    	// while the labels and buttons keep their preferred height.
    	gbc.weighty = 3.;
    	getContentPane().add(reportTable.getScrollPane(),gbc);
    	
    	
    	cmdPanel = new ButtonCmdPanel(256);
    	gbc = new GridBagConstraints();
    	gbc.gridx = 0;
    	gbc.gridy = 3;
    	gbc.weightx = 1;
    	gbc.weighty = 0;
    	gbc.anchor = GridBagConstraints.SOUTHEAST;
    	gbc.insets = RMAInsets.insets(5,5,5,5);
    	gbc.fill = GridBagConstraints.HORIZONTAL;
    	getContentPane().add(cmdPanel, gbc);
    	
    	// Hiding rather than disposing keeps the frame and its table alive, so a later report can
    	// fill the same window again.
    	cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
    		public void buttonCmdActionPerformed(java.awt.event.ActionEvent e) {
    			setVisible(false);
    		}
    	});
	}
	
	/**
	 * Wraps the model currently held by the table in an RmaJTableSorter and makes the table
	 * read-only with whole-row multiple selection. Callers must install the new model before
	 * calling this, since the sorter is built around the model present at call time.
	 */
	private void buildTable(RmaJTable table) {
		// A JTable keeps its selection model across setModel. Without this removal the previous
		// report's listener would keep firing and cast cells of the new model to its own object
		// type.
		if (_selectionListener != null) {
			table.getSelectionModel().removeListSelectionListener(_selectionListener);
			_selectionListener = null;
		}
		// The cast requires the installed model to implement RmaTableModelInterface. The Sort menu
		// later casts the table model back to RmaJTableSorter, and sortTable reads it through the
		// interface.
		RmaJTableSorter sorter = new RmaJTableSorter((RmaTableModelInterface) table.getModel());
    	table.setModel(sorter);
    	sorter.addMouseListenerToHeaderInTable(reportTable);

    	table.setEditable(false);
    	table.setCellSelectionEnabled(false);
    	table.setColumnSelectionAllowed(false);
    	table.setRowSelectionAllowed(true);
    	table.setMlHeaderRenderer();
    	table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    	table.setAddRemoveEnabled(false);
    	table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	private void buildMenus(){
		JMenuBar mb = new JMenuBar();

            //*********
            //File menu
            //*********
        JMenu menu = new JMenu("File");
        menu.setMnemonic('f');
        mb.add(menu);
        JMenuItem menuItem = new JMenuItem("Print", 'p');
        // Ctrl+P prints and Ctrl+E exports the table through the RmaJTable helpers; Ctrl+W, set
        // below, hides the frame.
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, java.awt.Event.CTRL_MASK, false));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	reportTable.printData();
            }
        });
        menu.add(menuItem);

        menuItem = new JMenuItem("Export", 'e');
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, java.awt.Event.CTRL_MASK, false));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	reportTable.exportData();
            }
        });
        menu.add(menuItem);

        menu.addSeparator();

        menuItem = new JMenuItem("Close", 'c');
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, java.awt.Event.CTRL_MASK, false));
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // Hides instead of disposing, like the button panel, so the frame can be reused for
               // the next report.
               setVisible(false);
            }
        });
        menu.add(menuItem);

            //*******
            //Help menu
            //*******
        menu = new JMenu("Help");
        menu.setMnemonic('h');
        menuItem = new JMenuItem("About", 'a');
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ClientApp.app();
                ClientApp.frame().helpAbout();
            }
        });
        menu.add(menuItem);

        mb.add(menu);

        setJMenuBar(mb);
	}
	
	/**
	 * Lists the elements of the given stream alignment with their descriptions. Unlike the other
	 * reports, the alignment is supplied by the caller and is neither opened nor unloaded here. A
	 * null alignment leaves a titled, empty table with no selection listener.
	 */
	public void makeStreamReport(StreamAlignment alignment) {
		// This installs a fresh three-column model like the one built in buildControls. Only two
		// labels are set and column 2 is hidden.
		reportTable.setModel(new RmaTableModel(new String[] {"","",""}, new Object[][] {}, new boolean[] {false, false, false}));
		buildTable(reportTable);
		reportTable.setColumnLabels(new String[] {"Stream\nName"," \nDescription"});
        reportTable.deleteCells();
		reportTable.setColumnVisible(2,false,0);

        this.setTitle("List of Streams");

        if (alignment == null) {
        	return;
        }
        
		Vector v = alignment.getElementVector();
		int i = 0;
		
		while (i < v.size()) {
			// Each row holds the StreamElement object itself, which the listener casts back from
			// column 0, followed by its description.
			Vector row = new Vector(1);
			row.add(v.elementAt(i));
			row.add(((StreamElement)v.elementAt(i)).getDescription());
			reportTable.appendRow(row);
			i++;
		}

	    sortTable();
        Vector rows = ((RmaTableModelInterface) reportTable.getModel()).getDataVector();
        int[] sortCols = new int[1];
        sortCols[0] = 0;
        rma.util.RMASort.multipleColumnSort(sortCols,rows,true);
		
		// The listener is kept in _selectionListener so the next buildTable call can detach it.
		reportTable.getSelectionModel().addListSelectionListener(_selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag or shift-extension are ignored, so only the
				// final selection is mirrored to the map.
				if (e.getValueIsAdjusting()) return;
				int[] selRows = reportTable.getSelectedRows();
				if (selRows.length == 0) {
					return;
				}
				// The first selected row replaces the map selection (bAdd false) and each later
				// row is added to it, with notify false every time. For example, with rows 4 and 7
				// selected, row 4 clears and selects and row 7 adds.
				for (int i=0; i<selRows.length; i++) {
					StreamElement elem = (StreamElement)reportTable.getCell(selRows[i], 0);
					// A null cell or a missing glyph ends the handler at once, so the map is not
					// repainted in that case.
					if (elem == null) {
						return;
					}
					ClientApp.app();
					// The glyph is looked up by class name on each pass; if none is found the
					// handler stops.
					StreamAlignmentGlyph glyph = (StreamAlignmentGlyph)ClientApp.frame().getMapPanel().findGlyphOfClass("hec.map.streamAlignment.StreamAlignmentGlyph");
					if (glyph == null) {
						return;
					}
					if (i == 0) {
						glyph.selectElement(elem.getName(), false /*bAdd*/, false /*notify*/);
					} else {
						glyph.selectElement(elem.getName(), true /*bAdd*/, false /*notify*/);
					}
				}
				ClientApp.app();
				// The map is repainted once, after all selected rows have been applied to the
				// glyph.
				ClientApp.frame().getMapPanel().paintMap();
			}
		});
	}
	
	/**
	 * Lists every ImpactArea in the workspace data list, with stream name, bank and three
	 * stations. The list is not filtered by condition. Hidden column 0 holds the ImpactArea, so
	 * the listener can select it on the study system glyph.
	 */
	public void makeImpactAreaReport() {
        this.setTitle("List of Impact Areas");
		
        String[] columnNames = new String[] {
            "id",
			" \nName",
            " \nDescription",
			"Stream\nName",
			"Bank",
			"Beginning\nStation",
			"Index\nStation",
			"Ending\nStation"
        };
        
        boolean[] editable = new boolean[] {
            false, false, false, false, false, false, false, false
        };
        
        RmaTableModel model = new RmaTableModel(columnNames, new Object[][] {}, editable);
        reportTable.setModel(model);         
		
        buildTable(reportTable);
        
        reportTable.deleteCells();
		reportTable.setColumnVisible(0,false,0);

		reportTable.setDoubleCellEditor(5);
		reportTable.setDoubleCellEditor(6);
		reportTable.setDoubleCellEditor(7);
		reportTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		ClientApp.app();
        // Both the data list and the stream alignment are fetched before either is checked, so the
        // early return below must unload the alignment if it was opened.
        DataList dl = ClientApp.Workspace()
                .getDataListContainer()
                .getDataList("hec.watershed.model.ImpactArea");

        ClientApp.app();
        // openManager loads the alignment used to turn stream ids into reach names; each path
        // after this call ends with unloadManager for its identifier.
        StreamAlignment sa = (StreamAlignment) ClientApp.Workspace().openManager("stream.align");
        		
        if (dl == null || sa == null) {
        	if (sa != null) {
        		ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
        	}
        	return;
        }
        
        Object[] impactAreaList = dl.getObjects();
    
        for (int i = 0; i < impactAreaList.length; i++) {
            ImpactArea ia = (ImpactArea)impactAreaList[i];
            
            // Null entries in the data list produce no row.
            if (ia == null) continue;
            
            Vector row = new Vector(7);
            row.addElement(ia);
            row.addElement(ia.getName());
            row.addElement(ia.getDescription());
            // A stream id with no matching reach leaves the Stream Name cell empty.
            StreamElement streamElem = sa.getReach(ia.getStreamId());
            row.addElement(streamElem != null ? streamElem.getName() : "");
            // bank 1 is left, 2 is right, anything else covers both banks
            row.addElement(ia.getBank() == ImpactArea.LEFT_BANK ? "Left" : (ia.getBank() == ImpactArea.RIGHT_BANK ? "Right" : "Both") );
            // Each station is passed through RMAIO.setPrecision2 with precision 3 before being
            // stored in the row.
            row.addElement(rma.util.RMAIO.setPrecision2(ia.getBeginStation(),3));
            row.addElement(rma.util.RMAIO.setPrecision2(ia.getIndexStation(),3));
            row.addElement(rma.util.RMAIO.setPrecision2(ia.getEndStation(),3));
            reportTable.appendRow(row);
  
        }
        
		ClientApp.app();
		// Unloaded before sorting and before the listener is attached; by this point the rows
		// already hold the stream names as strings.
		ClientApp.Workspace().unloadManager("main", sa.getIdentifier());

        // The default sort uses column 0, the hidden ImpactArea objects.
        sortTable();

		reportTable.getSelectionModel().addListSelectionListener(_selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) return;
				int[] selRows = reportTable.getSelectedRows();
				if (selRows.length == 0) {
					return;
				}
				for (int i=0; i<selRows.length; i++) {
					ImpactArea area = (ImpactArea)reportTable.getCell(selRows[i], 0);
					if (area == null) {
						return;
					}
					ClientApp.app();
					// Impact areas are selected on the study system glyph, not on the stream
					// alignment glyph used by the stream report.
					StudySystemGlyph glyph = (StudySystemGlyph)ClientApp.frame().getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
					if (glyph == null) {
						return;
					}
					if (i == 0) {
						glyph.selectImpactArea(area, false /*bAdd*/, false /*notify*/);
					} else {
						glyph.selectImpactArea(area, true /*bAdd*/, false /*notify*/);
					}
				}
				ClientApp.app();
				ClientApp.frame().getMapPanel().paintMap();
			}
		});
	}
	
	/**
	 * Lists the reservoirs among the projects of the condition from getCondition, with stream
	 * name, year in service and yes/no flags. Column 0 holds the Reservoir for the selection
	 * listener. The table stays empty when the condition data list, the stream alignment, the
	 * condition or its project list is missing.
	 */
	public void makeReserviorReport() {
        this.setTitle("List of All Reservoirs");
        
        String[] columnNames = {
            " \nReservoir\nName",
            " \n \nDescription",
			"Stream\nName",
			"Year\nIn\nService",
			" \nCorps\nProject",
			" \nExisting\nProject"
        };
        
        boolean[] editable = { false, false, false, false, false, false };
        
        RmaTableModel model = new RmaTableModel(columnNames, new Object[][] {}, editable);
        reportTable.setModel(model);         
        
        buildTable(reportTable);
		
		reportTable.deleteCells();

        ClientApp.app();
        // Here the data list is only checked for null; the condition itself comes from
        // getCondition, which fetches the list again.
        ConditionDataList dl = (ConditionDataList)ClientApp.Workspace()
                .getDataListContainer()
                .getDataList("hec.watershed.model.Condition");

        if (dl == null) {
        	return;
        }
        
		ClientApp.app();
		StreamAlignment sa = (StreamAlignment)ClientApp.Workspace().openManager("stream.align");
		if (sa == null) {
			return;
		}
		
		// From here on, every return path unloads the stream alignment opened above.
		Condition c = getCondition();
		if (c == null) {
			ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
			return;
		}
        Vector projectList = c.getProjects();
        if (projectList == null) {
        	ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
        	return;
        }

        int size = projectList.size();
        
		for (int i = 0; i < size; i++) {
            Project proj = (Project)projectList.elementAt(i);
    
			if (proj instanceof Reservoir) {
				if (proj == null) continue;
				Vector row = new Vector(6);
		        row.addElement(proj);
				row.addElement(proj.getDescription());
				StreamElement element = sa.getReach(proj.getStreamId());
				row.addElement(element == null ? "" : element.getName());
				row.addElement(((Reservoir)proj).getYearInService() + "");
		        row.addElement(proj.isCorpsProject() ? "Yes" : "No" );
		        row.addElement(proj.isExisting() ? "Yes" : "No");
		        reportTable.appendRow(row);
			}
        }

        // Sorts on column 0, the Reservoir objects.
        sortTable(0);
	
		reportTable.getSelectionModel().addListSelectionListener(_selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) return;
				int[] selRows = reportTable.getSelectedRows();
				if (selRows.length == 0) {
					return;
				}
				for (int i=0; i<selRows.length; i++) {
					Reservoir area = (Reservoir)reportTable.getCell(selRows[i], 0);
					if (area == null) {
						return;
					}
					ClientApp.app();
					StudySystemGlyph glyph = (StudySystemGlyph)ClientApp.frame().getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
					if (glyph == null) {
						return;
					}
					if (i == 0) {
						glyph.selectReservoir(area, false /*bAdd*/, false /*notify*/);
					} else {
						glyph.selectReservoir(area, true /*bAdd*/, false /*notify*/);
					}
				}
				ClientApp.app();
				ClientApp.frame().getMapPanel().paintMap();
        	}
        });
		
		ClientApp.app();
		// Unloaded after the listener is attached; the listener works only with table cells and
		// the map glyph, not with the alignment.
		ClientApp.Workspace().unloadManager("main", sa.getIdentifier());

	}

	/**
	 * Get the condition for this report. When the report is not for all
	 * conditions and the configuration mode is current, the condition
	 * selected there is used, otherwise the Study Condition.
	 */
	protected Condition getCondition() {
		ClientMode mode = ClientApp.frame().getCurrentMode();
		// With the default _reportForAllConditions of true, this branch is never taken and the
		// study condition is returned whatever the current mode.
		if (!_reportForAllConditions && mode instanceof WatershedConfigMode) {
			WatershedConfigMode wcMode = (WatershedConfigMode)mode;
			return wcMode.getSelectedCondition();
        }
		ConditionDataList dl = (ConditionDataList)ClientApp.Workspace()
                .getDataListContainer()
                .getDataList("hec.watershed.model.Condition");

        // A missing condition data list gives null. Each caller then unloads its stream alignment
        // and leaves the table empty.
        if (dl == null) {
        	return null;
        }
        
        return	dl.getStudyCondition();
	}
	
	/**
	 * Lists the levees of the condition from getCondition. Stream name and stations come from the
	 * first entry of each levee's stream segment list; a levee with no segments gets empty cells
	 * for all three. Column 0 holds the name string rather than the object, and no listener is
	 * attached, so selecting rows leaves the map untouched.
	 */
	public void makeLeveeReport() {
        this.setTitle("List of All Levees");
        
        String[] columnNames = {
            "Levee\nName",
            " \nDescription",
			"Stream\nName",
			"Stream\nBank",
			"Beginning\nStation",
			"Ending\nStation",
			"Corps\nProject",
			"Year In\nService"
        };
        
        boolean[] editable = { false, false, false, false, false, false, false, false };
        
        RmaTableModel model = new RmaTableModel(columnNames, new Object[][] {}, editable);

        reportTable.setModel(model);         
        
        buildTable(reportTable);
		
        // Sets precision 3 for the table and gives double editors with right delimiters to columns
        // 4 and 5, which receive the Double station values below.
        reportTable.setPrecision(3);
    	reportTable.setDoubleCellEditor(4,true /*bRightDelimiter*/);
    	reportTable.setDoubleCellEditor(5,true /*bRightDelimiter*/);

		reportTable.deleteCells();

        ClientApp.app();
        ConditionDataList dl = (ConditionDataList)ClientApp.Workspace()
                .getDataListContainer()
                .getDataList("hec.watershed.model.Condition");

        if (dl == null) {
        	return;
        }
        
		ClientApp.app();
		StreamAlignment sa = (StreamAlignment)ClientApp.Workspace().openManager("stream.align");
		if (sa == null) {
			return;
		}

		Condition c = getCondition();
		if (c == null) {
			ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
			return;
		}
        Vector projectList = c.getProjects();
        if (projectList == null) {
        	ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
        	return;
        }

        int size = projectList.size();
        
		for (int i = 0; i < size; i++) {
            Project proj = (Project)projectList.elementAt(i);
    
			if (proj instanceof Levee) {
				if (proj == null) continue;
				Vector row = new Vector(6);
		        row.addElement(proj.getName());
				row.addElement(proj.getDescription());
				
				Vector v = ((Levee)proj).getStreamSegmentList();
				// ssid is null exactly when the segment list is null or empty, and the same test
				// guards both later uses of it.
				StreamSegmentIdentifier ssid = (v == null || v.size() == 0) ? null : (StreamSegmentIdentifier)v.elementAt(0);
				
				if (v == null || v.size() == 0) {
					row.addElement("");
				}
				else {
					StreamElement element = sa.getReach(ssid.streamId);
					row.addElement(element == null ? "" : element.getName());
				}

				// bank -1 is the left bank
				row.addElement(((Levee)proj).getBank() == Levee.LEFT_BANK ? "Left" : "Right");
				if (v == null || v.size() == 0) {
					row.addElement("");
					row.addElement("");
				}
				else {
					// Stations are boxed as Double so they match the double editors on columns 4
					// and 5.
					row.addElement(new Double(ssid.startStation));
					row.addElement(new Double(ssid.endStation));
				}
		        row.addElement(proj.isCorpsProject() ? "Yes" : "No" );
		        row.addElement(((Levee)proj).getYearInService() + "");
		        reportTable.appendRow(row);
			}
        }

        // Sorts on column 0, the levee names.
        sortTable(0);
	
		ClientApp.app();
		ClientApp.Workspace().unloadManager("main", sa.getIdentifier());

	}
    /**
     * Lists every project of the condition from getCondition with its displayed type and stream,
     * and adds a Sort menu that reorders the table by name or type. Hidden column 0 holds the
     * Project. The selection listener hands off to updateMap, which chooses the glyph selection
     * call by project type.
     */
    public void makeProjectsReport() {
    	
    	/**
    	 * remove all menus after the first one
    	 */
    	int menuCount = getJMenuBar().getMenuCount();
    	Vector menus = new Vector();
    	// Menus are removed from last to first, which keeps the remaining indices valid, and all
    	// but a Sort menu from an earlier call are saved. The loop further down re-adds them from
    	// the end of that list, so their order is restored. With File and Help the bar ends as
    	// File, Sort, Help.
    	for (int i=menuCount-1; i>0; i--) {
    		JMenu oldMenu = getJMenuBar().getMenu(i);
    		// Matching on the menu text drops any Sort menu added by an earlier call, so repeated
    		// calls leave a single Sort menu.
    		if (oldMenu == null || !"Sort".equals(oldMenu.getText())) {
    			menus.addElement(oldMenu);
    		}
    		getJMenuBar().remove(i);
    	}
    	/**
    	 * Add Sort Menu
    	 */
        JMenu sortMenu = new JMenu("Sort");
        sortMenu.setMnemonic('s');
    	// Added directly after File; the saved menus are put back after it.
    	getJMenuBar().add(sortMenu);
        JMenuItem menuItem = new JMenuItem("Alphabetic", 'a');
        // Both items cast the model to RmaJTableSorter, which holds because buildTable installed
        // one. Alphabetic sorts on column 1, the project name.
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((RmaJTableSorter)reportTable.getModel()).sortByColumn(1, true);
            }
        });
        sortMenu.add(menuItem);

        menuItem = new JMenuItem("Type", 't');
        // Type sorts on column 3, the displayed project type.
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ((RmaJTableSorter)reportTable.getModel()).sortByColumn(3, true);
            }
        });
        sortMenu.add(menuItem);
        /**
         * now add the removed menus back
         */
        for (int i=menus.size()-1; i>=0; i--) {
    		getJMenuBar().add((JMenu)menus.elementAt(i));
        }
        
        
        
        this.setTitle("List of All Projects");
        
        String[] columnNames = {
			"id",
            "Project\nName",
            " \nDescription",
			"Project\nType",
			"Stream\nName",
			"Corps\nProject"
        };
        
        boolean[] editable = { false, false, false, false, false, false };
        
        RmaTableModel model = new RmaTableModel(columnNames, new Object[][] {}, editable);

        reportTable.setModel(model);         
        
        buildTable(reportTable);
		
		reportTable.deleteCells();
		reportTable.setColumnVisible(0,false,0);

		

        ClientApp.app();
        ConditionDataList dl = (ConditionDataList)ClientApp.Workspace()
                .getDataListContainer()
                .getDataList("hec.watershed.model.Condition");

        if (dl == null) {
        	return;
        }
        
		ClientApp.app();
		StreamAlignment sa = (StreamAlignment)ClientApp.Workspace().openManager("stream.align");
		if (sa == null) {
			return;
		}

		Condition c = getCondition();
		if (c == null) {
			ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
			return;
		}
        Vector projectList = c.getProjects();
        if (projectList == null) {
        	ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
        	return;
        }

        int size = projectList.size();
        
		for (int i = 0; i < size; i++) {
            Project proj = (Project)projectList.elementAt(i);
    
			if (proj == null) continue;
			Vector row = new Vector(6);
	        row.addElement(proj);
			row.addElement(proj.getName());
			row.addElement(proj.getDescription());
			row.addElement(proj.getUserDisplayedType());
			StreamElement element = sa.getReach(proj.getStreamId());
			// A diversion whose own stream id matches no reach falls back to the stream of its
			// upstream node.
			if (element == null && proj instanceof Diversion) {
				element = sa.getReach(((Diversion)proj).getUpstreamNode().getStreamIndex());
			}
			row.addElement(element == null ? "" : element.getName());
			row.addElement(proj.isCorpsProject() ? "Yes" : "No" );
	        reportTable.appendRow(row);
        }

        // The initial order is by column 1, the project name, the same order the Alphabetic item
        // gives.
        sortTable(1);
	
		ClientApp.app();
		// Unloaded before the listener is attached; updateMap does not use the alignment.
		ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
		reportTable.getSelectionModel().addListSelectionListener(_selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) return;
				updateMap();
        	}
        });

	}

	/**
	 * Mirrors the selected rows onto the study system glyph and repaints the map once. Column 0 of
	 * each selected row must hold a Project, as in the projects report. The first row replaces the
	 * selection and later rows add to it. It returns without repainting on an empty selection, a
	 * null cell or a missing glyph.
	 */
	public void updateMap() {
		int selRows[] = reportTable.getSelectedRows();
		if (selRows.length == 0) {
			return;
		}
		Project project;
		for (int i=0; i<selRows.length; i++) {
			project = (Project)reportTable.getCell(selRows[i], 0);
			if (project == null) {
				return;
			}
			boolean add;
			if (i == 0) {
				add = false;
			}
			else {
				add = true;
			}
			// The reference point is converted to local map coordinates only when it is valid;
			// otherwise pt stays null and is passed on as null.
			WorldPt wpt = project.getReferencePt();
			ClientApp.app();
			StudySystemGlyph glyph = (StudySystemGlyph)ClientApp.frame().getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
			if (glyph == null) {
				return;
			}
			LocalPt pt = null;
			if (wpt.isValid()) {
				ClientApp.app();
				pt = ClientApp.frame().getMapPanel().scale().wp2lp(wpt);
			}
			// Reservoirs, channel modifications and levees are selected by object. Diversions,
			// storage pools and other projects are selected by their local point.
			if (project instanceof Reservoir) {
				glyph.selectReservoir((Reservoir)project, add, false);
			}
			else if (project instanceof ChannelMod) {
				glyph.selectChannelMod((ChannelMod)project, add, false);
			}
			else if (project instanceof Diversion) {
				glyph.selectDiversion(pt, add, false);
			}
			else if (project instanceof StoragePool) {
				glyph.selectStoragePool(pt, add, false);
			}
			else if (project instanceof OtherProject) {
				glyph.selectOtherProject(pt, add, false);
			}
			else if (project instanceof Levee) {
				glyph.selectLevee((Levee)project, add, false);
			}
			else {
				// Any other Project subtype is selected by its point through objectSelect, and the
				// add flag is not passed on.
				glyph.objectSelect(pt, 0);
			}
	
		}
		ClientApp.app();
		ClientApp.frame().getMapPanel().paintMap();
		
	}
	
	/**
	 * Lists the diversions of the condition from getCondition. Stream name and beginning station
	 * come from each diversion's upstream node, and the reservoir name from the workspace
	 * Reservoir data list. The ending station cell is always empty. Column 0 holds the Diversion
	 * for the selection listener.
	 */
	public void makeDiversionReport() {
        this.setTitle("List of All Diversions");
        
        String[] columnNames = {
            "Diversion\nName",
            " \nDescription",
			"Stream\nName",
			"Reservoir\nName",
			"Beginning\nStation",
			"Ending\nStation",
			"Corps\nProject",
			"Year In\nService"
        };
        
        boolean[] editable = { false, false, false, false, false, false, false, false };
        
        RmaTableModel model = new RmaTableModel(columnNames, new Object[][] {}, editable);

        reportTable.setModel(model);         
        
        buildTable(reportTable);
		
        reportTable.setPrecision(3);
    	reportTable.setDoubleCellEditor(4,true /*bRightDelimiter*/);
    	reportTable.setDoubleCellEditor(5,true /*bRightDelimiter*/);

		reportTable.deleteCells();

        ClientApp.app();
        ConditionDataList dl = (ConditionDataList)ClientApp.Workspace()
                .getDataListContainer()
                .getDataList("hec.watershed.model.Condition");

        if (dl == null) {
        	return;
        }
        
		ClientApp.app();
		StreamAlignment sa = (StreamAlignment)ClientApp.Workspace().openManager("stream.align");
		if (sa == null) {
			return;
		}

				
		ClientApp.app();
		// A missing Reservoir list only leaves the Reservoir Name cells empty; it does not end the
		// report.
		DataList reservoirDl = ClientApp.Workspace().getDataListContainer().getDataList("hec.watershed.model.Reservoir");

		
		Condition c = getCondition();
		if (c == null) {
			ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
			return;
		}
        Vector projectList = c.getProjects();
        if (projectList == null) {
        	ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
        	return;
        }

        int size = projectList.size();
        
		for (int i = 0; i < size; i++) {
            Project proj = (Project)projectList.elementAt(i);
    
			if (proj == null) continue;
			if (proj instanceof Diversion) {
				Diversion div = (Diversion)proj;
				Vector row = new Vector(6);
		        row.add(proj);
				row.add(proj.getDescription());
				int streamId = div.getUpstreamNode().getStreamIndex();
				StreamElement element = sa.getReach(streamId);
				// An unmatched id is still shown: stream index 12 with no reach gives "unknown
				// id=12", where the other reports leave the cell empty.
				row.addElement(element == null ? "unknown id=" + streamId : element.getName());
				if (reservoirDl != null) {
					// The reservoir is looked up by the diversion's reservoir id; no match gives
					// an empty cell.
					DataObject dObj = reservoirDl.getObject(div.getReservoirId());
					row.add(dObj != null ? dObj.getName() : "");
				}
				else {
					row.add("");
				}
				// Only the upstream station is available; it goes through setPrecision2 with
				// precision 3, and column 5 gets an empty string.
				row.add(rma.util.RMAIO.setPrecision2(div.getUpstreamNode().getStreamStation(),3));
				row.add("");
		        row.add(proj.isCorpsProject() ? "Yes" : "No" );
		        row.add(String.valueOf(div.getYearInService()));
		        reportTable.appendRow(row);
			}
        }

        sortTable(0);
	
		reportTable.getSelectionModel().addListSelectionListener(_selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) return;
				int[] selRows = reportTable.getSelectedRows();
				if (selRows.length == 0) {
					return;
				}
				for (int i=0; i<selRows.length; i++) {
					/**
					 * column 0 holds the diversion itself
					 */
					Diversion elem = (Diversion)reportTable.getCell(selRows[i], 0);
					if (elem == null) {
						return;
					}
					ClientApp.app();
					StudySystemGlyph glyph = (StudySystemGlyph)ClientApp.frame().getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
					if (glyph == null) {
						return;
					}
					if (i == 0) {
						// This listener passes the Diversion object to selectDiversion, whereas
						// updateMap passes the diversion's local point.
						glyph.selectDiversion(elem, false /*bAdd*/, false /*notify*/);
					} else {
						glyph.selectDiversion(elem, true /*bAdd*/, false /*notify*/);
					}
				}
				ClientApp.app();
				ClientApp.frame().getMapPanel().paintMap();
			}
		});
	
		ClientApp.app();
		ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
		
	}
	
	/**
	 * Lists every configuration in the Condition data list except the study condition, with base
	 * date, time step and description. Column 0 holds the Condition object. This report opens no
	 * stream alignment and attaches no selection listener.
	 */
	public void makeConditionReport() {
        this.setTitle("List of Configurations");
        
        RmaTableModel model = new RmaTableModel(new String[] {" \nName", "Base\nDate", "Time\nStep", " \nDescription"},
                                                  new Object[][] {},
                                                  new boolean[] {false, false, false, false}
                                                  );
        reportTable.setModel(model);         
        
        buildTable(reportTable);

		reportTable.deleteCells();

        ClientApp.app();
        DataList dl = ClientApp.Workspace()
                .getDataListContainer()
                .getDataList("hec.watershed.model.Condition");

        if (dl == null) {
        	return;
        }
        
        Object[] conditionList = dl.getObjects();
    
		for (int i = 0; i < conditionList.length; i++) {
            Condition c = (Condition)conditionList[i];
			// Excluding the study condition means a workspace holding only that condition produces
			// an empty table.
			if (c != null && !c.isStudyCondition()) {
				Vector row = new Vector(4);
		        row.addElement(c);

				row.addElement(c.getConditionDate());
				
				int timeStep = c.getTimestep();
				int timeInc = c.getTimeIncrementType();
				String sTimeInc;
				// Increment codes 0 to 3 map to seconds, minutes, hours and days. For example,
				// timestep 15 with code 2 gives "15 Hour(s)", and any other code gives "15 " with
				// no unit.
				switch (timeInc) {
					case 0:
						sTimeInc = "Second(s)";
						break;
					case 1:
						sTimeInc = "Minutes(s)";
						break;
					case 2:
						sTimeInc = "Hour(s)";
						break;
					case 3:
						sTimeInc = "Day(s)";
						break;
					default:
						sTimeInc = "";
				}
				row.addElement(timeStep + " " + sTimeInc);

				row.addElement(c.getDescription());
		        reportTable.appendRow(row);
			}
		}
		// Sorts on column 0, the Condition objects.
		sortTable();
	}
    /**
     * Lists the channel modifications of the condition from getCondition, with stream name, start
     * and end stations as Double values, a Corps flag and year in service. Column 0 holds the
     * ChannelMod for the selection listener.
     */
    public void makeChannelModificationReport() {
        this.setTitle("Channel Modifications");
        
        String[] columnNames = {
            "Channel Modification\nName",
            " \nDescription",
			"Stream\nName",
			"Beginning\nStation",
			"Ending\nStation",
			"Corps\nProject",
			"Year In\nService"
        };
        
        boolean[] editable = { false, false, false, false, false, false, false };
        
        RmaTableModel model = new RmaTableModel(columnNames, new Object[][] {}, editable);

        reportTable.setModel(model);         
        
        buildTable(reportTable);
		
        reportTable.setPrecision(3);
    	// Double editors go on columns 3 and 4, not 4 and 5 as in the levee report, because this
    	// table has no bank column.
    	reportTable.setDoubleCellEditor(3,true /*bRightDelimiter*/);
    	reportTable.setDoubleCellEditor(4,true /*bRightDelimiter*/);

		reportTable.deleteCells();

        ClientApp.app();
        ConditionDataList dl = (ConditionDataList)ClientApp.Workspace()
                .getDataListContainer()
                .getDataList("hec.watershed.model.Condition");

        if (dl == null) {
        	return;
        }
        
		ClientApp.app();
		StreamAlignment sa = (StreamAlignment)ClientApp.Workspace().openManager("stream.align");
		if (sa == null) {
			return;
		}

		Condition c = getCondition();
		if (c == null) {
			ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
			return;
		}
        Vector projectList = c.getProjects();
        if (projectList == null) {
        	ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
        	return;
        }

        int size = projectList.size();
        
		for (int i = 0; i < size; i++) {
            Project proj = (Project)projectList.elementAt(i);
    
			if (proj instanceof ChannelMod) {
				if (proj == null) continue;
				Vector row = new Vector(7);
		        row.addElement(proj);
				row.addElement(proj.getDescription());
				StreamElement element = sa.getReach(proj.getStreamId());
				row.addElement(element == null ? "" : element.getName());
        		// Stations are boxed as Double to match the double editors on columns 3 and 4.
        		row.addElement(new Double(((ChannelMod)proj).getStartStation()));
        		row.addElement(new Double(((ChannelMod)proj).getEndStation()));
		        row.addElement(proj.isCorpsProject() ? "Yes" : "No" );
		        row.addElement(((ChannelMod)proj).getYearInService() + "");
		        reportTable.appendRow(row);
			}
        }

        sortTable(0);
	
		reportTable.getSelectionModel().addListSelectionListener(_selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) return;
				int[] selRows = reportTable.getSelectedRows();
				if (selRows.length == 0) {
					return;
				}
				for (int i=0; i<selRows.length; i++) {
					ChannelMod area = (ChannelMod)reportTable.getCell(selRows[i], 0);
					if (area == null) {
						return;
					}
					ClientApp.app();
					StudySystemGlyph glyph = (StudySystemGlyph)ClientApp.frame().getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
					if (glyph == null) {
						return;
					}
					if (i == 0) {
						glyph.selectChannelMod(area, false /*bAdd*/, false /*notify*/);
					} else {
						glyph.selectChannelMod(area, true /*bAdd*/, false /*notify*/);
					}
				}
				ClientApp.app();
				ClientApp.frame().getMapPanel().paintMap();
			}
		});
	
		ClientApp.app();
		// On the normal path the alignment is unloaded after the listener is attached; the
		// listener does not use it.
		ClientApp.Workspace().unloadManager("main", sa.getIdentifier());

	}

    /**
     * Lists the storage pools of the condition from getCondition, with stream name, Corps flag and
     * year in service. Column 0 holds the StoragePool. Its listener passes the object to
     * selectStoragePool, whereas updateMap passes a local point.
     */
    public void makeOffChannelStorageReport() {
        this.setTitle("Off-Storage Areas");
        
        String[] columnNames = {
            "Off-Storage\nName",
            " \nDescription",
			"Stream\nName",
			"Corps\nProject",
			"Year In\nService"
        };
        
        boolean[] editable = { false, false, false, false, false };
        
        RmaTableModel model = new RmaTableModel(columnNames, new Object[][] {}, editable);

        reportTable.setModel(model);         
        
        buildTable(reportTable);
		
		reportTable.deleteCells();

        ClientApp.app();
        ConditionDataList dl = (ConditionDataList)ClientApp.Workspace()
                .getDataListContainer()
                .getDataList("hec.watershed.model.Condition");

        if (dl == null) {
        	return;
        }
        
		ClientApp.app();
		StreamAlignment sa = (StreamAlignment)ClientApp.Workspace().openManager("stream.align");
		if (sa == null) {
			return;
		}

		Condition c = getCondition();
		if (c == null) {
			ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
			return;
		}
        Vector projectList = c.getProjects();
        if (projectList == null) {
        	ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
        	return;
        }

        int size = projectList.size();
        
		for (int i = 0; i < size; i++) {
            Project proj = (Project)projectList.elementAt(i);
    
			if (proj instanceof StoragePool) {
				if (proj == null) continue;
				Vector row = new Vector(4);
		        row.addElement(proj);
				row.addElement(proj.getDescription());
				StreamElement element = sa.getReach(proj.getStreamId());
				row.addElement(element == null ? "" : element.getName());
		        row.addElement(proj.isCorpsProject() ? "Yes" : "No" );
		        row.addElement(((StoragePool)proj).getYearInService() + "");
		        reportTable.appendRow(row);
			}
        }
       
        sortTable(0);
	
		reportTable.getSelectionModel().addListSelectionListener(_selectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) return;
				int[] selRows = reportTable.getSelectedRows();
				if (selRows.length == 0) {
					return;
				}
				for (int i=0; i<selRows.length; i++) {
					StoragePool area = (StoragePool)reportTable.getCell(selRows[i], 0);
					if (area == null) {
						return;
					}
					ClientApp.app();
					StudySystemGlyph glyph = (StudySystemGlyph)ClientApp.frame().getMapPanel().findGlyphOfClass("hec.watershed.client.StudySystemGlyph");
					if (glyph == null) {
						return;
					}
					if (i == 0) {
						glyph.selectStoragePool(area, false /*bAdd*/, false /*notify*/);
					} else {
						glyph.selectStoragePool(area, true /*bAdd*/, false /*notify*/);
					}
				}
				ClientApp.app();
				ClientApp.frame().getMapPanel().paintMap();
        	}
        });

		ClientApp.app();
		ClientApp.Workspace().unloadManager("main", sa.getIdentifier());

	}
    
	/**
	 * Lists the other projects of the study condition, with stream name, Corps flag and year in
	 * service. Column 0 holds the name string and no selection listener is attached.
	 */
	public void makeOtherProjectReport() {
        this.setTitle("Other Projects");
        
        String[] columnNames = {
            "Other Project\nName",
            " \nDescription",
			"Stream\nName",
			"Corps\nProject",
			"Year In\nService"
        };
        
        boolean[] editable = { false, false, false, false, false };
        
        RmaTableModel model = new RmaTableModel(columnNames, new Object[][] {}, editable);

        reportTable.setModel(model);         
        
        buildTable(reportTable);
		
		reportTable.deleteCells();

        ClientApp.app();
        ConditionDataList dl = (ConditionDataList)ClientApp.Workspace()
                .getDataListContainer()
                .getDataList("hec.watershed.model.Condition");

        if (dl == null) {
        	return;
        }
        
		ClientApp.app();
		StreamAlignment sa = (StreamAlignment)ClientApp.Workspace().openManager("stream.align");
		if (sa == null) {
			return;
		}

		// Reads the study condition straight from the data list instead of calling getCondition,
		// so setReportForAllConditions has no effect on this report.
		Condition c = dl.getStudyCondition();
		if (c == null) {
			ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
			return;
		}
        Vector projectList = c.getProjects();
        if (projectList == null) {
        	ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
        	return;
        }

        int size = projectList.size();
        
		for (int i = 0; i < size; i++) {
            Project proj = (Project)projectList.elementAt(i);
    
			if (proj instanceof OtherProject) {
				if (proj == null) continue;
				Vector row = new Vector(4);
		        row.addElement(proj.getName());
				row.addElement(proj.getDescription());
				StreamElement element = sa.getReach(proj.getStreamId());
				row.addElement(element == null ? "" : element.getName());
		        row.addElement(proj.isCorpsProject() ? "Yes" : "No" );
		        row.addElement(((OtherProject)proj).getYearInService() + "");
		        reportTable.appendRow(row);
			}
        }
        
        sortTable(0);
	
		ClientApp.app();
		ClientApp.Workspace().unloadManager("main", sa.getIdentifier());
		
	}
	
	
    private void sortTable() {
    	sortTable(0); // default is sort on the zeroth column
    }

    /**
     * Sorts the row vector of the table's model in place on the single column col through
     * RMASort.multipleColumnSort. Reports pass 0 for their first column, or 1 for the project
     * name.
     */
    private void sortTable(int col) {
        // getModel returns the sorter installed by buildTable, read here through
        // RmaTableModelInterface.
        Vector rows = ((RmaTableModelInterface) reportTable.getModel()).getDataVector();
        int[] sortCols = new int[1];
        sortCols[0] = col;
        rma.util.RMASort.multipleColumnSort(sortCols,rows, true);
    }
    
    /**
     * Sets the report label and fills the workspace label from the workspace title, then builds
     * the frame title and print heading from both. For example, workspace "Basin" with report
     * "Other Projects" gives the frame title "Basin - Other Projects". It needs the labels and
     * table, so it cannot run before buildControls.
     */
    public void setTitle(String title) {
    	reportTypeLabel.setText(title);
		ClientApp.app();
		String wkspTitle = ClientApp.Workspace().getTitleName();
    	watershedNameLabel.setText(wkspTitle);    	
    	super.setTitle(wkspTitle + " - " + title);
		// The print heading puts the workspace name and the report name on separate lines, so
		// printed pages carry the same names as the frame.
		reportTable.setPrintTitle(new PageText(wkspTitle + "\n" + title, 0));
	}


	/**
	 * True means getCondition uses the study condition rather than the condition selected in
	 * configuration mode.
	 */
	public boolean isReportForAllConditions() {
		return _reportForAllConditions;
	}

	/**
	 * Takes effect on the next report built, since getCondition is called only while a report is
	 * being filled.
	 */
	public void setReportForAllConditions(boolean reportForAllConditions) {
		_reportForAllConditions = reportForAllConditions;
	}

}
