package com.aspose.gridweb;

/**
 * How a document is saved: the format (Excel's codes, 6 xlsx ...), the file name and format it was loaded
 * from, a cache folder, and for HTML the range, what is left out and whether it is a preview.
 */
public class SaveOptions {
    private int saveFormat;
    /**
     * Package-private, unlike the other options, so classes of this package set the loaded file's
     * format and name directly.
     */
    int fileFormat;
    String fileName;
    private String cacheFolder;
    private boolean createDirectory;
    private boolean clearData;
    private boolean compactAfterWrite;
    /**
     * The only option that starts true: charts are refreshed unless this is turned off.
     */
    private boolean refreshCharts = true;
    /**
     * Starts as CellArea.EMPTY rather than null, so getRange returns a usable area before any
     * range is chosen.
     */
    private CellArea range = CellArea.EMPTY;
    private boolean rangeOnly;
    private boolean preview;
    private int removeMode;
    private int removeMode2;
    private boolean formatProtected;
    /**
     * Final, so callers change the picture options on the returned object and it is never
     * replaced.
     */
    private final ImageStream format = new ImageStream();

    /**
     * Only the save format is set here; every other option keeps its field default.
     */
    public SaveOptions(int saveFormat) {
        this.saveFormat = saveFormat;
    }

    public int getSaveFormat() {
        return saveFormat;
    }

    public void setSaveFormat(int value) {
        saveFormat = value;
    }

    /** The folder cached files (images of an HTML export) go to, or null. */
    public String getCacheFolder() {
        return cacheFolder;
    }

    public boolean isCreateDirectory() {
        return createDirectory;
    }

    /** Whether the document's data is released after saving. */
    public boolean isClearData() {
        return clearData;
    }

    public boolean isCompactAfterWrite() {
        return compactAfterWrite;
    }

    public boolean isRefreshCharts() {
        return refreshCharts;
    }

    /** The range to export (empty: the whole sheet). */
    public CellArea getRange() {
        return range;
    }

    /** Whether only the print area is exported. */
    public boolean isRangeOnly() {
        return rangeOnly;
    }

    public boolean isPreview() {
        return preview;
    }

    /** Whether hidden rows (1) are left out of an export. */
    public int getRemoveMode() {
        return removeMode;
    }

    /** Whether hidden columns (1) are left out of an export. */
    public int getRemoveMode2() {
        return removeMode2;
    }

    /** Sets whether the export's layout is kept fixed (large sheets). */
    public void setFormatProtected(boolean value) {
        formatProtected = value;
    }

    /** The options the pictures of shapes are written with for HTML. */
    public ImageStream getFormat() {
        return format;
    }
}
