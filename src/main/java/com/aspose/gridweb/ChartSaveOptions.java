package com.aspose.gridweb;

/**
 * Save options that tell whether charts are embedded.
 */
public class ChartSaveOptions extends SaveOptions {
    private final boolean embedCharts;

    /**
     * saveFormat goes to SaveOptions unchanged. The embed flag is fixed for the life of the
     * object.
     */
    public ChartSaveOptions(int saveFormat, boolean embedCharts) {
        super(saveFormat);
        this.embedCharts = embedCharts;
    }

    public boolean isEmbedCharts() {
        return embedCharts;
    }
}
