package com.aspose.gridweb.platform.web.ui.controls.html;

import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A div that groups other controls (System.Web.UI.WebControls.Panel).
 */
public class Panel extends WebControl
{
    public Panel()
    {
        super("div");
    }
}
