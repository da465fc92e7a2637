/*
 * Rescales the coordinates of a stream alignment file by a length factor and writes them back
 * under the same path. main reads the -f and -c options, the constructor checks that the file
 * exists, and convertStream(String) picks a factor before the private overload reads the
 * alignment, scales element reference points, line vertices and node locations, renames the
 * original to ".orig" and writes the result. Errors print a message and exit with a nonzero code,
 * except a failed backup, which returns false without writing.
 */
package hec.util;

import hec.io.FilePath;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.io.File;
import java.util.Vector;

/**
 * Class that drives the conversion to English or SI
 * of the stream coordinates.
 *
 */

public class StreamAlignConverter {
	protected StreamAlignment _alignment;
	protected double _conversionFactor;
	
	Identifier _oldId;
	public static final String TO_METRIC = "TOSI";
	public static final String TO_ENGLISH = "TOENGLISH";
	/**
	 * Converts feet to metres, so an easting of 1000 becomes 304.8; the English factor reverses it
	 * to about 1000.
	 */
	public static final double TO_METRIC_FACTOR = 0.3048;
	public static final double TO_ENGLISH_FACTOR = 3.28083;

	public StreamAlignConverter (String sourceFileName) {
		_oldId = new Identifier(sourceFileName);
		FilePath path = new FilePath(sourceFileName);
		HecFileImpl file = new HecFileImpl(path);
		if (!file.exists()) {
			System.out.println("StreamAlignConverter: Failed to find file " + file.getPath());
			// Exit codes used by this class: 1 unknown conversion, 2 unreadable file, 3 no
			// arguments or a missing value, 4 missing file.
			System.exit(4);
		}
		_oldId.setFile(file);
	}

	public void convertStream(String conversion) {


	   // Names match regardless of case, so "tosi" works; an empty type, as when -c was never
	   // given, exits with 1.
	   if (conversion.equalsIgnoreCase(TO_METRIC)) {
			convertStream(TO_METRIC_FACTOR);
		}
		else if (conversion.equalsIgnoreCase(TO_ENGLISH)) {
			convertStream(TO_ENGLISH_FACTOR);
		} else {
			System.out.println("Unknown conversion type " + conversion);
			System.exit(1);
		}
	}

	private boolean convertStream(double conversionFactor) {
		_alignment = new StreamAlignment();
		_alignment.setIdentifier(_oldId);
		if (!_alignment.readFile(_oldId)) {
			System.out.println("Failed to read streamalignment file " + _oldId.getPath());
			System.exit(2);
			return false;
		}
		
		Vector streamList = _alignment.getElementVector();
		for (int y=0; y<streamList.size(); y++) {
			StreamElement streamElement = (StreamElement) streamList.get(y);

			WorldPt pt = streamElement.getReferencePt();
			// Easting and northing get the same factor, so (1000, 2000) becomes (304.8, 609.6) for
			// TOSI.
			pt.e *= conversionFactor;
			pt.n *= conversionFactor;

			WorldLine line = streamElement.getLine();
			Vector pts = line.pts;
			for (int j=0; j<pts.size(); j++) {
				pt = (WorldPt) pts.get(j);
				pt.e *= conversionFactor;
				pt.n *= conversionFactor;
			}

		}

		Vector nodes = _alignment.getNodeVector();
		for (int i=0; i<nodes.size(); i++) {
			StreamNode node = (StreamNode) nodes.get(i);
			WorldPt pt = node.getLocation();
			pt.e *= conversionFactor;
			pt.n *= conversionFactor;
		}

		// keep the original file as a backup before writing the converted one
   	    if (!((HecFileImpl) _oldId.getFile())
			.renameTo(new File(_oldId.getPath() + ".orig"))) {
			System.out.println("Failed to back up streamalignment file " + _oldId.getPath());
			return false;
		}

      	// Writing comes after the rename, so the unconverted data survives in the ".orig" copy.
      	_alignment.writeFile(_oldId);
		return true;

	}


	public static void printUsage() {
		System.out.println(
		"USAGE: StreamAlignConverter" +
		" -f <streamalignment file>" + 
		" -c <TOENGLISH | TOSI>");
	}




    public static void main(String[] args) {
    	if (args.length == 0) {
    		printUsage();
    		System.exit(3);
		}
    	String convType = "";
    	String fileName = "";
    	
    	for (int r = 0; r < args.length; r++) {
    		
    		
    		// Each option takes either the next argument ("-f name") or the rest of its own token
    		// ("-fname"); other arguments are ignored.
    		if (args[r].startsWith("-f")) {
    			if (args[r].length() == 2) {
    				if (r + 1 >= args.length) {
    					printUsage();
    					System.exit(3);
    				}
    				fileName = args[r + 1];
    				r++;
    			} else {
 				   fileName = args[r].substring(2);
    			}
    		   } else if (args[r].startsWith("-c")) {
    			if (args[r].length() == 2) {
    				if (r + 1 >= args.length) {
    					printUsage();
    					System.exit(3);
    				}
    				convType = args[r + 1];
					r++;
    			} else {
 				   convType = args[r].substring(2);
    			}
    		} 
			

		}
				 

		// Construction exits with 4 before any conversion if the file is missing.
		StreamAlignConverter streamAlignConverter = new StreamAlignConverter(fileName);
		streamAlignConverter.convertStream(convType);

	}


}
