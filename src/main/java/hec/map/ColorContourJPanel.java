package hec.map;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.JPanel;

import rma.util.ColorContour;

/**
 * Shows the color scale of an elevation glyph: a vertical bar of the contour colors, highest
 * value at the top, with the values labelled at the tic interval of the data record.
 */
public class ColorContourJPanel extends JPanel
{
	/** width of the color bar in pixels */
	static final int BAR_WIDTH = 20;
	/** most labels drawn beside the bar */
	static final int MAX_LABELS = 20;

	protected ElevationGlyphDataRecord _data = null;
	protected boolean _drawTics = true;
	protected Image _valImg = null;
	/** values labelled, and the y of each in the image */
	protected double[] labelVals = null;
	protected int[] labelY = null;

	ImageJPanel _imagePanel;
	DecimalFormat _format = new DecimalFormat("#,##0.##");

	/**
	 * Draws the color bar image.
	 */
	public class ImageJPanel extends JPanel
	{
		public ImageJPanel()
		{
			setPreferredSize(new Dimension(BAR_WIDTH + 60, 150));
		}

		public void paint(Graphics g)
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			if (_valImg != null)
				g.drawImage(_valImg, 0, 0, this);
		}
	}

	public ColorContourJPanel()
	{
		super(new BorderLayout());
		_imagePanel = new TicImagePanel(this);
		add(_imagePanel, BorderLayout.CENTER);
	}

	public void setDataRecord(ElevationGlyphDataRecord data)
	{
		_data = data;
		paintScale();
	}

	/**
	 * the label shown for a value
	 */
	public String convertValueToString(double value)
	{
		String s = _format.format(value);
		if (_data != null && _data.getUnits() != null && _data.getUnits().length() > 0)
			s = s + " " + _data.getUnits();
		return s;
	}

	/**
	 * Rebuilds the color bar and its labels from the data record, and repaints.
	 */
	public void paintScale()
	{
		_valImg = null;
		labelVals = null;
		labelY = null;
		ColorContour cc = _data == null ? null : _data.getColorContour();
		int height = _imagePanel.getHeight();
		if (height <= 0)
			height = _imagePanel.getPreferredSize().height;
		if (cc == null || height < 2) {
			repaint();
			return;
		}
		double min = cc.getMinValue();
		double max = cc.getMaxValue();
		if (Double.isInfinite(min) || Double.isInfinite(max) || Double.isNaN(min) || Double.isNaN(max)) {
			repaint();
			return;
		}
		BufferedImage img = new BufferedImage(BAR_WIDTH, height, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		for (int y = 0; y < height; y++) {
			double val = max - (max - min) * y / (height - 1);
			Color c = cc.getColor(val);
			g.setColor(c == null ? getBackground() : c);
			g.drawLine(0, y, BAR_WIDTH - 1, y);
		}
		g.dispose();
		_valImg = img;

		// labels at multiples of the tic interval, thinned to at most MAX_LABELS
		double tic = _data.getTicInterval();
		if (max > min) {
			if (tic <= 0.)
				tic = (max - min) / 10.;
			while ((max - min) / tic > MAX_LABELS)
				tic *= 2.;
			double first = Math.ceil(min / tic) * tic;
			int n = (int) Math.floor((max - first) / tic + 1.e-9) + 1;
			if (n > 0) {
				labelVals = new double[n];
				labelY = new int[n];
				for (int i = 0; i < n; i++) {
					labelVals[i] = first + i * tic;
					labelY[i] = (int) Math.round((max - labelVals[i]) / (max - min) * (height - 1));
				}
			}
		}
		repaint();
	}
}
