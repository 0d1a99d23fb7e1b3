package com.aspose.gridweb.runtime.web.ui.core.controls;

import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;
import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A span showing HTML text (System.Web.UI.WebControls.Label).
 */
public class Label extends WebControl
{
    public Label()
    {
        super("span");
    }

    /**
     * Writes the text, or the child controls instead once it has any, as System.Web's Label does.
     */
    @Override
    protected void RenderContents(HtmlTextWriter writer)
    {
        if (get_Controls().getCount() > 0)
        {
            RenderChildren(writer);
        }
        else
        {
            super.RenderContents(writer);
        }
    }
}
