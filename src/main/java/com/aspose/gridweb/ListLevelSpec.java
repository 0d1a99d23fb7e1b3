package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A path of a custom shape: its commands in order, the size of its coordinate space (width, height), whether it
 * is shown, filled and stroked; written out as a list level it also has an indent, a kind (4 not numbered), a
 * start number and a number format.
 */
public class ListLevelSpec {
    private final ArrayList<ListItemSpec> commands = new ArrayList<>();
    public int width;
    public int height;
    public boolean visible = true;
    public boolean filled = true;
    public boolean stroked = true;
    public int indent;
    public int kind;
    public int startNumber;
    public int numberFormat;

    public void add(ListItemSpec command) {
        this.commands.add(command);
    }

    public ArrayList<ListItemSpec> getCommands() {
        return this.commands;
    }

    public ArrayList<ListItemSpec> getItems() {
        return this.commands;
    }
}
