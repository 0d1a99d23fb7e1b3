package com.aspose.gridweb.b.b.b;

/**
 * An integer size of the obfuscated chart code: b() = Width, c() = Height.
 */
public final class Dimension2 {

    private final int width;
    private final int height;

    public Dimension2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int b() {
        return width;
    }

    public int c() {
        return height;
    }
}
