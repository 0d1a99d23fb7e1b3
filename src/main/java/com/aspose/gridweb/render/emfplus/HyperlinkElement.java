package com.aspose.gridweb.render.emfplus;

import com.aspose.gridweb.internal.system.drawing.RectangleF;

/**
 * A clickable area of a drawing that links to a target (a URL, or a place in the document).
 */
public class HyperlinkElement extends ShapeElement
{
    private final RectangleF bounds;
    private final String target;

    public HyperlinkElement(RectangleF bounds, String target)
    {
        this.bounds = bounds;
        this.target = target;
    }
}
