package com.aspose.gridweb.runtime.web.ui.core.controls;

import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * An image (System.Web.UI.WebControls.Image, ImageButton): an img element by default, or another
 * element given by its HtmlTextWriterTag number.
 */
public class ImageControl extends WebControl
{
    public ImageControl()
    {
        super("img");
    }

    public ImageControl(int tagKey)
    {
        super(tagKey);
    }

    public void setImageUrl(String url)
    {
        get_Attributes().set("src", url);
    }

    public void setAlternateText(String text)
    {
        get_Attributes().set("alt", text);
    }
}
