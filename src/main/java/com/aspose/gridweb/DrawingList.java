package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The drawing shapes of a document that are not on a sheet.
 */
public class DrawingList extends ArrayList<DrawingShape> {
    /** The list of the document's drawings (the document keeps it). */
    public DrawingList(SpreadsheetDocument document) {
    }

    public int getCount() {
        return size();
    }
}
