package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A sheet tab label of the grid.
 */
public class TabLabel extends WebControl {
}
