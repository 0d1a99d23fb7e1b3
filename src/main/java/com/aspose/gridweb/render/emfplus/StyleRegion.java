package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.internal.system.drawing.RectangleF;

/**
 * A link area of a PDF page: the page (by index), the area in points from the page's top left, the name of the link
 * style it belongs to (for internal links) and its target (a URI, or "page_x_y" of an internal link's cell).
 */
public class StyleRegion
{
    final int pageIndex;
    final RectangleF bounds;
    private final String styleName;
    String target;

    public StyleRegion(int pageIndex, RectangleF bounds, String styleName, String target)
    {
        this.pageIndex = pageIndex;
        this.bounds = bounds;
        this.styleName = styleName;
        this.target = target;
    }

    public String getStyleName()
    {
        return styleName;
    }

    public void setTarget(String target)
    {
        this.target = target;
    }
}
