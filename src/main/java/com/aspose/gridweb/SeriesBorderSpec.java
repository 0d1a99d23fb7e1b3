package com.aspose.gridweb;

/**
 * The shape properties of a chart element in a chart part (c:spPr of the floor, walls, up and down bars): its fill
 * and its line.
 */
public class SeriesBorderSpec extends ShadingSpec {
    BorderStyle line;

    /** The line, or null when the element has none of its own. */
    public BorderStyle p() {
        return line;
    }
}
