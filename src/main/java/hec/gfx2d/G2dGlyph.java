/*
 * Controls how one G2dObject is drawn in a Viewport through a Scale. It builds one G2dLine per
 * curve and one G2dPolygon, and applies G2dGlyphDrawProp settings to them by index. A weak wrapper
 * registers the glyph as an observer of the object. Incoming "reset data" and "update data"
 * notices reconfigure the scale and repaint the viewport. Right-clicks pick the first curve under
 * the pointer and open either that line's own popup or a glyph menu for callouts and a multi-curve
 * properties dialog, whose OK listener applies one of three drawing modes. Legend pictures are
 * sized and drawn per curve, and subclasses supply draw.
 */
package hec.gfx2d;

import hec.data.Units;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldRect;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;
import rma.util.FillPatternFactory;
import rma.util.RMAIO;
import rma.util.WeakObserver;

/**
 * Controller object for a graphical G2dObject
 */
public abstract class G2dGlyph implements  Observer, Serializable {

    /**
     * The viewport's parent is cast to G2dPanel for the device resolution, and its _parent is used
     * to refresh the legend after property edits.
     */
    protected Viewport     _viewport = null;
    protected G2dObject    _g2dObject = null;
    protected Scale        _scale = null;
    /**
     * lineProperties in this object is matched to _lineArray by index, so entry i styles curve i.
     */
    protected G2dGlyphDrawProp _drawProp = new G2dGlyphDrawProp();
    /**
     * When curves exist this always refers to _lineArray[0], so tooltip, color setters and
     * single-curve editing act on the first curve only.
     */
    protected G2dLine      _line = null;
    protected G2dLine[]    _lineArray = null;
    protected G2dPolygon   _polygon = null;
    protected WorldRect    _bounds = new WorldRect();
    /**
     * Kept so finalize can remove the same wrapper object that was registered with the Observable.
     */
    private transient WeakObserver _weakObserver = null;

    //  Statics
    protected static final int maxPtArraySz = 10000;
    /**
     * Static, so every glyph instance shares the same pair of buffers.
     */
    protected static final int xarray[] = new int[maxPtArraySz];
    protected static final int yarray[] = new int[maxPtArraySz];

    // popup menu
    JPopupMenu _popupMenu = null;
    /**
     * Top label of the glyph popup; showPopup overwrites its text with the clicked curve's name.
     */
    RMAJMenuLabel _nameMenuItem = null;

    /**
     * ctor
     */
    public G2dGlyph(Viewport view, G2dObject map, Scale scl) {

        _viewport = view;
        _g2dObject = map;
        // have to listen for changes to the line data
        if (_g2dObject instanceof Observable) {
            // The glyph is registered through a wrapper rather than directly, and only when the
            // data object is an Observable.
            WeakObserver weakObs = new WeakObserver(this);
            _weakObserver = weakObs;
            ((Observable)_g2dObject).addObserver(weakObs);
        }

        _scale = scl;
        getDeviceResolution();
        // Created before buildLineArray, which reuses this object as curve 0 instead of replacing
        // it.
        _line = new G2dLine();
        _line.setGlyph(this);
		_polygon = new G2dPolygon();
		_polygon.setGlyph(this);
		_polygon.setScale(_scale);
		_lineArray = new G2dLine[_g2dObject.getCurveCount()];
		// Sizes the array to the object's curve count and applies the default draw properties.
		buildLineArray();
        _scale.setGmtOffset(map.getGmtOffset());
        // A parameter id of -1 means none was given, so the scale keeps its current id for that
        // axis (0 is x, 1 is y).
        if (map.getXParameterId() != -1) {
            _scale.setParameterId(map.getXParameterId(), 0);
        }
        if (map.getYParameterId() != -1) {
            _scale.setParameterId(map.getYParameterId(), 1);
        }
        // The unit system is applied only when Units accepts it as a valid system.
        if (Units.isValidUnitsSystem(map.getUnitSystem())) {
            _scale.setDataUnitSystem(map.getUnitSystem());
        }
    }

    /**
     * Get the Resolution of this glyph's output device.  We get this from the 
     * owning Viewport's owning G2dPanel.
     */
    public int getDeviceResolution() {
        // Throws ClassCastException if the viewport's parent is not a G2dPanel.
        return ((G2dPanel) _viewport.getParent()).getDeviceResoultion();
    }
    
    /**
     * Each slot gets this glyph, the shared scale and the object's name, so every curve starts
     * with the same name; with zero curves the array is empty and _line keeps its earlier value.
     */
    protected void buildLineArray() {

    	_lineArray = new G2dLine[_g2dObject.getCurveCount()];
		for (int i = 0; i < _lineArray.length; ++i) {
        	_lineArray[i] = i==0 ? _line : new G2dLine();
        	_lineArray[i].setGlyph(this);
        	_lineArray[i].setScale(_scale);
        	_lineArray[i].setName(_g2dObject.getName());
		}
		if (_lineArray.length > 0) {
			_line = _lineArray[0];
		}
        
		// Properties are matched to curves by index; extra entries beyond the curve count are
		// ignored.
		for (int i = 0; _drawProp != null && i < _drawProp.lineProperties.size(); ++i) {
			if (i < _lineArray.length) {
				_lineArray[i].setProperties((G2dLineProperties)_drawProp.lineProperties.get(i));
			}
		}
        // Curves past the end of the list reuse the last entry: with 2 entries and 4 curves,
        // curves 2 and 3 both get entry 1; with no entries the numLineProperties > 0 test leaves
        // every line unchanged.
        int numLineProperties = _drawProp.lineProperties.size();
        if (numLineProperties < _lineArray.length) {
            for (int i=numLineProperties; i<_lineArray.length && numLineProperties > 0; ++i){
                _lineArray[i].setProperties((G2dLineProperties)_drawProp.lineProperties.get(numLineProperties-1));   
            }
        }
	}	
    
    protected void finalize()
    throws Throwable {
        // Removes the weak wrapper added in the constructor.
        if (_g2dObject != null && _g2dObject instanceof Observable) {
            ((Observable)_g2dObject).deleteObserver(_weakObserver);
        }
    }

    /**
     * Only stored and returned here.
     */
    boolean _isVisible = true;
    public boolean isVisible() {
        return _isVisible;
    }

    public void setVisible(boolean visible) {
        _isVisible = visible;
    }
    
    public Rectangle getVisibleRect() {
        if (_scale == null) { return new Rectangle(0, 0, 0, 0); }
        // Each axis's actual world min and max are mapped to local pixels, and min/max is taken
        // because the mapping may be inverted. Example: x 0..100 maps to 50..450 and y min maps to
        // 300, y max to 20, giving Rectangle(50, 20, 400, 280).
        int xmin = Math.min(_scale.getAxis(0).w2l(_scale.getAxis(0).getActMin()), 
                            _scale.getAxis(0).w2l(_scale.getAxis(0).getActMax()));
        int ymax = Math.max(_scale.getAxis(1).w2l(_scale.getAxis(1).getActMax()), 
                            _scale.getAxis(1).w2l(_scale.getAxis(1).getActMin()));
        int xmax = Math.max(_scale.getAxis(0).w2l(_scale.getAxis(0).getActMin()), 
                            _scale.getAxis(0).w2l(_scale.getAxis(0).getActMax()));
        int ymin = Math.min(_scale.getAxis(1).w2l(_scale.getAxis(1).getActMax()), 
                            _scale.getAxis(1).w2l(_scale.getAxis(1).getActMin()));
        Rectangle rect = new Rectangle(xmin, ymin, (xmax-xmin), (ymax-ymin));
        return rect;
    }

    public Viewport getViewport() { 
        return _viewport; 
    }

    public Scale getScale() { 
        return _scale; 
    }

    /**
     *  Observable (G2dObject) has changed, we need to reset data limits in Scale
     *
     *  @param  o Observable object that changed (line)
     *  @param  arg argument to notifyObserver()
     */
    public void update(Observable o, Object arg) {
        // Only these two string arguments are handled; any other notification is ignored.
        if( o instanceof G2dObject && arg.equals("reset data") ) {

            // hide the parent while the scale is reset
            Container c = _viewport.getParent();
            // The parent is hidden for the duration of the scale reset and shown again before the
            // repaint.
            if( c != null ) { c.setVisible(false); }
            
            _scale.setParameterId((((G2dObject)o).getXParameterId()), 0);
            _scale.setParameterId((((G2dObject)o).getYParameterId()), 1);
	        _scale.setDataUnitSystem(((G2dObject)o).getUnitSystem());
            
            
            // Extents are invalidated before the viewport recomputes its data limits from this
            // scale.
            _scale.invalidateRegionExtents();
	        _viewport.resetDataLimits(_scale);
            if( c != null ) { c.setVisible(true); }
            _viewport.setDirty();
            _viewport.repaint();

        }
        else if ( o instanceof G2dObject && arg.equals("update data") ) {
            // Plain data changes skip the scale reset and only mark the viewport dirty and repaint
            // it.
            _viewport.setDirty();
            _viewport.repaint();

        }
    }
    
    /**
     * Get the name for this object
     */
    public String getName() { return(_g2dObject.getName()); }
    
    public WorldRect getBounds() {

        // get bounds from the G2dObject
        _bounds = null;
        WorldRect tempBounds = null;
        if (_g2dObject != null && (tempBounds=_g2dObject.getBounds()) != null) {
            _bounds = new WorldRect();
            _bounds.init(tempBounds);
        }
        
        if (_bounds == null) {
            _bounds = new WorldRect();
        }
        return(_bounds);
    }

    /**
     * Set by objectPopupMenu and read by showPopup and the menu actions; m_lPoint holds the click
     * point that Add Callout uses.
     */
    G2dLine m_popupLine = null;
    LocalPt m_lPoint = null;
    
    
    public boolean objectPopupMenu(LocalPt pt, int modifiers) {
       
        // The first curve in array order that contains the point wins. With more than one curve
        // the glyph's own menu is shown; a single curve opens the line's own popup.
        for (int i = 0; i < _lineArray.length; ++i) {
        	if (_lineArray[i] != null && _lineArray[i].contains(pt)) {
            	m_popupLine = _lineArray[i];
	        	if (_lineArray.length > 1) {
	            	showPopup(_viewport, pt.x, pt.y); 
	        	}
	        	else {
	            	_line.showPopup(_viewport, pt.x, pt.y); 
	        	}
	            return true;
        	}	
        }
        
        // The polygon is tested only when no curve contains the point; true means a menu was
        // shown.
        if (_polygon != null && _polygon.contains(pt)) {
            _polygon.showPopup(_viewport, pt.x, pt.y);
            return true;
        }
        
        return false;
    }


    private Cursor m_oldCursor = null;

    /**
     * These default hooks do nothing and return false.
     */
    public boolean pointerOver(LocalPt pt) {
        return false;
    }

    public boolean objectSelect(LocalPt pt, int modifiers) {
        return false;
    }

    public boolean objectDoubleClick(LocalPt pt, int modifiers) {
        return false;
    }

    public boolean mouseDragged(LocalPt pt) {
        return false;
    }
    
    public void clearSelection() {
    }

    public String getToolTipText(MouseEvent e) {

        if (e == null)
            {return null;}

        LocalPt pt = new LocalPt(e.getX(), e.getY());
        // Only the first curve is tested. The nearest data point's local coordinates are turned
        // back into world values and rounded to each axis's significant figures, giving text such
        // as "[12.5,3.04]".
        if (_line.contains(pt)) {
            LocalPt rpt = _line.getNearestDataPt(pt);
            if (rpt != null) {
                String xval = RMAIO.setPrecision2(_scale.getAxis(0).l2w(rpt.x), 
                                      _scale.getAxis(0).getSigFig());
                String yval = RMAIO.setPrecision2(_scale.getAxis(1).l2w(rpt.y), 
                                      _scale.getAxis(1).getSigFig());
                return(new String("[" + xval + "," + yval + "]"));
            }
        }
        return null;
    }

    /**
     * Draw this glyph
     */
    public abstract void draw(Graphics g);

    public void showPopup(Component c, int x, int y) {

        // the popupMenu is created when it is used since we need to
        // customize it by line name.  
       
        createPopupMenu();
        _nameMenuItem.setText(m_popupLine.getName());
        // Stored so the Add Callout action anchors the callout at the click.
        m_lPoint = new LocalPt(x, y);
        _popupMenu.show(c, x, y);
    }

    protected Dimension getLegendPictSize(G2dLineProperties prop) {
        if (prop == null) {
            // A null property set gets the plain 36x10 picture.
            return new Dimension(36, 10);
        }
        float h = 10f;
        float w = 36f;
        // With symbols the box grows to fit them. Symbol size 12 gives h 16 and w 36; size 20
        // gives h 24 and w 44.
        if (prop.drawPoints()) {
            float symsize = prop.getSymbolSize();
            if (h < symsize+4) h = symsize+4;
            if (w < symsize+24) w = symsize+24;  
        }
        return new Dimension((int)w, (int)h);
    }

    public boolean showAllCurvesOnLegend()
    {
    	return _drawProp.showAllCurvesOnLegend();
    }
    
    public void setShowAllCurvesOnLegend(boolean b)
    {
    	_drawProp.setShowAllCurvesOnLegend(b);
    }

    /**
     * Draws the legend picture as a horizontal line, with an optional
     * fill area and symbol.
     */
    protected void drawLegendPict(Graphics g, G2dLineProperties prop, Dimension dim){ 
        // The stroke is swapped and restored only for Graphics2D; the colour is restored for any
        // Graphics.
        Stroke oldStroke = null;  
        if (prop.drawLine()) {
	        if (g instanceof Graphics2D) {
	            oldStroke = ((Graphics2D)g).getStroke();
	            ((Graphics2D)g).setStroke( new BasicStroke(prop.getLineWidth(),prop._endStyle, 
	                                         BasicStroke.JOIN_MITER, 10f, prop.getLinePattern(), 0f));
	        }
	        Color oldColor = g.getColor();
	        g.setColor(prop.getLineColor());
	        int width = dim.width -2;
	        // The line runs across the vertical middle from x=1 to width-2; for a 36x10 box that
	        // is y=5 from 1 to 34.
	        g.drawLine(1,dim.height/2, width, dim.height/2);
	        
	        Rectangle r = null;
	        // Fill type 1 shades the band above the line and type 2 the band below. In a 36x10 box
	        // type 1 covers y=1 with height 4, and type 2 covers y=6 with height 3.
	        if (prop.getFillType() == 1) {
	        	r = new Rectangle();
	            r.x = 1;
	            r.y = 1;
	            r.height = dim.height/2-1;
	            r.width = width;
	        }
	        else if (prop.getFillType() == 2) {
	        	r = new Rectangle();
	            r.x = 1;
	            r.y = dim.height/2+1;
	            r.height = dim.height/2-2;
	            r.width = width;
	        }
	        if (r != null) {
	        	// Fills are drawn half-transparent, and the previous composite is put back
	        	// afterwards.
	        	AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
	        
	        	Paint tp = FillPatternFactory.createFillPattern(prop.getFillPattern(), 
            		prop.getFillColor());
               	// The pattern paint set next replaces this colour for the fill.
               	g.setColor(prop.getFillColor());
               	((Graphics2D)g).setPaint(tp);
	        	Composite oldComposite = ((Graphics2D)g).getComposite();
	        	((Graphics2D)g).setComposite(ac);
	        	g.fillRect(r.x, r.y, r.width, r.height);
	        	((Graphics2D)g).setComposite(oldComposite);
	        }
	        
	        if (g instanceof Graphics2D) {
	            if (oldStroke!= null) {
	                ((Graphics2D)g).setStroke(oldStroke);
	            }
	        }
	        g.setColor(oldColor);
        } // prop.drawLine()
        
        // Symbols are drawn independently of drawLine, centred in the box at the panel's device
        // resolution.
        if (prop.drawPoints()) {
        	int resolution = ((G2dPanel)_viewport.getParent()).getDeviceResoultion();
            Symbol.draw2(g, dim.width/2, dim.height/2, prop.getSymbolType(), 
                    prop.getPointLineColor(), prop.getPointFillColor(),  prop.getSymbolSize(), resolution);
         }
    }

    /**
     * Affects only the first curve.
     */
    public void setLineColor(Color c) {
        G2dLineProperties p = _line.getProperties();
        p.setLineColor(c);
        _line.setProperties(p);
    }

    /**
     * Despite its name, this sets the symbol fill and symbol outline colours of the first curve,
     * not its area fill.
     */
    public void setFillColor(Color c) {
        G2dLineProperties p = _line.getProperties();
        p.setSymbolFillColor(c);
        p.setSymbolLineColor(c);
        _line.setProperties(p);
    }

    /**
     * Set the color of the line and point of the mapObject graphic.
     * @param c the new Color for the map object graphic
     */
    public void setColor(Color c) {
        
        // Recolours every part of the first curve, then edits the polygon's properties object in
        // place without calling setProperties on the polygon.
        G2dLineProperties p = _line.getProperties();
        p.setSymbolFillColor(c);
        p.setLineColor(c);
        p.setSymbolLineColor(c);
        p.setFillColor(c);
        _line.setProperties(p);
        G2dPolygonProperties pp = _polygon.getProperties();
        pp.setLineColor(c);
        pp.setBackgroundColor(c);
    }
    

    public void setProperties(G2dGlyphDrawProp prop) {

	    // A null argument leaves the current properties untouched.
	    if (prop == null) 
	        return;
	
	    _drawProp = prop;
	
	    // Uses the same index matching as buildLineArray: curves past the end of the list reuse
	    // its last entry.
	    for (int i = 0; _drawProp != null && i < _drawProp.lineProperties.size(); ++i) {
	        if (i < _lineArray.length) {
	           _lineArray[i].setProperties((G2dLineProperties)_drawProp.lineProperties.get(i));
	        }
	    }
        int numLineProperties = _drawProp.lineProperties.size();
        if (numLineProperties < _lineArray.length) {
            for (int i=numLineProperties; i<_lineArray.length; ++i) {
               _lineArray[i].setProperties((G2dLineProperties)_drawProp.lineProperties.get(numLineProperties-1));   
            }
        }
            
        // Polygon properties are applied only when the new set carries them.
        if (_drawProp.polygonProperties != null) {
            _polygon.setProperties(_drawProp.polygonProperties);
        }
    }

    public G2dGlyphDrawProp getProperties() {
    
        // Rebuilds the list from the lines' current properties so the result reflects later edits.
        // It returns _drawProp itself, changed in place.
        _drawProp.lineProperties = new Vector();
        for (int i = 0; i < _lineArray.length; ++i) {
            _drawProp.lineProperties.add(_lineArray[i].getProperties());
        }
        _drawProp.polygonProperties = _polygon.getProperties();

        return(_drawProp);
    }

    public G2dObject getG2dObject() {
        return _g2dObject;
    }
    
    public G2dLine getLine() {
        return _line;
    }
    
    public String toString() {
        return _g2dObject.getName();
    }
    
    
    PairedDataPropertiesPanel m_pairedDataPropPanel = null;
    PairedDataLinePropertiesPanel m_pairedDataLinePropPanel = null;
    PairedDataLineLabelPanel m_pairedDataLabelPropPanel = null;
    
    private DefaultJPanel[] buildPropertiesPanel() {
        
        // Builds three panels. The line and label panels listen to the main panel's item events.
        DefaultJPanel[] propertiesPanels = new DefaultJPanel[3];
        
        m_pairedDataPropPanel = new PairedDataPropertiesPanel();
        propertiesPanels[0] = m_pairedDataPropPanel;
        
        m_pairedDataLinePropPanel = new PairedDataLinePropertiesPanel();
        m_pairedDataPropPanel.addItemListener(m_pairedDataLinePropPanel);
        m_pairedDataLinePropPanel.setLineData(_lineArray);
        propertiesPanels[1] = m_pairedDataLinePropPanel;
        
        m_pairedDataLabelPropPanel = new PairedDataLineLabelPanel();
        m_pairedDataPropPanel.addItemListener(m_pairedDataLabelPropPanel);
        m_pairedDataLabelPropPanel.setLineData(_lineArray);
        propertiesPanels[2] = m_pairedDataLabelPropPanel;

        // The main panel is initialized after its listeners are added, then seeded from _drawProp.
        // The fields keep the panels for PropertiesOKListener.
        m_pairedDataPropPanel.initialize();
        m_pairedDataPropPanel.setShowAllLegendItems(showAllCurvesOnLegend());
        m_pairedDataPropPanel.setLabelInterval(_drawProp.getLabelInterval());
        m_pairedDataPropPanel.setMajorLineInterval(_drawProp.getMajorMinorInterval());
        m_pairedDataPropPanel.setPlotState(_drawProp.getDrawingMode());

        return propertiesPanels;
    }
    
    G2dPropertiesDlg m_propertiesDialog = null;
    public void editLineProperties() {
        
        // A single curve uses the line's own property editor instead of the multi-curve dialog.
        if (getCurveCount() == 1) {
            _line.editLineProperties();
            return;
        }
        // fills _drawProp.lineProperties, whose entry for the edited curve the OK listener sets
        getProperties();
        DefaultJPanel[] propertiesPanels = buildPropertiesPanel();
        Window w = null;
        if (getViewport() != null) {
            w = SwingUtilities.windowForComponent(getViewport());
        }
        m_propertiesDialog = null;
        // The dialog is owned by the viewport's window, as a Frame if it is one and otherwise cast
        // to Dialog. It is not modal, so changes are applied later by the OK listener.
        if (w instanceof java.awt.Frame) {
            m_propertiesDialog = new G2dPropertiesDlg((Frame)w, /*modal*/false, "Edit Curve Properties", 
                propertiesPanels);
        } else {
            m_propertiesDialog = new G2dPropertiesDlg((java.awt.Dialog)w, /*modal*/false, "Edit Curve Properties", 
                propertiesPanels);
        }
        m_propertiesDialog.addOKListener(new G2dGlyph.PropertiesOKListener());
        m_propertiesDialog.setVisible(true);
    }
    /**
    * Create the popup menu
    */
    protected void createPopupMenu() {

            _popupMenu = new JPopupMenu("Line Properties");
            _nameMenuItem = new RMAJMenuLabel("Line Properties");
            _popupMenu.add(_nameMenuItem);
            _popupMenu.addSeparator();

            JMenuItem jm;
            jm = new JMenuItem("Edit Properties");
            jm.setName("EDIT_PROPERTIES");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    G2dGlyph.this.editLineProperties();
                }
            });
            _popupMenu.add(jm);
        
            jm = new JMenuItem("Add Callout");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    G2dGlyph.this.m_popupLine.addCallout(m_lPoint);
                }
            });
            _popupMenu.add(jm);

            jm = new JMenuItem(m_popupLine.isCalloutsVisible() ? "Hide Callouts" : "Show Callouts");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    G2dGlyph.this.m_popupLine.setCalloutsVisible(! G2dGlyph.this.m_popupLine.isCalloutsVisible());
                    SwingUtilities.windowForComponent(G2dGlyph.this.getViewport()).repaint();
                }
            });
            _popupMenu.add(jm);
    
            
            jm = new JMenuItem("Clear Callouts");
            jm.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    G2dGlyph.this.m_popupLine.clearCallouts();
                    SwingUtilities.windowForComponent(G2dGlyph.this.getViewport()).repaint();
                }
            });
            _popupMenu.add(jm);
    }
    
    /**
     * Applies the dialog's settings when OK is pressed. If the viewport has no window, nothing is
     * applied.
     */
    class PropertiesOKListener implements ActionListener {
        
       public void actionPerformed(ActionEvent e) {
            
        Window w = SwingUtilities.windowForComponent(getViewport());
        if (w != null) {
            int state = m_pairedDataPropPanel.getPlotState();
            G2dLine selectedLine = m_pairedDataLinePropPanel.getSelectedLine();
            G2dLineProperties selectedLineProperties = 
                    m_pairedDataLinePropPanel.getSelectedLineProperties();

            // Every curve takes the panel's label settings. The selected curve takes the edited
            // properties, which are also written into its _drawProp slot, while other curves
            // revert to the snapshot taken by getProperties.
            if(state == PairedDataPropertiesPanel.USE_DIFFERENT_LINE_STYLES) {
                _drawProp.setDrawingMode(G2dGlyphDrawProp.PLOT_USING_DEFAULT_LINE_STYLES);
                for (int i = 0; i < _lineArray.length; ++i) { 
                    _lineArray[i].setLineLabelVisible(m_pairedDataLabelPropPanel.getUseLabel());
                    _lineArray[i].setLabelAlignment(m_pairedDataLabelPropPanel.getLabelAlignment());
                    _lineArray[i].setLabelPosition(m_pairedDataLabelPropPanel.getLabelPosition());
                    _lineArray[i].setLabelFont(m_pairedDataLabelPropPanel.getLabelFont());
                    _lineArray[i].setLabelColor(m_pairedDataLabelPropPanel.getLabelColor());

                    if (_lineArray[i] == selectedLine && selectedLineProperties != null ) {
                        _lineArray[i].copyCurveProperties(selectedLineProperties);
                        _drawProp.lineProperties.set(i, selectedLineProperties);
                    }
                    else if(i < _drawProp.lineProperties.size())
                    {
                        _lineArray[i].copyCurveProperties((G2dLineProperties)_drawProp.lineProperties.get(i));
                    }
                }
            }
            else if(state == PairedDataPropertiesPanel.USE_LABEL_INTERVALS) {
                _drawProp.setDrawingMode(G2dGlyphDrawProp.PLOT_USING_LABEL_INTERVALS);
                boolean lbl = m_pairedDataLabelPropPanel.getUseLabel();
                int lblInterval = m_pairedDataPropPanel.getLabelInterval();

                // The interval is clamped to at least 1. Labels go on every lblInterval-th curve
                // from 0, so interval 3 with 7 curves labels curves 0, 3 and 6, and every curve
                // copies the selected line's properties.
                if (lblInterval < 1) lblInterval = 1;
                
                _drawProp.setLabelInterval(lblInterval);
                
                for (int i = 0; i < _lineArray.length; ++i) { 
                    _lineArray[i].setLineLabelVisible(i%lblInterval == 0 && lbl);
                    _lineArray[i].setLabelAlignment(m_pairedDataLabelPropPanel.getLabelAlignment());
                    _lineArray[i].setLabelPosition(m_pairedDataLabelPropPanel.getLabelPosition());
                    _lineArray[i].setLabelFont(m_pairedDataLabelPropPanel.getLabelFont());
                    
                    _lineArray[i].setLabelColor(m_pairedDataLabelPropPanel.getLabelColor());
                    _lineArray[i].copyCurveProperties(selectedLineProperties);
                }
            }
            else if(state == PairedDataPropertiesPanel.USE_MAJOR_MINOR_LINE_STYLES) {
                _drawProp.setDrawingMode(G2dGlyphDrawProp.PLOT_USING_MAJOR_MINOR_STYLES);
                int majorLineInterval = m_pairedDataPropPanel.getMajorLineInterval();

                // Clamped to at least 1. Curves whose index is a multiple of the interval get the
                // major style and font, so interval 2 gives major curves 0, 2 and 4 and minor
                // curves 1, 3 and 5.
                if (majorLineInterval < 1) majorLineInterval = 1;
                _drawProp.setMajorMinorInterval(majorLineInterval);

                G2dLineProperties majorLineProp = m_pairedDataLinePropPanel.getMajorLineProperties();
                G2dLineProperties minorLineProp = m_pairedDataLinePropPanel.getMinorLineProperties();

                Font majorFont = m_pairedDataLabelPropPanel.getMajorFont();
                Font minorFont = m_pairedDataLabelPropPanel.getMinorFont();
                boolean useLabel = m_pairedDataLabelPropPanel.getUseLabel();
                
                for (int i = 0; i < _lineArray.length; ++i) { 
                    // Each line's own properties object is edited and then set back on the line.
                    G2dLineProperties lineProperties = _lineArray[i].getProperties();
                    lineProperties.setLabelColor(m_pairedDataLabelPropPanel.getLabelColor());
                    lineProperties.setHasLabel(useLabel);
                    if (i % majorLineInterval == 0) {
                        lineProperties.copyCurveProperties(majorLineProp);
                        lineProperties.setLabelFont(majorFont);
                    }
                    else 
                    {
                        lineProperties.copyCurveProperties(minorLineProp);
                        lineProperties.setLabelFont(minorFont);
                    }
                    _lineArray[i].setProperties(lineProperties);
                }
            }
            
            // In every mode, the legend flag is then stored, the legend rebuilt, the parent
            // revalidated and the window repainted.
            setShowAllCurvesOnLegend(m_pairedDataPropPanel.getShowAllLegendItems());
            _viewport._parent.getLegendPanel().refreshLegendItems();
            _viewport._parent.revalidate();
            w.repaint();
        }
       }
    }
    

    private void setLineProperties(G2dLine line, G2dLineProperties properties) {

        G2dLineProperties lineProperties = line.getProperties();
        
        line.setProperties(lineProperties);
    }
    

    public G2dLine getLine(int index) {
        // Returns null for an index outside 0..curveCount-1.
        if (index < 0 || index >= getCurveCount()) {
            return (G2dLine)null;
        }
        return _lineArray[index];
    }
    
    public int getCurveCount(){
    	// The count comes from the built array, not from the data object, so it changes only when
    	// buildLineArray runs.
    	return _lineArray.length;
    }
    
    public String getCurveName(int curveIndex)
    {
    	// An out-of-range index yields an empty name instead of an exception.
    	if(curveIndex < 0 || curveIndex >= _lineArray.length) {
    		return "";
    	}
    	return _lineArray[curveIndex].getName();
    }
    
    public void drawLegendPict(Graphics g, int curveIndex, Dimension dim)
    {
    	// An out-of-range index draws nothing.
    	if(curveIndex < 0 || curveIndex >= _lineArray.length) {
    		return;
    	}
    	G2dLineProperties prop = _lineArray[curveIndex].getProperties();
    	drawLegendPict(g, prop, dim);
    }
    
    public Dimension getLegendPictSize(int curveIndex)
    {
    	// An out-of-range index gives a 0x0 size, unlike the 36x10 default used for null
    	// properties.
    	if(curveIndex < 0 || curveIndex >= _lineArray.length) {
    		return new Dimension(0,0);
    	}
    	return getLegendPictSize(_lineArray[curveIndex].getProperties());
    }
}
