package hec.server;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog showing a table of names of which the user selects any
 * number, e.g. the ones to delete. getSelectList returns the names of the
 * first column of the selected rows, or none when the dialog was canceled.
 */
public class NameMultiSelectDialog extends JDialog {
    private DefaultTableModel _model;
    private JTable _table;
    private JButton _okButton;
    private Vector _selectList = new Vector();
    private String _mode;

    public NameMultiSelectDialog(Dialog parent, String title, boolean modal) {
        super(parent, title, modal);
        buildControls();
    }

    public NameMultiSelectDialog(Frame parent, String title, boolean modal) {
        super(parent, title, modal);
        buildControls();
    }

    private void buildControls() {
        _model = new DefaultTableModel(0, 1) {
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        _table = new JTable(_model);
        _table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        _okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        _okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _selectList = new Vector();
                int[] rows = _table.getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    Object obj = _model.getValueAt(rows[i], 0);
                    if (obj != null) {
                        _selectList.addElement(obj);
                    }
                }
                setVisible(false);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _selectList = new Vector();
                setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(_okButton);
        buttonPanel.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setSize(300, 300);
    }

    /**
     * Sets the column headers; a null label leaves its column unnamed.
     */
    public void setTableColLabels(String[] labels) {
        int cols = Math.max(1, labels == null ? 0 : labels.length);
        Object[] ids = new Object[cols];
        for (int i = 0; i < cols; i++) {
            ids[i] = (labels != null && i < labels.length && labels[i] != null) ? labels[i] : "";
        }
        _model.setColumnIdentifiers(ids);
    }

    /**
     * Fills column col with values, one row each.
     */
    public void setColumnVec(String[] values, int col) {
        if (values == null) {
            return;
        }
        if (_model.getRowCount() < values.length) {
            _model.setRowCount(values.length);
        }
        for (int i = 0; i < values.length; i++) {
            _model.setValueAt(values[i], i, col);
        }
    }

    /**
     * Sets what the selection is for; in "DELETE" mode the OK button reads Delete.
     */
    public void setMode(String mode) {
        _mode = mode;
        _okButton.setText("DELETE".equalsIgnoreCase(mode) ? "Delete" : "OK");
    }

    public String getMode() {
        return _mode;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            _selectList = new Vector();
            setLocationRelativeTo(getParent());
        }
        super.setVisible(visible);
    }

    /**
     * @return the selected names; empty when canceled
     */
    public Vector getSelectList() {
        return _selectList;
    }
}
