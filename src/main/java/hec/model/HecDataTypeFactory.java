/*
 * Supplies DataTypeFactory with the default line style configuration, read from the class path and
 * from the preference locations that PreferencesManager manages. readFile reads the bundled copy
 * first and then each preference location from 3 down to 0. Writes go to location 1.
 */
package hec.model;

import hec.gfx2d.DataTypeFactory;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HecDataTypeFactory extends DataTypeFactory {
	
	protected BufferedWriter getFileWriter() {
		
		BufferedWriter bw = null;
		// The returned name is discarded.
		PreferencesManager.getFileName(1, "defaultLineStyles.config");
		bw = PreferencesManager.getBufferedWriter(1, "defaultLineStyles.config");
		
		return bw;
	}
	
	public String getFileName() {
		return PreferencesManager.getFileName("defaultLineStyles.config");
	}
	
	protected boolean readFile() {
		BufferedReader br;
		// read from jars first
		String jarFile = "hec/gfx2d/defaultLineStyles.config";
		InputStream is = ClassLoader.getSystemResourceAsStream(jarFile);
		if(is != null) {
			try {
				br = new BufferedReader(new InputStreamReader(is));
				// The bundled copy is read with location 3, the same location as the first
				// preference file read below.
				readFile(br, 3);
			} catch(Exception e) {
				System.out.println("readFile: Error reading File in Jars:" + jarFile + " " + e);
			}
		} else {
			System.out.println("readFile: File Not Found in Jars:" + jarFile);
		}
		
		String plotLinesFile = PreferencesManager.getFileName("defaultLineStyles.config");
		for (int loc = 3; loc >= 0; loc--) {
			plotLinesFile = PreferencesManager.getFileName(loc, "defaultLineStyles.config");
			if (_debug) System.out.println("readFile:attempting to read " + plotLinesFile);
			br = PreferencesManager.getBufferedReader(loc, "defaultLineStyles.config");
			// The reader is passed on as returned, without a null check here.
			readFile(br, loc);
		}
		return true;
	}
	
	
}
