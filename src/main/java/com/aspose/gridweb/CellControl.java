package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A table cell of the grid's HTML.
 */
public class CellControl extends WebControl {
}
