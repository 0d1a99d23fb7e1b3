package com.aspose.gridweb;

import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A column of an HTML table of the grid: a col element of the table's column group, which sets the
 * width of the column.
 */
public class HtmlTableRow extends WebControl {
    public HtmlTableRow() {
        super("col");
    }

    public Unit get_Width() {
        return Unit.Parse(get_Style().get("width"));
    }
}
