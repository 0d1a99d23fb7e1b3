package com.aspose.gridweb;

/**
 * A value parsed from text: its type (0 number, 1 date, 4 other number, 6 converted), the value and the
 * number format it was written in (code and built-in index).
 */
public class CellResult {
    int type;
    Object value;
    String format;
    int formatIndex = -1;

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public String getFormat() {
        return format;
    }

    public int getFormatIndex() {
        return formatIndex;
    }

    public void setType(int value) {
        type = value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setFormat(String value) {
        format = value;
    }

    public void setFormatIndex(int value) {
        formatIndex = value;
    }
}
