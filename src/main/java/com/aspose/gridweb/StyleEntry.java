package com.aspose.gridweb;

/**
 * A cell format (BrtXF) of the styles part: its parent style, font, fill, border and number format ids, alignment,
 * protection and the flags of what it applies; for a relationship it is the target.
 */
public class StyleEntry {
    int parentId;
    int formatId;
    int fontId;
    int fillId;
    int borderId;
    int rotation;
    int indent;
    int horizontalAlignment;
    int verticalAlignment;
    boolean wrapText;
    boolean shrinkToFit;
    int textDirection;
    boolean locked;
    boolean hidden;
    boolean pivotButton;
    boolean quotePrefix;
    boolean applyNumberFormat;
    boolean applyFont;
    boolean applyAlignment;
    boolean applyBorder;
    boolean applyFill;
    boolean applyProtection;
    String target;
}
