/*
 * A Swing panel with a null layout for choosing grid, line, plot and background colors and for
 * switching the X and Y grids on. actionPerformed routes each event by its source. OK and Cancel
 * hide the owning frame, and Apply only prints a message. Each ColorButton stores the color
 * returned by its buttonPressed in the matching field. The chosen colors and check box states stay
 * in this panel's fields.
 */
package hec.gfx2d;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GraphEditPanel extends JPanel implements ActionListener
{

		JCheckBox _xGridOn = new JCheckBox("  X Grid On");
		JCheckBox _yGridOn = new JCheckBox("  Y Grid On");
		JLabel _gridColorLabel = new JLabel("Grid Color");
		JLabel _lineColorLabel = new JLabel("Line Color");
		JLabel _plotColorLabel = new JLabel("Plot Background");
		JLabel _backgroundLabel = new JLabel("Background Color");

		ColorButton _grid;
		ColorButton _line;
		ColorButton _plot;
		ColorButton _back;


		JButton _ok = new JButton("OK");
		JButton _cancel = new JButton("Cancel");
		JButton _apply = new JButton("Apply");

		Color _gridColor;
		Color _lineColor;
		Color _plotColor;
		Color _backColor;

		JFrame _jframe;

		/**
		 * This is the left margin, and every control is placed relative to it. For example, the
		 * grid color button sits at 30+175+5 = 210 and its label at 30+175+45 = 250.
		 */
		int _xPos = 30;

		GraphEditPanel(JFrame jframe) 
		{
				super();

				_jframe = jframe;
				// A null layout does no sizing, so the setBounds calls below fix each component's
				// position and size.
				setLayout(null);

				_xGridOn.setBounds(_xPos, 30, 175, 30);
				_yGridOn.setBounds(_xPos, 65, 175, 30);
				_gridColorLabel.setBounds(_xPos + 175 + 45, 30, 100, 30);
				_lineColorLabel.setBounds(_xPos + 35, 105, 150, 30);
				_plotColorLabel.setBounds(_xPos + 35, 150, 150, 30);
				_backgroundLabel.setBounds(_xPos + 35, 195, 150, 30);

				_ok.addActionListener(this);
				_ok.setBounds(_xPos, 285, 80, 30);
				_cancel.addActionListener(this);
				_cancel.setBounds(_xPos + 100, 285, 80, 30);
				_apply.addActionListener(this);
				_apply.setBounds(_xPos + 200, 285, 80, 30);

				// Each ColorButton takes the frame and an x, y position. The line, plot and
				// background buttons are at rows 105, 150 and 195, next to their labels. The grid
				// button shares row 30 with the X grid check box.
				_grid = new ColorButton(_jframe, _xPos + 175 + 5, 30 );
				_grid.addActionListener(this);
				_line = new ColorButton(_jframe, _xPos, 105);
				_line.addActionListener(this);
				_plot = new ColorButton(_jframe, _xPos, 150);
				_plot.addActionListener(this);
				_back = new ColorButton(_jframe, _xPos, 195 );
				_back.addActionListener(this);

				add(_ok);
				add(_cancel);
				add(_apply);
				add(_grid);
				add(_line);
				add(_plot);
				add(_back);

				add(_gridColorLabel);
				add(_xGridOn);
				add(_yGridOn);
				add(_lineColorLabel);
				add(_plotColorLabel);
				add(_backgroundLabel);

		}

		public void actionPerformed(ActionEvent e) 
		{

				if (e.getSource() instanceof JButton) 
				{
						JButton j = (JButton) e.getSource();
						if (j == _ok) {
								System.out.println("OK");
								// show(false) hides the frame without disposing it, so it can be
								// shown again with this panel's state kept.
								_jframe.show(false);
						}
						if (j == _cancel) {
								System.out.println("Cancel");
								_jframe.show(false);
						}
						if (j == _apply) 
								System.out.println("Apply");
				}
				if (e.getSource() instanceof ColorButton) 
				{
						// The source is compared by identity with the four buttons. A match stores
						// that button's buttonPressed result in its color field and replaces any
						// earlier choice.
						ColorButton j = (ColorButton) e.getSource();
						if (j == _grid) {
								System.out.println("grid Color Button");
								_gridColor = j.buttonPressed();
						}
						if (j == _line)	
						{
								System.out.println("Line Color Button");
								_lineColor = j.buttonPressed();
						}
						if (j == _plot) {
								System.out.println("Plot Color Button");
								_plotColor = j.buttonPressed();
						}
						if (j == _back) {
								System.out.println("Back Color Button");
								_backColor = j.buttonPressed();
						}
				}

		}
}
