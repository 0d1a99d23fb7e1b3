/*
 * Link control that keeps its text colour as the style's "color" entry.
 */
package com.aspose.gridweb.lib.system.web.ui.controls;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A link (System.Web.UI.WebControls.HyperLink).
 */
public class HyperLink extends WebControl
{
    public HyperLink()
    {
        super("a");
    }

    /**
     * Sets the text colour; the empty colour removes it.
     */
    public void set_ForeColor(Color color)
    {
        if (color == null || color.isEmpty())
        {
            get_Style().remove("color");
            return;
        }
        // Each channel becomes two uppercase hex digits, so red 255, green 128, blue 0 gives
        // #FF8000.
        get_Style().put("color", String.format("#%02X%02X%02X", color.getR(), color.getG(), color.getB()));
    }
}
