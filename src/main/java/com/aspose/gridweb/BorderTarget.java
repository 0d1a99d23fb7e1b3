/*
 * Stores a texture fill's settings by forwarding each short setter to the matching PictureFill
 * setter. Mirror, scaling and transparency are also kept in fields here, and scaling and
 * transparency are passed nowhere else.
 */
package com.aspose.gridweb;

/**
 * The picture (texture) a node's brush fills with: a picture fill with mirroring and scaling.
 */
public class BorderTarget extends PictureFill {
    private int mirror;
    private boolean scaling = true;

    /**
     * Keeps the mirror in this object and also passes it to setFlip, so both hold the same value.
     */
    public void setMirror(int value) {
        mirror = value;
        setFlip(value);
    }

    public void setScaling(boolean value) {
        scaling = value;
    }

    private double transparency;

    /** Sets the transparency of the texture (0 to 1). */
    public void a(double value) {
        transparency = value;
    }

    public void a(boolean value) {
        setTiled(value);
    }

    /**
     * The a overloads differ only by parameter type: a(0.5f) sets the X offset, but a(0.5) sets
     * transparency.
     */
    public void a(float value) {
        setOffsetX(value);
    }

    public void b(float value) {
        setOffsetY(value);
    }

    public void c(float value) {
        setScaleX(value);
    }

    public void d(float value) {
        setScaleY(value);
    }

    public void b(int value) {
        setAlignment(value);
    }

    public void c(int value) {
        setMirror(value);
    }

    public void d(int value) {
        setStretchMode(value);
    }

    public void e(float value) {
        setLeft(value);
    }

    public void f(float value) {
        setTop(value);
    }

    public void g(float value) {
        setRight(value);
    }

    public void h(float value) {
        setBottom(value);
    }

    public void i(boolean value) {
        setScaling(value);
    }

    public void a(byte[] data) {
        setImageData(data);
    }
}
