package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * The area fill of a chart element (series, point, marker, legend): how it is formatted (0 automatic, 1 custom,
 * 2 none), its fill type (1 solid, 3 gradient, 4 texture or picture, 5 pattern), foreground and background colours,
 * palette index and picture; a series' or point's fill draws the legend keys it is given.
 */
public class FillTarget {
    private int formattingType;
    /**
     * A new fill is automatic and solid, with no palette index (-1) and no picture.
     */
    private int fillType = 1;
    private Color foreground = Color.getEmpty();
    private Color background = Color.getWhite();
    private int colorIndex = -1;
    private byte[] imageData;

    public boolean isAutomatic() {
        return formattingType == 0;
    }

    boolean isNone() {
        return formattingType == 2;
    }

    /** Makes the fill a custom one with its colours as they are. */
    public void applyFill() {
        formattingType = 1;
    }

    public void setForegroundColor(Color color) {
        foreground = color;
    }

    /** The colour the area is filled with. */
    public Color color() {
        // A fill formatted as none reports the empty colour, whatever its foreground.
        return isNone() ? Color.getEmpty() : foreground;
    }

    Color getBackgroundColor() {
        return background;
    }

    /** Takes the colour of the palette index (the series index of a vary-colour chart). */
    public void setColorIndex(int index) {
        colorIndex = index;
    }

    int getColorIndex() {
        return colorIndex;
    }

    int getFillType() {
        return fillType;
    }

    public boolean isGradientFill() {
        return fillType == 3;
    }

    public boolean isTextureFill() {
        return fillType == 4;
    }

    public boolean isImage() {
        return imageData != null;
    }

    byte[] getImageData() {
        return imageData;
    }

    /** The transparency of the fill colour in percent (0 opaque, 100 clear). */
    public int getLevel() {
        // An empty colour counts as opaque. For example, alpha 128 gives round(127 * 100 / 255) =
        // 50 percent.
        return foreground.isEmpty() ? 0 : Math.round((255 - foreground.getA()) * 100 / 255f);
    }

    /** The picture of a picture fill, or null. */
    public FillImage image() {
        // Each call wraps the bytes in a new FillImage.
        return imageData == null ? null : new FillImage(imageData);
    }

    /** The point whose fill this is, which draws the legend keys the fill is given; or null. */
    SeriesPoint point;

    /** Takes a legend key's path and fills it. */
    public void setPath(GraphicsPath path) {
        // Without a point, or when the fill is none, the key is not drawn.
        if (point != null && !isNone()) {
            point.drawKey(path, true, 0);
        }
    }

    /** Takes a legend key's box and fills it. */
    public void setRectangle(RectangleF rectangle) {
        GraphicsPath key = new GraphicsPath();
        key.addRectangle(rectangle);
        setPath(key);
    }

    /** Whether the fill looks the same as the other one. */
    public boolean isSameAs(FillTarget other) {
        // Colours are compared by ARGB value and pictures by content. The theme colours, the
        // colored and invert flags and the details are not compared.
        return other != null && formattingType == other.formattingType && fillType == other.fillType
                && foreground.toArgb() == other.foreground.toArgb() && background.toArgb() == other.background.toArgb()
                && colorIndex == other.colorIndex && java.util.Arrays.equals(imageData, other.imageData);
    }

    public void copyFrom(FillTarget source) {
        // The colour objects and picture bytes are shared with the source. The theme colours and
        // details are not taken over.
        formattingType = source.formattingType;
        fillType = source.fillType;
        foreground = source.foreground;
        background = source.background;
        colorIndex = source.colorIndex;
        imageData = source.imageData;
    }

    // The fill as ChartLayoutBuilder sets it from a chart part.

    private ColorSpec foregroundTheme;
    private ColorSpec backgroundTheme;
    private boolean colored;
    private boolean invertIfNegative;
    private FillTargetDetails details;

    /** Sets the kind of fill: 0 none, 1 automatic, 2 solid, 3 gradient, 4 texture, 5 pattern. */
    public void a(int kind) {
        fillType = kind;
        // Kind 0 makes the formatting none, kind 1 automatic, and any other kind custom. The kind
        // itself is stored as the fill type.
        formattingType = kind == 0 ? 2 : kind == 1 ? 0 : 1;
    }

    public void a(Color value) {
        foreground = value;
    }

    public void a(ColorSpec value) {
        foregroundTheme = value;
    }

    public void b(Color value) {
        background = value;
    }

    public void b(ColorSpec value) {
        backgroundTheme = value;
    }

    /** Sets whether the fill is drawn in its colours (it is not a picture). */
    public void b(boolean value) {
        colored = value;
    }

    /** Sets whether a bar with a negative value takes the inverted colour. */
    public void a(boolean value) {
        invertIfNegative = value;
    }

    /** Sets the palette index of the colour. */
    public void c(int index) {
        setColorIndex(index);
    }

    /** The gradient, texture and pattern of the fill, made when first asked for. */
    public FillTargetDetails d() {
        // The details are made on first use and kept.
        if (details == null) {
            details = new FillTargetDetails();
        }
        return details;
    }
}
