/* Replacement for the rma.awt UI library (not available): written for this project from its callers.
 * Loads images by name from the class path (or a file or URL); a missing image gives null, which the
 * callers check for. */
package rma.awt;

import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

public class RmaImage
{
	private RmaImage()
	{
	}

	/** Finds the named image: on the class path, as a file, or as a URL. Null when none is found. */
	public static URL findImage(String name)
	{
		if (name == null || name.length() == 0)
		{
			return null;
		}
		String path = name.replace('\\', '/');
		ClassLoader loader = RmaImage.class.getClassLoader();
		URL url = loader.getResource(path.startsWith("/") ? path.substring(1) : path);
		if (url == null)
		{
			url = RmaImage.class.getResource(path.startsWith("/") ? path : "/" + path);
		}
		if (url == null)
		{
			File file = new File(name);
			try
			{
				if (file.isFile())
				{
					url = file.toURI().toURL();
				}
				else if (name.indexOf("://") > 0 || name.startsWith("file:"))
				{
					url = new URL(name);
				}
			}
			catch (Exception e)
			{
				url = null;
			}
		}
		return url;
	}

	/** The named icon, or null when the image is not found or cannot be read. */
	public static ImageIcon getImageIcon(String name)
	{
		URL url = findImage(name);
		if (url != null)
		{
			ImageIcon icon = new ImageIcon(url);
			if (icon.getIconWidth() > 0)
			{
				return icon;
			}
		}
		return null;
	}

	/** The named image, or null when the image is not found or cannot be read. */
	public static Image loadURLImage(Component comp, String name)
	{
		ImageIcon icon = getImageIcon(name);
		return icon == null ? null : icon.getImage();
	}
}
