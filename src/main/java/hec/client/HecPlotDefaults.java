/*
 * Reads and writes plot component defaults through PreferencesManager, using the file name
 * PlotDefaults gives each component class.
 */
package hec.client;

import hec.gfx2d.PlotDefaults;
import hec.lang.Logger;
import hec.model.PreferencesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class HecPlotDefaults extends PlotDefaults{
  public HecPlotDefaults(){}

	/**
	 * Always opens preferences location 1; when no writer comes back it prints a message and
	 * returns null.
	 */
	public BufferedWriter getBufferedWriter(Class plotCompClass){
		String fileName = PlotDefaults.getFileName(plotCompClass);
		BufferedWriter writer = null;
		writer = PreferencesManager.getBufferedWriter(1, fileName);
		if ( writer == null) {
			System.out.println("getBufferedWriter:Failed to get Writer for "+ fileName);
			return null;
		}
		return writer;
	}


	/**
	 * Load the default plot component properties from each preferences
	 * location, going from location 3 down to location 1.
	 */
	public boolean loadPlotComponentDefaults(Class plotCompClass){
		if(plotCompClass == null) return false;
		String fileName = PlotDefaults.getFileName(plotCompClass);
		if( fileName == null || fileName.length() == 0){
			System.out.println("loadPlotComponentDefaults:No default properties file returned for " + plotCompClass);
			return false;
		}
		// Calls loadDefaults for locations 3, 2 and 1 in that order, passing each reader as
		// returned, so location 1 is applied last; true means only that the class and file name
		// were usable, not that any file was read.
		for(int loc=3; loc>0 ; loc--){
			String locFilename = PreferencesManager.getFileName(loc,fileName);
			if(Logger.canDebug("plotDefaults")) System.out.println("loadPlotComponentDefaults:attempting to read " + locFilename);
			BufferedReader reader = PreferencesManager.getBufferedReader(loc, fileName);
			loadDefaults(reader, plotCompClass);
		}
		return true;

	}

}
