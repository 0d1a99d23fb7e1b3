package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.controls.ControlStyle;

/**
 * The style of a grid cell (font, colours, borders, alignment).
 */
public class GridTableItemStyle extends ControlStyle {
}
