package com.aspose.gridweb;

/**
 * Compares the formats of two neighbouring cells of a row to tell whether the HTML output can join them: the
 * right border of the first and the left border of the second must agree in width and colour.
 */
public class BorderComparer {
    private final XfStyle style;
    private final XfStyle next;
    private final BorderSide right;
    private final BorderSide left;

    /** Compares a cell's format with the next one's (the workbook's border context is not needed for it). */
    public BorderComparer(Object context, XfStyle style, XfStyle next) {
        this.style = style;
        this.next = next;
        // The shared edge is this cell's right side (2) and the next cell's left side (1).
        this.right = side(style, 2);
        this.left = side(next, 1);
    }

    private static BorderSide side(XfStyle style, int type) {
        if (style == null || style.getBordersOrNull() == null) {
            return null;
        }
        BorderSide side = style.getBorders().getBorder(type);
        // A side with line style 0 counts as no line, just like a missing format or border set.
        return side.getLineStyle() == 0 ? null : side;
    }

    /** Tells whether the two formats have the same fill and the same top and bottom borders. */
    public boolean matchesFully() {
        if (this.style == null || this.next == null) {
            // Two missing formats match; a missing and a present one never do.
            return this.style == this.next;
        }
        // The fill colour is compared only when a pattern is set. Sides 4 and 8 are the top and
        // bottom.
        return this.style.getPattern() == this.next.getPattern()
                && (this.style.getPattern() == 0 || this.style.getColor().toArgb() == this.next.getColor().toArgb())
                && same(side(this.style, 4), side(this.next, 4)) && same(side(this.style, 8), side(this.next, 8));
    }

    private static boolean same(BorderSide a, BorderSide b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Tells whether the shared edge has one line width: no line, a line on one side only, or the same style. */
    public boolean matchesWidth() {
        // A line on only one side of the edge always counts as matching.
        return this.right == null || this.left == null || this.right.getLineStyle() == this.left.getLineStyle();
    }

    /** Tells whether the lines of the shared edge have the same colour. */
    public boolean matchesColor() {
        return this.right == null || this.left == null
                || this.right.getColor().toArgb() == this.left.getColor().toArgb();
    }

    /** The line the shared edge is drawn with, or null when it has none. */
    public BorderSide getBorder() {
        // When both sides have a line, this cell's right side wins.
        return this.right != null ? this.right : this.left;
    }
}
