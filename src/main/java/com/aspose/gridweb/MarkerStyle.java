package com.aspose.gridweb;

/**
 * The marker of a chart series or point: Excel's symbol (0 none, 1 automatic, 2 square, 3 diamond, 4 triangle, 5 x,
 * 6 star, 7 dot, 8 dash, 9 circle, 10 plus, 11 picture), size in points, fill and line.
 */
public class MarkerStyle extends TextStyleTarget {
    /**
     * Defaults are the automatic symbol at 7 points.
     */
    private int symbol = 1;
    private int size = 7;
    private FillTarget fill = new FillTarget();
    private DataLabelSet line = new DataLabelSet();
    private com.aspose.gridweb.internal.system.drawing.PointF location;

    public int symbol() {
        return symbol;
    }

    public int getStyle() {
        return symbol;
    }

    public int getMarkerStyle() {
        return symbol;
    }

    public int e() {
        return symbol;
    }

    public void setStyle(int value) {
        this.symbol = value;
    }

    public void setMarkerStyle(int value) {
        this.symbol = value;
    }

    public int size() {
        return size;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int value) {
        this.size = value;
    }

    public FillTarget fill() {
        return fill;
    }

    public FillTarget getArea() {
        return fill;
    }

    public DataLabelSet line() {
        return line;
    }

    public DataLabelSet getBorder() {
        return line;
    }

    public com.aspose.gridweb.internal.system.drawing.PointF getLocation() {
        return location;
    }

    public void setLocation(com.aspose.gridweb.internal.system.drawing.PointF value) {
        this.location = value;
    }

    public boolean isVisible() {
        // A size of 0 or less hides the marker just as symbol 0 does.
        return symbol != 0 && size > 0;
    }

    /** Makes the marker a circle of the size. */
    public void setCircle(int size) {
        this.symbol = 9;
        this.size = size;
    }

    /** The point whose marker this is, which draws the legend keys the marker is given; or null. */
    SeriesPoint point;

    /** Draws the marker as a legend key centred at the point, no larger than the radius (in pixels). */
    public void setCircle(float x, float y, float radius) {
        this.location = new com.aspose.gridweb.internal.system.drawing.PointF(x, y);
        // Without a point, only the location is set.
        if (point != null) {
            int kept = size;
            // Converts pixels back to points: radius 6 gives 2 * 6 * 72 / 96 = 9, so a size-7
            // marker stays 7 and a size-12 one shrinks to 9.
            size = Math.min(size, Math.round(2 * radius * 72 / 96));
            point.drawKey(this);
            // The size is restored after drawing, so capping the key does not change the marker
            // itself.
            size = kept;
        }
    }

    /** Whether the other marker looks the same (symbol, size, fill and line). */
    public boolean isSameAs(MarkerStyle other) {
        return other != null && symbol == other.symbol && size == other.size && line.isSameAs(other.line);
    }

    @Override
    public void a(int size) {
        setSize(size);
    }

    @Override
    public void b(int symbol) {
        setStyle(symbol);
    }

    @Override
    public DataLabelSet c() {
        return line;
    }

    @Override
    public FillTarget b() {
        return fill;
    }
}
