package com.aspose.gridweb;

/**
 * An icon filter of a filter column (its icon set and the icon it shows), and the decoding of the rich strings of
 * revision records.
 */
public class ObjectDecoder {
    final FilterColumn column;
    private int type;
    private int valueCode;

    ObjectDecoder(FilterColumn column) {
        this.column = column;
    }

    /** The icon set type. */
    void setType(int value) {
        type = value;
    }

    /** The index of the icon in its set that the filter shows. */
    void setValueCode(int value) {
        valueCode = value;
    }

    /** The rich string at the offset of a record; the work is RichTextDecoder's. */
    static FormulaValue decode(byte[] data, int offset, FontTable fonts) {
        return RichTextDecoder.decode(data, offset, fonts);
    }
}
