package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog with two lists, the available objects and the selected objects, and buttons that move
 * objects from one to the other (double-clicking an object moves it too). OK keeps the selected
 * list, which getSelectedObjectsVector returns in its order; Cancel leaves isCanceled true.
 */
public class MoverDialog extends JDialog {
    /** Any number of objects may be selected. */
    public static final int MULTIPLE_SELECTION = 0;
    /** At most one object may be selected; moving another in replaces it. */
    public static final int SINGLE_SELECTION = 1;

    private DefaultListModel _availableModel = new DefaultListModel();
    private DefaultListModel _selectedModel = new DefaultListModel();
    private JList _availableList = new JList(_availableModel);
    private JList _selectedList = new JList(_selectedModel);
    private JLabel _availableLabel = new JLabel("Available");
    private JLabel _selectedLabel = new JLabel("Selected");
    private JButton _addButton = new JButton(">");
    private JButton _addAllButton = new JButton(">>");
    private JButton _removeButton = new JButton("<");
    private JButton _removeAllButton = new JButton("<<");
    private JButton _upButton = new JButton("Move Up");
    private JButton _downButton = new JButton("Move Down");
    private JPanel _upDownPanel;
    private JPanel _topPanel;
    private JTextArea _descArea = new JTextArea(3, 30);
    private JScrollPane _descScroll;
    private boolean _canceled = true;
    private int _selectionType = MULTIPLE_SELECTION;

    public MoverDialog(Frame parent, boolean modal) {
        super(parent, modal);
        buildControls();
    }

    public MoverDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        buildControls();
    }

    public MoverDialog(Frame parent, boolean modal, String title) {
        super(parent, title, modal);
        buildControls();
    }

    public MoverDialog(Dialog parent, boolean modal, String title) {
        super(parent, title, modal);
        buildControls();
    }

    private void buildControls() {
        JPanel main = new JPanel(new GridBagLayout());
        GridBagConstraints gbc;

        _topPanel = new JPanel(new BorderLayout());
        gbc = new GridBagConstraints(0, 0, 4, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0);
        main.add(_topPanel, gbc);

        main.add(_availableLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        main.add(_selectedLabel, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

        JScrollPane availScroll = new JScrollPane(_availableList);
        availScroll.setPreferredSize(new java.awt.Dimension(200, 200));
        main.add(availScroll, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

        JPanel moveButtons = new JPanel(new GridLayout(4, 1, 0, 5));
        moveButtons.add(_addButton);
        moveButtons.add(_addAllButton);
        moveButtons.add(_removeButton);
        moveButtons.add(_removeAllButton);
        main.add(moveButtons, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

        JScrollPane selScroll = new JScrollPane(_selectedList);
        selScroll.setPreferredSize(new java.awt.Dimension(200, 200));
        main.add(selScroll, new GridBagConstraints(2, 2, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

        _upDownPanel = new JPanel(new GridLayout(2, 1, 0, 5));
        _upDownPanel.add(_upButton);
        _upDownPanel.add(_downButton);
        _upDownPanel.setVisible(false);
        main.add(_upDownPanel, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

        _descArea.setEditable(false);
        _descArea.setLineWrap(true);
        _descArea.setWrapStyleWord(true);
        _descScroll = new JScrollPane(_descArea);
        main.add(_descScroll, new GridBagConstraints(0, 3, 4, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _canceled = false;
                setVisible(false);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _canceled = true;
                setVisible(false);
            }
        });
        _addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelected(_availableList, _availableModel, _selectedModel);
            }
        });
        _addAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _availableList.setSelectionInterval(0, _availableModel.getSize() - 1);
                moveSelected(_availableList, _availableModel, _selectedModel);
            }
        });
        _removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelected(_selectedList, _selectedModel, _availableModel);
            }
        });
        _removeAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _selectedList.setSelectionInterval(0, _selectedModel.getSize() - 1);
                moveSelected(_selectedList, _selectedModel, _availableModel);
            }
        });
        _upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveInSelected(-1);
            }
        });
        _downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveInSelected(1);
            }
        });
        _availableList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    moveSelected(_availableList, _availableModel, _selectedModel);
                }
            }
        });
        _selectedList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    moveSelected(_selectedList, _selectedModel, _availableModel);
                }
            }
        });
        ListSelectionListener descListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                showDescription(((JList) e.getSource()).getSelectedValue());
            }
        };
        _availableList.addListSelectionListener(descListener);
        _selectedList.addListSelectionListener(descListener);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _canceled = true;
                setVisible(false);
            }
        });
        pack();
    }

    private void moveSelected(JList fromList, DefaultListModel from, DefaultListModel to) {
        Object[] objs = fromList.getSelectedValues();
        if (objs.length == 0) {
            return;
        }
        if (to == _selectedModel && _selectionType == SINGLE_SELECTION) {
            // only one object may be selected: the new one replaces any other
            objs = new Object[] { objs[0] };
            while (_selectedModel.getSize() > 0) {
                _availableModel.addElement(_selectedModel.remove(0));
            }
        }
        for (int i = 0; i < objs.length; i++) {
            from.removeElement(objs[i]);
            to.addElement(objs[i]);
        }
    }

    private void moveInSelected(int direction) {
        int idx = _selectedList.getSelectedIndex();
        int newIdx = idx + direction;
        if (idx < 0 || newIdx < 0 || newIdx >= _selectedModel.getSize()) {
            return;
        }
        Object obj = _selectedModel.remove(idx);
        _selectedModel.add(newIdx, obj);
        _selectedList.setSelectedIndex(newIdx);
        _selectedList.ensureIndexIsVisible(newIdx);
    }

    private void showDescription(Object obj) {
        String desc = "";
        if (obj instanceof NamedType) {
            desc = ((NamedType) obj).getDescription();
        }
        _descArea.setText(desc == null ? "" : desc);
    }

    /**
     * Sets the objects to choose from and those already chosen; the available list shows those
     * not already chosen.
     */
    public void setData(Vector available, Vector selected) {
        _availableModel.clear();
        _selectedModel.clear();
        if (selected != null) {
            for (int i = 0; i < selected.size(); i++) {
                _selectedModel.addElement(selected.elementAt(i));
            }
        }
        if (available != null) {
            for (int i = 0; i < available.size(); i++) {
                Object obj = available.elementAt(i);
                if (!_selectedModel.contains(obj)) {
                    _availableModel.addElement(obj);
                }
            }
        }
    }

    /** Returns the selected objects in the order of the selected list. */
    public Vector getSelectedObjectsVector() {
        Vector v = new Vector(_selectedModel.getSize());
        for (int i = 0; i < _selectedModel.getSize(); i++) {
            v.addElement(_selectedModel.getElementAt(i));
        }
        return v;
    }

    public boolean isCanceled() {
        return _canceled;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            _canceled = true;
        }
        super.setVisible(visible);
    }

    /** MULTIPLE_SELECTION or SINGLE_SELECTION. */
    public void setSelectionType(int type) {
        _selectionType = type;
    }

    public void setAvailableListLabel(String label) {
        _availableLabel.setText(label);
    }

    public void setSelectedListLabel(String label) {
        _selectedLabel.setText(label);
    }

    /** Shows or hides the description of the object picked in either list. */
    public void setDescVisible(boolean visible) {
        _descScroll.setVisible(visible);
    }

    /** Shows or hides the buttons that reorder the selected list. */
    public void setMoveUpDownVisible(boolean visible) {
        _upDownPanel.setVisible(visible);
    }

    /** Adds a panel above the lists. */
    public void addTopPanel(JPanel panel) {
        _topPanel.add(panel, BorderLayout.CENTER);
    }
}
