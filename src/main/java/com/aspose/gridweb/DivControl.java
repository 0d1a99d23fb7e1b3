package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A div element of the grid's HTML.
 */
public class DivControl extends WebControl {
}
