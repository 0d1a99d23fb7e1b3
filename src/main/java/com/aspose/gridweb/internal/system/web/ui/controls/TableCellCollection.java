/*
 * Passes adds, inserts and reads straight to the row's control collection and keeps no list of its
 * own, so its cells and the row's child controls are the same entries.
 */
package com.aspose.gridweb.internal.system.web.ui.controls;

import com.aspose.gridweb.compat.system.web.ui.Control;
import com.aspose.gridweb.compat.system.web.ui.ControlCollection;

/**
 * The cells of a table row: a view of the row's child controls
 * (System.Web.UI.WebControls.TableCellCollection).
 */
public class TableCellCollection
{
    private final ControlCollection controls;

    /**
     * Package-private; TableRow creates one lazily over its own child controls.
     */
    TableCellCollection(ControlCollection controls)
    {
        this.controls = controls;
    }

    public void add(Control cell)
    {
        controls.add(cell);
    }

    public void addAt(int index, Control cell)
    {
        controls.addAt(index, cell);
    }

    public Control get(int index)
    {
        return controls.getControl(index);
    }

    public int getCount()
    {
        return controls.getCount();
    }
}
