package com.aspose.gridweb;

/**
 * Parses the line-end (arrow) styles of VML strokes.
 */
public final class LineStyleParser {

    private LineStyleParser() {
    }

    /**
     * The arrow type of a VML "startarrow"/"endarrow" value: 0 none, 1 block (triangle), 2 classic (stealth),
     * 3 diamond, 4 oval, 5 open.
     */
    public static int parseArrow(String value) {
        switch (value == null ? "" : value.trim().toLowerCase()) {
            case "block":
                return 1;
            case "classic":
                return 2;
            case "diamond":
                return 3;
            case "oval":
                return 4;
            case "open":
                return 5;
            default:
                return 0;
        }
    }
}
