package com.aspose.gridweb.internal.system.web.ui.controls;

import com.aspose.gridweb.compat.system.web.ui.controls.CssStyleCollection;

/**
 * The font of a control, kept in its style (System.Web.UI.WebControls.FontInfo).
 */
public class FontInfo
{
    private final CssStyleCollection style;

    FontInfo(CssStyleCollection style)
    {
        this.style = style;
    }

    /**
     * Sets the font size: an object whose text is a CSS size, e.g. a FontUnit ("8pt").
     */
    public void setSize(Object size)
    {
        style.put("font-size", size.toString());
    }
}
