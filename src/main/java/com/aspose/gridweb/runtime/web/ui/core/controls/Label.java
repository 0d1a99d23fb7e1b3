package com.aspose.gridweb.runtime.web.ui.core.controls;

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
}
