// Replacement for the old JDK-internal JPEG codec, written from its callers:
// the settings of one encoding (the compression quality, 0 to 1).
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam
{
    private final float _quality = 0.75f;

    JPEGEncodeParam()
    {
    }

    public float getQuality()
    {
        return _quality;
    }
}
