package com.aspose.gridweb.internal.system.drawing;

import java.awt.Paint;

/**
 * A fill (the port of System.Drawing.Brush): each kind makes the Paint that fills shapes.
 */
public abstract class Brush {
    private boolean disposed;

    /** The paint that fills the given bounds. */
    public final Paint toPaint(java.awt.geom.Rectangle2D bounds) {
        if (this.disposed) {
            throw new IllegalStateException("The brush has been disposed.");
        }
        return this.createPaint(bounds);
    }

    protected abstract Paint createPaint(java.awt.geom.Rectangle2D bounds);

    public abstract Object copy();

    public void dispose() {
        this.disposed = true;
    }

    public void release() {
        this.dispose();
    }
}
