package com.aspose.gridweb.render.emfplus;

/**
 * An internal hyperlink of a PDF export: the name its areas and destination share, and the place it goes to.
 */
public class LinkStyle
{
    private final String styleName;
    private String target;

    public LinkStyle(String styleName)
    {
        this.styleName = styleName;
    }

    public String getStyleName()
    {
        return styleName;
    }

    /** The place the link goes to ("page_x_y"). */
    public void setTarget(String target)
    {
        this.target = target;
    }
}
