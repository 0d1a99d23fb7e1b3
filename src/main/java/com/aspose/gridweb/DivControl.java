package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A div element of the grid's HTML (the scroll bars and their contents).
 */
public class DivControl extends WebControl {
    public DivControl() {
        super("div");
    }
}
