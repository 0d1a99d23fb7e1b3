package com.aspose.gridweb;

/**
 * A worksheet cell as the grid renders it: its displayed text, its effective style and the result of
 * its conditional formats (null when none applies).
 */
public class CellStyleInfo {
    private final String text;
    private final CellStyle3 format;
    private final ConditionalFormatData conditionalFormat;

    public CellStyleInfo(String text, CellStyle3 format, ConditionalFormatData conditionalFormat) {
        this.text = text == null ? "" : text;
        this.format = format;
        this.conditionalFormat = conditionalFormat;
    }

    public String getText() {
        return text;
    }

    public CellStyle3 getFormat() {
        return format;
    }

    public ConditionalFormatData getConditionalFormat() {
        return conditionalFormat;
    }
}
