// Replacement for the old JDK-internal JPEG codec, written from its callers:
// it hands the encoding on to javax.imageio.
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec
{
    private JPEGCodec()
    {
    }

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out)
    {
        return new JPEGImageEncoder(out);
    }
}
