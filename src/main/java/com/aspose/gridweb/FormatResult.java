package com.aspose.gridweb;

import java.util.HashMap;

/**
 * The result of a cell's conditional formats: the style the matching rules give, the visual styles (data bar,
 * icon set, colour scale renderers by name) and the style the cell ends up with.
 */
public class FormatResult {
    public XfStyle conditionalStyle;
    public HashMap visualStyles;
    public XfStyle resultStyle;

    /**
     * Stores the three parts as given. The map is held, not copied, so later changes to it show
     * here.
     */
    public FormatResult(XfStyle conditionalStyle, HashMap visualStyles, XfStyle resultStyle) {
        this.conditionalStyle = conditionalStyle;
        this.visualStyles = visualStyles;
        this.resultStyle = resultStyle;
    }
}
