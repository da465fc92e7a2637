// Replacement for the unavailable rma.util library class, written from its callers:
// a panel that plots the Java heap in use over time; surf is started and stopped by
// the window holding it.
package rma.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

public class MemoryMonitor extends JPanel
{
    public final Surface surf = new Surface();

    public MemoryMonitor()
    {
        super(new BorderLayout());
        add(surf, BorderLayout.CENTER);
    }

    /**
     * Samples the heap once a second while started and draws the history.
     */
    public static class Surface extends JComponent implements ActionListener
    {
        private final Timer _timer = new Timer(1000, this);
        private long[] _used = new long[200];
        private int _count;
        private long _total;

        public Surface()
        {
            setPreferredSize(new Dimension(200, 150));
            setBackground(Color.black);
            setOpaque(true);
        }

        public void start()
        {
            _timer.start();
        }

        public void stop()
        {
            _timer.stop();
        }

        public void actionPerformed(ActionEvent e)
        {
            Runtime rt = Runtime.getRuntime();
            _total = rt.totalMemory();
            if (_count == _used.length) {
                System.arraycopy(_used, 1, _used, 0, _used.length - 1);
                _count--;
            }
            _used[_count++] = _total - rt.freeMemory();
            repaint();
        }

        protected void paintComponent(Graphics g)
        {
            int w = getWidth();
            int h = getHeight();
            g.setColor(Color.black);
            g.fillRect(0, 0, w, h);
            int top = 15;
            int bottom = h - 15;
            if (_count > 0 && _total > 0 && bottom > top) {
                g.setColor(Color.green);
                int n = Math.min(_count, w);
                int prevX = -1;
                int prevY = 0;
                for (int i = _count - n; i < _count; i++) {
                    int x = w - (_count - i);
                    int y = bottom - (int)((bottom - top) * _used[i] / _total);
                    if (prevX >= 0)
                        g.drawLine(prevX, prevY, x, y);
                    prevX = x;
                    prevY = y;
                }
                g.setColor(Color.white);
                g.drawString((_total / 1024) + "K allocated", 4, top - 3);
                g.drawString((_used[_count - 1] / 1024) + "K used", 4, h - 3);
            }
        }
    }
}
