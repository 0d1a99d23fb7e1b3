package com.aspose.gridweb;

/**
 * Tells which style indexes count as the default style of a row: no style (-1), and with the standard style also
 * the workbook's default cell style (index 15).
 */
public class StyleFilter {
    private final boolean standard;

    public StyleFilter(boolean standard) {
        this.standard = standard;
    }

    public boolean isDefault(int styleIndex) {
        return styleIndex < 0 || standard && styleIndex == 15;
    }
}
