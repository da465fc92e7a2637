/*
 * Gives AlignmentEditor the vertical choices Top, Center and Bottom, each matched by index to its
 * SwingConstants value.
 */
package hec.webedit.client;

public class VerticalAlignmentEditor extends AlignmentEditor
{
	public VerticalAlignmentEditor()
	{
		tags = new String[]{"Top", "Center", "Bottom"};
		tagIndexes = new Integer[]
			{
				new Integer(javax.swing.SwingConstants.TOP),
				new Integer(javax.swing.SwingConstants.CENTER),
				new Integer(javax.swing.SwingConstants.BOTTOM)};
	}

}
