package hec.gfx2d;

import java.awt.Toolkit;

public class G2dResolutionConst {
	public static int PRINTER_SCALE = 1;

	static {
		// Set once at class load to the screen resolution in dots per inch (96 without a display).
		PRINTER_SCALE = java.awt.GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();
	}
}
