package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * Builds one line of justified cell text: takes the runs that fit from the engine (all of them up to a line
 * break when the text does not wrap), measures them and places them by the style's alignment (Excel codes:
 * 1 center, 3 distributed, 6 justify, 8 right, else left).
 */
public class LineBuilder extends JustifiedLine {
    private final boolean wrap;
    private final float width;
    private final LayoutEngine engine;
    private final float zoom;
    /** The line spacing: a factor of the font's line height (style 0) or a height in points (style 1). */
    public float lineSpacing = 1.0F;
    public int lineStyle;

    /** A line width points wide; whether it is the first line, the layout height and the scales do not change it. */
    public LineBuilder(boolean first, boolean wrap, float width, float height, LayoutEngine engine, float zoom, double[] factors) {
        this.wrap = wrap;
        this.width = width;
        this.engine = engine;
        this.zoom = zoom;
    }

    /** Takes the runs of the line from the engine and lays them out; a line takes at least one run. */
    public void build() {
        ArrayList runs = this.engine.getRuns();
        float x = 0.0F;
        int chars = 0;
        while (!runs.isEmpty()) {
            TextRun run = (TextRun) runs.get(0);
            // A type 16 run ends the line and is used up. When it is alone on the line it still
            // gives the line a height.
            if (run.type == 16) {
                runs.remove(0);
                if (this.segments.isEmpty()) {
                    this.measureHeight(run);
                }
                break;
            }
            float size = this.fontSize(run);
            String text = run.text == null ? "" : run.text;
            // Only the low two style bits choose the face.
            float w = FontCache.getInstance().getFont(run.font.getName(), run.font.getStyle() & 3, false).measure(text, size);
            // Only a run after the first can overflow. So each line takes at least one run, and a
            // run wider than the line cannot stall the engine.
            if (this.wrap && !this.segments.isEmpty() && x + w > this.width) {
                break;
            }
            runs.remove(0);
            this.segments.add(new TextSegment(run, x, w));
            this.measureHeight(run);
            x += w;
            chars += text.length();
        }
        // No style counts as 7, which none of the branches below picks, so the line stays at the
        // left.
        int alignment = this.engine.getStyle() == null ? 7 : this.engine.getStyle().getHorizontalAlignment();
        // Never negative, so an overflowing line is not shifted left.
        float free = Math.max(0.0F, this.width - x);
        if (alignment == 1) {
            this.left = free / 2.0F;
        } else if (alignment == 8) {
            this.left = free;
        } else if ((alignment == 3 || alignment == 6 && this.wrap && !runs.isEmpty()) && chars > 1) {
            this.charSpacing = free / (chars - 1);
        }
        float natural = this.ascent + this.descent;
        // Example: ascent 9 and descent 3 at spacing 1.5 give 18. Style 1 with a spacing of 14
        // gives 14, whatever the font.
        this.height = this.lineStyle == 1 ? this.lineSpacing : natural * this.lineSpacing;
    }

    private float fontSize(TextRun run) {
        float size = LayoutSize.toPoints(run.font.getSize(), this.zoom);
        return run.font.isSuperscript() || run.font.isSubscript() ? size * LayoutSize.scriptScale : size;
    }

    private void measureHeight(TextRun run) {
        java.awt.Font font = new java.awt.Font(run.font.getName(), (run.font.getStyle() & 1) != 0 ? java.awt.Font.BOLD : java.awt.Font.PLAIN, 1)
                .deriveFont(this.fontSize(run));
        java.awt.font.LineMetrics metrics = font.getLineMetrics("Hg", new java.awt.font.FontRenderContext(null, true, true));
        this.ascent = Math.max(this.ascent, metrics.getAscent());
        // Leading is counted with the descent, so the space between lines is part of the line's
        // height.
        this.descent = Math.max(this.descent, metrics.getDescent() + metrics.getLeading());
    }
}
