package hec.script;

import hec.client.ClientApp;
import hec.client.ClientScheduler;
import hec.model.SchedulableJob;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Dialog to schedule a script of a script button frame: the script, a job name, the start date
 * and time ("ddMMMyyyy,HHmm") and, for a recurring job, how often it runs. OK hands the job to
 * the client's scheduler (remote when networked).
 */
public class ScriptSchedulerJDialog extends JDialog {
    private AbstractScriptButtonFrame _owner;
    private JComboBox _scriptCombo = new JComboBox();
    private JTextField _nameField = new JTextField(20);
    private JTextField _startField = new JTextField(15);
    private JCheckBox _recurringCheck = new JCheckBox("Recurring");
    private JSpinner _amountSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
    private JComboBox _intervalCombo = new JComboBox(new String[] {
            SchedulableJob.MINUTE_INTERVAL, SchedulableJob.HOUR_INTERVAL,
            SchedulableJob.DAY_INTERVAL });

    public ScriptSchedulerJDialog(AbstractScriptButtonFrame owner, boolean modal) {
        super(owner, "Schedule Script", modal);
        _owner = owner;
        JPanel main = new JPanel(new GridBagLayout());
        addRow(main, 0, "Script:", _scriptCombo);
        addRow(main, 1, "Job Name:", _nameField);
        addRow(main, 2, "Start (ddMMMyyyy,HHmm):", _startField);
        main.add(_recurringCheck, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        JPanel every = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        every.add(_amountSpinner);
        every.add(_intervalCombo);
        addRow(main, 4, "Every:", every);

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
                if (scheduleJob()) {
                    setVisible(false);
                }
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        _recurringCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateRecurring();
            }
        });
        _scriptCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object obj = _scriptCombo.getSelectedItem();
                if (obj instanceof ScriptIdentifier) {
                    _nameField.setText(((ScriptIdentifier) obj).getName());
                }
            }
        });
        updateRecurring();
        pack();
        setLocationRelativeTo(owner);
    }

    private static void addRow(JPanel panel, int row, String label, java.awt.Component comp) {
        panel.add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        panel.add(comp, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5),
                0, 0));
    }

    private void updateRecurring() {
        _amountSpinner.setEnabled(_recurringCheck.isSelected());
        _intervalCombo.setEnabled(_recurringCheck.isSelected());
    }

    /** Lists the scripts of the frame and starts the job now. */
    public void fillForm() {
        _scriptCombo.removeAllItems();
        Vector ids = _owner.getScriptManager().getScriptIdsForMode(_owner.getScriptableName());
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                _scriptCombo.addItem(ids.elementAt(i));
            }
        }
        _startField.setText(new SimpleDateFormat("ddMMMyyyy,HHmm").format(new Date()));
    }

    public void setSelectedScript(ScriptIdentifier sid) {
        _scriptCombo.setSelectedItem(sid);
    }

    private boolean scheduleJob() {
        Object obj = _scriptCombo.getSelectedItem();
        String name = _nameField.getText().trim();
        if (!(obj instanceof ScriptIdentifier) || name.length() == 0) {
            JOptionPane.showMessageDialog(this, "Select a script and enter a job name.",
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        ScriptIdentifier sid = (ScriptIdentifier) obj;
        ScriptManager sm = _owner.getScriptManager();
        String path = sm instanceof ScriptManagerImpl
                ? ((ScriptManagerImpl) sm).getIdFromScriptId(sid).getPath() : sid.getFileName();
        ScriptJob job = new ScriptJob(name, path);
        job.setStartDate(_startField.getText().trim());
        if (job.getStartDate() == null) {
            JOptionPane.showMessageDialog(this, "The start must be given as ddMMMyyyy,HHmm.",
                    getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        job.setRecurring(_recurringCheck.isSelected());
        if (_recurringCheck.isSelected()) {
            job.setRecurringAmount(((Integer) _amountSpinner.getValue()).intValue());
            job.setRecurringInterval((String) _intervalCombo.getSelectedItem());
        }
        job.setUser(ClientApp.app().getUser());
        ClientScheduler scheduler = ClientApp.app().getScheduler();
        if (scheduler == null || !scheduler.scheduleJob(job, _owner.isNetworked())) {
            JOptionPane.showMessageDialog(this, "Unable to schedule " + name + ".", getTitle(),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
