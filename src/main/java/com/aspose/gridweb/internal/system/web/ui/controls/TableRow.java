package com.aspose.gridweb.internal.system.web.ui.controls;

import com.aspose.gridweb.compat.system.web.ui.controls.WebControl;

/**
 * A table row; its cells are its child controls (System.Web.UI.WebControls.TableRow).
 */
public class TableRow extends WebControl
{
    private TableCellCollection cells;

    public TableRow()
    {
        super("tr");
    }

    /**
     * A row-like element of another name (e.g. a table's colgroup, which tables keep as their first row).
     */
    protected TableRow(String tagName)
    {
        super(tagName);
    }

    public TableCellCollection getCells()
    {
        if (cells == null)
        {
            cells = new TableCellCollection(get_Controls());
        }
        return cells;
    }
}
