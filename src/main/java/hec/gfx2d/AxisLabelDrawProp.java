/*
 * Drawing properties for axis labels, kept under their own class-name prefix so their defaults
 * stay apart from other label types. At class load the prefix is registered and stored defaults
 * are loaded; writeDefaults writes them back through the shared plot defaults writer.
 */
package hec.gfx2d;

import java.io.BufferedWriter;

import rma.util.RMAIO;

public class AxisLabelDrawProp extends G2dLabelDrawProp
{
    private static final String CLS_NAME = "AxisLabel_";
  
    static { G2dLabelDrawProp.init( CLS_NAME); }
    
    static Class drawPropClass;
	public AxisLabelDrawProp() { super( CLS_NAME); }
	public AxisLabelDrawProp( AxisLabelDrawProp dp ) {
		this();
		set( dp );
	}

    static { 
        // Static blocks run in textual order, so this follows the prefix registration above;
        // drawPropClass is still null here, so the class is looked up and cached.
        PlotDefaults.getDefaults().loadPlotComponentDefaults((drawPropClass == null) ? 
            (drawPropClass=classForName("hec.gfx2d.AxisLabelDrawProp")) : drawPropClass );
    }

    
    public static String getFileName() { return "axisLabelDefaults"; }

    public static boolean writeDefaults() {
        BufferedWriter w = 
            PlotDefaults.getDefaults().getBufferedWriter(
                (drawPropClass == null) ? 
                    (drawPropClass=classForName("hec.gfx2d.AxisLabelDrawProp")) : drawPropClass );
        
        // Without a writer nothing is written and false is returned.
        if (w == null) return false;
        
        String indent = PropertiesSerializer.getIndent();
        RMAIO.fout(w, indent + "Label Begin");
        PropertiesSerializer.incrementRecursion();
	    return writeDefaults(CLS_NAME, w);
    }
    
	public static void setDefaults( G2dLabelDrawProp def ){ G2dLabelDrawProp.setDefaults( def, CLS_NAME ); }

	public Object getClone() {
		try {
			return this.clone();

		} catch ( CloneNotSupportedException e ) {
			// Fallback copy when cloning is refused; the result is a plain G2dLabelDrawProp, not
			// this subtype.
			return new G2dLabelDrawProp( this );
		}
	}

	public void set( G2dLabelDrawProp dp ) {
		super.set( dp );
	}
	static Class classForName( String className ) {
		Class cls = null;
		try {
			cls = Class.forName(className);
		} catch (ClassNotFoundException ncdf) {
			// A checked exception cannot leave a static initializer, so the lookup failure is
			// rethrown as an error.
			throw new NoClassDefFoundError(ncdf.getMessage());
		}
		return cls;
	}
}
