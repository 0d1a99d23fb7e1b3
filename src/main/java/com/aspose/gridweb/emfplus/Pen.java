/*
 * Holds a line style and turns it into a BasicStroke when getStroke is called. getStroke uses the
 * width, the start cap or the custom start cap's base cap, the dash cap, the join, the miter limit
 * and the dash settings. Dash lengths come from dashArray and caps from toAwtCap. The other
 * properties are only stored here and read back by callers, and copy carries all of them over.
 * After dispose, getStroke throws, while the plain getters and setters keep working.
 */
package com.aspose.gridweb.emfplus;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * A line style (the port of System.Drawing.Pen): width, fill, caps, join and dashes, made into a BasicStroke
 * on demand. Codes as in GDI+: line caps 0 flat, 1 square, 2 round, 3 triangle; joins 0 miter, 1 bevel, 2 round,
 * 3 miter clipped; dash styles 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 custom (the dash pattern).
 */
public class Pen {
    private Brush brush;
    private float width;
    private int startCap;
    private int endCap;
    private int dashCap;
    private int lineJoin;
    /**
     * This default is used until setMiterLimit is called. getStroke raises any value below 1 to 1,
     * because BasicStroke rejects a miter limit under 1.
     */
    private float miterLimit = 10.0F;
    private int dashStyle;
    private float dashOffset;
    private float[] dashPattern;
    private float[] compoundArray;
    private int alignment;
    private CustomLineCap customStartCap;
    private CustomLineCap customEndCap;
    private AffineMatrix transform;
    private int fillState;
    private int outlineState;
    private boolean disposed;

    public Pen(Color color) {
        this(color, 1.0F);
    }

    public Pen(Color color, float width) {
        this(new SolidBrush(color), width);
    }

    public Pen(Brush brush, float width) {
        this.brush = brush;
        this.width = width;
    }

    public Brush getBrush() {
        return this.brush;
    }

    /** The colour of a solid pen; black for other fills. */
    public Color getColor() {
        // A pen with a non-solid fill, such as a gradient or texture, reports black here even
        // though it draws with that fill.
        return this.brush instanceof SolidBrush ? ((SolidBrush) this.brush).getColor() : Color.getBlack();
    }

    /** The fill the pen draws with. */
    public Brush getFill() {
        return this.brush;
    }

    /** The fill of the pen's outline: the pen's own fill. */
    public Brush getOutline() {
        return this.brush;
    }

    /** 255 while the fill is deferred to the renderer, else 0. */
    public int getFillState() {
        return this.fillState;
    }

    public void setFillState(int fillState) {
        this.fillState = fillState;
    }

    /** 255 while the outline is deferred to the renderer, else 0. */
    public int getOutlineState() {
        return this.outlineState;
    }

    public void setOutlineState(int outlineState) {
        this.outlineState = outlineState;
    }

    /** The join style (as setLineJoin). */
    public void setStyle(int style) {
        this.setLineJoin(style);
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setStartCap(int startCap) {
        this.startCap = startCap;
    }

    public void setEndCap(int endCap) {
        this.endCap = endCap;
    }

    public void setDashCap(int dashCap) {
        this.dashCap = dashCap;
    }

    public void setLineJoin(int lineJoin) {
        this.lineJoin = lineJoin;
    }

    public void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    public int getDashStyle() {
        return this.dashStyle;
    }

    public void setDashStyle(int dashStyle) {
        this.dashStyle = dashStyle;
    }

    public void setDashOffset(float dashOffset) {
        this.dashOffset = dashOffset;
    }

    /** Dash and gap lengths in units of the pen width; makes the dash style custom. */
    public void setDashPattern(float[] dashPattern) {
        // The array is cloned, so later changes to the caller's array do not alter the pen's
        // dashes.
        this.dashPattern = dashPattern.clone();
        this.dashStyle = 5;
    }

    public float[] getCompoundArray() {
        return this.compoundArray;
    }

    public void setCompoundArray(float[] compoundArray) {
        this.compoundArray = compoundArray;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public CustomLineCap getCustomStartCap() {
        return this.customStartCap;
    }

    public void setCustomStartCap(CustomLineCap cap) {
        this.customStartCap = cap;
    }

    public CustomLineCap getCustomEndCap() {
        return this.customEndCap;
    }

    public void setCustomEndCap(CustomLineCap cap) {
        this.customEndCap = cap;
    }

    public AffineMatrix getTransform() {
        return this.transform;
    }

    public void setTransform(AffineMatrix transform) {
        this.transform = transform;
    }

    /** The stroke this pen draws with. */
    public Stroke getStroke() {
        return this.getStroke(1.0F);
    }

    /** The stroke with the width multiplied by the factor (dashes keep their length). */
    public Stroke getStroke(float factor) {
        if (this.disposed) {
            throw new IllegalStateException("The pen has been disposed.");
        }
        // A negative width, or a negative factor, is raised to 0, which BasicStroke draws as the
        // thinnest line the device can show.
        float w = Math.max(this.width * factor, 0.0F);
        float[] dashes = this.dashArray();
        // A custom start cap replaces the plain start cap with its own base cap.
        int lineCap = this.customStartCap != null ? this.customStartCap.getBaseCap() : this.startCap;
        // On a dashed line the dash cap shapes every dash end, the line's ends included, since a
        // BasicStroke has only one cap style.
        int cap = toAwtCap(dashes == null ? lineCap : this.dashCap);
        // Join 3 (miter clipped) and any unknown code fall back to a plain miter join.
        int join = this.lineJoin == 1 ? BasicStroke.JOIN_BEVEL : this.lineJoin == 2 ? BasicStroke.JOIN_ROUND : BasicStroke.JOIN_MITER;
        if (dashes == null) {
            return new BasicStroke(w, cap, join, Math.max(1.0F, this.miterLimit));
        }
        // The offset is measured in pen widths, and widths under 1 count as 1. Example: width 2,
        // factor 1 and offset 1.5 start the pattern 3 units in.
        return new BasicStroke(w, cap, join, Math.max(1.0F, this.miterLimit), dashes, this.dashOffset * Math.max(w, 1.0F));
    }

    /**
     * Returns the dash lengths in user units, or null for a solid line.
     */
    private float[] dashArray() {
        float[] unit;
        switch (this.dashStyle) {
            case 1:
                unit = new float[] {3.0F, 1.0F};
                break;
            case 2:
                unit = new float[] {1.0F, 1.0F};
                break;
            case 3:
                unit = new float[] {3.0F, 1.0F, 1.0F, 1.0F};
                break;
            case 4:
                unit = new float[] {3.0F, 1.0F, 1.0F, 1.0F, 1.0F, 1.0F};
                break;
            case 5:
                unit = this.dashPattern;
                break;
            default:
                return null;
        }
        if (unit == null || unit.length == 0) {
            return null;
        }
        // The scale is the pen's own width, not the width times the factor, so dashes keep their
        // length when getStroke widens the line. Example: style 1 at width 4 gives {12, 4}, and at
        // width 0.5 gives {3, 1}.
        float scale = Math.max(this.width, 1.0F);
        float[] result = new float[unit.length];
        float total = 0.0F;
        for (int i = 0; i < unit.length; i++) {
            // Negative entries become 0. If every entry is 0 the method returns null and the line
            // is solid, because BasicStroke rejects dash arrays that are all zeros.
            result[i] = Math.max(unit[i], 0.0F) * scale;
            total += result[i];
        }
        return total > 0.0F ? result : null;
    }

    private static int toAwtCap(int cap) {
        switch (cap) {
            case 1:
                return BasicStroke.CAP_SQUARE;
            case 2:
                return BasicStroke.CAP_ROUND;
            default:
                // Cap 3 (triangle) and any unknown code map to a butt cap.
                return BasicStroke.CAP_BUTT;
        }
    }

    public Object copy() {
        // This is a shallow copy: brush, dash pattern, compound array, custom caps and transform
        // are shared with the original. The disposed flag is not copied, so a copy of a disposed
        // pen can still make strokes.
        Pen result = new Pen(this.brush, this.width);
        result.startCap = this.startCap;
        result.endCap = this.endCap;
        result.dashCap = this.dashCap;
        result.lineJoin = this.lineJoin;
        result.miterLimit = this.miterLimit;
        result.dashStyle = this.dashStyle;
        result.dashOffset = this.dashOffset;
        result.dashPattern = this.dashPattern;
        result.compoundArray = this.compoundArray;
        result.alignment = this.alignment;
        result.customStartCap = this.customStartCap;
        result.customEndCap = this.customEndCap;
        result.transform = this.transform;
        result.fillState = this.fillState;
        result.outlineState = this.outlineState;
        return result;
    }

    public void dispose() {
        this.disposed = true;
    }

    public void release() {
        this.dispose();
    }
}
