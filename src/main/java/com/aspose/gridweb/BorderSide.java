package com.aspose.gridweb;

/**
 * One side of a cell border: its line style (Excel's codes, 0 none) and colour.
 */
public class BorderSide {
    private final FontTable book;
    private int lineStyle;
    /**
     * A new side starts with the automatic colour.
     */
    public ColorValue color = XfStyle.autoColor();

    /** Makes a side without a line whose colours resolve against the workbook (null for none). */
    public BorderSide(FontTable book) {
        this.book = book;
    }

    public int getLineStyle() {
        return this.lineStyle;
    }

    public int getStyle() {
        return this.lineStyle;
    }

    public void setLineStyle(int value) {
        this.lineStyle = value;
    }

    /** The line colour; an automatic colour is black. */
    public Color getColor() {
        Color value = this.color.toColor(this.book);
        // Because an automatic colour resolves to black, equals and hashCode treat it as equal to
        // explicit black.
        return value.isEmpty() ? Color.getBlack() : value;
    }

    /** Sets the line colour as an RGB colour. */
    public void setColor(Color value) {
        this.color.setColor(2, value.toArgb() & 0xFFFFFF);
    }

    public void copyFrom(BorderSide source) {
        this.lineStyle = source.lineStyle;
        this.color = XfStyle.copyColor(source.color);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BorderSide)) {
            return false;
        }
        BorderSide other = (BorderSide) obj;
        // Compares resolved colours, not the stored colour values.
        return this.lineStyle == other.lineStyle && getColor().toArgb() == other.getColor().toArgb();
    }

    @Override
    public int hashCode() {
        // Uses the same resolved colour as equals, so equal sides hash alike.
        return this.lineStyle * 31 + getColor().toArgb();
    }
}
