package com.aspose.gridweb;

/**
 * The options of saving a workbook as rendered pages (PDF, XPS and the like), made from the save options given.
 */
public class RenderSaveOptions extends SaveOptions2 {
    public RenderSaveOptions(SaveOptions2 options) {
        super(options.getSaveFormat());
    }
}
