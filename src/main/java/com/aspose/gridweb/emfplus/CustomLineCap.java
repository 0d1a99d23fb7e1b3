package com.aspose.gridweb.emfplus;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * A line cap drawn from a path (the port of System.Drawing.Drawing2D.CustomLineCap): a fill path or a stroke
 * path in units of the pen width, with the line end at the origin pointing up the negative y axis.
 * The (width, height) form is the arrow head of AdjustableArrowCap.
 */
public class CustomLineCap {
    private final GraphicsPath fillPath;
    private final GraphicsPath strokePath;
    private int baseCap;
    private float middleInset;
    private int endCap;
    private int strokeJoin;
    private final float width;
    private final float height;

    public CustomLineCap(GraphicsPath fillPath, GraphicsPath strokePath) {
        this.fillPath = fillPath;
        this.strokePath = strokePath;
        this.width = 0.0F;
        this.height = 0.0F;
    }

    /** A cap from a fill or stroke path, with the base cap (LineCap) the line ends in under it. */
    public CustomLineCap(GraphicsPath fillPath, GraphicsPath strokePath, int baseCap) {
        this(fillPath, strokePath);
        this.baseCap = baseCap;
    }

    /** An arrow head width wide and height long. */
    public CustomLineCap(float width, float height) {
        this.fillPath = null;
        this.strokePath = null;
        this.width = width;
        this.height = height;
    }

    /** The path of the cap: its fill path, stroke path, or the arrow head with its middle inset. */
    public GraphicsPath getPath() {
        if (this.fillPath != null) {
            return this.fillPath;
        }
        if (this.strokePath != null) {
            return this.strokePath;
        }
        GraphicsPath arrow = new GraphicsPath();
        float half = this.width / 2.0F;
        arrow.addPolygon(new PointF[] {
            new PointF(-half, -this.height), new PointF(0.0F, 0.0F), new PointF(half, -this.height),
            new PointF(0.0F, -this.height + this.height * this.middleInset)});
        return arrow;
    }

    public boolean isFilled() {
        return this.fillPath != null || this.strokePath == null;
    }

    public int getBaseCap() {
        return this.baseCap;
    }

    public void setBaseCap(int baseCap) {
        this.baseCap = baseCap;
    }

    public void setMiddleInset(float middleInset) {
        this.middleInset = middleInset;
    }

    /** The caps of the stroke path's lines; Java strokes have one cap style, so the end cap serves both ends. */
    public void setStrokeCaps(int startCap, int endCap) {
        this.endCap = endCap;
    }

    public int getEndCap() {
        return this.endCap;
    }

    public int getStrokeJoin() {
        return this.strokeJoin;
    }

    public void setStrokeJoin(int strokeJoin) {
        this.strokeJoin = strokeJoin;
    }
}
