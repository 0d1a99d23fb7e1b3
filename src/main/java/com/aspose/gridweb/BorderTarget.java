package com.aspose.gridweb;

/**
 * The picture (texture) a node's brush fills with: a picture fill with mirroring and scaling.
 */
public class BorderTarget extends PictureFill {
    private int mirror;
    private boolean scaling = true;

    public void setMirror(int value) {
        mirror = value;
        setFlip(value);
    }

    public void setScaling(boolean value) {
        scaling = value;
    }
}
