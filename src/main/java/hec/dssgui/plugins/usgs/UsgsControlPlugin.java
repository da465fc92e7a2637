/*
 * Adds a "USGS" button to the dssVue toolbar that opens a UsgsControlFrame for the selected DSS
 * file and refreshes dssVue's catalog after data are stored. main runs once with the ListSelection
 * as its first argument. Each button click builds a new frame and registers a fresh
 * UsgsControlPlugin as the frame's observer.
 */
package hec.dssgui.plugins.usgs;

import hec.dssgui.ListSelection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import rma.awt.FlatPanelButton;

public class UsgsControlPlugin implements Observer	{
	/**
	 * Static so that the observer created on each click, which holds no reference of its own, can
	 * reach the ListSelection in update.
	 */
	private static ListSelection _listSelection;

	public static void main (Object[] args) {		
		if (args.length > 0 && args[0] instanceof ListSelection)
			_listSelection = (ListSelection) args[0]; //save the object

		UIManager.put("TextField.disabledBackground", UIManager.get("TextField.inactiveBackground"));

		final ListSelection listSelection = (ListSelection) args[0];

		FlatPanelButton button = new FlatPanelButton("USGS");		
		button.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String currentDirectory = listSelection.getDSSFilename();
				// A null or empty DSS file name means no file is chosen, so a warning is shown
				// instead of the frame.
				if (currentDirectory != null && currentDirectory.length() != 0) {
					UsgsControlFrame controlFrame = new UsgsControlFrame(_listSelection);
					controlFrame.addObserver(new UsgsControlPlugin());
					controlFrame.setTimeWindow( listSelection.getStartTime(), listSelection.getEndTime() );
					controlFrame.setCurrentDirectory( currentDirectory );
					controlFrame.setVisible(true);
				}
				else
					JOptionPane.showMessageDialog(listSelection, "Please select a DSS File",	
										"No File Selected", JOptionPane.WARNING_MESSAGE);								
			}
		} );		
		listSelection.getToolBar().add(button);
	}

	public void update(Observable o, Object arg) {
		if (arg instanceof ActionEvent) {
			ActionEvent event = (ActionEvent) arg;
			String eventName = event.getActionCommand();

			// refresh the catalog when the data have been retrieved
			if( eventName.compareTo("dataRetrieved") == 0 )
				_listSelection.updateCatalog();		
		}		
	}		
} // end class
