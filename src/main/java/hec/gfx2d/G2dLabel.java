package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;
import rma.awt.RmaColor;
import rma.awt.RmaImage;
import rma.util.FillPatternFactory;
import rma.util.RmaDrawConst;

/**
 *
 *  <p><b>Description</b></p>
 *  This is used for attaching labels to various points on a graph.
 *  Basic functionality includes drawing a background box and
 *  a border box around lines of text and an optional icon.
 *  Rotation is possible using 0,90,180,270 degrees.
 */


public class  G2dLabel extends G2dComponent implements Observer {

    public static final int ALIGN_LEFT   = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT  = 2;

    public static final int ROTATE_0   = 0;
    public static final int ROTATE_90  = 90;
    public static final int ROTATE_180 = 180;
    public static final int ROTATE_270 = 270;

    // extra pixel space between the icon and text
    private static final int ICON_TEXT_SPACE = 2;
    
    // lines of text.
    String[] _text = null;
    
    // the draw properties
    G2dLabelDrawProp _drawProp = new G2dLabelDrawProp();
    
    // the label icon, set by setIcon()
    Icon _icon = null;
    
    /**
     * Constructor
     */
    public G2dLabel(G2dPanel parent, int alignment)
    {
        super(parent);
        
        _drawProp.align = alignment;
        setText("Label");
        // This calls super directly because the overridden setBackground would store null into the
        // draw properties rather than the component.
        super.setBackground((Color)null); // this is the regular java component color
    }

    public G2dLabel(G2dPanel parent, int alignment, int rotation)
    {
        this(parent, alignment);
        _drawProp.rotation = rotation;
    }

    /**
     * Gets the menu.
     */
    public void createPopupMenu()
    {
        _popupMenu = new JPopupMenu("Label Properties");
        RMAJMenuLabel label = new RMAJMenuLabel("G2d Label");

        _popupMenu.add(label);
        _popupMenu.addSeparator();

        JMenuItem jm = new JMenuItem("Edit Properties");
        jm.setName("EDIT_PROPERTIES");
        jm.addActionListener(new G2dComponent.EditPropertyListener());
        _popupMenu.add(jm);

        _popupMenu.add(jm);
    }

    public void update(Observable o, Object arg)
    {
        // nothing to do here, but it could be dependent on some other object
    }
    
    /*
     * Sets the properties for this Label.
     */
    public void setProperties(G2dLabelDrawProp prop)
    {
        if(prop == null)
            return;
        
        // The given object is kept by reference. setText then splits its text on newlines and
        // writes the rejoined result back into it.
        _drawProp = prop;
        setText(prop.text, "\n");
        _icon = RmaImage.getImageIcon(_drawProp.iconPath);
    }
    
    /**
     *  Returns the properties for this object.
     */
    public G2dLabelDrawProp getProperties()
    {
        return _drawProp;
    }

    /**
     * Gets the font name and style.
     * @return
     */
    public String getFontString() {
        String fontString = getFontFamily();
        if(fontString == null || fontString.length() == 0) {
            fontString = getFont().getName();
        }
        // The result has the form "Dialog,BOLDITALIC,12", with the family first, then the style,
        // then the size.
        fontString = fontString+","+getFontStyleString()+","+getFontSize();
        return fontString;
    }


    /**
     * Sets the font.  This method can be called before the individual font attributes name,style, and size.
     * However, if any of these attributes are not set after calling this method, the local attributes
     * will override what is in the Font itself.
     * In general, setFontInfo() is the prefered way to set this type of information.
     */
    public void setFont(Font f) {
        super.setFont(f);
        setFontInfo(f);
    }

    /**
     * This sets the font.
     */
    public void setFont(String fontString) {
        setFontInfo(G2dMarkerProperties.string2font(fontString));
    }

    /**
     * This sets the font.
     */
    public void setFontInfo(Font f) {
        // set the font name, style, and size in case we were passed a null font,
        // or the font doesn't have all the information in it.
        try {
            setFontFamily(f.getFamily());
        } catch (Exception e) {}
        try {
            setFontStyle(f.getStyle());
        } catch (Exception e) {}
        try {
            setFontSize(f.getSize());
        } catch (Exception e) {}
    }

    public void setFontSize(int sz) {_drawProp.fontSize = sz;}
    public int  getFontSize() {return _drawProp.fontSize;}

    /**
     * This set all the text font sizes.
     * @param sz
     * 	the default font size
     * @param tiny
     * 	the smallest alowable font size ( will be used for tiny hardcopy )
     * @param min
     * 	the smallest allowable size for the screen display
     * @param max
     * 	the largest allowable size for the screen display
     */
    public void setFontSizes(int sz, int tiny, int min, int max) {
        _drawProp.fontSize = sz;
        _drawProp.tinyFontSize = tiny;
        _drawProp.minFontSize = min;
        _drawProp.maxFontSize = max;
    }
    public int[] getFontSizes() {
        int[] sizes = new int[4];
        // The order matches setFontSizes: size, tiny, min, max.
        sizes[0] = _drawProp.fontSize;
        sizes[1] = _drawProp.tinyFontSize;
        sizes[2] = _drawProp.minFontSize;
        sizes[3] = _drawProp.maxFontSize;
        return sizes;
    }
    /**
     * This uses a string name to set the font style
     * The default is PLAIN if the string is anything other than
     * "PLAIN","BOLD","ITALIC","BOLDITALIC","BOLD-ITALIC"
     */
    public void setFontStyle(String style) {
        // Null or empty input leaves the current style unchanged.
        if(style == null || style.length() == 0) {
            return;
        }
        style = style.toLowerCase();
        int index;
        int fontStyle = Font.PLAIN;
        // The combined names are tested before plain "bold", so "bold-italic" is not read as bold
        // only. Matching is by case-insensitive substring, and any other non-empty text gives
        // PLAIN.
        index = style.indexOf("bold-italic");
        if(index != -1) {
            fontStyle = Font.BOLD | Font.ITALIC;
        }
        if(index == -1) {
            index = style.indexOf("bolditalic");
            if(index != -1) {
                fontStyle = Font.BOLD | Font.ITALIC;
            }
        }
        if(index == -1) {
            index = style.indexOf("bold");
            if(index != -1) {
                fontStyle = Font.BOLD;
            }
        }
        if(index == -1) {
            index = style.indexOf("italic");
            if(index != -1) {
                fontStyle = Font.ITALIC;
            }
        }
        setFontStyle(fontStyle);
    }

    public int getFontStyle() {return _drawProp.fontStyle;}

    /**
     * Used for standard java style Strings.
     * @return
     */
    public String getFontStyleString() {
        String style = "";
        if((_drawProp.fontStyle & Font.BOLD) != 0) {
            style += "BOLD";
        }
        if((_drawProp.fontStyle & Font.ITALIC) != 0) {
            style += "ITALIC";
        }
        // BOLD with ITALIC yields "BOLDITALIC", which setFontStyle(String) parses back.
        if(style.length() == 0) {
            return "PLAIN";
        }
        return style;
    }
    public void setFontStyle(int style) {_drawProp.fontStyle = style;}

    public void setFontFamily(String fam) {_drawProp.fontFamily = fam;}
    public String getFontFamily() {return _drawProp.fontFamily;}
    
    /**
     * This sets an Icon image.
     */
    public void setIcon(String iconPath)
    {
        Icon icon = RmaImage.getImageIcon(iconPath);

        // The icon is cleared first, so a failed load never leaves the previous image. The path is
        // also emptied then.
        _icon = null;
        if(icon == null) {
            _drawProp.iconPath = "";
            return;
        }
        _drawProp.iconPath = iconPath;
        _icon = icon;
    }

    /**
     * This sets an Icon image.
     */
    public void setIcon(Icon icon)
    {
        // The stored iconPath is not changed here, so a later setProperties reloads whatever that
        // path names.
        _icon = icon;
    }

    public Icon getIcon() { return _icon; }
    public String getIconPath() { return _drawProp.iconPath; }

    /**
     * This sets the text and a newline character as a delimeter.
     */
    public void setText(String txt)
    {
        setText(txt,"\n");
    }

    /**
     * This updates the text in this object.
     */
    public void setText(String txt, String delim)
    {
        if(txt == null)
        {
            // _text is never null after construction, which the loops in painting and sizing rely
            // on. Empty input also yields zero lines.
            _text = new String[0];
            _drawProp.text = "";
            return;
        }
        
        // Each character of delim is a separate delimiter, and empty tokens are dropped. For
        // example, "a\n\nb" becomes two lines and is stored back as "a\nb".
        StringTokenizer tok = new StringTokenizer(txt, delim);
        _text = new String[tok.countTokens()];
        
        int icnt = 0;
        while(tok.hasMoreTokens())
        {
            _text[icnt] = tok.nextToken();
            icnt++;
        }
        // getText always rejoins with "\n" whatever delim was, so text set with "," is stored
        // newline-separated.
        _drawProp.text = getText();
    }
    
    /**
     * This returns the text and delimiter reconstructed from the 
     * setText().
     */
    public String getText()
    {
        if(_text == null || _text.length == 0)
            return "";
        
        String text = "";
        for(int i = 0; i < _text.length; i++)
            text += _text[i] + (i == _text.length-1 ? "" : "\n");
        
        return text;
    }
    
    /**
     * Returns the minimum size aquired when paintig text and icon
     * and borders.
     */
    public Dimension getMinimumSize()
    {
        int width = 0, height = 0;
        
        if(_icon != null) {
            width = _icon.getIconWidth();
            height = _icon.getIconHeight();
        }
        
        Border b = getBorder();
        if(b != null) {
            Insets i = b.getBorderInsets(this);
            width += i.right + i.left;
            height += i.top + i.bottom;
        }
        
        if(_drawProp.text != null)
        {
            // With an icon, only the icon-to-text gap is added. Component insets are added only
            // when there is no icon.
            if(_icon != null)
                height += ICON_TEXT_SPACE;
            else {
                Insets i = getInsets();
                width += i.left + i.right;
                height += i.top + i.bottom;
            }

            // getGraphics can return null while the label is not displayable; the sizing method
            // then falls back to 10 x 10.
            Graphics g = getGraphics();
            Dimension d = getMinimumSize(g);
            if(g != null) g.dispose();

            if(!_drawProp.text.equals("") || _icon == null) {
                width += d.width;
                height += d.height;
            }
        }
        return new Dimension(width,height);
    }
    
    /**
     * This gets the minimum size using Graphics.
     */
    public Dimension getMinimumSize(Graphics g)
    {
        Dimension dim = new Dimension();

        if(g == null)
        {
            dim.width = 10;
            dim.height = 10;
            return dim;
        }

        // This measures at minFontSize rather than the scaled display size.
        setMinFont(g);
        return getTextSize(g);
    }
    
    /**
     * Returns the preferred size aquired when paintig text and icon
     * and borders.
     */
    public Dimension getPreferredSize()
    {
        int width = 0, height = 0;
        
        if(_icon != null) {
            width = _icon.getIconWidth();
            height = _icon.getIconHeight();
        }
        
        // resolution ratio with respect to printer 
        // single unit of margin, space, etc. times multiplier = value here
        int g2dResolution = _parent.getDeviceResoultion() / G2dResolutionConst.PRINTER_SCALE;
                
        Border b = getBorder();
        if(b != null) {
            Insets i = b.getBorderInsets(this);
            width += (i.right + i.left) * g2dResolution;
            height += (i.top + i.bottom) * g2dResolution;
        }
        
        if(_drawProp.text != null)
        {
            if(_icon != null)
                height += ICON_TEXT_SPACE * g2dResolution;
            else {
                Insets i = getInsets();
                width += (i.left + i.right) * g2dResolution;
                height += (i.top + i.bottom) * g2dResolution;
            }

            Graphics g = getGraphics();
            Dimension d = getPreferredSize(g);
            if(g != null) g.dispose();

            if(!_drawProp.text.equals("") || _icon == null) {
               // Rotated text sits beside the icon, adding width. Unrotated text is stacked below
               // it, adding height.
               if( (_drawProp.rotation == ROTATE_90) ||
                   (_drawProp.rotation == ROTATE_270) )
               {
                  width += d.width;
                  height =  Math.max(height,d.height); 
               }
               else {
                  height += d.height;
                  width =  Math.max(width,d.width);
               }
            }
        }
        return new Dimension(width,height);
    }
    
    /**
     * This gets the preferred size using Graphics.
     */
    public Dimension getPreferredSize(Graphics g)
    {
        Dimension dim = new Dimension();

        if(g == null)
        {
            // Without a Graphics, the metrics come from the toolkit for the scaled label font.
            Font f = getG2dFont();
            if(f == null) {
                return new Dimension(10,10);
            }
            FontMetrics fm = getToolkit().getFontMetrics(getG2dFont());
            return getTextSize(fm);
        }
        // This is the package method below that applies the label font, not Component.setFont.
        setFont(g); 
        return getTextSize(g);
    }

    /**
     * This paints the label text and background.
     * The font is shrunk to fit the label size.
     */
    public void paintGfx(Graphics g)
    {
        Dimension dim = getSize();
        
        Color oldColor = g.getColor();

        // update the font section
        fitFont(g,dim);
        
        // resolution ratio with respect to printer 
        // single unit of margin, space, etc. times multiplier = value here
        int g2dResolution = _parent.getDeviceResoultion();
        int resolutionScale = g2dResolution / G2dResolutionConst.PRINTER_SCALE;

        FontMetrics metrics = g.getFontMetrics();

        g.setColor(getForeground());

        // ***********************
        // Rectangular section
        // ***********************

        // draw background rectangle
        if( (g instanceof Graphics2D) && _drawProp.drawBackground) {
            g.setColor(_drawProp.backgroundColor);
            Paint oldPaint = ((Graphics2D) g).getPaint();
            // Set the Alpha Composite for transparency
            Composite oldAC = ((Graphics2D) g).getComposite();
            AlphaComposite ac =
                    AlphaComposite.getInstance(AlphaComposite.SRC_OVER, _drawProp.getAlphaComposite() );
            ((Graphics2D) g).setComposite(ac);

            ((Graphics2D) g).setPaint( FillPatternFactory.createFillPattern(_drawProp.fillPattern, g.getColor()) );
            // The fill covers width-1 by height-1 so it matches the border rectangle. Paint and
            // composite are restored so later drawing is not faded or patterned.
            g.fillRect(0,0,dim.width-1,dim.height-1);
            ((Graphics2D) g).setPaint(oldPaint);
            // reset the composite
            ((Graphics2D) g).setComposite(oldAC);
        }
        if( (g instanceof Graphics2D) && _drawProp.drawBorder) {
            drawBorder((Graphics2D)g, dim);
        }

        // ***********************
        // text and image section
        // ***********************

        // draw the icon on top
        int iconOffset = 0;
        if(_icon != null) {
            int iconWidth = _icon.getIconWidth();
            int iconHeight = _icon.getIconHeight();
            // don't paint the icon if there is no dimension
            if(iconHeight > 0 && iconWidth > 0) {
                iconOffset += iconHeight;
                _icon.paintIcon(this, g, dim.width / 2 - iconWidth / 2, getInsets().top);
            }
       }

       Font oldFont = g.getFont();
        if( (_drawProp.rotation == ROTATE_90) ||
            (_drawProp.rotation == ROTATE_270) )
        {
            float fhsz = g.getFont().getSize() * 0.03f;
            float fwsz = g.getFont().getSize() * 0.04f;

            int FWdth = 0;
            int FAdv = metrics.getMaxAdvance();
            int FHgt = metrics.getHeight() ;

            if( g instanceof Graphics2D )
            {
               // The rotation turns the text 90 degress counter clockwise
               AffineTransform affTrans = ((Graphics2D)g).getTransform();
               // The angle is 3π/2 radians. ROTATE_90 and ROTATE_270 both use this same turn, and
               // ROTATE_180 is drawn by the unrotated branch.
               Font font = g.getFont();
               // The copy is turned rather than the font: PostScript printing drops text in a
               // rotated font. Without Graphics2D, no rotated text is drawn.
               Graphics2D g2d = (Graphics2D)g.create();
               g2d.setFont(font);
               // center and spread the letters out
               for( int i = 0; i < _text.length; i++)
               {
                  // Rotated text runs upward from its baseline point, so starting half the string
                  // width below the vertical centre centres it.
                  int iy = ((getHeight()/2) + ((metrics.stringWidth(_text[i]))/2)) ;
                  // Each line is its own column. For example, with FHgt 15 and space 4, baselines
                  // fall at x = 15, 34 and 49.
                  int ix = FHgt*(i+1) + ((i>0) ? _drawProp.space : 0);
                  g2d.setColor(getForeground());
                  g2d.rotate(4.71238898038469, ix, iy);
                  g2d.drawString( _text[i] , ix, iy );
                  g2d.rotate(-4.71238898038469, ix, iy);
               }
               g2d.dispose();
            }
        }
        else {
            // This is if we are not rotated at all
            int FWdth = metrics.getMaxAdvance() ;
            int FHgt = metrics.getHeight() ;
            int ioff = 0;

            // draw the text below the header
            for(int i = 0; i < _text.length; i++)
            {
                // For example, with max ascent 12, height 15, space 2 and no icon, baselines fall
                // at 14, 29 and 44. The icon height pushes every line down.
                int iy = (metrics.getMaxAscent()) + FHgt*i + _drawProp.space + iconOffset;
                if(_drawProp.align == ALIGN_CENTER)
                    ioff = (dim.width - metrics.stringWidth(_text[i])) / 2;
                else if(_drawProp.align == ALIGN_RIGHT)
                    ioff = dim.width - metrics.stringWidth(_text[i]);
                else
                    ioff = (_drawProp.space + 3)*1;

                g.setColor(getForeground());
                g.drawString(_text[i], ioff,iy);
            }
        }
        // This restores the caller's font and colour, which fitFont and the text loops changed.
        g.setFont(oldFont);
        g.setColor(oldColor);
    }

    protected void drawBorder(Graphics2D g, Dimension dim) {
        // draw the rectangle box
        Stroke oldStroke = g.getStroke();
        g.setColor(_drawProp.borderColor);
        // Cap 0 and join 0 are BasicStroke.CAP_BUTT and JOIN_MITER, and borderStyle is used as the
        // dash array.
        BasicStroke bs = new BasicStroke(_drawProp.borderWeight, 0, 0, 10.0f, _drawProp.borderStyle, 0.0f);
        g.setStroke(bs);
        g.drawRect(0,0,dim.width-1,dim.height-1);
        g.setStroke(oldStroke);
    }

    /**
     * This sets the font using this objects desired font family and style.
     */
    void setMinFont(Graphics g)
    {
        Font font = g.getFont();
        int sz = _drawProp.minFontSize;

        // A missing family is taken from the Graphics font and kept in the properties.
        if(_drawProp.fontFamily == null)
            _drawProp.fontFamily = font.getName();

        font = G2dFont.newFont(_drawProp.fontFamily, _drawProp.fontStyle, sz);

        // If no font can be made, g keeps its current font.
        if(font != null)
            g.setFont(font);
    }

    /**
     * This sets the font using this objects desired font family and style.
     */
    void setFont(Graphics g)
    {
        Font f = getG2dFont();
        if(f != null) {
            g.setFont(f);
        }
    }
    protected Font getG2dFont() {
        // For example, fontSize 10 with font scale 1.25 gives 12.5 + 0.5, which truncates to 13.
        // The minimum is applied before the maximum, so the maximum wins if the two cross.
        int sz = (int)((_drawProp.fontSize*_parent.getFontScl()) + .5);
        // resolution ratio with respect to printer
        // single unit of margin, space, etc. times multiplier = value here
        int g2dResolution = _parent.getDeviceResoultion();
        // getDeviceResoultion returns an int and, at paintGfx, the same quotient is stored in an
        // int, so this is integer division truncated before being widened to double.
        double scl =  g2dResolution / G2dResolutionConst.PRINTER_SCALE;

        if(sz < (_drawProp.minFontSize * scl)) {
            sz = (int)(_drawProp.minFontSize*scl);
        }
        if(sz > (_drawProp.maxFontSize * scl)) {
            sz = (int)(_drawProp.maxFontSize*scl);
        }
        if(_drawProp.fontFamily == null)
            _drawProp.fontFamily = "sansserif";

        Font font = G2dFont.newFont(_drawProp.fontFamily, _drawProp.fontStyle, sz);
        return font;
    }

    /**
     * Finds the largest font size that will fit into the
     * given rectangle size.
     */
    void fitFont(Graphics g, Dimension dim)
    {
        Graphics tempGraphics = g.create();
        Font baseFont = g.getFont();
        // resolution ratio with respect to printer
        // single unit of margin, space, etc. times multiplier = value here
        int g2dResolution = _parent.getDeviceResoultion();
        int resolutionScale = g2dResolution / G2dResolutionConst.PRINTER_SCALE;
        int sz = baseFont.getSize() * resolutionScale;

        if(_drawProp.fontFamily == null)
            _drawProp.fontFamily = baseFont.getName();

        Font font = G2dFont.newFont(_drawProp.fontFamily, _drawProp.fontStyle, _drawProp.fontSize*resolutionScale);
        if(font != null)
        {
            g.setFont(font);
            Dimension tdim = getTextSize(g);

            sz = font.getSize();
            Font tmpFont = font;
            // This shrinks one point at a time until the text fits or the size drops below
            // tinyFontSize. The last measured font is applied even if it still overflows.
            // tinyFontSize is compared unscaled, while the start size is multiplied by
            // resolutionScale.
            while(tdim.height > dim.height || tdim.width > dim.width)
            {
                sz--;

                // don't shrink below the tiny font size
                if(sz < _drawProp.tinyFontSize) {
                    break;
                }

                tmpFont = font;
                font = G2dFont.newFont(_drawProp.fontFamily,_drawProp.fontStyle,sz);

                if(font != null)
                {
                    tempGraphics.setFont(font);
                    tdim = getTextSize(tempGraphics);
                }
                else {
                  // When no font exists at this size, the previous font is kept, tdim stays the
                  // same and the loop keeps stepping down until it reaches the tiny limit.
                  font = tmpFont;
                }
            }
        } else {
            font = baseFont;
        }
        g.setFont(font);
        // Boolean.getBoolean reads the system property, so output appears only when G2DLABEL_DEBUG
        // is "true". After a break at the tiny limit, the printed size is one below the font
        // actually used.
        if(Boolean.getBoolean("G2DLABEL_DEBUG")) {
          System.out.println(
             "FitFont() - Font Size = " + sz);
        }

        tempGraphics.dispose();
    }
    
    /**
     * This returns the size when writing the text.
     */
    Dimension getTextSize(Graphics g)
    {
        return getTextSize(g.getFontMetrics());
    }

    /**
     * This returns the size when writing the text.
     */
    Dimension getTextSize(FontMetrics metrics)
    {
        Dimension linedim = getMaxTextLineSize(metrics);
        Dimension dim = new Dimension();
        // At least one line is counted, so empty text still reserves one line height plus padding.
        int numLines = (_text != null && _text.length != 0) ? _text.length : 1;

        if( (_drawProp.rotation == ROTATE_90) ||
                (_drawProp.rotation == ROTATE_270) )
        {
            dim.width = numLines*linedim.width + 2 * _drawProp.space;
            dim.height = linedim.height + 2 * _drawProp.space;
        }
        else
        {
            // For example, three lines with the widest at 80 and height 15, and space 2, give 84 x
            // 49. Rotated, the same text gives 49 x 84.
            dim.width = linedim.width + 2 * _drawProp.space;
            dim.height = numLines * linedim.height + 2 * _drawProp.space;
        }
        return dim;
    }

    /**
     * This gets the max line height size from many different metrics.
     */
    Dimension getMaxTextLineSize(FontMetrics metrics)
    {
        int w=0,l,h;
        for(int i = 0; i < _text.length; i++)
        {
            l = metrics.stringWidth(_text[i]);
            if(w < l) w = l;
        }
        h = metrics.getHeight() ;

        if( (_drawProp.rotation == ROTATE_90) ||
                (_drawProp.rotation == ROTATE_270) )
        {
            // For rotated text, width and height swap so callers can stack lines along the x axis.
            return new Dimension(h,w);
        }
        else
           return new Dimension(w,h);
    }

    /**
     * This returns the size when writing the text.
     */
    Dimension getTextSizeOld(Graphics g)
    {
        FontMetrics metrics = g.getFontMetrics();
        Dimension linedim = getMaxTextLineSize(metrics);
        Dimension dim = new Dimension();

        if(_drawProp.rotation == ROTATE_90 || _drawProp.rotation == ROTATE_270)
        {
            dim.width = _text.length * (linedim.width + _drawProp.space) + _drawProp.space;
            dim.height = linedim.height + 2 * _drawProp.space;
        }
        else
        {
            dim.width = linedim.width + 2 * _drawProp.space;
            dim.height = _text.length * linedim.height + 2 * _drawProp.space;
        }

        return dim;
    }

    /**
     * This gets the max line height size from many different metrics.
     */
    Dimension getMaxTextLineSizeOld(FontMetrics metrics)
    {
        int w,h,l;
        if(_drawProp.rotation == ROTATE_90 || _drawProp.rotation == ROTATE_270)
        {
            h = 0;
            for(int i = 0; i < _text.length; i++)
            {
                l = _text[i].length();
                if(h < l) h = l;
            }
            h *= metrics.getMaxAscent();

            w = metrics.getMaxAdvance();
        }
        else
        {
            w = 0;
            for(int i = 0; i < _text.length; i++)
            {
                l = metrics.stringWidth(_text[i]);
                if(w < l) w = l;
            }
            h = metrics.getHeight() ;
        }

        return new Dimension(w,h);
    }

    /**
     * This is called when the G2dDisplayFrame wants to
     * display a popup menu.
     */
    public boolean objectPopupMenu(LocalPt pt, int modifiers)
    {
        Rectangle rect = getBounds();
        // pt is in parent coordinates and is translated into this component's coordinates for the
        // menu. _popupMenu must already have been created.
        if(!rect.contains(new Point(pt.x,pt.y)))    // too bad can't use contains(localpt)
            return false;
        
        _popupMenu.show(this,pt.x - rect.x, pt.y - rect.y);
        return true;
    }

    /**
     * This calls up the property editor.
     */
    public void editProperties()
    {
        Cursor oldCursor = getCursor();
        setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        G2dPatternPropertiesPanel patternPanel = new G2dPatternPropertiesPanel();

        // This syncs the text into the properties before the panel reads them.
        _drawProp.text = getText();
        patternPanel.setData(_drawProp);

        G2dPropertiesDlg dlg = null;
        PropertiesOKListener listener = new PropertiesOKListener();
        // Any window that is not a Dialog is cast to Frame.
        Window w = SwingUtilities.windowForComponent(this);
        if(w instanceof Dialog)
            dlg = new G2dPropertiesDlg((Dialog)w,false,"Edit Label Properties", new DefaultJPanel[] {patternPanel});
        else
            dlg = new G2dPropertiesDlg((Frame)w,false,"Edit Label Properties", new DefaultJPanel[] {patternPanel});

        if(dlg == null)
            return;
        
        dlg.addOKListener(listener);
        // The cursor is restored before the dialog is shown.
        setCursor(oldCursor);
        dlg.setVisible(true);
    }
    
    //**************************************************************************
    // Property accessors.
    //**************************************************************************

    /**
     * Stores the color in the draw properties; while the draw properties
     * are not yet initialized the regular component background is set.
     */
    public void setBackground(Color c)
    {
        // _drawProp is still null only while the superclass constructor runs, because field
        // initializers run after super(parent) returns; a setBackground call made then goes to the
        // regular component instead.
        if(_drawProp == null) {
            super.setBackground(c);
        }
        else {
            _drawProp.backgroundColor = c;
        }
    }

    public void setBackground(String colorString) {
        setBackground(RmaColor.parseColorString(colorString));
    }

    public String getBackgroundString() {
        // This reports the draw-property colour, the same as getFillColorString.
        return RmaColor.color2String(_drawProp.backgroundColor);
    }

    public void setForeground( String colorString )
    {
       setForeground(RmaColor.parseColorString(colorString));
    }

    public String getForegroundString() {
        return RmaColor.color2String(getForeground());
    }

    public void setFillColor(Color c) {setBackground(c);}
    public void setFillColor(String colorString) {setBackground(colorString);}
    public Color getFillColor() {return _drawProp.backgroundColor;}
    public String getFillColorString() {return RmaColor.color2String(getFillColor());}

    // Border controls
    public void setBorderVisible(boolean state) {_drawProp.drawBorder = state;}
    public void setDrawBorderOn()  {setBorderVisible(true);}
    public void setDrawBorderOff() {setBorderVisible(false);}
    public boolean isBorderVisible() {return _drawProp.drawBorder;}
    public boolean isBorderDrawn() {return isBorderVisible();}
    public void setBorderColor( String colorString )
    {
       _drawProp.borderColor = RmaColor.parseColorString(colorString);
    }

    public void setBackgroundVisible(boolean state) {_drawProp.drawBackground = state;}
    public void setDrawBackgroundOn()  {setBackgroundVisible(true);}
    public void setDrawBackgroundOff() {setBackgroundVisible(false);}
    public boolean isBackgroundVisible() {return _drawProp.drawBackground;}
    public boolean isBackgroundDrawn() {return isBackgroundVisible();}

    public void setBorderWeight(float weight) {_drawProp.borderWeight = weight;}
    public float getBorderWeight() {return _drawProp.borderWeight;}

    public void setFillPattern( String pattern )
    {
       _drawProp.fillPattern = RmaDrawConst.lookupFillPattern(pattern);
    }

    public String getFillPatternString()
    {
       return RmaDrawConst.lookupFillPatternName(_drawProp.fillPattern);
    }

    public int getFillPattern()
    {
       return _drawProp.fillPattern;
    }

    public void setAlignment( String alignment )
    {
       if( "left".equalsIgnoreCase(alignment))
       {
          _drawProp.align = ALIGN_LEFT;
       }
       else
       if( "right".equalsIgnoreCase(alignment))
       {
          _drawProp.align = ALIGN_RIGHT;
       }
       else {
         // Any value other than "left" or "right", including null, gives centre alignment.
         _drawProp.align = ALIGN_CENTER;
       }
    }

    public String getAlignmentString()
    {
        switch(_drawProp.align) {
            case ALIGN_LEFT:
                return "left";
            case ALIGN_RIGHT:
                return "right";
            case ALIGN_CENTER:
            default:
                return "center";
        }
    }

    public int getAlignment() {
        return _drawProp.align;
    } 

    public void setRotation( int rotation )
    {
        switch(rotation) {
            case ROTATE_0:
            case ROTATE_90:
            case ROTATE_180:
            case ROTATE_270:
                _drawProp.rotation = rotation;
                break;
            default:
                // Other values are reported and ignored. The three-argument constructor stores its
                // rotation without this check.
                System.out.println("setRotation: invalid rotation " + rotation);
        }
    }

    public int getRotation() {
        return _drawProp.rotation;
    }

    public void setSpacing( int space )
    {
       _drawProp.space = space;
    }

    public int getSpacing()
    {
       return _drawProp.space;
    }

    public void setBorderStyle( String style )
    {
       _drawProp.borderStyle = G2dLineProperties.lookupStyle(style);
    }

    public String getBorderStyleString()
    {
       return G2dLineProperties.lookupStyleName(_drawProp.borderStyle);
    }

    //**************************************************************************
    // Property listener
    //**************************************************************************
    
    class PropertiesOKListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e) {
            // The dialog edits _drawProp in place, so a repaint is enough to show the changes.
            repaint();
        }
    };
}
