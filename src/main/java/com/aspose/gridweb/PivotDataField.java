package com.aspose.gridweb;

/**
 * The settings of a data field of a pivot table (SXDI): the field cell, the summary function (0 sum, 1 count,
 * 2 average, 3 max, 4 min, 5 product, 6 count numbers, 7 stdev, 8 stdevp, 9 var, 10 varp), how the data is shown
 * against a base field and item, the font and the caption.
 */
public class PivotDataField {
    PivotViewField cell;
    /**
     * Held as one of the codes listed above; nothing here keeps it within 0-10.
     */
    int function;
    int showDataAs;
    int baseField;
    int baseItem;
    short fontIndex;
    /** The font of the data field, from the workbook's fonts. */
    Object font;
    String name;
}
