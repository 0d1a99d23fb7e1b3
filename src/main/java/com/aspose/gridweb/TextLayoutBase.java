package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.ImageResult;

import java.util.ArrayList;

/**
 * The base of the cell text layouts: takes the engine's runs line by line (fillLines), stacks the lines and
 * reports the size of the text; widths are in units of unitsPerInch per inch (points), font sizes scale by zoom.
 */
public abstract class TextLayoutBase {
    protected static final float unitsPerInch = 72.0F;
    protected static final float scriptScale = LayoutSize.scriptScale;

    protected final LayoutEngine engine;
    protected final ArrayList lines = new ArrayList();
    protected final boolean wrap;
    protected final float width;
    protected final float height;
    protected final float zoom;
    protected final double[] scales;
    /** The Excel horizontal alignment of the cell (1 center, 3 distributed, 6 justify, 8 right, else left). */
    protected final int alignment;
    protected float lineSpacing = 1.0F;
    protected int lineStyle;
    /** The width the laid-out text takes. */
    protected float usedWidth;
    /** Whether a fill run widened the text to the whole cell. */
    protected boolean overflowed;

    protected TextLayoutBase(LayoutEngine engine, float width, float height, float zoom, double[] factors) {
        this.engine = engine;
        // Only wrap mode 1 wraps; every other mode lays the text out unwrapped.
        this.wrap = engine.getWrapMode() == 1;
        this.width = width;
        this.height = height;
        this.zoom = zoom;
        this.scales = factors;
        // With no style the alignment is 7, which falls under "else left".
        this.alignment = engine.getStyle() == null ? 7 : engine.getStyle().getHorizontalAlignment();
    }

    protected abstract void fillLines(double[] factors) throws Exception;

    protected abstract float measureWidth(double size, float zoom);

    protected abstract void trimTrailing(LayoutEngine engine);

    abstract void layoutText(ImageResult target) throws Exception;

    /** Whether the cell's font has an accounting underline, which runs to the end of the cell. */
    protected boolean hasLineEnd() {
        // Any underline code of 3 or above counts as running to the cell's end.
        return this.engine.getStyle() != null && this.engine.getStyle().getFont().getUnderline() >= 3;
    }

    /** Lays the runs out in lines, one below the other, and returns the size the text takes in points. */
    LayoutSize layout() throws Exception {
        // Trailing content is trimmed before fillLines builds the lines, so the trimmed part is
        // never measured.
        this.trimTrailing(this.engine);
        this.fillLines(this.scales);
        float bottom = 0.0F;
        float widest = 0.0F;
        for (Object item : this.lines) {
            JustifiedLine line = (JustifiedLine) item;
            bottom += line.height;
            line.bottom = bottom;
            float lineWidth = 0.0F;
            for (TextSegment segment : line.segments) {
                // A line's width is the right edge of its farthest segment, not the sum of the
                // widths, so overlapping segments count once.
                lineWidth = Math.max(lineWidth, segment.offset + segment.width);
            }
            widest = Math.max(widest, lineWidth);
        }
        // usedWidth holds a value only after layout has run.
        this.usedWidth = widest;
        return new LayoutSize(widest, bottom);
    }
}
