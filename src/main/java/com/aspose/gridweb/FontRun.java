package com.aspose.gridweb;

/**
 * A border line of the styles part: its line style and colour (TextPosition extends it for the runs of text).
 */
public class FontRun {
    int lineStyle;
    ColorValue color;
}
