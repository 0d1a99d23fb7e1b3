package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The box of a chart legend: its placed and inner bounds, manual offset and size in 1/4000 of the chart, font,
 * fill and border.
 */
public class LegendLayout {
    public Rectangle origin = new Rectangle();
    public Rectangle bounds = new Rectangle();
    private ClassicChartModel chart;
    /**
     * This default stays until setFont or a(TextFont) replaces it.
     */
    private TextFont font = new TextFont("Calibri", 10);
    private int offsetX;
    private int offsetY;
    private int manualWidth;
    private int manualHeight;
    private int scrollX;
    private int scrollY;
    private boolean transparent;
    private FillTarget backgroundFill = new FillTarget();
    private DataLabelSet border = new DataLabelSet();
    private Color color = Color.getBlack();
    private int contentWidth;
    private int contentHeight;

    public ClassicChartModel chart() {
        return chart;
    }

    public TextFont font() {
        return font;
    }

    public void setFont(TextFont value) {
        this.font = value;
    }

    public int offsetX() {
        return offsetX;
    }

    public void setOffsetX(int value) {
        this.offsetX = value;
    }

    /**
     * Same as setOffsetX.
     */
    public void d(int value) {
        this.offsetX = value;
    }

    public int offsetY() {
        return offsetY;
    }

    public void setOffsetY(int value) {
        this.offsetY = value;
    }

    /**
     * Same as setOffsetY.
     */
    public void b(int value) {
        this.offsetY = value;
    }

    public int scrollX() {
        return scrollX;
    }

    public int scrollY() {
        return scrollY;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public FillTarget backgroundFill() {
        return backgroundFill;
    }

    public DataLabelSet border() {
        return border;
    }

    /**
     * Same as border().
     */
    public DataLabelSet f() {
        return border;
    }

    public Color getColor() {
        return color;
    }

    public void a(Color value) {
        this.color = value;
    }

    public int contentWidth() {
        return contentWidth;
    }

    public void setContentWidth(int value) {
        this.contentWidth = value;
    }

    public int contentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int value) {
        this.contentHeight = value;
    }

    public LegendLayout(ClassicChartModel chart) {
        this.chart = chart;
    }

    /** The height of a legend row: the font's line height in pixels. */
    public float minHeight() {
        // Converts points to pixels at 96 dpi, then multiplies by 1.2 for line spacing. For
        // example, 10 pt gives 10 × 96 / 72 × 1.2 = 16 px.
        return font.getSize() * 96f / 72f * 1.2f;
    }

    public float height() {
        return bounds.getHeight();
    }

    public boolean hasFixedWidth() {
        // A width of zero or below counts as not stored.
        return manualWidth > 0;
    }

    public boolean hasFixedHeight() {
        return manualHeight > 0;
    }

    /** The legend sizes itself unless Excel stored its size. */
    public boolean isAutoSized() {
        // A size stored in either direction makes the legend fixed-size.
        return !hasFixedWidth() && !hasFixedHeight();
    }

    /** The stored size in pixels. */
    public Size defaultSize() {
        // Integer arithmetic truncates. A stored 1000 on a 600 px wide chart gives 150 px, while 1
        // gives 0.
        return new Size(manualWidth * chart.getWidth() / 4000, manualHeight * chart.getHeight() / 4000);
    }

    /** Forgets the measured content size. */
    public void clearCache() {
        // Zero means not measured.
        contentWidth = 0;
        contentHeight = 0;
    }

    /** The legend's position (0 bottom, 1 corner, 2 left, 3 not docked, 4 right, 5 top). */
    public void a(int position) {
        // Writes through to the chart's legend, so nothing in this layout changes. The value is
        // stored as given, with no range check.
        chart.getLegend().setPosition(position);
    }

    /** Whether the legend overlaps the plot rather than taking room from it. */
    public void c(boolean overlay) {
        // Also writes the chart's legend, not this object.
        chart.getLegend().setOverlay(overlay);
    }

    /** Sets the font from a chart font. */
    public void a(TextFont value) {
        // Bold, italic, underline and strikeout each add their own bit, so any combination is
        // kept.
        int style = (value.c() ? TextFont.BOLD : 0) | (value.f() ? TextFont.ITALIC : 0)
                | (value.j() ? TextFont.UNDERLINE : 0) | (value.l() ? TextFont.STRIKEOUT : 0);
        setFont(new TextFont(value.g(), value.h(), style));
    }
}
