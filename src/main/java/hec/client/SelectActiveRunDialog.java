package hec.client;

import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog that lists the runs of a simulation for the user to pick the active run.
 */
public class SelectActiveRunDialog extends JDialog {
    private JList _list = new JList();
    private boolean _canceled = true;

    public SelectActiveRunDialog(Frame parent, boolean modal) {
        super(parent, "Select Active Run", modal);
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane sp = new JScrollPane(_list);
        sp.setPreferredSize(new java.awt.Dimension(300, 200));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(sp, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _canceled = _list.getSelectedValue() == null;
                setVisible(false);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                _canceled = true;
                setVisible(false);
            }
        });
        _list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && _list.getSelectedValue() != null) {
                    _canceled = false;
                    setVisible(false);
                }
            }
        });
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                _canceled = true;
                setVisible(false);
            }
        });
        pack();
        setLocationRelativeTo(parent);
    }

    /** Lists the runs of the simulation. */
    public void setSimulation(SimulationPeriod simulation) {
        Vector runs = simulation == null ? null : simulation.getSimulationRuns();
        _list.setListData(runs == null ? new Vector() : runs);
    }

    /** Selects the run that is active now. */
    public void setActiveRun(SimulationRun run) {
        _list.setSelectedValue(run, true);
    }

    public SimulationRun getSelectedSimulationRun() {
        return (SimulationRun) _list.getSelectedValue();
    }

    public void setVisible(boolean visible) {
        if (visible) {
            _canceled = true;
        }
        super.setVisible(visible);
    }

    public boolean isCanceled() {
        return _canceled;
    }
}
