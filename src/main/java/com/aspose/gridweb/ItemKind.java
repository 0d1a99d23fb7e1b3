package com.aspose.gridweb;

/**
 * Maps the element type codes of a slicer style ([MS-XLSB] BrtSlicerStyleElement) to their kinds: 0 unselected item
 * with data, 1 selected item with data, 2 unselected item without data, 3 selected item without data, 4 to 7 the
 * same when hovered.
 */
public final class ItemKind {
    private ItemKind() {
    }

    static int fromCode(int code) {
        if (code < 0 || code > 7) {
            throw new IllegalStateException("Invalid slicer style element type: " + code);
        }
        return code;
    }
}
