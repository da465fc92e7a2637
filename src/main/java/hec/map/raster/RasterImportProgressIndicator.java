/*
 * Small dialog with a percentage bar that an import reports to while it runs. A caller sets the
 * expected number of steps with setNumProgressUpdates, calls incrementProgress once per step, and
 * calls done at the end. Each increment works out a whole percentage and passes it to the Swing
 * event thread as an IncrementProgress task. Showing the dialog centres it over its parent and
 * gives the parent a wait cursor, which done restores.
 */
package hec.map.raster;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import rma.awt.RMAJDialog;

/**
 * The Class RasterImportProgressIndicator.
 */
public class RasterImportProgressIndicator extends RMAJDialog
{/** Insets of 5 on all sides. */
    Insets INSETS5555 = new Insets(5, 5, 5, 5);

    /** Insets of 5 on top and left. */
    Insets INSETS5500 = new Insets(5, 5, 0, 0);

    /** The _parent. */
    JDialog _parent;

    /** The progress bar. */
    JProgressBar progressBar;

    /** The _num progress updates. */
    int _numProgressUpdates = 1;

    /** The _increment count. */
    int _incrementCount;


    /**
     * Instantiates a new raster import progress indicator.
     *
     * @param parent the parent
     * @param mapName the map name
     */
    public RasterImportProgressIndicator(JDialog parent, String mapName)
    {
        super(parent, false);
        _parent = parent;
        this.setResizable(false);
        setTitle( "Creating SMRMP Map: " + mapName);

        GridBagLayout gridBagLayout = new GridBagLayout() ;
        getContentPane().setLayout( gridBagLayout ) ;

        JLabel totalLabel = new JLabel("Percent Completion");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = INSETS5555;
        getContentPane().add(totalLabel, gbc);

        progressBar = new JProgressBar();
        progressBar.setStringPainted(true);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.5;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = INSETS5555;
        getContentPane().add(progressBar, gbc);
        // The 0 to 100 range matches the percentages computed in incrementProgress.
        progressBar.setMaximum(100);
    }

    /**
     * Sets the num progress updates.
     *
     * @param n the new num progress updates
     */
    public void setNumProgressUpdates(int n)
    {
        // Values below 1, including 0 and negatives, are raised to 1.
        if(n < 1) {
            n = 1;
        }
        _numProgressUpdates = n;
    }

    /**
     * Increment progress.
     */
    public void incrementProgress()
    {
        // Whole percentage of steps done, capped at 100: with 3 updates the bar reads 33, then 66,
        // then 100, and any further calls stay at 100.
        _incrementCount++;
        int percentComplete = _incrementCount*100 / _numProgressUpdates;
        if(percentComplete > 100) {
            percentComplete = 100;
        }

        // The value is posted to the event thread rather than set here, because the caller may be
        // a worker thread; each task carries its own percentage.
        javax.swing.SwingUtilities.invokeLater( new IncrementProgress( percentComplete ) );
    }

    /**
     * The Class IncrementProgress.
     */
    public class IncrementProgress implements Runnable
    {
        int _percentageComplete;

        public IncrementProgress(int percentage)
        {
            _percentageComplete = percentage;
        }

        public void run()
        {
            progressBar.setValue(_percentageComplete);
        }
    }

    /**
     * @see java.awt.Component#setVisible(boolean)
     */
    public void setVisible(boolean visible)
    {
        if(visible) {
            // The parent shows a wait cursor while the dialog is up, and done() sets it back to
            // the default.
            _parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // Centres on the parent using the dialog's current size, so it must be sized first.
            // For example, a parent at x=50 that is 400 wide, with a 200-wide dialog, puts the
            // dialog at x=150.
            Rectangle bounds = this.getParent().getBounds();
            Rectangle abounds = getBounds();
            setLocation(bounds.x + (bounds.width - abounds.width) / 2,
                bounds.y + (bounds.height - abounds.height) / 2);
            super.setVisible(true);
        }
        else {
            super.setVisible(false);
        }

    }

    /**
     * Done.
     */
    public void done()
    {
        try {
            // Blocks the calling thread for 5000 ms so the final percentage stays on screen; any
            // exception from the sleep is ignored and closing goes ahead.
            Thread.currentThread().sleep(5000);
        }
        catch (Exception e) {}

        setVisible(false);
        _parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
}
