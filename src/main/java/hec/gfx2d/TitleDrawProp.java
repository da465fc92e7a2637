package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;

import rma.awt.RmaColor;
import rma.util.RMAIO;
import rma.util.RmaDrawConst;

/**
 *  Properties for drawing a title.
 */
public class TitleDrawProp extends G2dLabelDrawProp
	implements Cloneable,
	PatternProperties, hec.io.AsciiSerializable {
private static final String CLS_NAME = "Title_";
public static final String END_TAG = "Title End";
public static final String BEGIN_TAG = "Title Begin";
private static final String DRAW_TITLE = "drawTitle";
private static final String TITLE = "text";
int _fontSize = 14;
public boolean drawTitle = getDefaultBoolean(CLS_NAME+DRAW_TITLE);


static{
    init();
    PlotDefaults.getDefaults().loadPlotComponentDefaults(TitleDrawProp.class);
}

protected static void init(){
    setDefault(CLS_NAME+DRAW_TITLE, false);
	G2dLabelDrawProp.init(CLS_NAME); // call on super to do intialization for it
}
/**
	Constructor. Uses the default title text.
*/
public TitleDrawProp() {
	super(CLS_NAME);
	text = getDefaultString(CLS_NAME+TITLE);
}
public TitleDrawProp(TitleDrawProp dp) {
	this();
	set(dp);
}
public Object clone(){
	try{
	return super.clone();
	}catch(CloneNotSupportedException e){
		return new TitleDrawProp(this);
	}
}
public void set(TitleDrawProp dp){
	super.set(dp);
	drawTitle = dp.drawTitle;
}
public void setDrawTitle(boolean b){
	drawTitle = b;
}
public boolean getDrawTitle(){
	return drawTitle;
}
public void writeProperties(BufferedWriter writer, String endTag){
	if (writer == null) return;
	PropertiesSerializer.incrementRecursion();
	String indent = PropertiesSerializer.getIndent();
	RMAIO.fout(writer, indent + DRAW_TITLE + "=" + drawTitle);
	PropertiesSerializer.decrementRecursion();
	super.writeProperties(writer, endTag);
}
public void readProperties(BufferedReader in, String endTag){
	if (in == null) return;
	String line = "";
	String param = "";
	String type = "";
	try{
		while ((line = in.readLine()) != null){
			line.trim();
			param = RMAIO.getParam(line, "=");
			type = RMAIO.getType(line, "=");
			if (type.equalsIgnoreCase(endTag)) return;
			else if (type.equalsIgnoreCase(DRAW_TITLE)) drawTitle = (Boolean.valueOf(param)).booleanValue();
			else if (type.equalsIgnoreCase(TITLE)){
				// we snuk in strings as with the Label that have a special code for 
				// newline characters. Need to convert them back.
				text = param.replace('\u0001', '\n');
			} else if (type.equalsIgnoreCase("fontSize")) {
				fontSize = Integer.valueOf(param);
			} else if (type.equalsIgnoreCase("tinyFontSize")) {
				tinyFontSize = Integer.valueOf(param);
			} else if (type.equalsIgnoreCase("minFontSize")) {
				minFontSize = Integer.valueOf(param);
			} else if (type.equalsIgnoreCase("maxFontSize")) {
				maxFontSize = Integer.valueOf(param);
			} else if (type.equalsIgnoreCase("fontStyle")) {
				fontStyle = Integer.valueOf(param);
			} else if (type.equalsIgnoreCase("fontFamily")) {
				fontFamily = param;
			} else if (type.equalsIgnoreCase("align")) {
				align = Integer.valueOf(param);
			}  else if (type.equalsIgnoreCase("rotation")){
				rotation = Integer.valueOf(param);
			} else if (type.equalsIgnoreCase("space")) {
				space = Integer.valueOf(param);
			} else if (type.equalsIgnoreCase("drawBorder")) {
				drawBorder = Boolean.valueOf(param);
			} else if (type.equalsIgnoreCase("drawBackground")) {
				drawBackground = Boolean.valueOf(param);
			} else if (type.equalsIgnoreCase("borderStyle")) {
				borderStyle = G2dLineProperties.lookupStyle(param);
			} else if (type.equalsIgnoreCase("borderWeight")){
				borderWeight = Float.valueOf(param);
			} else if (type.equalsIgnoreCase("borderColor")){
				borderColor = RmaColor.parseColorString(param);
			} else if (type.equalsIgnoreCase("backgroundColor")) {
				backgroundColor = RmaColor.parseColorString(param);
			} else if (type.equalsIgnoreCase("fillPattern")) {
				fillPattern = RmaDrawConst.lookupFillPattern(param);
			} else if (type.equalsIgnoreCase("alphaComposite")) {
				float alpha = RMAIO.parseFloat(param, 1f);
				alphaComposite = alpha;
			}
		}
	}catch(Exception e){
		System.out.println("Error in readProperties(BufferedReader)");
	}
}
public static String getFileName(){
	return "titleDefaults";
}
public static boolean loadDefaults(BufferedReader in){
	if (in == null) return false;
	String line = "";
	String param = "";
	String type = "";
	try{
		while ((line = in.readLine()) != null) {
			line.trim();
			param = RMAIO.getParam(line, "=");
			type = RMAIO.getType(line, "=");
			if (type.equalsIgnoreCase(END_TAG)) return true;
			else if (type.equalsIgnoreCase(DRAW_TITLE)) {
				setDefault(CLS_NAME+DRAW_TITLE, (Boolean.valueOf(param)).booleanValue());
			} else if (type.equalsIgnoreCase(TITLE)) {
				// we snuk in strings as with the Label that have a special code for 
				// newline characters. Need to convert them back.
				param = param.replace('\u0001', '\n');
				setDefault(CLS_NAME+TITLE, param);
			}else
				parseDefaultLine(type, param, CLS_NAME);
			
		}

		return true;
	} catch(Exception e) {
		System.out.println("Error in loadDefaults(BufferedReader,endTag) of TitleDrawProp "+e);
	}
	return false;
}
public static void setDefaults(TitleDrawProp defaultProps){
    G2dLabelDrawProp.setDefaults(defaultProps, CLS_NAME);
	setDefault(CLS_NAME+TITLE, defaultProps.text);
	setDefault(CLS_NAME+DRAW_TITLE, defaultProps.drawTitle);
}
public static boolean writeDefaults(){
    return writeDefaults(CLS_NAME);
}

protected static boolean writeDefaults(String cls){
	BufferedWriter writer = PlotDefaults.getDefaults().getBufferedWriter(TitleDrawProp.class);
	if (writer == null) return false;
	String indent = PropertiesSerializer.getIndent();
	RMAIO.fout(writer, indent + "Label Begin");
		PropertiesSerializer.incrementRecursion();
		// write properties
		RMAIO.fout(writer, indent + DRAW_TITLE + "=" + getDefaultBoolean(cls+DRAW_TITLE));

		return G2dLabelDrawProp.writeDefaults(CLS_NAME, writer);

}

/**
	TitleDrawProp reflection functions
*/

	public Object getFieldObject(Field fld){
		try {
			Object obj = fld.get(this);
			return obj;
		} catch(IllegalAccessException e) { return null; }
	}
	public boolean setFieldObject(Field fld, Object fobj) {
		try {
			fld.set(this, fobj);
			return true;
		} catch(IllegalAccessException e) {
		} catch(IllegalArgumentException e) {}
		return false;
	}
}
