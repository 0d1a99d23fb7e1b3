package com.aspose.gridweb;

/**
 * The arguments of a row or column event of the grid: whether it is a row (0) or a column (1), its index,
 * the event's argument (the filter value, or null), and whether a handler cancels the operation.
 */
public class RowColumnEventArgs {
    private final int type;
    private final int index;
    private final Object argument;
    private boolean cancel;

    public RowColumnEventArgs(int type, int index, Object argument) {
        this.type = type;
        this.index = index;
        this.argument = argument;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public Object getArgument() {
        return argument;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean value) {
        cancel = value;
    }
}
