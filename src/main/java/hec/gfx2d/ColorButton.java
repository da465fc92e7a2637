package hec.gfx2d;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;

/**
 * A small button showing a colour. buttonPressed asks the user for a new colour with a colour
 * chooser over the frame.
 */
public class ColorButton extends JButton
{
	static final int BUTTON_WIDTH = 50;
	static final int BUTTON_HEIGHT = 25;

	JFrame _frame;
	Color _color = Color.black;

	/**
	 * @param frame owner of the colour chooser (may be null)
	 * @param x left of the button, for a panel without a layout manager
	 * @param y top of the button
	 */
	public ColorButton(JFrame frame, int x, int y)
	{
		_frame = frame;
		setBounds(x, y, BUTTON_WIDTH, BUTTON_HEIGHT);
		setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
		setColor(_color);
	}

	public Color getColor()
	{
		return _color;
	}

	/**
	 * null is ignored.
	 */
	public void setColor(Color c)
	{
		if (c == null)
			return;
		_color = c;
		setBackground(c);
	}

	/**
	 * Lets the user choose a colour, starting from the current one.
	 *
	 * @return the chosen colour, or the current one when the chooser was cancelled
	 */
	public Color buttonPressed()
	{
		Color c = JColorChooser.showDialog(_frame != null ? _frame : getParent(), "Choose Color", _color);
		if (c != null)
			setColor(c);
		return _color;
	}
}
