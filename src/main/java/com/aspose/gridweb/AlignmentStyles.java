package com.aspose.gridweb;

import java.util.Date;

/**
 * Maps alignments between the worksheet's codes (Excel's: 0 bottom, 1 center, 2 center across, 3
 * distributed, 4 fill, 5 general, 6 justify, 7 left, 8 right, 9 top) and the grid's web codes (horizontal 1
 * left, 2 center, 3 right, 4 justify; vertical 1 top, 2 middle, 3 bottom; 0 not set) and their CSS values.
 */
public final class AlignmentStyles {
    private AlignmentStyles() {
    }

    public static String toHorizontalAlign(int align) {
        switch (align) {
            case 1:
                return "left";
            case 2:
                return "center";
            case 3:
                return "right";
            case 4:
                return "justify";
            default:
                return "";
        }
    }

    public static String toVerticalAlign(int align) {
        switch (align) {
            case 1:
                return "top";
            case 2:
                return "middle";
            case 3:
                return "bottom";
            default:
                return "";
        }
    }

    /**
     * The web horizontal alignment of a cell alignment; the general alignment puts numbers and dates
     * right, booleans and errors in the center and text left.
     */
    static int fromCellAlignment(int alignment, Object value) {
        switch (alignment) {
            case 1:
            case 2:
                return 2;
            case 3:
            case 6:
                return 4;
            case 4:
            case 7:
                return 1;
            case 8:
                return 3;
            default:
                if (value instanceof Number || value instanceof Date) {
                    return 3;
                }
                return value instanceof Boolean ? 2 : 1;
        }
    }

    static int fromCellVerticalAlignment(int alignment) {
        switch (alignment) {
            case 1:
            case 3:
            case 6:
                return 2;
            case 9:
                return 1;
            default:
                return 3;
        }
    }
}
