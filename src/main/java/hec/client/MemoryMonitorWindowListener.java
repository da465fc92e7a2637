/*
 * Window listener that keeps the memory monitor's surf running only while its window is open and
 * not iconified. On closing, it stops surf and clears the frame's _memMonitorFrame reference.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import rma.util.MemoryMonitor;

class MemoryMonitorWindowListener
    extends WindowAdapter {
  private final MemoryMonitor demo;
  private final HecClientFrame frame;

  MemoryMonitorWindowListener(final HecClientFrame frame,
                              final MemoryMonitor demo) {
    this.frame = frame;
    this.demo = demo;
  }

  public void windowClosing(WindowEvent e) {
    demo.surf.stop();
    frame._memMonitorFrame = null;
  }

  public void windowDeiconified(WindowEvent e) {
    demo.surf.start();
  }

  public void windowOpened(WindowEvent e) {
    demo.surf.start();
  }

  public void windowIconified(WindowEvent e) {
    demo.surf.stop();
  }

}
