package com.aspose.gridweb;

/**
 * A worksheet cell as the grid renders it: its displayed text, its effective style and the result of
 * its conditional formats (null when none applies).
 */
public class CellStyleInfo {
    private final String text;
    private final XfStyle format;
    private final ConditionalFormatData conditionalFormat;

    public CellStyleInfo(String text, XfStyle format, ConditionalFormatData conditionalFormat) {
        // A null text is stored as "", so getText never returns null. Format and conditional
        // format may be null.
        this.text = text == null ? "" : text;
        this.format = format;
        this.conditionalFormat = conditionalFormat;
    }

    public String getText() {
        return text;
    }

    public XfStyle getFormat() {
        return format;
    }

    public ConditionalFormatData getConditionalFormat() {
        return conditionalFormat;
    }
}
