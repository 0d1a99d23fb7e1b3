package com.aspose.gridweb;

/**
 * A data style of an OpenDocument file: the cell format it stands for, its number, date and duration format codes,
 * and the indexes of the cell formats made from them (-1 until made).
 */
public class NumberFormatEntry {
    public XfStyle style;
    public String defaultFormat;
    public String dateFormat;
    public String durationFormat;
    /**
     * Each index is -1 until its cell format is made, and pairs with the format code of the same
     * name.
     */
    public int defaultIndex = -1;
    public int dateIndex = -1;
    public int durationIndex = -1;
}
