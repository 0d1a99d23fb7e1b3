package com.aspose.gridweb;

/**
 * The numbering of a list: the number of the first item and the style (1 to 6 letters with brackets or stops,
 * 11 to 14 digits, 30 to 35 roman numerals).
 */
public class NumberingSpec {
    public int startAt = 1;
    public int style = 13;

    public int getStartAt() {
        return this.startAt;
    }

    public int getStyle() {
        return this.style;
    }
}
