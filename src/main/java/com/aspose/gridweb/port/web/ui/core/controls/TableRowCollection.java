/*
 * Row view that keeps no list of its own: every call goes straight to the wrapped child control
 * collection, so rows added here are the table's children.
 */
package com.aspose.gridweb.port.web.ui.core.controls;

import com.aspose.gridweb.compat.system.web.ui.ControlCollection;
import com.aspose.gridweb.internal.system.web.ui.controls.TableRow;

/**
 * The rows of a table: a view of the table's child controls
 * (System.Web.UI.WebControls.TableRowCollection).
 */
public class TableRowCollection
{
    private final ControlCollection controls;

    public TableRowCollection(ControlCollection controls)
    {
        this.controls = controls;
    }

    public void add(TableRow row)
    {
        controls.add(row);
    }

    public void insert(int index, TableRow row)
    {
        controls.addAt(index, row);
    }

    public TableRow get(int index)
    {
        // A child at this index that is not a TableRow throws ClassCastException.
        return (TableRow) controls.getControl(index);
    }

    public int getCount()
    {
        return controls.getCount();
    }
}
