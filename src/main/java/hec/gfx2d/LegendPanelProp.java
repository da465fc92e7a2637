package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The `LegendPanelProp` class represents the properties of the legend panel in a plot.
 * It contains the properties for the left text, right text, title text, and the legend items.
 * It also contains the default properties for the legend panel.
 */
public class LegendPanelProp extends PlotProperties implements AsciiSerializable
{
    /**
     * The prefix used for legend defaults keys in the configuration file.
     */
    private static final String CLS_NAME = "Legend_";

    /**
     * The text of the "Has Title Text" key in the configuration file.
     */
    private static final String HAS_TITLE_TEXT = "hasTitleText";
    /**
     * The text of the "Has Left Text" key in the configuration file.
     */
    private static final String HAS_LEFT_TEXT = "hasLeftText";
    /**
     * The text of the "Has Right Text" key in the configuration file.
     */
    private static final String HAS_RIGHT_TEXT = "hasRightText";
    /**
     * The text of the "Left Text" key in the configuration file.
     */
    private static final String LEFT_TEXT = "leftText";
    /**
     * The text of the "Right Text" key in the configuration file.
     */
    private static final String RIGHT_TEXT = "rightText";
    /**
     * The text of the "Title Text" key in the configuration file.
     */
    private static final String TITLE_TEXT = "titleText";
    /**
     * The text of the "Left Icon Path" key in the configuration file.
     */
    private static final String LEFT_ICON_PATH = "leftIconPath";
    /**
     * The text of the "Right Icon Path" key in the configuration file.
     */
    private static final String RIGHT_ICON_PATH = "rightIconPath";
    /**
     * The flag to indicate whether the left text is displayed in the legend panel.
     */
	public boolean hasLeftText;
    /**
     * The left text property for the legend panel.
     */
	public G2dLabelDrawProp leftTextProp = new G2dLabelDrawProp();
    /**
     * The flag to indicate whether the right text is displayed in the legend panel.
     */
	public boolean hasRightText;
    /**
     * The right text property for the legend panel.
     */
	public G2dLabelDrawProp rightTextProp = new G2dLabelDrawProp();
    /**
     * The list of legend item label properties to be displayed in the legend panel.
     */
	public Vector legendItemPropVec = new Vector();
    /**
     * The title text property for the legend panel.
     */
	public G2dLabelDrawProp titleTextProp = new G2dLabelDrawProp();
    /**
     * The flag to indicate whether the title text is displayed in the legend panel.
     */
	public boolean hasTitleText;
	/**
	 * Cached class object for this class, resolved lazily by name.
	 */
	static Class classLegendPanelProp;

	/**
	 * Static block to initialize the default values for the legend panel.
	 */
	static
	{
		// Built-in values are registered before the class is handed to PlotDefaults, so every
		// "Legend_" key already has a value by the time any constructor reads it.
		init(CLS_NAME);
		//set the default properties
		PlotDefaults.getDefaults().loadPlotComponentDefaults(classLegendPanelProp == null ? (classLegendPanelProp = classForName("hec.gfx2d.LegendPanelProp")): classLegendPanelProp);
	}

	/**
	 * The `LegendPanelProp` constructor.
	 */
	public LegendPanelProp()
	{
		// Both public constructors go through the private one with the "Legend_" prefix.
		this(CLS_NAME);
	}

	/**
	 * The `LegendPanelProp` constructor.
	 * @param dp The input `LegendPanelProp` object to initialize the properties.
	 */
	public LegendPanelProp(LegendPanelProp dp)
	{
		this(CLS_NAME);
		set(dp);
	}

	/**
	 * The `LegendPanelProp` constructor.
	 * @param cls The class name to use for the fields in the configuration file.
     */
	private LegendPanelProp(String cls)
	{
		// The key is the prefix plus the name, for example "Legend_" + "hasTitleText" gives
		// "Legend_hasTitleText".
		hasTitleText = getDefaultBoolean(new StringBuffer().append(cls).append(HAS_TITLE_TEXT).toString());  
		hasRightText = getDefaultBoolean(new StringBuffer().append(cls).append(HAS_RIGHT_TEXT).toString());  
		hasLeftText = getDefaultBoolean(new StringBuffer().append(cls).append(HAS_LEFT_TEXT).toString());
		leftTextProp.text = getDefaultString(new StringBuffer().append(cls).append(LEFT_TEXT).toString());  
		rightTextProp.text = getDefaultString(new StringBuffer().append(cls).append(RIGHT_TEXT).toString());  
		titleTextProp.text = getDefaultString(new StringBuffer().append(cls).append(TITLE_TEXT).toString());
        leftTextProp.iconPath = getDefaultString(new StringBuffer().append(cls).append(LEFT_ICON_PATH).toString());
        rightTextProp.iconPath = getDefaultString(new StringBuffer().append(cls).append(RIGHT_ICON_PATH).toString());
	}

	/**
	 * Initialize the default values for the legend panel.
	 * @param cls The class name to use for the fields in the configuration file.
     */
	protected static void init(String cls)
	{
		//define the default properties
		setDefault(new StringBuffer().append(cls).append(HAS_TITLE_TEXT).toString(), false); 
		// All flags default to false, and all texts and icon paths default to "".
		setDefault(new StringBuffer().append(cls).append(HAS_RIGHT_TEXT).toString(), false);  	
		setDefault(new StringBuffer().append(cls).append(HAS_LEFT_TEXT).toString(), false);  
		setDefault(new StringBuffer().append(cls).append(LEFT_TEXT).toString(), "");  
		setDefault(new StringBuffer().append(cls).append(RIGHT_TEXT).toString(), "");  
		setDefault(new StringBuffer().append(cls).append(TITLE_TEXT).toString(), "");  
		setDefault(new StringBuffer().append(cls).append(LEFT_ICON_PATH).toString(), "");
		setDefault(new StringBuffer().append(cls).append(RIGHT_ICON_PATH).toString(), "");
	}

	/**
	 * Get a clone of the `LegendPanelProp` object.
	 */
	public Object getClone()
	{
		try
		{
			// If clone() throws, the copy constructor builds the copy instead.
			return clone();
		} catch (CloneNotSupportedException e)
		{
			return new LegendPanelProp(this);
		}
	}

	/**
	 * Write the default values for the legend panel to the configuration file.
	 * @return True if the write was successful, false otherwise.
     */
	 public static boolean writeDefaults()
	{
		// The class object is resolved once and cached, using the same expression as the static
		// block.
		BufferedWriter writer = PlotDefaults.getDefaults().getBufferedWriter(classLegendPanelProp == null ? (classLegendPanelProp = classForName("hec.gfx2d.LegendPanelProp")): classLegendPanelProp);

		// A null writer means nothing is written, not even the Begin line.
		if (writer == null)
		{
			return false;
		}
		String indent = PropertiesSerializer.getIndent();
		RMAIO.fout(writer, new StringBuffer().append(indent).append("Legend Begin").toString());
		// This raises the indent level after "Legend Begin". writeDefaults(cls, writer) lowers it
		// again and writes "Legend End", so the two calls must stay paired.
		PropertiesSerializer.incrementRecursion();

		return writeDefaults(CLS_NAME,writer);
	}
	/**
	 * Get the file name to use for the default values.
	 * @return The file name to use for the default values.
     */
	public static String getFileName()
	{
		return "legendDefaults";
	}
	/**
	 * Write the default values for the legend panel to the configuration file.
	 * @param cls The class name to use for the fields in the configuration file.
	 * @param writer The BufferedWriter to write the default values to.
	 * @return True if the write was successful, false otherwise.
     */
	protected static boolean writeDefaults(String cls, BufferedWriter writer)
	{
		//write out all the current default properties
		String indent = PropertiesSerializer.getIndent();
		// Keys are written without the cls prefix, for example "hasLeftText=false".
		// parseDefaultLine adds the prefix back when the file is read.
		RMAIO.fout(writer, new StringBuffer().append(indent).append(HAS_LEFT_TEXT).append("=").append(getDefaultBoolean(new StringBuffer().append(cls).append(HAS_LEFT_TEXT).toString())).toString()); 
		RMAIO.fout(writer, new StringBuffer().append(indent).append(HAS_RIGHT_TEXT).append("=").append(getDefaultBoolean(new StringBuffer().append(cls).append(HAS_RIGHT_TEXT).toString())).toString()); 
		RMAIO.fout(writer, new StringBuffer().append(indent).append(HAS_TITLE_TEXT).append("=").append(getDefaultBoolean(new StringBuffer().append(cls).append(HAS_TITLE_TEXT).toString())).toString()); 
		RMAIO.fout(writer, new StringBuffer().append(indent).append(LEFT_TEXT).append("=").append(getDefaultString(new StringBuffer().append(cls).append(LEFT_TEXT).toString())).toString()); 
		RMAIO.fout(writer, new StringBuffer().append(indent).append(RIGHT_TEXT).append("=").append(getDefaultString(new StringBuffer().append(cls).append(RIGHT_TEXT).toString())).toString());  
		RMAIO.fout(writer, new StringBuffer().append(indent).append(TITLE_TEXT).append("=").append(getDefaultString(new StringBuffer().append(cls).append(TITLE_TEXT).toString())).toString()); 
        RMAIO.fout(writer, new StringBuffer().append(indent).append(RIGHT_ICON_PATH).append("=").append(getDefaultString(new StringBuffer().append(cls).append(RIGHT_ICON_PATH).toString())).toString());
        RMAIO.fout(writer, new StringBuffer().append(indent).append(LEFT_ICON_PATH).append("=").append(getDefaultString(new StringBuffer().append(cls).append(LEFT_ICON_PATH).toString())).toString());

		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		RMAIO.fout(writer, new StringBuffer().append(indent).append("Legend End").toString());

		try
		{
			// The writer is closed here, so nothing can be appended after "Legend End". A close
			// failure is only printed, and the method still returns true.
			writer.close();
        } catch (IOException ioe)
		{
			System.out.println("Error on writeDefaults() of G2sLabelDrawProp");
		}
		return true;
	}

	/**
	 * Read the current default values for this component from the input reader.
	 * @param in The BufferedReader to read the default values from.
	 * @return True if the loading was successful, false otherwise.
     */
    public static boolean loadDefaults(BufferedReader in)
	{
		// Reading stops at "Legend End", the tag writeDefaults writes.
		return loadDefaults(in, "Legend End", CLS_NAME);
	}

	/**
	 * Read the current default values for this component from the input reader.
	 * @param in The BufferedReader to read the default values from.
	 * @param endTag The end tag to use for the default values.
	 * @param cls The class name to use for the fields in the configuration file.
	 * @return True if the loading was successful, false otherwise.
	 */
	protected static boolean loadDefaults(BufferedReader in, String endTag, String cls)
	{

		if (in == null)	return false;
		
        String line, param, type;

		try
		{
			while ((line = in.readLine()) != null)
			{
				line.trim();
				// The param is the value part and the type the key part of a "key=value" line, as
				// parseDefaultLine uses them.
				param = RMAIO.getParam(line, "=");
				type = RMAIO.getType(line, "=");
				// The end tag is matched ignoring case. If the stream runs out before the end tag,
				// the method also returns true.
				if (type.equalsIgnoreCase(endTag)) return true;
				// Keys that are not recognised are ignored.
				parseDefaultLine(type, param, cls);
			}
		}
		catch (Exception e)
		{
			// Any exception stops reading and reports false. Defaults set by earlier lines remain.
			System.out.println("Error in loadDefaults(BufferedReader,endTag) of LegendPanelProp");
			return false;
		}
		return true;
    }

	/**
	 * Parse the default values for this component.
	 * @param type The type of the default value.
	 * @param param The value of the default value.
	 * @param cls The class name to use for the fields in the configuration file.
     */
	protected static void parseDefaultLine(String type, String param, String cls)
	{

		if (type.equalsIgnoreCase(HAS_LEFT_TEXT))
		{
			// Boolean.valueOf gives true only for "true" in any case. Anything else, including
			// null, gives false.
			setDefault(new StringBuffer().append(cls).append(HAS_LEFT_TEXT).toString(), Boolean.valueOf(param).booleanValue());
        } else if (type.equalsIgnoreCase(HAS_RIGHT_TEXT))
		{
			setDefault(new StringBuffer().append(cls).append(HAS_RIGHT_TEXT).toString(), Boolean.valueOf(param).booleanValue());
        } else if (type.equalsIgnoreCase(HAS_TITLE_TEXT))
		{
			setDefault(new StringBuffer().append(cls).append(HAS_TITLE_TEXT).toString(), Boolean.valueOf(param).booleanValue());
        } else if (type.equalsIgnoreCase(LEFT_TEXT))
		{
			setDefault(new StringBuffer().append(cls).append(LEFT_TEXT).toString(), param);
        } else if (type.equalsIgnoreCase(RIGHT_TEXT))
		{
			setDefault(new StringBuffer().append(cls).append(RIGHT_TEXT).toString(), param);
        } else if (type.equalsIgnoreCase(TITLE_TEXT))
		{
			setDefault(new StringBuffer().append(cls).append(TITLE_TEXT).toString(), param);
		} else if (type.equalsIgnoreCase(LEFT_ICON_PATH))
		{
            setDefault(new StringBuffer().append(cls).append(LEFT_ICON_PATH).toString(), param);
        } else if (type.equalsIgnoreCase(RIGHT_ICON_PATH))
		{
            setDefault(new StringBuffer().append(cls).append(RIGHT_ICON_PATH).toString(), param);
        } 
    }
    
	/**
	 * Set the legend panel properties.
	 * @param dp The LegendPanelProp object to use for the properties.
     */
	public void set(LegendPanelProp dp)
	{
		// The label properties are copied through getClone, so the two objects do not share them.
		// A null source property leaves the current one in place.
		hasLeftText = dp.hasLeftText;
		if(dp.leftTextProp!=null)
			leftTextProp = (G2dLabelDrawProp)dp.leftTextProp.getClone();
		hasRightText = dp.hasRightText; 
		if(dp.rightTextProp!=null)
			rightTextProp = (G2dLabelDrawProp)dp.rightTextProp.getClone();
		hasTitleText = dp.hasTitleText;
		if(dp.titleTextProp!=null)
			titleTextProp = (G2dLabelDrawProp)dp.titleTextProp.getClone();

		//legendItemProperty
		if(dp.legendItemPropVec!=null)
			legendItemPropVec = (Vector)dp.legendItemPropVec.clone();
	}

	/**
	 * Write the current legend properties  to the input writer.
	 * @param writer The BufferedWriter to write the properties to.
	 * @param endTag The end tag to use for the properties.
     */
    public void writeProperties(BufferedWriter writer, String endTag)
	{
		if (writer == null)	return; 

		// The level is raised before the indent is read, so entries sit one level deeper than the
		// caller's Begin line. It is lowered again before endTag is written, so the end tag lines
		// up with that Begin line.
		PropertiesSerializer.incrementRecursion();

		String indent = PropertiesSerializer.getIndent();
		//-------------
		if(!isDefault(HAS_TITLE_TEXT, hasTitleText))
		{
			RMAIO.fout(writer, new StringBuffer().append(indent).append(HAS_TITLE_TEXT).append("=").append(hasTitleText).toString()); 
		}
		// Each label block opens with "X Begin". The label property writes its own body and the "X
		// End" tag that readProperties passes back to it.
		RMAIO.fout(writer, new StringBuffer().append(indent).append("TitleText Begin").toString());
		titleTextProp.writeProperties(writer,"TitleText End");
		//-------------
		if(!isDefault(HAS_LEFT_TEXT, hasLeftText))
		{
			RMAIO.fout(writer, new StringBuffer().append(indent).append(HAS_LEFT_TEXT).append("=").append(hasLeftText).toString());
		}
		RMAIO.fout(writer, new StringBuffer().append(indent).append("LeftText Begin").toString());
		leftTextProp.writeProperties(writer,"LeftText End");
		//---------------
		if(!isDefault(HAS_RIGHT_TEXT, hasRightText))
		{
			// This literal matches HAS_RIGHT_TEXT followed by "=".
			RMAIO.fout(writer, new StringBuffer().append(indent).append("hasRightText=").append(hasRightText).toString());
		}
		RMAIO.fout(writer, new StringBuffer().append(indent).append("RightText Begin").toString());
		rightTextProp.writeProperties(writer,"RightText End");
		//---------------
		for (int i=0;i<legendItemPropVec.size();i++)
		{
			// Items are written in list order, and readProperties appends them in the same order.
			RMAIO.fout(writer, new StringBuffer().append(indent).append("LegendItem Begin").toString());
			((G2dLabelDrawProp)legendItemPropVec.elementAt(i)).writeProperties(writer,"LegendItem End");
		}

		//---------------

		PropertiesSerializer.decrementRecursion();
        indent = PropertiesSerializer.getIndent();

        RMAIO.fout(writer, new StringBuffer().append(indent).append(endTag).toString());
    }

	/**
	 * Read the current legend properties from the input reader.
	 * @param in The BufferedReader to read the properties from.
	 * @param endTag The end tag to use for the properties.
     */
	public void readProperties(BufferedReader in, String endTag)
	{

		if (in == null) return; 
		
		String line = "", param = "", type = "";
		try
		{
			while ((line = in.readLine()) != null)
			{
				line.trim();
				param = RMAIO.getParam(line, "=");
				type = RMAIO.getType(line, "=");
				if (type.equalsIgnoreCase(endTag))
				{
					return;
				}

				if (type.equalsIgnoreCase(HAS_TITLE_TEXT))
				{
					// Only the exact string "true" sets this flag. The left and right flags go
					// through Boolean.valueOf, which ignores case.
					hasTitleText = "true".equals(param);
				}
				else if (type.equalsIgnoreCase("TitleText Begin"))
				{
					titleTextProp.readProperties(in, "TitleText End");
				}
				//---------------------
				else if (type.equalsIgnoreCase(HAS_LEFT_TEXT))
				{
					hasLeftText = Boolean.valueOf(param).booleanValue();
				}
				else if (type.equalsIgnoreCase("LeftText Begin"))
				{
					leftTextProp.readProperties(in, "LeftText End");
				}
				//---------------------
				else if (type.equalsIgnoreCase(HAS_RIGHT_TEXT))
				{
					hasRightText = Boolean.valueOf(param).booleanValue();
				}
				else if (type.equalsIgnoreCase("RightText Begin"))
				{
					rightTextProp.readProperties(in, "RightText End");
				}
				//----------------------
				else if (type.equalsIgnoreCase("LegendItem Begin"))
				{
					// Items are appended, so reading into an object that already holds items adds
					// to them.
					G2dLabelDrawProp legendItemProp = new G2dLabelDrawProp();
					legendItemProp.readProperties(in, "LegendItem End");
					legendItemPropVec.addElement(legendItemProp);
				}
			}
		}
		catch (Exception e)
		{
			// Any exception ends the read, and fields already read keep their new values.
			System.out.println("Error in readProperties(BufferedReader)");
		}
	}

	/**
	 * Set the default values for the legend panel.
	 * @param defaultProps The LegendPanelProp object to use for the defaults.
	 */
	public static void setDefaults(LegendPanelProp defaultProps)
	{
		setDefaults(defaultProps, CLS_NAME);
	}

	/**
	 * Set the default values for the legend panel.
	 * @param defaultProps The LegendPanelProp object to use for the defaults.
	 * @param cls The class name to use for the fields in the configuration file.
	 */
	protected static void setDefaults(LegendPanelProp defaultProps, String cls)
	{
		//validate the input
		if (defaultProps == null)
		{
			return;
		}
		//make sure the name is not null
		if (cls == null)
		{
			// A null prefix is treated as empty, so the keys become the bare names.
			cls = "";
		}

		setDefault(new StringBuffer().append(cls).append(HAS_TITLE_TEXT).toString(), defaultProps.hasTitleText); 
		setDefault(new StringBuffer().append(cls).append(HAS_RIGHT_TEXT).toString(), defaultProps.hasRightText);  
		setDefault(new StringBuffer().append(cls).append(HAS_LEFT_TEXT).toString(), defaultProps.hasLeftText);  
		// defaultProps must have non-null label properties, since their fields are read directly.
		setDefault(new StringBuffer().append(cls).append(LEFT_TEXT).toString(), defaultProps.leftTextProp.text);  
		setDefault(new StringBuffer().append(cls).append(RIGHT_TEXT).toString(), defaultProps.rightTextProp.text);  
		setDefault(new StringBuffer().append(cls).append(TITLE_TEXT).toString(), defaultProps.titleTextProp.text);  
		setDefault(new StringBuffer().append(cls).append(LEFT_ICON_PATH).toString(), defaultProps.leftTextProp.iconPath);
		setDefault(new StringBuffer().append(cls).append(RIGHT_ICON_PATH).toString(), defaultProps.rightTextProp.iconPath);
	}

	/**
	 * The getFieldObject method is used to get the value of a field from the `LegendPanelProp` object.
	 * @param fld The `Field` object representing the field to get the value of.
	 * @return The value of the field.
     */
    public Object getFieldObject(Field fld)
	{
		try
		{
			// A null result means either that the field holds null or that access was refused.
			Object obj = fld.get(this);
			return obj;
		}
		catch(IllegalAccessException e){return null;}
	}

	/**
	 * The setFieldObject method is used to set the value of a field in the `LegendPanelProp` object.
	 * @param fld The `Field` object representing the field to set the value of.
	 * @param fobj The value to set the field to.
	 * @return True if the field was set successfully, false otherwise.
     */
	public boolean setFieldObject(Field fld, Object fobj)
	{
		try
		{
			// False means access was refused or the value does not fit the field's type.
			fld.set(this, fobj);			
			return true;
		}
		catch(IllegalAccessException e){return false;}
		catch(IllegalArgumentException e){return false;}
	}

	/**
	 * The classForName method is used to get the class object for a given class name.
	 * @param className The name of the class to get the class object for.
	 * @return The class object for the given class name.
     */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex)
		{
			// The checked exception becomes an unchecked error, so this can be called from static
			// initialisers.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
