package hec.gfx2d;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.Vector;

import rma.util.RMAIO;

/**
 * The buttons of a ViewportToolbar, in order, and the index of the button selected when the
 * toolbar is built.
 */
public class ViewportToolbarProp
{
	static final String BUTTON_BEGIN = "Button Begin";
	static final String BUTTON_END = "Button End";

	/** ToolbarButtonProp of each button */
	public Vector buttonProps = new Vector();
	public int defaultButton = 1;

	public ViewportToolbarProp()
	{
	}

	public ViewportToolbarProp(ViewportToolbarProp p)
	{
		for (int i = 0; i < p.buttonProps.size(); i++)
			buttonProps.addElement(new ToolbarButtonProp((ToolbarButtonProp)p.buttonProps.elementAt(i)));
		defaultButton = p.defaultButton;
	}

	public void addButtonProp(ToolbarButtonProp prop)
	{
		if (prop != null)
			buttonProps.addElement(prop);
	}

	public Object getClone()
	{
		return new ViewportToolbarProp(this);
	}

	public void writeProperties(BufferedWriter writer, String endTag)
	{
		if (writer == null)
			return;
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();
		RMAIO.fout(writer, indent + "defaultButton=" + defaultButton);
		for (int i = 0; i < buttonProps.size(); i++) {
			ToolbarButtonProp b = (ToolbarButtonProp)buttonProps.elementAt(i);
			RMAIO.fout(writer, indent + BUTTON_BEGIN);
			PropertiesSerializer.incrementRecursion();
			String indent2 = PropertiesSerializer.getIndent();
			RMAIO.fout(writer, indent2 + "up=" + b.up);
			RMAIO.fout(writer, indent2 + "down=" + b.down);
			RMAIO.fout(writer, indent2 + "over=" + b.over);
			RMAIO.fout(writer, indent2 + "on=" + b.on);
			RMAIO.fout(writer, indent2 + "adapter=" + b.adapter);
			PropertiesSerializer.decrementRecursion();
			RMAIO.fout(writer, indent + BUTTON_END);
		}
		PropertiesSerializer.decrementRecursion();
		indent = PropertiesSerializer.getIndent();
		RMAIO.fout(writer, indent + endTag);
	}

	/**
	 * Reads the default button and the button blocks until endTag. When the input has button
	 * blocks they replace the current buttons.
	 */
	public void readProperties(BufferedReader in, String endTag)
	{
		if (in == null)
			return;
		try {
			String[] kv;
			ToolbarButtonProp b = null;
			boolean cleared = false;
			while ((kv = PropertiesSerializer.readKeyValue(in, endTag)) != null) {
				String type = kv[0];
				String param = kv[1];
				if (type.equalsIgnoreCase(BUTTON_BEGIN)) {
					if (!cleared) {
						buttonProps.removeAllElements();
						cleared = true;
					}
					b = new ToolbarButtonProp();
				}
				else if (type.equalsIgnoreCase(BUTTON_END)) {
					if (b != null)
						buttonProps.addElement(b);
					b = null;
				}
				else if (type.equalsIgnoreCase("defaultButton"))
					defaultButton = RMAIO.parseInt(param, defaultButton);
				else if (b != null) {
					if (type.equalsIgnoreCase("up"))
						b.up = param;
					else if (type.equalsIgnoreCase("down"))
						b.down = param;
					else if (type.equalsIgnoreCase("over"))
						b.over = param;
					else if (type.equalsIgnoreCase("on"))
						b.on = param;
					else if (type.equalsIgnoreCase("adapter"))
						b.adapter = param;
				}
			}
		}
		catch (Exception e) {
			System.out.println("ViewportToolbarProp.readProperties: " + e);
		}
	}
}
