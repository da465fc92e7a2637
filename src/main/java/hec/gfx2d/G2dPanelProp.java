package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Vector;

import rma.awt.RmaColor;
import rma.util.RMAIO;

/**
 * Defines the properties of the JPanel used by G2dViewport.
 */
@SuppressWarnings("rawtypes")
public class G2dPanelProp extends PlotProperties implements AsciiSerializable {

    // Enumerated types
    public static int TOP = 0;
    public static int BOTTOM = 1;
    public static int LEFT = 2;
    public static int RIGHT = 3;

    // Tags for read/write properties
    public static final String PANEL_BEGIN = "Panel Begin";
    public static final String PANEL_END = "Panel End";
    public static final String TOOLBAR_BEGIN = "Toolbar Begin";
    public static final String TOOLBAR_END = "Toolbar End";
    public static final String TITLE_BEGIN = "Title Begin";
    public static final String TITLE_END = "Title End";
    public static final String LEGEND_PANEL_BEGIN = "Legend Panel Begin";
    public static final String LEGEND_PANEL_END = "Legend Panel End";
    public static final String PLOT_BEGIN = "Plot Begin";
    public static final String PLOT_END = "Plot End";

    // Keys for read/write properties
    private static final String HAS_TOOLBAR = "hasToolbar";
    private static final String TOOLBAR_POSITION = "toolbarPosition";
    private static final String HAS_TITLE = "hasTitle";
    private static final String HAS_LEGEND = "hasLegend";
    private static final String LEGEND_POSITION = "legendPosition";
    private static final String INSETS = "insets";
    private static final String BACKGROUND_COLOR = "backgroundColor";
    private static final String VIEWPORT_SPACE_SIZE = "viewportSpaceSize";

    /**
     * Prefix for every key this class stores in the shared defaults table.
     */
    private static final String CLS_NAME = "G2dPanel_";

    /**
     * Indexed by the position constants: POSITION_LABELS[LEFT] is "left".
     */
    private static final String[] POSITION_LABELS =
        new String[] { "top", "bottom", "left", "right" };

    // instance variables
    public boolean hasToolbar;
    public int toolbarPosition;
    public boolean hasTitle;
    public boolean hasLegend;
    public int legendPosition;
    public Insets insets;
    public Color backgroundColor;
    public int viewportSpaceSize;

    /**
     * Holds G2dPlotProp elements; writeProperties casts each element to G2dPlotProp.
     */
    public Vector plotPropVector = new Vector();
    public ViewportToolbarProp toolbarProp = new ViewportToolbarProp();
    public TitleDrawProp titleProp = new TitleDrawProp();
    public LegendPanelProp legendProp = new LegendPanelProp();

    /**
     * Cached lazily by the "(panelClass == null) ? ..." expressions so the lookup runs once.
     */
    static Class panelClass;

    static {
        // Built-in defaults are registered before the stored ones are loaded, so loaded values
        // take precedence.
        init(CLS_NAME);
        PlotDefaults.getDefaults().loadPlotComponentDefaults((panelClass == null) ? (panelClass = classForName("hec.gfx2d.G2dPanelProp")) : panelClass);
    }

    /**
     * Sets default values for G2dPanelProp.
     */
    static void init(String cls) {
        setDefault(cls + HAS_TOOLBAR, true);
        setDefault(cls + TOOLBAR_POSITION, LEFT);
        setDefault(cls + HAS_TITLE, true);
        setDefault(cls + HAS_LEGEND, true);
        setDefault(cls + LEGEND_POSITION, BOTTOM);
        setDefault(cls + INSETS, new Insets(3, 3, 3, 3));
        setDefault(cls + BACKGROUND_COLOR, (Color)null);
        setDefault(cls + VIEWPORT_SPACE_SIZE, -1);
    }

    /**
     * Constructs a G2dPanelProp with default values.
     */
    public G2dPanelProp() {

        this(CLS_NAME);

    }

    /**
     * Constructs a G2dPanelProp with values from another G2dPanelProp.
     * 
     * @param dp
     *            The G2dPanelProp from which to get values.
     */
    public G2dPanelProp(G2dPanelProp dp) {

        set(dp);

    }

    /**
     * Constructs a G2dPanelProp object using values from the default
     * resources.
     */
    protected G2dPanelProp(String cls) {

        hasToolbar = getDefaultBoolean(cls + HAS_TOOLBAR);
        toolbarPosition = getDefaultInt(cls + TOOLBAR_POSITION);
        hasTitle = getDefaultBoolean(cls + HAS_TITLE);
        hasLegend = getDefaultBoolean(cls + HAS_LEGEND);
        legendPosition = getDefaultInt(cls + LEGEND_POSITION);
        insets = getDefaultInsets(cls + INSETS);
        backgroundColor = getDefaultColor(cls + BACKGROUND_COLOR);
        viewportSpaceSize = getDefaultInt(cls + VIEWPORT_SPACE_SIZE);

    }

    /**
     * Sets whether or not the Viewport has a toolbar.
     */
    @SuppressWarnings("javadoc")
	public void sethasToolbar(boolean b) {
        hasToolbar = b;
    }

    /**
     * Sets the position of the Viewport's toolbar.
     */
    @SuppressWarnings("javadoc")
	public void setToolbarPosition(int i) {
        toolbarPosition = i;
    }

    /**
     * Sets whether or not the Viewport has a title.
     */
    @SuppressWarnings("javadoc")
	public void setHasTitle(boolean b) {
        hasTitle = b;
    }

    /**
     * Sets whether or not the Viewport has a Legend.
     */
    @SuppressWarnings("javadoc")
	public void sethasLegend(boolean b) {
        hasLegend = b;
    }

    /**
     * Sets the position of the Viewport's legend.
     */
    @SuppressWarnings("javadoc")
	public void setLegendPosition(int i) {
        legendPosition = i;
    }

    /**
     * Sets the Viewport's insets.
     */
    @SuppressWarnings("javadoc")
	public void setInsets(Insets in) {
        insets = in;
    }

    /**
     * Sets the Viewport's Background Color.
     */
    @SuppressWarnings("javadoc")
	public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    /**
     * Sets the viewportSpaceSize.
     */
    @SuppressWarnings("javadoc")
	public void setViewportSpaceSize(int i) {
        viewportSpaceSize = i;
    }

    /**
     * Returns true if the Viewport has a toolbar.
     * 
     * @return true if the Viewport has a toolbar.
     */
    @SuppressWarnings("javadoc")
	public boolean gethasToolbar() {
        return hasToolbar;
    }

    /**
     * Returns the position of the Viewport's toolbar (TOP, BOTTOM, LEFT, or RIGHT).
     * 
     * @return the position of the Viewport's toolbar (TOP, BOTTOM, LEFT, or RIGHT).
     */
    @SuppressWarnings("javadoc")
	public int getToolbarPosition() {
        return toolbarPosition;
    }

    /**
     * Returns true if the Viewport has a title
     * 
     * @return true if the Viewport has a title.
     */
    @SuppressWarnings("javadoc")
	public boolean getHasTitle() {
        return hasTitle;
    }

    /**
     * Returns true if the Viewport has a Legend.
     * 
     * @return true if the Viewport has a Legend.
     */
    @SuppressWarnings("javadoc")
	public boolean gethasLegend() {
        return hasLegend;
    }

    /**
     * Returns the position of the Viewport's Legend (TOP, BOTTOM, LEFT, or RIGHT).
     * 
     * @return the position of the Viewport's Legend (TOP, BOTTOM, LEFT, or RIGHT).
     */
    @SuppressWarnings("javadoc")
	public int getLegendPosition() {
        return legendPosition;
    }

    /**
     * Returns the Viewport's insets.
     * 
     * @return the Viewport's insets.
     */
    @SuppressWarnings("javadoc")
	public Insets getInsets() {
        return insets;
    }

    /**
     * Returns the Viewport's Background Color.
     * 
     * @return the Viewport's Background Color.
     */
    @SuppressWarnings("javadoc")
	public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the viewport space Size.
     * 
     * @return the viewport space size.
     */
    @SuppressWarnings("javadoc")
	public int getViewportSpaceSize() {
        return viewportSpaceSize;
    }

    /**
     * Writes properties in ASCII form to the given writer.
     * 
     * @param writer
     *            the writer to be used to write the properties
     */
    @Override
	public void writeProperties(BufferedWriter writer) {
        // A null writer produces no output at all, not even the end tag.
        if (writer == null)
            return;

        // Raises the indent level for the lines inside this section; it is lowered again before
        // PANEL_END.
        PropertiesSerializer.incrementRecursion();
        String indent = PropertiesSerializer.getIndent();

        // Values equal to their default are skipped, so only overrides are written.
        if (!isDefault(BACKGROUND_COLOR, backgroundColor))
            RMAIO.fout(writer, indent + BACKGROUND_COLOR + "=" + RmaColor.color2String(backgroundColor));

        if (!isDefault(VIEWPORT_SPACE_SIZE, viewportSpaceSize))
            RMAIO.fout(writer, indent + VIEWPORT_SPACE_SIZE + "=" + viewportSpaceSize);

        if (!isDefault(HAS_TOOLBAR, hasToolbar))
            RMAIO.fout(writer, indent + HAS_TOOLBAR + "=" + hasToolbar);

        if (!isDefault(TOOLBAR_POSITION, toolbarPosition))
            RMAIO.fout(writer, indent + TOOLBAR_POSITION + "=" + toolbarPosition);

        // Nested sections always have their begin tag written here; the child writes its own end
        // tag, and readProperties relies on that pair to hand the stream over and back.
        RMAIO.fout(writer, indent + TOOLBAR_BEGIN);
        toolbarProp.writeProperties(writer, TOOLBAR_END);

        if (!isDefault(HAS_TITLE, hasTitle))
            RMAIO.fout(writer, indent + HAS_TITLE + "=" + hasTitle);
        RMAIO.fout(writer, indent + TITLE_BEGIN);
        titleProp.writeProperties(writer, TITLE_END);

        if (!isDefault(HAS_LEGEND, hasLegend))
            RMAIO.fout(writer, indent + HAS_LEGEND + "=" + hasLegend);

        if (!isDefault(LEGEND_POSITION, legendPosition))
            RMAIO.fout(writer, indent + LEGEND_POSITION + "=" + legendPosition);

        RMAIO.fout(writer, indent + LEGEND_PANEL_BEGIN);
        legendProp.writeProperties(writer, LEGEND_PANEL_END);

        // One PLOT_BEGIN section per plot, in list order; reading appends them back in the same
        // order.
        for (int i = 0; i < plotPropVector.size(); i++) {
            RMAIO.fout(writer, indent + PLOT_BEGIN);
            ((G2dPlotProp)plotPropVector.elementAt(i)).writeProperties(writer, PLOT_END);
        }
        // The indent is recomputed after decrementing so PANEL_END lines up with the enclosing
        // level.
        PropertiesSerializer.decrementRecursion();
        indent = PropertiesSerializer.getIndent();

        // Only the closing tag is written here; this method never writes PANEL_BEGIN.
        RMAIO.fout(writer, indent + PANEL_END);
        return;
    }

    /**
     * Writes out the defaults properties of this class in ASCII form to the
     * default ASCII file format. In other words, the defaults for this class are
     * always written to the same location.
     * 
     * @return true if the write was successful.
     */
    public static boolean writeDefaults() {
        return writeDefaults(CLS_NAME);
    }

    /**
     * Writes the defaults stored under the given key prefix.
     */
    protected static boolean writeDefaults(String cls) {

        BufferedWriter writer = PlotDefaults.getDefaults().getBufferedWriter((panelClass == null) ? (panelClass = classForName("hec.gfx2d.G2dPanelProp")) : panelClass);
        // No writer means nothing is written and false is returned.
        if (writer == null)
            return false;

        RMAIO.fout(writer, PANEL_BEGIN);
        PropertiesSerializer.incrementRecursion();
        String indent = PropertiesSerializer.getIndent();

        RMAIO.fout(writer, indent + BACKGROUND_COLOR + "=" + RmaColor.color2String(getDefaultColor(cls + BACKGROUND_COLOR)));
        RMAIO.fout(writer, indent + VIEWPORT_SPACE_SIZE + "=" + getDefaultInt(cls + VIEWPORT_SPACE_SIZE));
        RMAIO.fout(writer, indent + HAS_TOOLBAR + "=" + getDefaultBoolean(cls + HAS_TOOLBAR));
        RMAIO.fout(writer, indent + TOOLBAR_POSITION + "=" + getDefaultInt(cls + TOOLBAR_POSITION));
        RMAIO.fout(writer, indent + HAS_TITLE + "=" + getDefaultBoolean(cls + HAS_TITLE));
        RMAIO.fout(writer, indent + HAS_LEGEND + "=" + getDefaultBoolean(cls + HAS_LEGEND));
        // The legend position is written as its label, such as "bottom", which loadDefaults parses
        // back with getPositionFromString.
        RMAIO.fout(writer, indent + LEGEND_POSITION + "=" + getStringFromPosition(getDefaultInt(cls + LEGEND_POSITION)));

        PropertiesSerializer.decrementRecursion();
        indent = PropertiesSerializer.getIndent();

        RMAIO.fout(writer, indent + PANEL_END);

        try {
            // A failed close is only reported; the method still returns true.
            writer.close();
        } catch (IOException ioe) {
            System.out.println("Error in writeDefaults() in " + "G2dPanelProp");
        }

        return true;
    }

    /**
     * Sets default values for this class from an instance of this class.
     * 
     * @param defaultProps
     */
    public static void setDefaults(G2dPanelProp defaultProps) {
        setDefaults(defaultProps, CLS_NAME);
    }

    /**
     * Stores the values of the given instance as defaults under the given key prefix.
     */
    protected static void setDefaults(G2dPanelProp defaultProps, String cls) {
        // A null instance leaves the defaults unchanged; a null prefix stores the bare key names.
        if (defaultProps == null)
            return;
        if (cls == null)
            cls = "";

        setDefault(cls + HAS_TOOLBAR, defaultProps.hasToolbar);
        setDefault(cls + TOOLBAR_POSITION, defaultProps.toolbarPosition);
        setDefault(cls + HAS_TITLE, defaultProps.hasTitle);
        setDefault(cls + HAS_LEGEND, defaultProps.hasLegend);
        setDefault(cls + LEGEND_POSITION, defaultProps.legendPosition);
        setDefault(cls + INSETS, defaultProps.insets);
        setDefault(cls + BACKGROUND_COLOR, defaultProps.backgroundColor);
        setDefault(cls + VIEWPORT_SPACE_SIZE, defaultProps.viewportSpaceSize);
    }

    /**
     * Reads in the properties from the BufferedReader.
     * 
     * @param in
     *            The reader to read the Properties from.
     */
    @Override
	public void readProperties(BufferedReader in) {
        if (in == null)
            return;
        String line = "";
        String param = "";
        String type = "";
        try {
            while ((line = in.readLine()) != null) {
                line.trim();
                param = RMAIO.getParam(line, "=");
                type = RMAIO.getType(line, "=");
                // Keys and tags match case-insensitively.
                if (type.equalsIgnoreCase(G2dPanelProp.PANEL_END))
                    return;
                else if (type.equalsIgnoreCase(G2dPanelProp.BACKGROUND_COLOR))
                    backgroundColor = RmaColor.parseColorString(param);
                else if (type.equalsIgnoreCase(G2dPanelProp.VIEWPORT_SPACE_SIZE))
                    viewportSpaceSize = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(G2dPanelProp.HAS_TOOLBAR))
                    hasToolbar = "true".equalsIgnoreCase(param);
                else if (type.equalsIgnoreCase(G2dPanelProp.TOOLBAR_POSITION))
                    toolbarPosition = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(G2dPanelProp.TOOLBAR_BEGIN))
                    toolbarProp.readProperties(in, TOOLBAR_END);
                else if (type.equalsIgnoreCase(G2dPanelProp.HAS_TITLE))
                    hasTitle = Boolean.valueOf(param).booleanValue();
                else if (type.equalsIgnoreCase(G2dPanelProp.TITLE_BEGIN))
                    titleProp.readProperties(in, TITLE_END);
                else if (type.equalsIgnoreCase(G2dPanelProp.HAS_LEGEND))
                    hasLegend = Boolean.valueOf(param);
                else if (type.equalsIgnoreCase(G2dPanelProp.LEGEND_POSITION))
                    legendPosition = Integer.valueOf(param);
                else if (type.equalsIgnoreCase(G2dPanelProp.LEGEND_PANEL_BEGIN))
                    legendProp.readProperties(in,LEGEND_PANEL_END);
                else if (type.equalsIgnoreCase(G2dPanelProp.PLOT_BEGIN)) {
                    // Plots are appended to the existing list, so reading into an instance that
                    // already has plots adds to them.
                    G2dPlotProp pp = new G2dPlotProp();
                    pp.readProperties(in,PLOT_END);
                    plotPropVector.addElement(pp);
                }
            }
        } catch (Exception e) {
            // On any exception reading stops; fields already parsed keep their new values.
            System.out.println("Error in readProperties(BufferedReader)");
        }
        return;
    }

    @Override
	public Object getClone() {

        try {
            // Falls back to the copy constructor if cloning is not supported.
            return clone();
        } catch (CloneNotSupportedException e) {
            return new G2dPanelProp(this);
        }

    }

    /**
     * Copies the given G2dPanelProps member data into this G2dPanelProp object.
     * 
     * @param dp
     *            G2dPanelProp to be copied.
     */
    public void set(G2dPanelProp dp) {
        // Cloned plot properties are appended after any plots this object already holds.
        if (dp.plotPropVector != null) {
            Enumeration e = dp.plotPropVector.elements();
            while (e.hasMoreElements()) {
                G2dPlotProp p = (G2dPlotProp)e.nextElement();
                plotPropVector.addElement(p.getClone());
            }
        }
        hasToolbar = dp.hasToolbar;
        toolbarPosition = dp.toolbarPosition;
        // A null sub-property in the source keeps this object's own instance.
        if (dp.toolbarProp != null)
            toolbarProp = (ViewportToolbarProp)dp.toolbarProp.getClone();
        hasTitle = dp.hasTitle;
        if (dp.titleProp != null)
            titleProp = (TitleDrawProp)dp.titleProp.getClone();
        hasLegend = dp.hasLegend;
        legendPosition = dp.legendPosition;
        if (dp.legendProp != null)
            legendProp = (LegendPanelProp)dp.legendProp.getClone();
        // The insets are cloned so the two objects never share one Insets instance.
        insets = (Insets)dp.insets.clone();
        backgroundColor = dp.backgroundColor;
        viewportSpaceSize = dp.viewportSpaceSize;
    }

    @SuppressWarnings("unchecked")
	public void addPlotProp(G2dPlotProp p) {
        plotPropVector.addElement(p);
    }

    public void clearPlotProp() {
        plotPropVector.clear();
    }

    public int getPlotCount() {
        return plotPropVector.size();
    }

    public Enumeration plotElements() {
        return plotPropVector.elements();
    }

    // End of data access methods
    // ----------------------------------------------------------------------

    public static String getFileName() {
        return "panelDefaults";
    }

    /**
     * Returns null when the field is inaccessible, which cannot be told apart from a field holding
     * null.
     */
    public Object getFieldObject(Field fld) {
        try {
            Object obj = fld.get(this);
            return obj;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    /**
     * Returns false when the field is inaccessible or the value does not fit its type.
     */
    public boolean setFieldObject(Field fld, Object fobj) {
        try {
            fld.set(this, fobj);
            return true;
        } catch (IllegalAccessException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    public static boolean loadDefaults(BufferedReader in) {
        return loadDefaults(in, PANEL_END, CLS_NAME);
    }

    /**
     * Reads defaults from the reader until the end tag and stores them under
     * the given key prefix.
     */
    private static boolean loadDefaults(BufferedReader in, String endTag, String cls) {
        if (in == null)
            return false;
        String line = "";
        String param = "";
        String type = "";
        try {
            while ((line = in.readLine()) != null) {
                line.trim();
                param = RMAIO.getParam(line, "=");
                type = RMAIO.getType(line, "=");
                // Values set before a failing line stay stored as defaults.
                if (type.equalsIgnoreCase(endTag))
                    return true;
                else if (type.equalsIgnoreCase(BACKGROUND_COLOR))
                    setDefault(cls + BACKGROUND_COLOR, RmaColor.parseColorString(param));
                else if (type.equalsIgnoreCase(VIEWPORT_SPACE_SIZE))
                    setDefault(cls + VIEWPORT_SPACE_SIZE, Integer.parseInt(param));
                else if (type.equalsIgnoreCase(HAS_TOOLBAR))
                    setDefault(cls + HAS_TOOLBAR, "true".equalsIgnoreCase(param));
                else if (type.equalsIgnoreCase(TOOLBAR_POSITION))
                    setDefault(cls + TOOLBAR_POSITION, Integer.parseInt(param));
                else if (type.equalsIgnoreCase(HAS_TITLE))
                    setDefault(cls + HAS_TITLE, "true".equalsIgnoreCase(param));
                else if (type.equalsIgnoreCase(HAS_LEGEND))
                    setDefault(cls + HAS_LEGEND, "true".equalsIgnoreCase(param));
                else if (type.equalsIgnoreCase(LEGEND_POSITION))
                    setDefault(cls + LEGEND_POSITION, getPositionFromString(param));
            }
        } catch (Exception e) {
            System.out.println("Error in loadDefaults(BufferedReader" + ", endTag)");
            return false;
        }
        return true;
    }

    /**
     * Returns the position constant for the given label, or BOTTOM if unknown.
     */
    public static int getPositionFromString(String pos) {
        for (int i = 0; i < POSITION_LABELS.length; i++) {
            if (POSITION_LABELS[i].equalsIgnoreCase(pos))
                return i;
        }
        return BOTTOM;
    }

    /**
     * Returns the label for the given position constant, or the BOTTOM label if out of range.
     */
    public static String getStringFromPosition(int pos) {
        if (pos < 0 || pos > RIGHT)
            return POSITION_LABELS[BOTTOM];
        else
            return POSITION_LABELS[pos];
    }

    /**
     * Turns the checked ClassNotFoundException into an Error so this can be used inside static
     * initializers and expressions.
     */
    static Class classForName(String className) {
        Class cls = null;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return cls;
    }

}
