package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.List;

/**
 * A path of a custom geometry: its commands (PathCommand) and whether it is filled and stroked.
 */
public class PathData {
    private List commands = new ArrayList();
    private boolean filled = true;
    private boolean stroked = true;

    public void setCommands(ArrayList commands) {
        this.commands = commands;
    }

    List getCommands() {
        return commands;
    }

    public void setFilled(boolean value) {
        filled = value;
    }

    boolean isFilled() {
        return filled;
    }

    public void setStroked(boolean value) {
        stroked = value;
    }

    boolean isStroked() {
        return stroked;
    }
}
