package com.aspose.gridweb;

import java.io.InputStream;

/**
 * Loads the workbook the grid shows from a file or a stream, in a load format (0 any Excel file, found
 * from its content; 1 CSV; 12 HTML; 15 SpreadsheetML), and calculates its formulas when asked, with the
 * grid's calculation options (and custom calculation engine).
 */
public class WorkbookLoader {
    private SpreadsheetDocument document;

    public void load(String fileName, int format, StyleOptions calculation, boolean calculate) throws Exception {
        finish(new SpreadsheetDocument(fileName, new LoadOptions(format)), calculation, calculate);
    }

    public void load(InputStream stream, int format, StyleOptions calculation, boolean calculate) throws Exception {
        finish(new SpreadsheetDocument(stream, new LoadOptions(format)), calculation, calculate);
    }

    private void finish(SpreadsheetDocument loaded, StyleOptions calculation, boolean calculate) {
        if (calculate) {
            loaded.calculateWithCallback(calculation);
        }
        document = loaded;
    }

    /**
     * The workbook loaded last, or null before a load.
     */
    public SpreadsheetDocument getDocument() {
        return document;
    }

    /**
     * A width in points as pixels at the resolution the sheets are laid out with.
     */
    public static int toPixels(int points) {
        return Units.toPixels(points, Units.getDpi());
    }
}
