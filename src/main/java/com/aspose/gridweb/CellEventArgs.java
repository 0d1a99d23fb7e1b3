package com.aspose.gridweb;

/**
 * The arguments of a cell or workbook event of the grid: the cell (null for workbook events) and the
 * event's argument (the command, or the old and new values).
 */
public class CellEventArgs {
    private final GridCell cell;
    private final Object argument;

    public CellEventArgs() {
        this(null, null);
    }

    public CellEventArgs(GridCell cell, Object argument) {
        this.cell = cell;
        this.argument = argument;
    }

    public GridCell getCell() {
        return cell;
    }

    public Object getArgument() {
        return argument;
    }
}
