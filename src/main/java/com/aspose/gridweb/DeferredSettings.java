package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.internal.system.drawing.Brush;

/**
 * The fill and outline a pen deferred to the renderer, with a copy of the pen, for a DeferredDrawer.
 */
public class DeferredSettings {
    private Brush fill;
    private Brush outline;
    private Pen pen;

    public Brush getFill() {
        return this.fill;
    }

    public void setFill(Brush fill) {
        this.fill = fill;
    }

    public Brush getOutline() {
        return this.outline;
    }

    public void setOutline(Brush outline) {
        this.outline = outline;
    }

    public Pen getPen() {
        return this.pen;
    }

    public void setPen(Pen pen) {
        this.pen = pen;
    }
}
