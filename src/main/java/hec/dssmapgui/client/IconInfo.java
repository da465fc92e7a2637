package hec.dssmapgui.client;

import javax.swing.ImageIcon;

/**
 * An icon of the time series glyph at one size: its name, the paths of its plain and selected
 * images, its size in pixels, and the images once loaded.
 */
public class IconInfo
{
	public String name;
	public int size;
	public int width;
	public int height;
	public String imagePath;
	public String selectedImagePath;
	public ImageIcon image = null;
	public ImageIcon selectedImage = null;

	public IconInfo(String iconName, int iconSize)
	{
		name = iconName;
		size = iconSize;
	}
}
