package com.aspose.gridweb.internal.system.drawing.drawing2d;

import com.aspose.gridweb.internal.system.drawing.PointF;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * A 3x2 affine matrix (the port of System.Drawing.Drawing2D.Matrix) over an AffineTransform.
 * Order 0 (MatrixOrder.Prepend, the default) applies the new operation before this matrix,
 * order 1 (MatrixOrder.Append) after it.
 */
public class AffineMatrix {
    public static final int ORDER_PREPEND = 0;
    public static final int ORDER_APPEND = 1;

    private final AffineTransform transform;

    public AffineMatrix() {
        this.transform = new AffineTransform();
    }

    public AffineMatrix(float m11, float m12, float m21, float m22, float dx, float dy) {
        this.transform = new AffineTransform(m11, m12, m21, m22, dx, dy);
    }

    public AffineMatrix(AffineTransform transform) {
        this.transform = new AffineTransform(transform);
    }

    /** A copy of the underlying transform. */
    public AffineTransform getTransform() {
        return new AffineTransform(this.transform);
    }

    /** m11, m12, m21, m22, dx, dy. */
    public float[] getElements() {
        double[] m = new double[6];
        this.transform.getMatrix(m);
        float[] result = new float[6];
        for (int i = 0; i < 6; i++) {
            result[i] = (float) m[i];
        }
        return result;
    }

    public boolean isIdentity() {
        return this.transform.isIdentity();
    }

    public void multiply(AffineMatrix matrix) {
        this.multiply(matrix, ORDER_PREPEND);
    }

    public void multiply(AffineMatrix matrix, int order) {
        this.apply(matrix.transform, order);
    }

    public void translate(float dx, float dy) {
        this.translate(dx, dy, ORDER_PREPEND);
    }

    public void translate(float dx, float dy, int order) {
        this.apply(AffineTransform.getTranslateInstance(dx, dy), order);
    }

    public void scale(float sx, float sy) {
        this.scale(sx, sy, ORDER_PREPEND);
    }

    public void scale(float sx, float sy, int order) {
        this.apply(AffineTransform.getScaleInstance(sx, sy), order);
    }

    /** The chart code's names: b(dx, dy) Translate, a(sx, sy) Scale, both before the transform so far. */
    public void b(float dx, float dy) {
        translate(dx, dy);
    }

    public void a(float sx, float sy) {
        scale(sx, sy);
    }

    /** Rotates by the angle in degrees. */
    public void rotate(float angle) {
        this.rotate(angle, ORDER_PREPEND);
    }

    public void rotate(float angle, int order) {
        this.apply(AffineTransform.getRotateInstance(Math.toRadians(angle)), order);
    }

    /** Rotates by the angle in degrees about the point. */
    public void rotateAt(float angle, PointF point) {
        this.rotateAt(angle, point, ORDER_PREPEND);
    }

    public void rotateAt(float angle, PointF point, int order) {
        this.apply(AffineTransform.getRotateInstance(Math.toRadians(angle), point.getX(), point.getY()), order);
    }

    /** Transforms the points in place. */
    public void transformPoints(PointF[] points) {
        Point2D.Float p = new Point2D.Float();
        for (PointF point : points) {
            p.setLocation(point.getX(), point.getY());
            this.transform.transform(p, p);
            point.setX(p.x);
            point.setY(p.y);
        }
    }

    public AffineMatrix copy() {
        return new AffineMatrix(this.transform);
    }

    private void apply(AffineTransform other, int order) {
        if (order == ORDER_APPEND) {
            this.transform.preConcatenate(other);
        } else {
            this.transform.concatenate(other);
        }
    }
}
