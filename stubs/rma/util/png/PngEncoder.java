// Replacement for the unavailable rma.util.png library class, written from its callers:
// encodes an image as PNG bytes through javax.imageio.
package rma.util.png;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class PngEncoder
{
    private final Image _image;

    public PngEncoder(Image image)
    {
        _image = image;
    }

    /**
     * @return the PNG file bytes, or null when the image can't be encoded
     */
    public byte[] pngEncode()
    {
        BufferedImage bi;
        if (_image instanceof BufferedImage) {
            bi = (BufferedImage)_image;
        } else {
            int w = _image.getWidth(null);
            int h = _image.getHeight(null);
            if (w <= 0 || h <= 0)
                return null;
            bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            bi.getGraphics().drawImage(_image, 0, 0, null);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (!ImageIO.write(bi, "png", out))
                return null;
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
