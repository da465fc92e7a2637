package hec.dssgui;

import hec.data.DataEditorListener;
import hec.event.ScriptEventListener;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import rma.awt.RmaJComboBox;
import rma.awt.RmaJTextField;

/**
 * Frame with a pathname table, combo boxes and a text field to search
 * pathnames, and a list of the selected pathnames.
 */
public class ListSelection extends JFrame implements java.awt.datatransfer.ClipboardOwner, ComponentListener, ScriptEventListener, PropertyChangeListener, SavableDataFrame, DataEditorListener
{

    JLabel searchPathnameLabel;
    RmaJTextField searchString;
    JPanel jPanelPathList;
    JPanel searchPanel;
    JPanel pathnameSearchPanel;
    JPanel partsSearchPanel;
    JLabel jLabelSearch;
    JLabel jLabelParts;
    JLabel AComboLabel;
    JLabel BComboLabel;
    JLabel CComboLabel;
    JLabel DComboLabel;
    JLabel EComboLabel;
    JLabel FComboLabel;
    /**
     * Slots 0 through 5 hold the A through F part boxes. The array starts with null elements, and
     * buildFilterPanel dereferences all six, so they must be filled before it runs.
     */
    RmaJComboBox[] _partsComboBox = new RmaJComboBox[6];
    JButton jButtonSearchParts;
    JButton jButtonSearchString;
    JScrollPane _pathnameScrollPane;
    JScrollPane _selectedScrollPane;
    JList _selectedListDisplay;
    JSplitPane jSplitPane;
    JTable _pathnameTable;
    protected SymAction lSymAction;
    VectorSet _pathnameList;
    protected DataReferenceSet _selectionList = new DataReferenceSet();
    BaseTableModel _tableModel;
    TableSorter _tableSorter;
    ListSelectionModel _pathnameListSelectionModel;
    ListSelectionModel _selectedListSelectionModel;
    /**
     * Selects the table model in buildSelectionPanel: 0 is ListTableModel, 1 is PartsTableModel, 2
     * is CondensedTableModel, 3 is NoPathnamesTableModel.
     */
    private int _viewState = 2;    //this is set to 2 for display of the condensed path list
    /**
     * Fonts are static, so all instances of this frame share them.
     */
    static Font _dialogBold11 = new Font("Dialog", Font.BOLD, 11);
    static Font _dialogPlain11 = new Font("Dialog", Font.PLAIN, 11);
    static Font _dialogPlain12 = new Font("Dialog", Font.PLAIN, 12);
    static Font _sansSerifPlain12 = new Font("SansSerif", Font.PLAIN, 12);

    /**
     * Each name gives the top, left, bottom and right values in order: _insets01500 is 0, 15, 0,
     * 0.
     */
    Insets _insets0000 = new Insets(0, 0, 0, 0);
    Insets _insets0400 = new Insets(0, 4, 0, 0);
    Insets _insets01500 = new Insets(0, 15, 0, 0);


    /**
     * A single listener class serves both selection models and dispatches on the identity of the
     * event source. Each model gets its own instance.
     */
    class PathnameListSelectionModel implements ListSelectionListener
    {

        public void valueChanged(ListSelectionEvent e)
        {
            Object object = e.getSource();
            if (object == _pathnameListSelectionModel)
            {
                pathnameTable_selection(e);
            }
            else if (object == _selectedListSelectionModel)
            {
                selectedList_selection(e);
            }
        }
    }

    // =========================================
    /**
     * Mouse listener class for pathnameTable and selectedListDisplay.
     */
    // =========================================
    class SymMouse extends java.awt.event.MouseAdapter
    {

        public void mouseClicked(java.awt.event.MouseEvent event)
        {
            // Clicks on either list are ignored while _copyProgressBar is set.
            if (_copyProgressBar != null)
            {
                return;
            }
            Object object = event.getSource();
            if (object == _selectedListDisplay)
            {
                selectedList_mouseClicked(event);
            }
            else if (object == _pathnameTable)
            {
                pathnameTable_mouseClicked(event);
            }
        }
    }

    // =========================================
    /**
     * Keyboard listener class.
     */
    // =========================================
    class SymKey extends java.awt.event.KeyAdapter
    {

        public void keyTyped(java.awt.event.KeyEvent event)
        {
            Object object = event.getSource();
            if (object == jPanelPathList)
            {
                jPanelPathList_keyTyped(event);
            }
        }
    }

    // =========================================
    /**
     * Table model showing each pathname part in its own column.
     */
    // =========================================
    class PartsTableModel extends BaseTableModel
    {

        public int getColumnCount()
        {
            return 7;
        }

        public String getColumnName(int col)
        {
            String[] columnNames = new String[]
            {
                "A", "B", "C", "D", "E", "F"
            };
            if (col == 0)
            {
                return "Number";
            }
            // Valid for col 0 through 6, matching getColumnCount: col 1 gives "A part" and col 6
            // gives "F part".
            return columnNames[col - 1] + " part";
        }
    }

    // =========================================
    /**
     * Table model showing whole pathnames.
     */
    // =========================================
    class ListTableModel extends BaseTableModel
    {

        public int getColumnCount()
        {
            return 2;
        }

        public String getColumnName(int col)
        {
            if (col == 0)
            {
                return "Number";
            }
            return "Pathname";
        }

        public Object getValueAt(int row, int column)
        {
            // While _pathnameParts is null, every cell, including the number column, is blank.
            if (_pathnameParts == null)
            {
                return "";
            }
            if (column == 0)
            {
                // Row numbers shown are 1-based: row 0 displays 1.
                return new Integer(row + 1);
            }
            else
            {
                if (row >= _pathnamesDisplayedSize)
                {
                    return "";
                }
                // _pathnamesDisplayed maps a table row to an index in _pathnameList. Only its
                // first _pathnamesDisplayedSize entries are read, so rows past that show blank.
                int numb = _pathnamesDisplayed[row];
                return _pathnameList.get(numb).toString();
            }
        }
    }

    // =========================================
    /**
     * Table model for Condensed view.
     */
    // =========================================
    class CondensedTableModel extends PartsTableModel
    {

        public String getNominalPathname(int row)
        {
            // Here the same row-to-index array points into _condensedList, not _pathnameList.
            // Unlike ListTableModel, there is no check against _pathnamesDisplayedSize.
            int numb = _pathnamesDisplayed[row];
            return _condensedList.get(numb).toString();
        }

        public CondensedReference getCondensedReference(int row)
        {
            int numb = _pathnamesDisplayed[row];
            return (CondensedReference) _condensedList.get(numb);
        }

        public String getColumnName(int col)
        {
            // Column 4 is the D part (0 is Number, 1 to 3 are A to C). In the condensed view, one
            // row's D value may stand for a range.
            if (col == 4)
            {
                return "D part / range";
            }
            return super.getColumnName(col);
        }

        /**
         * Counts the references held inside every condensed entry, not the entries themselves: two
         * entries of sizes 3 and 5 give 8. A null list gives 0.
         */
        public int size()
        {
            if (_condensedList == null)
            {
                return 0;
            }
            int count = 0;
            int len = _condensedList.size();
            for (int i = 0; i < len; i++)
            {
                count += ((CondensedReference) _condensedList.get(i)).size();
            }
            return count;
        }
    }

    /**
     * Builds the search panel with the pathname search field and the
     * part search combo boxes.
     */
    protected void buildFilterPanel()
    {
        searchPanel = new JPanel();
        GridBagLayout gridBagLayout = new GridBagLayout();
        searchPanel.setLayout(gridBagLayout);
        // Under GridBagLayout these bounds are replaced at the next layout; size comes from the
        // constraints.
        searchPanel.setBounds(0, 69, 734, 29);
        searchPanel.setFont(_dialogPlain12);
        searchPanel.setForeground(new Color(0, 0, 0));
        searchPanel.setBorder(new javax.swing.border.EtchedBorder());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 20, 5, 20);
        // These constraints assume the content pane uses GridBagLayout. gridwidth REMAINDER puts
        // the search panel on its own row, above the path list added in buildSelectionPanel.
        getContentPane().add(searchPanel, gbc);

        pathnameSearchPanel = new JPanel();
        gridBagLayout = new GridBagLayout();
        pathnameSearchPanel.setLayout(gridBagLayout);
        pathnameSearchPanel.setFont(_dialogPlain12);
        pathnameSearchPanel.setForeground(new Color(0));

        searchPathnameLabel = new JLabel("Search Pathnames:");
        searchPathnameLabel.setDisplayedMnemonic('P');
        searchPathnameLabel.setFont(_dialogBold11);
        searchPathnameLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 5, 0, 10);
        pathnameSearchPanel.add(searchPathnameLabel, gbc);

        searchString = new RmaJTextField();
        searchString.setMargin(new Insets(0, 2, 0, 0));
        searchString.setToolTipText("Show all pathnames containing this string");
        searchString.setFont(_sansSerifPlain12);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0000;
        pathnameSearchPanel.add(searchString, gbc);
        // lSymAction must already be assigned when this method runs. The text field, both buttons
        // and all six combo boxes share it.
        searchString.addActionListener(lSymAction);

        jButtonSearchString = new JButton("Search");
        jButtonSearchString.setMnemonic('S');
        // Both search buttons use the action command "Search", so lSymAction cannot tell them
        // apart by command alone.
        jButtonSearchString.setActionCommand("Search");
        jButtonSearchString.setFont(_dialogPlain12);
        jButtonSearchString.setForeground(new Color(0));
        jButtonSearchString.addActionListener(lSymAction);
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.insets = new Insets(6, 5, 6, 5);
        pathnameSearchPanel.add(jButtonSearchString, gbc);


        partsSearchPanel = new JPanel();
        gridBagLayout = new GridBagLayout();
        partsSearchPanel.setLayout(gridBagLayout);

        jLabelSearch = new JLabel("Search");
        jLabelSearch.setDisplayedMnemonic('S');
        jLabelSearch.setFont(_dialogBold11);
        jLabelSearch.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(2, 5, 0, 0);
        partsSearchPanel.add(jLabelSearch, gbc);


        jLabelParts = new JLabel("By Parts:");
        jLabelParts.setFont(_dialogBold11);
        jLabelParts.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(1, 5, 0, 0);
        partsSearchPanel.add(jLabelParts, gbc);


        // Row 0 holds the A, C and E boxes and row 1 the B, D and F boxes, so each label/combo
        // column pair stacks A over B, C over D and E over F.
        AComboLabel = new JLabel("A:");
        jLabelSearch.setLabelFor(AComboLabel);
        AComboLabel.setFont(_dialogPlain12);
        AComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(AComboLabel, gbc);

        _partsComboBox[0].setFont(_dialogPlain12);
        _partsComboBox[0].setForeground(new Color(0));
        _partsComboBox[0].setToolTipText("Show all pathnames with this A part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        // ipadx widens each combo box's minimum width by 85 pixels beyond its preferred width.
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[0], gbc);

        CComboLabel = new JLabel("C:");
        CComboLabel.setFont(_dialogPlain12);
        CComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(CComboLabel, gbc);

        _partsComboBox[2].setFont(_dialogPlain12);
        _partsComboBox[2].setForeground(new Color(0));
        _partsComboBox[2].setToolTipText("Show all pathnames with this C part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[2], gbc);


        EComboLabel = new JLabel("E:");
        EComboLabel.setFont(_dialogPlain12);
        EComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(EComboLabel, gbc);

        _partsComboBox[4].setFont(_dialogPlain12);
        _partsComboBox[4].setForeground(new Color(0, 0, 0));
        _partsComboBox[4].setToolTipText("Show all pathnames with this E part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[4], gbc);

        BComboLabel = new JLabel("B:");
        BComboLabel.setFont(_dialogPlain12);
        BComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(BComboLabel, gbc);

        _partsComboBox[1].setFont(_dialogPlain12);
        _partsComboBox[1].setForeground(new Color(0, 0, 0));
        _partsComboBox[1].setToolTipText("Show all pathnames with this B part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[1], gbc);

        DComboLabel = new JLabel("D:");
        DComboLabel.setFont(_dialogPlain12);
        DComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(DComboLabel, gbc);

        _partsComboBox[3].setFont(_dialogPlain12);
        _partsComboBox[3].setForeground(new Color(0));
        _partsComboBox[3].setToolTipText("Show all pathnames with this D part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[3], gbc);



        FComboLabel = new JLabel("F:");
        FComboLabel.setFont(_dialogPlain12);
        FComboLabel.setForeground(new Color(0, 0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = _insets01500;
        partsSearchPanel.add(FComboLabel, gbc);

        _partsComboBox[5].setFont(_dialogPlain12);
        _partsComboBox[5].setForeground(new Color(0));
        _partsComboBox[5].setToolTipText("Show all pathnames with this F part.");
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = _insets0400;
        gbc.ipadx = 85;
        gbc.ipady = 0;
        partsSearchPanel.add(_partsComboBox[5], gbc);

        // Every part box fires lSymAction on each selection change, not only when a search button
        // is pressed.
        for (int i = 0; i < 6; i++)
        {
            _partsComboBox[i].addActionListener(lSymAction);
        }

        jButtonSearchParts = new JButton("Search");
        jButtonSearchParts.setActionCommand("Search");
        jButtonSearchParts.setFont(_dialogPlain12);
        jButtonSearchParts.setForeground(new Color(0));
        jButtonSearchParts.addActionListener(lSymAction);
        gbc = new GridBagConstraints();
        gbc.gridx = 7;
        gbc.gridy = 0;
        gbc.gridheight = 2;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(6, 12, 0, 12);

        ((GridBagLayout) partsSearchPanel.getLayout()).setConstraints(jButtonSearchParts, gbc);
        // pathnameSearchPanel and partsSearchPanel are built but not added to searchPanel here.
        // setSearchPanel runs last, so both exist when it does.
        setSearchPanel();


    }

    /**
     * Builds the selection panel class out of the JSplitPane.
     */
    protected void buildSelectionPanel()
    {


        jPanelPathList = new JPanel(new GridLayout(1, 1, 0, 0));
        jPanelPathList.setBounds(20, 100, 694, 287);
        jPanelPathList.setFont(_dialogPlain11);
        jPanelPathList.setForeground(new Color(0, 0, 0));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(2, 20, 0, 20);

        getContentPane().add(jPanelPathList, gbc);

        _selectedScrollPane = new JScrollPane();
        _selectedScrollPane.setOpaque(true);
        _selectedScrollPane.setFont(_dialogPlain11);
        _selectedScrollPane.setForeground(new Color(0, 0, 0));
        _selectedScrollPane.setMinimumSize(new Dimension(300, 40));


        _selectedListDisplay = new JList();
        _selectedListDisplay.setFont(_dialogPlain11);
        _selectedListDisplay.setForeground(new Color(0, 0, 0));


        _selectedScrollPane.getViewport().add(_selectedListDisplay);

        // A fresh, empty pathname list is created before the table model that reads it.
        _pathnameList = new VectorSet();
        if (_viewState == 0)
        {
            _tableModel = new ListTableModel();
        }
        else if (_viewState == 1)
        {
            _tableModel = new PartsTableModel();
        }
        else if (_viewState == 2)
        {
            _tableModel = new CondensedTableModel();
        }
        else if (_viewState == 3)
        {
            _tableModel = new NoPathnamesTableModel();
        }

        // The table shows the sorter, not the model directly, so view row numbers can differ from
        // model row numbers once a column is sorted.
        _tableSorter =
                new TableSorter(_tableModel);

        _pathnameTable = new JTable(_tableSorter);
        // Needs the table to exist; clicking a header sorts by that column.
        _tableSorter.addMouseListenerToHeaderInTable(_pathnameTable);

        _pathnameScrollPane = new JScrollPane(_pathnameTable);
        _pathnameScrollPane.setMinimumSize(new Dimension(300, 40));
        _pathnameTable.setFont(_dialogPlain11);

        SymMouse aSymMouse = new SymMouse();
        _selectedListSelectionModel = _selectedListDisplay.getSelectionModel();
        _selectedListSelectionModel.addListSelectionListener(new PathnameListSelectionModel());
        _selectedListDisplay.addMouseListener(aSymMouse);
        _pathnameListSelectionModel = _pathnameTable.getSelectionModel();
        _pathnameListSelectionModel.addListSelectionListener(new PathnameListSelectionModel());
        _pathnameTable.addMouseListener(aSymMouse);
        // Runs after the table and its model exist, since column widths depend on the model's
        // columns.
        adjustTableWidths();
        jSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _pathnameScrollPane, _selectedScrollPane);
        _selectedScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // The selected list displays _selectionList.
        _selectedListDisplay.setListData(_selectionList);
        jSplitPane.setDividerSize(4);
        // The proportion is taken from the split pane's current size, giving the pathname table
        // 80% of the height and the selected list the rest.
        jSplitPane.setDividerLocation(0.8);
        jSplitPane.validate();
        // This frame gets resize and move events for both the split pane and the lower scroll
        // pane.
        jSplitPane.addComponentListener(this);
        _selectedScrollPane.addComponentListener(this);

        jPanelPathList.add(jSplitPane);


        // A JPanel receives key events only while it holds keyboard focus.
        SymKey aSymKey = new SymKey();
        jPanelPathList.addKeyListener(aSymKey);
        
        
        validate();
    }
}
