package com.aspose.gridweb;

/**
 * Save options for the Excel 97-2003 and older binary formats (formats 2 to 5).
 */
public class ExcelSaveOptions extends SaveOptions {
    // set when the file is saved as a template (.xlt)
    boolean isTemplate;

    /**
     * There is no range check here; the format goes to SaveOptions unchanged.
     */
    ExcelSaveOptions(int saveFormat) {
        super(saveFormat);
    }
}
