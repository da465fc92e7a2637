/*
 * Sets the horizontal alignment choices for AlignmentEditor, pairing each display tag with a
 * SwingConstants value.
 */
package hec.webedit.client;

import javax.swing.SwingConstants;

public class HorizontalAlignmentEditor extends AlignmentEditor {
	public HorizontalAlignmentEditor() {
		tags = new String[] {"Left", "Center", "Right", "Leading", "Trailing"};
		// Each entry matches tags at the same index, so both arrays keep the same length and
		// order.
		tagIndexes = new Integer[] {
				new Integer(SwingConstants.LEFT),
				new Integer(SwingConstants.CENTER),
				new Integer(SwingConstants.RIGHT),
				new Integer(SwingConstants.LEADING),
				new Integer(SwingConstants.TRAILING)
		};
	}
}
