package com.aspose.gridweb;

/**
 * A cell as the HTML sheet state reads it: its column, kind of value, style and text.
 */
public abstract class CellView {
    /** The sheet the cell belongs to. */
    public Worksheet owner;

    public abstract int getColumn();

    /** The type of the stored value (0 blank, 1 number, 2 bool, 3 error, 4 string, 5 formula, 6 integer). */
    public abstract int getKind();

    public abstract int getStyleIndex();

    /** The style index the cell is shown with (its own, else its row's or column's). */
    public abstract int getRowSpan();

    public abstract XfStyle getStyle();

    public abstract String getText();

    public abstract boolean isFormula();

    public abstract boolean isRichText();

    public abstract java.util.ArrayList getRichTextRuns();
}
