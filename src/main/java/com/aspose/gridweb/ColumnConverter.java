package com.aspose.gridweb;

/**
 * Converts the text of a CSV column into the value its cells get, with the number format to show it in.
 */
public abstract class ColumnConverter {
    private final String format;

    protected ColumnConverter(String format) {
        this.format = format;
    }

    /** The value of a text, or null to load the text as usual. */
    public abstract Object convert(String text);

    public String getFormat() {
        return format;
    }
}
