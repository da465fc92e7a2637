// Replacement for the unavailable rma.util library class, written from its callers:
// a status bar field showing the Java heap in use, refreshed every few seconds.
package rma.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.Timer;

public class StatusBarMemoryMonitor extends JLabel implements ActionListener
{
    private static StatusBarMemoryMonitor _instance;

    private StatusBarMemoryMonitor()
    {
        setBorder(BorderFactory.createLoweredBevelBorder());
        actionPerformed(null);
        new Timer(5000, this).start();
    }

    public static synchronized StatusBarMemoryMonitor getInstance()
    {
        if (_instance == null)
            _instance = new StatusBarMemoryMonitor();
        return _instance;
    }

    public void actionPerformed(ActionEvent e)
    {
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory() / (1024 * 1024);
        long used = total - rt.freeMemory() / (1024 * 1024);
        setText(used + "M of " + total + "M");
    }
}
