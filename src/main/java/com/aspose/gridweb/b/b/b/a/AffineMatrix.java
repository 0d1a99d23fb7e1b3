package com.aspose.gridweb.b.b.b.a;

import java.awt.geom.AffineTransform;

/**
 * A 2D transform of the obfuscated chart code: b(dx, dy) = Translate, a(sx, sy) = Scale,
 * each applied before the transform so far (MatrixOrder.Prepend).
 */
public final class AffineMatrix {

    private final AffineTransform transform = new AffineTransform();

    public void b(float dx, float dy) {
        transform.translate(dx, dy);
    }

    public void a(float sx, float sy) {
        transform.scale(sx, sy);
    }

    public AffineTransform getTransform() {
        return transform;
    }
}
