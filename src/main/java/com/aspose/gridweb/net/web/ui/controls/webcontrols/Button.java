/*
 * Submit button control that adds its type and, when it has a client id, a name, before the base
 * class writes the remaining attributes.
 */
package com.aspose.gridweb.net.web.ui.controls.webcontrols;

import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;
import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A submit button (System.Web.UI.WebControls.Button).
 */
public class Button extends WebControl
{
    public Button()
    {
        super("input");
    }

    @Override
    protected void AddAttributesToRender(HtmlTextWriter writer)
    {
        writer.addAttribute("type", "submit");
        String clientId = get_ClientID();
        if (clientId != null)
        {
            writer.addAttribute("name", clientId);
        }
        // The base attributes follow the button's own.
        super.AddAttributesToRender(writer);
    }
}
