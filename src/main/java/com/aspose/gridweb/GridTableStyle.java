package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.controls.ControlStyle;

/**
 * The style of a grid table.
 */
public class GridTableStyle extends ControlStyle {
}
