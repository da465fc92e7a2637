package hec.gfx2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import rma.util.FillPatternFactory;

/**
 * Custom JPanel implementation to draw custom g2dGfxObject properties in
 * a sample area.
 * 
 * <p>
 * The most interesting thing about this panel is the custom paint method.
 * The methods at the beginning of this class set properties in this class
 * which define the text position, text size, and text alignment
 * in the sample area.  The paint method checks whether the user has
 * selected "none" in the G2dNoneCustomPanel, and whether custom
 * properties are enabled in the background and border properties panels.
 * If they are not, default values are used for this sample panel.
 */
public class SamplePanel extends JPanel implements LabelLayoutConstants
{
	/**
	 * This is the width of _sampleText in the sample font. It is measured in paint before any
	 * helper uses it for centring or right alignment, and it keeps its last value while the text
	 * is null.
	 */
	int strLen=0;
	String _sampleText;
    /**
     * setTextPosition and setTextAlignment accept only the listed values, so paint always matches
     * one of its nine branches.
     */
    String _position="Center";
	String _align="Left";
	int _textSize=10;
	G2dNoneCustomPanel _noneCustomPanel;
	// background/border
	G2dBackgroundPropertiesPanel _backgroundPropPanel;
	LinePropertiesPanel _borderPropPanel;
	boolean _drawLine=false;


    /**
     * Constructs an instance of SamplePanel
     */	
	public SamplePanel() {
		setName("Sample");
		setBorder(BorderFactory.createTitledBorder("Sample"));
	}

	/**
	 * Set the SamplePanel's none/custom selection panel.
	 * @param noneCustomPanel the none/custom selection panel.
	 */
    public void setNoneCustomPanel(G2dNoneCustomPanel noneCustomPanel){
        _noneCustomPanel=noneCustomPanel;
	}

	/**
	 * Set the SamplePanel's BackgroundPropPanel.
	 * @param backgroundPropPanel Properties panel used to define color and area-fill pattern properties. 
	 */
    public void setBackgroundPropPanel(G2dBackgroundPropertiesPanel backgroundPropPanel){
        _backgroundPropPanel=backgroundPropPanel;
        if (_backgroundPropPanel!=null) {
            // The properties panel gets a reference back to this sample.
            _backgroundPropPanel.setSamplePanel(this);
        }
	}

	/**
	 * Set the SamplePanel's border properties panel.
	 * @param borderPropPanel Properties panel used for setting the line properties of the border drawn in the sample.
	 */
    public void setBorderPropPanel(LinePropertiesPanel borderPropPanel){
        _borderPropPanel=borderPropPanel;
        if (_borderPropPanel!=null) {
            _borderPropPanel.setSamplePanel(this);
        }
	}

	/**
	 * Set draw line property method.
	 * @param drawLine true to draw the line.
	 */
	public void setDrawLine(boolean drawLine){
		_drawLine=drawLine;
	}

	/**
	 * Sets the text alignment properties for the text in the sample panel. 
	 * @param alignment "Left", "Center" or "Right"; other values are ignored.
	 */
	public void setTextAlignment(String alignment) {
		if (!("Left".equals(alignment)||
				"Center".equals(alignment)||
				"Right".equals(alignment))) return;
		_align=alignment;
		repaint();
	}

	/**
	 * Sets the text position properties for the text in the sample panel. 
	 * @param position "Above", "Center" or "Below"; other values are ignored.
	 */
	public void setTextPosition(String position) {
		if (!("Above".equals(position)||
				"Center".equals(position)||
				"Below".equals(position))) return;

		_position=position;
		repaint();
	}

	/**
	 * Sets the text point size for the text in the sample panel.
	 * @param size The size of the text.
	 */
	public void setTextSize(int size) {
		// Negative sizes are ignored; zero is accepted.
		if (size<0) return;
		_textSize=size;
		repaint();
	}

	public void setSampleText(String text) {
		_sampleText=text;
		repaint();
	}


	public void paint(Graphics g) {
		//
		// first, paint the standard panel background
		super.paint(g);
		// With "none" selected, only the optional line is drawn. Background, border and text are
		// all skipped.
		if (_noneCustomPanel!=null&&
				_noneCustomPanel.jNoneRadio.isSelected()) {
			// show straight line
			Dimension d=getSize();
			if (_drawLine) g.drawLine(5,d.height/2+2,d.width-5,d.height/2+2);
			return;//<--return, do nothing more.
		}
		Color oldColor=g.getColor();
		Dimension d=getSize();
		if (_backgroundPropPanel!=null&&
				_backgroundPropPanel.isCustomEnabled()) {
			g.setColor(_backgroundPropPanel.getBackgroundColor());
			// Paint and composite are restored after the fill, so the border and text are drawn
			// opaque with a plain colour.
			Paint oldPaint=((Graphics2D)g).getPaint();
			Composite oldAC=((Graphics2D)g).getComposite();

			AlphaComposite ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
				_backgroundPropPanel.getAlpha());
			((Graphics2D)g).setComposite(ac);
			((Graphics2D)g).setPaint(FillPatternFactory.createFillPattern(
				_backgroundPropPanel.getBackgroundFill(),
				_backgroundPropPanel.getBackgroundColor()));
			// The fill leaves 15 px on the left and right, 20 px at the top and 10 px at the
			// bottom.
			g.fillRect(15,20,d.width-30,d.height-30);

			((Graphics2D)g).setPaint(oldPaint);
			((Graphics2D)g).setComposite(oldAC);

		} else {
			g.setColor(Color.white);
			g.fillRect(15,20,d.width-30,d.height-30);
		}
		if (_borderPropPanel!=null&&
				_borderPropPanel.isCustomEnabled()) {
			Graphics2D g2d=(Graphics2D)g;
			Stroke oldStroke=g2d.getStroke();
			g2d.setColor(_borderPropPanel.getLineColor());
			// The miter limit is 10. getLineStyle supplies the dash array, starting at phase 0.
			BasicStroke bs=new BasicStroke(
					_borderPropPanel.getLineWidth(), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,10f,_borderPropPanel.getLineStyle(),0f);
			g2d.setStroke(bs);
			// drawRect covers width+1 pixels, so this border sits one pixel outside the fill. With
			// a 200x100 panel the fill spans x 15..184, y 20..89, and the border spans x 14..185,
			// y 19..90.
			g2d.drawRect(14,19,d.width-29,d.height-29);
			g2d.setStroke(oldStroke);
		}

		//
		// now draw other stuff
		//
		g.setColor(Color.black);
		// The font is set only when there is text. Otherwise strLen stays as measured on the
		// previous paint.
		if (_sampleText!=null) {
			g.setFont(getSampleFont());
			strLen=g.getFontMetrics().stringWidth(_sampleText);
		}
		// Every helper shares the line at y = height/2+2. Above puts the text's descent on the
		// line, and Below puts its ascent under it. Center lowers the baseline by half the ascent
		// minus one, so the text straddles the line.
		if (_position.equals("Above")
			&&_align.equals("Left"))
		{
			drawAboveLeft(g);
		} else if (_position.equals("Above")
			&&_align.equals("Center"))
		{
			drawAboveCenter(g);
		} else if (_position.equals("Above")
			&& _align.equals("Right"))
		{
			drawAboveRight(g);
		} else if (_position.equals("Below")
			&& _align.equals("Left"))
		{
			drawBelowLeft(g);
		} else if (_position.equals("Below")
			&& _align.equals("Center"))
		{
			drawBelowCenter(g);
		} else if (_position.equals("Below")
			&& _align.equals("Right"))
		{
			drawBelowRight(g);
		} else if (_position.equals("Center")
			&& _align.equals("Center"))
		{
			drawCenterCenter(g);
		} else if (_position.equals("Center")
			&& _align.equals("Right"))
		{
			drawCenterRight(g);
		} else if (_position.equals("Center")
			&& _align.equals("Left"))
		{
			drawCenterLeft(g);
		}
		g.setColor(oldColor);
	}

	private void drawAboveLeft(Graphics g) {
		// The left and right text offset is 15 plus the border width, truncated to int, whenever a
		// border panel is set, even if its custom properties are off. The Below helpers use a
		// fixed 10 instead.
		int offset=15;
		if (_borderPropPanel!=null) {
			offset=(int)(offset+_borderPropPanel.getLineWidth());
		}
		Dimension d=getSize();
		if (_drawLine)
			g.drawLine(5,d.height/2+2,d.width-5,d.height/2+2);
		if (_sampleText!=null)
			g.drawString(_sampleText,offset,
				d.height/2+2-g.getFontMetrics().getDescent());
	}

	private void drawAboveCenter(Graphics g) {
		Dimension d=getSize();
		if (_drawLine)
			g.drawLine(5,d.height/2+2,d.width-5,d.height/2+2);
		if (_sampleText!=null)
			g.drawString(_sampleText,d.width/2-strLen/2,
				d.height/2+2-g.getFontMetrics().getDescent());
	}

	private void drawAboveRight(Graphics g) {
		int offset=15;
		if (_borderPropPanel!=null) {
			offset=(int)(offset+_borderPropPanel.getLineWidth());
		}
		Dimension d=getSize();
		if (_drawLine)
			g.drawLine(5,d.height/2+2,d.width-5,d.height/2+2);
		if (_sampleText!=null)
			g.drawString(_sampleText,d.width-offset-strLen,
				d.height/2+2-g.getFontMetrics().getDescent());
	}

	private void drawBelowLeft(Graphics g) {
		Dimension d=getSize();
		if (_drawLine)
			g.drawLine(5,d.height/2+2,d.width-5,d.height/2+2);
		// we must draw all strings using Y that includes
		// the derived string ascent
		if (_sampleText!=null)
			g.drawString(_sampleText,10,d.height/2+2+g.getFontMetrics().getAscent());

	}

	private void drawBelowCenter(Graphics g) {
		Dimension d=getSize();
		if (_drawLine)
			g.drawLine(5,d.height/2+2,d.width-5,d.height/2+2);
		if (_sampleText!=null)
			g.drawString(_sampleText,d.width/2-strLen/2,
				d.height/2+2+g.getFontMetrics().getAscent());
		
	}

	private void drawBelowRight(Graphics g) {
		Dimension d=getSize();
		if (_drawLine)
			g.drawLine(5,d.height/2+2,d.width-5,d.height/2+2);
		if (_sampleText!=null)
			g.drawString(_sampleText,d.width-10-strLen,
					d.height/2+2+g.getFontMetrics().getAscent());
	}

	private void drawCenterRight(Graphics g) {
		int offset=15;
		if (_borderPropPanel!=null) {
			offset=(int)(offset+_borderPropPanel.getLineWidth());
		}
		Dimension d=getSize();
		if (_drawLine)
		{
			// The line breaks from width-12-strLen to width-8 to clear the text.
			g.drawLine(5,d.height/2+2,d.width-12-strLen,d.height/2+2);
			g.drawLine(d.width-10+2,d.height/2+2,d.width-5,d.height/2+2);
		}
		if (_sampleText!=null) {
			g.drawString(_sampleText,d.width-offset-strLen,
					d.height/2+2+g.getFontMetrics().getAscent()/2-1);
		}
	}

	private void drawCenterCenter(Graphics g) {
		Dimension d=getSize();
		if (_drawLine)
		{
			// This leaves a 2 px gap on each side of the text. With width 200 and strLen 40, the
			// line ends at 78 and resumes at 122, and the text runs from 80 to 120.
			g.drawLine(5,d.height/2+2,
					d.width/2-strLen/2-2,d.height/2+2);
			g.drawLine(d.width/2+strLen/2+2,d.height/2+2,
				d.width-5,d.height/2+2);
		}
		if (_sampleText!=null) {
			g.drawString(_sampleText,d.width/2-strLen/2,
				d.height/2+2+g.getFontMetrics().getAscent()/2-1);
		}
	}

	private void drawCenterLeft(Graphics g) {
		int offset=15;
		if (_borderPropPanel!=null) {
			offset=(int)(offset+_borderPropPanel.getLineWidth());
		}
		Dimension d=getSize();
		if (_drawLine)
		{
			// The line stops at x=8 and resumes at 12+strLen.
			g.drawLine(5,d.height/2+2,8,d.height/2+2);
			g.drawLine(10+strLen+2,d.height/2+2,d.width-5,d.height/2+2);
		}
		if (_sampleText!=null) {
			g.drawString(_sampleText,offset,
					d.height/2+2+g.getFontMetrics().getAscent()/2-1);
		}
	}

	private Font getSampleFont() {
		// The panel font's name and style are kept; only the size is replaced.
		Font f=getFont();
		Font newF=new Font(f.getName(),f.getStyle(),_textSize);
		return newF;
	}
}
