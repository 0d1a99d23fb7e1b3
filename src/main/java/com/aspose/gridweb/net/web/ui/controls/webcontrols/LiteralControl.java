/*
 * Control that writes its text into the output unchanged, with no encoding.
 */
package com.aspose.gridweb.net.web.ui.controls.webcontrols;

import com.aspose.gridweb.compat.system.web.ui.Control;
import com.aspose.gridweb.compat.system.web.ui.HtmlTextWriter;

/**
 * Markup written to the page as it is (System.Web.UI.LiteralControl).
 */
public class LiteralControl extends Control
{
    private String text = "";

    public void setText(String text)
    {
        // Null is stored as empty, so Render never passes null to the writer.
        this.text = text == null ? "" : text;
    }

    @Override
    public void Render(HtmlTextWriter writer)
    {
        writer.write(text);
    }
}
