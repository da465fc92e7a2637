package hec.webedit.client;

import javax.swing.ImageIcon;

import rma.awt.RmaImage;

/**
 * Class for displaying images on the WebEdit form.
 */
public class WebEditImage extends WebEditLabel {
	protected String	imageUrl = "";
	public WebEditImage() {}

  /** Get the value of imageUrl. */
  public String getImageUrl() {
    return imageUrl;
  }

	public boolean isResizeable() {
		return false;
	}

  /** Set the value of imageUrl. 
    * @param imageUrl Value to assign to this.imageUrl
    */
  public void setImageUrl(String imageUrl) {
		String oldUrl = this.imageUrl;
    this.imageUrl = imageUrl;
		firePropertyChange("imageUrl", oldUrl, this.imageUrl);
		ImageIcon icon = RmaImage.getImageIcon(imageUrl);
		setIcon(icon);
		// The component is sized to the icon's natural size. isResizeable returning false keeps
		// that size fixed.
		setSize(icon.getIconWidth(), icon.getIconHeight());
  }

	public void refresh() {}


}
