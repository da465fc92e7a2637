/*
 * PlotDialogCreator that builds a plain G2dDialog, passing parent, title, modality and data
 * through unchanged.
 */
package hec.gfx2d;

import java.awt.Frame;
import java.util.Vector;

public class DefaultPlotDialogCreator implements PlotDialogCreator
  {
   public G2dDialog createPlotDialog(Frame parent, String title, boolean modal, Vector data)
   {
	return new G2dDialog(parent, title, modal, data);
   }
  }
