package com.aspose.gridweb;

/**
 * A command of a custom shape path with its points (numbers or guide names): 0 line to, 1 curve to, 2 move to,
 * 3 close, 4 end.
 */
public class ListItemSpec {
    private final int type;
    private final RangeSpec points = new RangeSpec();

    public ListItemSpec(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    /** The command as a list item kind: its type. */
    public int getKind() {
        return this.type;
    }

    public RangeSpec getPoints() {
        return this.points;
    }

    public RangeSpec getRanges() {
        return this.points;
    }
}
