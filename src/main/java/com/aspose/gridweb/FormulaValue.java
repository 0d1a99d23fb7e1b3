package com.aspose.gridweb;

/**
 * A text value of a cell or a name: the text, and rich text runs when it is a RichTextCell.
 */
public class FormulaValue {
    String text;

    public FormulaValue() {
    }

    public FormulaValue(String text) {
        this.text = text;
    }

    public boolean isRichText() {
        return this instanceof RichTextCell;
    }
}
