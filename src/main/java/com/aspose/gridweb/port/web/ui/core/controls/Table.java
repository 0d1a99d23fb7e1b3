/*
 * Table control whose row collection is created on the first request and wraps the child controls,
 * so rows and children are the same list.
 */
package com.aspose.gridweb.port.web.ui.core.controls;

import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A table; its rows are its child controls (System.Web.UI.WebControls.Table).
 */
public class Table extends WebControl
{
    private TableRowCollection rows;

    public Table()
    {
        super("table");
    }

    public TableRowCollection getRows()
    {
        if (rows == null)
        {
            rows = new TableRowCollection(get_Controls());
        }
        return rows;
    }
}
