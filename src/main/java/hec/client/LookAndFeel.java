/*
 * Sets the Swing look and feel and its font defaults once, chosen by the OS type from
 * RMAIO.getOSType. The font comes from the "UserUI.font" login property, decoded with Font.decode,
 * or is Dialog plain 12 when the property is missing. OS types 0 and 1 get the Windows look and
 * feel, the user font for common components, and a shared PopupFactory. OS type 2 gets Metal with
 * the font and menu-colored backgrounds. Any other type keeps only the two UIManager entries set
 * first, and any exception stops the remaining steps and prints one line.
 */
package hec.client;

import hec.properties.LoginProperties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import rma.util.RMAIO;

/**
 * Class to set look and feel of application.
 */
public class LookAndFeel
{
	private static Color lightGray = new Color(200, 200, 200);

	private LookAndFeel()
	{
	}

	public static void setLookAndFeel()
	{

		try
		{

			int jv = RMAIO.getJavaVersion();
			int os = RMAIO.getOSType();
			// need to override ComboBox disabled ForeGround color

			UIManager.put("ComboBox.disabledForeground", Color.black);

			// disabled text fields use the inactive background color
			UIManager.put("TextField.disabledBackground",UIManager.get("TextField.inactiveBackground") );
			LoginProperties props = new LoginProperties();
			// The font entry takes a font name string that can be decoded
			// using Font.decode. For example, "timesRoman-PLAIN-12" or
			// "Dialog-BOLD-8"
			String s = props.getProp("UserUI.font");
			Font userFont = null;

			if (s != null)
				userFont = Font.decode(s);
			else
				userFont = new Font("Dialog", Font.PLAIN, 12);

			// OS types 0 and 1 use the Windows look and feel
			if (os == 0
					|| os == 1)
			{
				UIManager
						.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

				if (userFont != null)
				{
					UIManager.getDefaults().put("Button.font", userFont);
					UIManager.getDefaults().put("CheckBox.font", userFont);
					UIManager.getDefaults().put("ComboBox.font", userFont);
					UIManager.getDefaults().put("Label.font", userFont);
					UIManager.getDefaults().put("PasswordField.font", userFont);
					UIManager.getDefaults().put("ProgressBar.font", userFont);
					UIManager.getDefaults().put("RadioButton.font", userFont);
					UIManager.getDefaults().put("TabbedPane.font", userFont);
					UIManager.getDefaults().put("Table.font", userFont);
					UIManager.getDefaults().put("TableHeader.font", userFont);
					UIManager.getDefaults().put("TextField.font", userFont);
					UIManager.getDefaults().put("TitledBorder.font", userFont);
					UIManager.getDefaults().put("ToggleButton.font", userFont);
					UIManager.getDefaults().put("Tree.font", userFont);
					UIManager.getDefaults().put("List.font",userFont);

				}

				// Text areas reuse whatever text-field font is now set, so they match the user
				// font whenever one was applied above.
				UIManager.getDefaults().put("TextArea.font",
						UIManager.getDefaults().get("TextField.font"));
				PopupFactory.setSharedInstance(new PopupFactory()
				{
					public Popup getPopup(Component owner, Component contents,
							int x, int y)
					{
						// check to see if the parent window is active. If its not then
						// don't put this popup above everything else, above the root frame
						// of the application.
						Window win = SwingUtilities.getWindowAncestor(owner);
						// Popups of an active window, or of a component with no window, are
						// created normally; otherwise the popup is given JOptionPane's shared root
						// frame as its owner.
						if(win == null || win.isActive())
						{
							return super.getPopup(owner, contents, x, y);
						}
						else
						{
							return super.getPopup(JOptionPane.getRootFrame(), contents, x, y);
						}
						

					}
				});

			}
			else if (os == 2)
			{
				UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
				Font f = UIManager.getFont("TextField.font");

				if (userFont != null)
					f= userFont;
				else
					f = new Font("timesroman", Font.PLAIN, 10);

				// The menu fonts are set both before and after the Metal look and feel is
				// installed, so menus get font f either way.
				UIManager.put("Menu.font", f);
				UIManager.put("MenuItem.font", f);
				UIManager.put("CheckBoxMenuItem.font", f);

				UIManager
						.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");

				UIManager.put("TextField.font", f);
				UIManager.put("TextArea.font", f);
				UIManager.put("TextPane.font", f);
				UIManager.put("Table.font", f);
				UIManager.put("Menu.font", f);
				UIManager.put("MenuItem.font", f);
				UIManager.put("CheckBoxMenuItem.font", f);
				UIManager.put("text", new Color(0xc0c0c0));
				UIManager.put("Button.font", f);
				UIManager.put("Label.font", f);
				UIManager.put("TitledBorder.font", f);
				UIManager.put("TableHeader.font", f);
				UIManager.put("List.font", f);
				// Buttons and panels take Metal's menu background color.
				UIManager.put("Button.background",MetalLookAndFeel.getMenuBackground());
				UIManager.put("ComboBox.font", f);
				UIManager.put("Panel.background",MetalLookAndFeel.getMenuBackground());
				UIManager.put("CheckBox.font",f);
				UIManager.put("TabbedPane.font",f);
				UIManager.put("RadioButton.font",f);
			}

		}
		catch (Exception e)
		{
			// Failures are only printed, so the application keeps running with whatever defaults
			// were already set.
			System.out.println("Failed to set look and feel");
		}
	}
}
