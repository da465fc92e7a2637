/*
 * Keeps a name and description from hecNamedType plus a modified flag, and writes or reads them as
 * a three-line text block ended by "Comp EndData". writeData clears the flag only after all three
 * lines are written; readData leaves the flag alone.
 */
package hec.server;

import java.io.BufferedReader;
import java.io.BufferedWriter;

import rma.util.RMAIO;

public class hecComponent extends hecNamedType {

	protected boolean _modified;

	public hecComponent() {
		_modified = false;
	}

	public void setModified(boolean bool) {
		_modified = bool;
	}

	public boolean isModified() {
		return _modified;
	}

	public boolean writeData(BufferedWriter out) {
		try {
			String temp;
			temp = "Comp Name= " + _name;
			out.write(temp, 0, temp.length());
			out.newLine();
			temp = "Comp Desc= " + _description;
			out.write(temp, 0, temp.length());
			out.newLine();
			temp = "Comp EndData";
			out.write(temp, 0, temp.length());
			out.newLine();
			setModified(false);
			return true;
		}
		catch (Exception e) {
			// Any write failure returns false and keeps the modified flag as it was.
			System.out.println("Exception: " + e.getMessage());
			System.out.println("Error in writing component file");
			return false;
		}
	}

	public boolean readData(BufferedReader in) {
		try {
			String line = in.readLine();
			// Lines are read until the "Comp EndData" key or end of stream; unknown keys are
			// skipped, and a stream with no end marker still returns true.
			while (line != null) {
				String type = RMAIO.getType(line, "=");
				String param = RMAIO.getParam(line, "=");
				if (type.compareTo("Comp Name") == 0) {_name = param;}
				if (type.compareTo("Comp Desc") == 0) {_description = param;}
				if (type.compareTo("Comp EndData") == 0) {break;}
				line = in.readLine();
			}
			return true;
		}
		catch (Exception e) {
			System.out.println("Error in reading hec component file");
			System.out.println("Exception: " + e.getMessage());
			return false;
		}
	}

}
