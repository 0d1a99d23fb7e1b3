package com.aspose.gridweb;

/**
 * The format of one element of a table style (whole table, header row, stripes, first column, ...): the
 * differential format it applies and, for stripes, how many rows or columns a stripe covers.
 */
public class StyleRule {
    private final StyleRules rules;
    private final int type;
    private int size = 1;
    /** The index of the differential format among the workbook's, or -1. */
    public int dxfIndex = -1;
    private XfStyle style;

    public StyleRule(StyleRules rules, int type) {
        this.rules = rules;
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public int getSize() {
        return this.size;
    }

    public void setSize(int value) {
        this.size = value;
    }

    /** The format the element takes, or null when the rule has none. */
    public XfStyle getStyle() {
        // Resolved on first use; it stays null, and is retried next call, while there is no book
        // or the index is out of range.
        if (this.style == null && this.dxfIndex > -1) {
            FontTable book = this.rules.owner.getBook();
            if (book != null && this.dxfIndex < book.getDifferentialStyles().size()) {
                this.style = book.getDifferentialStyles().get(this.dxfIndex);
            }
        }
        return this.style;
    }

    StyleRule copy(StyleRules owner) {
        StyleRule rule = new StyleRule(owner, this.type);
        rule.size = this.size;
        rule.dxfIndex = this.dxfIndex;
        // getStyle() is called to resolve the format before copying; the copy is a new XfStyle of
        // the new owner's book, so edits do not reach the source rule.
        if (getStyle() != null) {
            rule.style = new XfStyle(owner.owner.getBook());
            rule.style.copyFrom(this.style);
        }
        return rule;
    }
}
