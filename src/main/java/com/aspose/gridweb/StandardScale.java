package com.aspose.gridweb;

/**
 * Scales twips to pixels, dropping the fraction of a pixel.
 */
public class StandardScale extends ScaleBase {
    public StandardScale(double factor) {
        super(factor);
    }

    @Override
    public int scale(int size) {
        return (int) (size * factor);
    }
}
