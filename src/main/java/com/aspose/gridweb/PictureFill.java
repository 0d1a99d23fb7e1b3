/*
 * Stores a picture fill's image and its tiling, stretching, cropping and colour-adjustment
 * settings, which a reader sets one by one through the setters. Within this class, only the image
 * bytes (a package field) and the tiled flag can be read back.
 */
package com.aspose.gridweb;

/**
 * A picture that fills an element or shape: its image, how it is tiled (offsets, scales, alignment, flip) or
 * stretched (mode and fill rectangle insets), and the picture format read with it (crop and colour adjustments).
 */
public class PictureFill {
    byte[] imageData;
    private boolean tiled;
    private float offsetX;
    private float offsetY;
    /**
     * The scales start at 1 and the other numbers at 0, so a fill whose reader sets none of them
     * keeps these values.
     */
    private float scaleX = 1f;
    private float scaleY = 1f;
    private int alignment;
    private int flip;
    private int stretchMode;
    private float left;
    private float top;
    private float right;
    private float bottom;
    private int rectMode;
    /**
     * The crop insets are doubles, unlike the float fill-rectangle insets above; every setter
     * stores its value with no range check.
     */
    private double cropLeft;
    private double cropRight;
    private double cropTop;
    private double cropBottom;
    private int contrast = 0x10000;
    private double brightness;
    private boolean grayscale;
    private boolean biLevel;
    private double gamma;

    /**
     * Keeps the given array itself, not a copy, so later changes to that array show in the fill.
     */
    public void setImageData(byte[] data) {
        imageData = data;
    }

    /**
     * Package-private, unlike the public setters, so only code in this package can read whether
     * the fill is tiled.
     */
    boolean isTiled() {
        return tiled;
    }

    public void setTiled(boolean value) {
        tiled = value;
    }

    public void setOffsetX(float value) {
        offsetX = value;
    }

    public void setOffsetY(float value) {
        offsetY = value;
    }

    public void setScaleX(float value) {
        scaleX = value;
    }

    public void setScaleY(float value) {
        scaleY = value;
    }

    public void setAlignment(int value) {
        alignment = value;
    }

    public void setFlip(int value) {
        flip = value;
    }

    public void setStretchMode(int value) {
        stretchMode = value;
    }

    public void setLeft(float value) {
        left = value;
    }

    public void setTop(float value) {
        top = value;
    }

    public void setRight(float value) {
        right = value;
    }

    public void setBottom(float value) {
        bottom = value;
    }

    public void setRectMode(int value) {
        rectMode = value;
    }

    public void setCropLeft(double value) {
        cropLeft = value;
    }

    public void setCropRight(double value) {
        cropRight = value;
    }

    public void setCropTop(double value) {
        cropTop = value;
    }

    public void setCropBottom(double value) {
        cropBottom = value;
    }

    /** The contrast in 1/65536 (65536 is unchanged). */
    public void setContrast(int value) {
        contrast = value;
    }

    public void setBrightness(double value) {
        brightness = value;
    }

    public void setGrayscale(boolean value) {
        grayscale = value;
    }

    public void setBiLevel(boolean value) {
        biLevel = value;
    }

    public void setGamma(double value) {
        gamma = value;
    }
}
