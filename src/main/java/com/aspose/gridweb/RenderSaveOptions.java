package com.aspose.gridweb;

import com.aspose.gridweb.render.emfplus.ExportSettings;

/**
 * The options of saving a workbook as rendered pages (PDF), made from the save options given: the export settings,
 * the image options pages are drawn with, the font for text no font can draw.
 */
public class RenderSaveOptions extends SaveOptions {
    public final ExportSettings exportSettings = new ExportSettings();
    public final ImageStream imageOptions = new ImageStream();
    private String defaultFontName;
    /**
     * This is final and false, so getPageMode always returns false.
     */
    private final boolean onePagePerSheet = false;
    private final boolean calculateHyperlinks = false;

    public RenderSaveOptions(SaveOptions options) {
        super(options.getSaveFormat());
        // Only the save format and file name come from the options given; their other settings are
        // not taken over.
        this.fileName = options.fileName;
    }

    /** Whether each sheet is one page. */
    public boolean getPageMode() {
        return this.onePagePerSheet;
    }

    /** The file the workbook was loaded from. */
    public String getSourceName() {
        return this.fileName;
    }

    /** Whether HYPERLINK formulas are calculated so that their links work in the document. */
    public boolean shouldCalculateHyperlinks() {
        return this.calculateHyperlinks;
    }

    public String getDefaultFontName() {
        return this.defaultFontName;
    }

    public ImageStream getDrawOptions() {
        return this.imageOptions;
    }
}
