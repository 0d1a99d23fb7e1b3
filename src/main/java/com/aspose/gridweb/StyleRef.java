package com.aspose.gridweb;

/**
 * A named cell style (BrtStyle) of the styles part: the index of its format, its name and style information.
 */
public class StyleRef {
    int index;
    String name;
    int styleInfo;
}
