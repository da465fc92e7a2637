/*
 * Builds a colour table with one row per plot curve from a colour settings string. Missing entries
 * are filled with default colours. On apply, the selection string is passed to the owning node
 * properties dialog.
 */
package hec.dssmapgui.client;

import hec.heclib.util.ColorBase;

import java.util.Vector;

import javax.swing.JDialog;

public class PlotIconColorEditor extends ColorEditorBase {
	public PlotIconColorEditor(JDialog parent, int numberCurves, String params) {
		super(parent, "Plot Icon Color Editor", "Curve", true);
		_colorTablePanel.setLeftColumnCentered(true);
		Vector rows = new Vector();
		Vector colors = new Vector();
		// A count of zero is treated as one, so the table always has at least one row.
		if (numberCurves == 0) {
			numberCurves = 1;
		}
		if (params != null && params.length() > 1) {
// Put the color names into the array of colors
			ColorBase.parseSettingsString(params, rows, colors, false);
		}
		// Example: 4 curves with one parsed colour adds rows "2", "3" and "4" in DarkGreen,
		// DarkRed and Black.
		if (colors.size() < numberCurves) {
			int c = colors.size();
			for (int jj = c; jj < numberCurves; jj++) {
				if (jj == 0)
					colors.add(ColorBase.getColorFromName("DarkBlue"));
				else if (jj == 1)
					colors.add(ColorBase.getColorFromName("DarkGreen"));
				else if (jj == 2)
					colors.add(ColorBase.getColorFromName("DarkRed"));
				else
					colors.add(ColorBase.getColorFromName("Black"));
				rows.add(new Integer(jj + 1).toString());
			}  // end of for loop
		}
		setParameters(rows, colors);

	}

	public String getParameterString() {
		return getSelections();
	}

protected int apply_action() {
	super.apply_action();
		String params = getParameterString();
		if (_parent instanceof TsNodePropertiesJDialog)
			((TsNodePropertiesJDialog) _parent).setIconCurveColors(params);

		return 0;
	}

}
