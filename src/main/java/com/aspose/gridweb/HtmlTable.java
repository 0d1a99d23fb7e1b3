package com.aspose.gridweb;

import com.aspose.gridweb.port.web.ui.core.controls.Table;

/**
 * An HTML table of the grid.
 */
public class HtmlTable extends Table {
}
