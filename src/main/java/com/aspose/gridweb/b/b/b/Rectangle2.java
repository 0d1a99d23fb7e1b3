package com.aspose.gridweb.b.b.b;

/**
 * A float rectangle of the obfuscated chart code: f() = X, g() = Y, h() = Width,
 * i() = Height, a(x) and b(y) set the position.
 */
public final class Rectangle2 {

    private float x;
    private float y;
    private final float width;
    private final float height;

    public Rectangle2(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public float f() {
        return x;
    }

    public float g() {
        return y;
    }

    public float h() {
        return width;
    }

    public float i() {
        return height;
    }

    public void a(float x) {
        this.x = x;
    }

    public void b(float y) {
        this.y = y;
    }
}
