package hec.webedit.client;

import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Lays the components of a container using SpringLayout out in a grid of rows and columns, each
 * column as wide as its widest component and each row as high as its highest.
 */
public class SpringUtilities
{
	private SpringUtilities()
	{
	}

	/**
	 * @param parent a container whose layout is a SpringLayout, holding rows*cols components
	 *        in row order
	 * @param initialX x of the first column
	 * @param initialY y of the first row
	 * @param xPad space between columns
	 * @param yPad space between rows
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols,
		int initialX, int initialY, int xPad, int yPad)
	{
		if (!(parent.getLayout() instanceof SpringLayout))
			return;
		SpringLayout layout = (SpringLayout) parent.getLayout();
		int count = Math.min(rows * cols, parent.getComponentCount());

		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++) {
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++) {
				int i = r * cols + c;
				if (i < count)
					width = Spring.max(width, layout.getConstraints(parent.getComponent(i)).getWidth());
			}
			for (int r = 0; r < rows; r++) {
				int i = r * cols + c;
				if (i < count) {
					SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(i));
					cons.setX(x);
					cons.setWidth(width);
				}
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++) {
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++) {
				int i = r * cols + c;
				if (i < count)
					height = Spring.max(height, layout.getConstraints(parent.getComponent(i)).getHeight());
			}
			for (int c = 0; c < cols; c++) {
				int i = r * cols + c;
				if (i < count) {
					SpringLayout.Constraints cons = layout.getConstraints(parent.getComponent(i));
					cons.setY(y);
					cons.setHeight(height);
				}
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		SpringLayout.Constraints pCons = layout.getConstraints(parent);
		pCons.setConstraint(SpringLayout.SOUTH, y);
		pCons.setConstraint(SpringLayout.EAST, x);
	}
}
