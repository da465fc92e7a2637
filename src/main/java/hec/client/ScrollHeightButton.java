package hec.client;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JScrollPane;

/**
 * JButton whose preferred height is set to that of a scroll pane.
 */
class ScrollHeightButton
    extends JButton {
  private final JScrollPane scrollPane;
  private final HecClientFrame frame;

  ScrollHeightButton(final HecClientFrame frame,
                     final String text,
                     final JScrollPane scrollPane) {
    super(text);
    this.frame = frame;
    this.scrollPane = scrollPane;
  }

  /**
   * Returns the superclass's preferred size with the height replaced
   * by the preferred height of the scroll pane.
   * @return the preferred size
   */
  public Dimension getPreferredSize() {
    // Keeps the superclass width and takes its height from the scroll pane's current preferred
    // height, recomputed on every layout.
    Dimension d = super.getPreferredSize();
    d.height = scrollPane.getPreferredSize().height;
    return d;
  }

}
