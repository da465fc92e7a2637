/*
 * Shows a small dialog with a label and a progress bar while shapes are imported. The caller sets
 * the bar's maximum with setMax, shows the dialog, and calls incrementProgress once per imported
 * shape, from any thread. It finishes with done, which pauses, hides the dialog and restores the
 * parent's cursor. The wait cursor is set on the parent when the dialog is shown and is put back
 * only by done.
 */
package hec.map.aishape;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import rma.awt.RMAJDialog;

/**
 * Dialog for showing shapefile importation progress.
 */
public class ShapeImportProgressIndicator extends RMAJDialog {

    Insets INSETS5555 = new Insets(5, 5, 5, 5);
    Insets INSETS5500 = new Insets(5, 5, 0, 0);
    RMAJDialog _parent;
    JProgressBar countProgressBar;
    String _title = "Shapefile Import Progress";
    JLabel _label;

    /**
     * Constructs a ShapeImportProgressIndicator.
     * @param parent parent
     */
    public ShapeImportProgressIndicator(RMAJDialog parent) {
        // The dialog takes its modality from the parent, so it is modal exactly when the parent
        // is.
        super(parent, parent.isModal());
        _parent = parent;
        setResizable(false);
        setTitle(_title);
        GridBagLayout gridBagLayout = new GridBagLayout();
        getContentPane().setLayout(gridBagLayout);

        _label = new JLabel("Shapes imported");

        GridBagConstraints gbc;

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = INSETS5555;
        getContentPane().add(_label, gbc);

        countProgressBar = new JProgressBar();
        countProgressBar.setStringPainted(true);
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = INSETS5555;
        getContentPane().add(countProgressBar, gbc);
    }

    /**
     * sets the maximum progress
     * @param max max progress
     */
    public void setMax(int max) {
        countProgressBar.setMaximum(max);
    }

    /**
     * Increments the progress.
     * @param text label text to show
     */
    public void incrementProgress(String text) {
        // Label and bar updates always run on the event dispatch thread: directly when already
        // there, otherwise queued with invokeLater, so an import running on a worker thread can
        // report progress.
        if (SwingUtilities.isEventDispatchThread()) {
            new IncrementProgress(text).run();
        } else {
            SwingUtilities.invokeLater(new IncrementProgress(text));
        }
    }

    /**
     * Class for incrementing progress.
     */
    public class IncrementProgress implements Runnable {

        String _text;

        public IncrementProgress(String text) {
            _text = text;
        }

        public void run() {
            _label.setText(_text);
            // Each call adds one to the bar's value, so the bar reaches its maximum only if setMax
            // was given the number of calls that will follow.
            countProgressBar.setValue(countProgressBar.getValue() + 1);
        }
    }

    public void setVisible(boolean b) {
        if (b) {
            // This wait cursor stays on the parent until done runs; hiding the dialog with
            // setVisible(false) alone leaves it in place.
            _parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            Rectangle bounds = getParent().getBounds();
            Rectangle abounds = getBounds();
            // Centers the dialog over its parent. For example, a parent at x=100 with width 600
            // and a dialog 200 wide gives x = 100 + (600 - 200) / 2 = 300.
            setLocation(bounds.x + (bounds.width - abounds.width) / 2, bounds.y + (bounds.height - abounds.height) / 2);
            super.setVisible(true);
        } else {
            super.setVisible(false);
        }
    }

    /**
     * Pauses for 2 seconds and closes.
     */
    public void done() {
        try {
            // Blocks the calling thread for 2000 ms so the final count stays readable before the
            // dialog closes; an interrupt is ignored.
            Thread.currentThread().sleep(2000);
        } catch (Exception e) {
        }
        setVisible(false);
        _parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
