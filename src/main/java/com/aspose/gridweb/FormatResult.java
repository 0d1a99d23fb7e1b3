package com.aspose.gridweb;

import java.util.HashMap;

/**
 * The result of a cell's conditional formats: the style the matching rules give, the visual styles (data bar,
 * icon set, colour scale renderers by name) and the style the cell ends up with.
 */
public class FormatResult {
    public CellStyle3 conditionalStyle;
    public HashMap visualStyles;
    public CellStyle3 resultStyle;

    public FormatResult(CellStyle3 conditionalStyle, HashMap visualStyles, CellStyle3 resultStyle) {
        this.conditionalStyle = conditionalStyle;
        this.visualStyles = visualStyles;
        this.resultStyle = resultStyle;
    }
}
