package com.aspose.gridweb.internal.system.drawing.drawing2d;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * A saved state of a canvas (the port of System.Drawing.Drawing2D.GraphicsState): its transform and clip.
 */
public class GraphicsState {
    private final AffineTransform transform;
    private final Shape clip;

    public GraphicsState(AffineTransform transform, Shape clip) {
        this.transform = new AffineTransform(transform);
        this.clip = clip;
    }

    public AffineTransform getTransform() {
        return new AffineTransform(this.transform);
    }

    public Shape getClip() {
        return this.clip;
    }
}
