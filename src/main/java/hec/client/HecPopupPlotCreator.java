package hec.client;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PopupPlotCreator;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class HecPopupPlotCreator implements PopupPlotCreator
{

  /**
   * Returns the dialog the plot is already in, or creates a new dialog
   * with the plot's objects.
   */
  public G2dDialog createPopupPlot( G2dPanel plotPanel)
  {
   	Window w = SwingUtilities.windowForComponent(plotPanel);
   	// If the plot already sits in a G2dDialog, that dialog is reused instead of opening a second
   	// one.
   	if( w instanceof G2dDialog)
   		return (G2dDialog)w;

		//get the plot objects already presnt in parent plot panel
		Vector plotObjects=plotPanel.getPlotObjects();

		 // With no plot objects, the user gets a warning over the window, or over the panel if it
		 // has none, and the caller gets null.
		 if( plotObjects==null || plotObjects.size()==0)
		 {
			//Display message if no plot objects are available
		     Component parent = (w!=null) ? w :plotPanel;
			 JOptionPane.showMessageDialog(parent, "There is no data to plot","Warning!",JOptionPane.WARNING_MESSAGE);
			 return null;
		 }

		 // Create dialog with same plot panel
	     HecG2dDialog dialog = new HecG2dDialog( (Frame)null,"", false,plotObjects);
		 // The dialog has no owner frame. If w is null, Swing centres it on the screen.
		 dialog.setLocationRelativeTo(w);
		 return dialog;
  }
}
