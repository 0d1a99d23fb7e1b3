package com.aspose.gridweb.render.emfplus;

/**
 * A blank page of a size in points, written when there is nothing to print.
 */
public class BlankPage
{
    final float width;
    final float height;

    public BlankPage(float width, float height)
    {
        this.width = width;
        this.height = height;
    }
}
