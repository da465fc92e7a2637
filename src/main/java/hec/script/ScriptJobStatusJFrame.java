package hec.script;

import hec.client.ClientApp;
import hec.client.ClientScheduler;
import hec.model.JobTask;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the scheduled script jobs of the client's scheduler (and of the server's, when
 * networked) with their status and run times, and pauses, resumes or deletes the job picked.
 */
public class ScriptJobStatusJFrame extends JFrame {
    private DefaultTableModel _model = new DefaultTableModel(new Object[] { "Job", "Status",
            "Paused", "Last Run", "Next Run" }, 0) {
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };
    private JTable _table = new JTable(_model);
    private JLabel _modeLabel = new JLabel(" ");
    private Vector _tasks = new Vector();

    public ScriptJobStatusJFrame() {
        super("Scheduled Script Jobs");
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton refresh = new JButton("Refresh");
        JButton pause = new JButton("Pause/Resume");
        JButton delete = new JButton("Delete");
        JButton close = new JButton("Close");
        buttons.add(refresh);
        buttons.add(pause);
        buttons.add(delete);
        buttons.add(close);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(_modeLabel, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fillForm();
            }
        });
        pause.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JobTask task = getSelectedTask();
                if (task == null) {
                    return;
                }
                try {
                    getScheduler().setJobPaused(task.getName(), !task.isPaused());
                } catch (java.rmi.RemoteException re) {
                    JOptionPane.showMessageDialog(ScriptJobStatusJFrame.this, re.getMessage(),
                            getTitle(), JOptionPane.ERROR_MESSAGE);
                }
                fillForm();
            }
        });
        delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JobTask task = getSelectedTask();
                if (task != null) {
                    getScheduler().deleteJob(task.getName());
                    fillForm();
                }
            }
        });
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        setSize(600, 300);
    }

    private ClientScheduler getScheduler() {
        return ClientApp.app().getScheduler();
    }

    private JobTask getSelectedTask() {
        int row = _table.getSelectedRow();
        return row < 0 || row >= _tasks.size() ? null : (JobTask) _tasks.elementAt(row);
    }

    /** Shows whether the server's jobs are listed with the client's. */
    public void setNetworked(boolean networked) {
        _modeLabel.setText(networked ? "Client and server jobs" : "Client jobs");
    }

    /** Lists the jobs and their status. */
    public void fillForm() {
        _model.setRowCount(0);
        _tasks = new Vector();
        ClientScheduler scheduler = getScheduler();
        Vector v = scheduler == null ? null : scheduler.jobsStatus();
        if (v == null) {
            return;
        }
        for (int i = 0; i < v.size(); i++) {
            if (!(v.elementAt(i) instanceof JobTask)) {
                continue;
            }
            JobTask task = (JobTask) v.elementAt(i);
            _tasks.addElement(task);
            _model.addRow(new Object[] { task.getName(), task.getStatus(),
                    Boolean.valueOf(task.isPaused()), time(task.getLastRunTime()),
                    time(task.getNextRunTime()) });
        }
    }

    private static String time(long millis) {
        return millis <= 0 ? "" : new Date(millis).toString();
    }
}
