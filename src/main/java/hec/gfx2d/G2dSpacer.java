/*
 * A transparent component placed beside a plot axis to reserve blank space. Its size along one
 * direction comes either from an explicit pixel spacing or from font metrics and the axis's actual
 * maximum. Alignments 0 and 1 control its width, and any other alignment controls its height. A
 * popup menu opens a properties dialog for this spacer, and accepting that dialog makes the parent
 * container lay out again so the new spacing takes effect.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.LocalPt;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.awt.DefaultJPanel;
import rma.awt.RMAJMenuLabel;

/**
 * class used to create a G2dSpacer object which provides spacing
 * next to an axis of a plot.
 */
public class G2dSpacer extends G2dComponent implements G2dPointerComponent
{
    /**
     * The axis whose actual maximum drives the automatic width for alignments 0 and 1.
     */
    Axis _axis = null;
    /**
     * A negative value means the size is computed automatically, and any value of 0 or more is
     * used as a fixed size.
     */
    int m_pixelSpacing = -1;
    private final static String PROPERTIES_DLG_TITLE = "Edit Spacer Properties";

    public G2dSpacer(G2dPanel p, Axis ax, int align)
    {
        _parent = p;
        _axis = ax;
        _alignment = align;
        // Non-opaque so whatever lies behind the spacer shows through.
        setOpaque(false);
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        // Boolean.getBoolean reads a system property, so the red outline appears only when the JVM
        // is started with DEBUG_PLOT_BOUNDS=true. Subtracting 1 keeps the rectangle inside the
        // bounds.
        if(Boolean.getBoolean("DEBUG_PLOT_BOUNDS"))
        {
            Color c = g.getColor();
            g.setColor(Color.red);
            Dimension d = getSize();
            g.drawRect(0,0,d.width-1,d.height-1);
            g.setColor(c);
        }
    }
    

    public int getPixelSpacing()
    {
        // In automatic mode, returns the preferred width for alignments 0 and 1, and the preferred
        // height otherwise.
        if(m_pixelSpacing < 0)
        {
            Dimension d = getPreferredSize();
            if( (_alignment == 0) || (_alignment == 1))
                return d.width;
            else
            {
                return d.height;
            }
        }
        else
        {
            return m_pixelSpacing;
        }
    }
    
    public void setPixelSpacing(int spacing)
    {
        m_pixelSpacing = spacing;
    }

    /**
     * Reporting the preferred size as the minimum stops layouts from shrinking the spacer below
     * its computed spacing.
     */
    public Dimension getMinimumSize()
    {
        return this.getPreferredSize();
    }

    public Dimension getPreferredSize()
    {
        Dimension defaultDim = super.getPreferredSize();
        Dimension dim = new Dimension(defaultDim);
        
        // A fixed spacing replaces only one dimension, and the other dimension keeps the default
        // from super.
        if(m_pixelSpacing > -1)
        {
            if( (_alignment == 0) || (_alignment == 1))
                dim.width = m_pixelSpacing;
            else
            {
                dim.height =  m_pixelSpacing;
            }
            return dim;
        }
        Graphics g = this.getGraphics();
        // getGraphics returns null while the component is not displayable, so the default size is
        // used until then.
        if (g == null)
        {
            return dim;
        }
        Font font = g.getFont();
        // The font size is 11 times the font scale, rounded, then clamped between 9 and 16 times
        // the resolution ratio. For example, with a ratio of 1, a scale of 1.0 gives 11, and a
        // scale of 2.0 gives 22, which is clamped to 16.
        int sz = (int)(11 * _parent.getFontScl() + .5);
        
        int g2dResolution = _parent.getDeviceResoultion();
        double scl = (g2dResolution / G2dResolutionConst.PRINTER_SCALE);
        if(sz < (9 * scl))
        {
            sz = (int)(9 * scl);
        }
        if(sz > (16 * scl))
        {
            sz = (int)(16 * scl);
        }
        String name = font.getName();
        String fontName = name + "-" + "PLAIN-" + Integer.toString(sz);
        font = G2dFont.newFont(name, Font.PLAIN, sz);
        if(font != null)
        {
            g.setFont(font);
        }
        int space =  2 ;

        FontMetrics metrics = g.getFontMetrics();
        if( (_alignment == 0) || (_alignment == 1))
        {
            // For example, an actual maximum of 1000.7 becomes the text "1000". If that text is 24
            // pixels wide, the width becomes 16 and the height is fixed at 25.
            int xmax = (int) _axis.getActMax();
            String xtxt = new String(Integer.toString(xmax));  
            dim.width = metrics.stringWidth(xtxt) * 2 / 3;
            dim.height =  25;
        }
        else
        {
            dim.width = 25;
            // The height is two-thirds of one text line height, and the width is fixed at 25.
            dim.height = (metrics.getHeight() * 2) / 3;
        }

        // Releases the Graphics obtained above, which also drops the font set on it.
        g.dispose();
        return dim;
    }
    
    public void createPopupMenu()
    {
        _popupMenu = new JPopupMenu();
        _popupMenu.add(new RMAJMenuLabel("Spacer"));
        _popupMenu.addSeparator();
        JMenuItem menuItem;
        menuItem = new JMenuItem("Edit Properties");
        _popupMenu.add(menuItem);
        menuItem.addActionListener(new G2dComponent.EditPropertyListener());
    }

    public void editProperties()
    {
        // The dialog is owned by this spacer's window, and the constructor used depends on whether
        // that window is a Dialog or a Frame.
        Window w = SwingUtilities.windowForComponent(this);
        Cursor oldCursor = this.getCursor();
        try
        {
            // The wait cursor is shown while the dialog is built, and the finally block restores
            // the previous cursor even if construction throws.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            G2dPropertiesDlg dlg = null;
            G2dSpacerPropertiesPanel panel1 = new G2dSpacerPropertiesPanel();
            panel1.setData(this);
            if(w instanceof Dialog)
            {
                dlg = new G2dPropertiesDlg((Dialog)w, false, PROPERTIES_DLG_TITLE, new DefaultJPanel[]{panel1});
            }
            else
            {
                dlg = new G2dPropertiesDlg((Frame)w, false, PROPERTIES_DLG_TITLE, new DefaultJPanel[]{panel1});
            }
            if(dlg == null) return;
            dlg.setTitle(PROPERTIES_DLG_TITLE);
            // Accepting the dialog triggers a re-layout of the parent, which picks up the edited
            // spacing.
            dlg.addOKListener(new PropertiesOKListener());
            dlg.setVisible(true);
        }
        finally
        {
            this.setCursor(oldCursor);
        }
    }

    public boolean objectPopupMenu(LocalPt pt, int modifiers)
    {
        // The point is compared with this component's bounds in its parent's coordinates, then
        // shifted into local coordinates. For example, with bounds at (100,20), the point (110,30)
        // shows the menu at (10,10).
        Rectangle rect = getBounds();
        if(!rect.contains(new Point(pt.x,pt.y)))
        {
            return false;
        } 
        // createPopupMenu must have run first, or _popupMenu is not set.
        _popupMenu.show(this, pt.x - rect.x, pt.y - rect.y);
        return true;
    }

    public void pointerOver(LocalPt pt)
    {
    }

    /**
     * Always returns false, so the spacer never claims a selection.
     */
    public boolean objectSelect(LocalPt pt, int modifiers)
    {
        return false;
    }

    class PropertiesOKListener implements ActionListener
    {
        public PropertiesOKListener()
        {
        }
        public void actionPerformed(ActionEvent e)
        {
            // invalidate followed by validate makes the layout ask again for getPreferredSize,
            // which now reflects the new spacing.
            Container c = G2dSpacer.this.getParent();
            c.invalidate();
            c.validate();
            c.repaint();
        }
    }
}
