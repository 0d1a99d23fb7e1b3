package com.aspose.gridweb;

/**
 * The options of saving sheets as HTML (Excel's defaults): borders in points, text as plain HTML, formulas kept
 * (x:fmla), comments and coordinates left out, and no responsive layout; pictures go into the page as data URIs.
 */
public class RenderOptions extends SaveOptions {
    private final ImageOptions imageOptions = new ImageOptions();
    /**
     * All these options are final, with no setters, so every RenderOptions gives the same values.
     */
    private final int borderMode = 0;
    private final int textFormat = 0;
    private final String cssPrefix = "";
    /**
     * _self opens links in the same window or frame as the page.
     */
    private final String linkTarget = "_self";
    private final boolean compactMode = false;
    private final boolean nestedBordersHidden = false;
    private final boolean responsive = false;
    private final boolean fitToWidth = false;
    private final boolean embedImages = true;
    private final boolean exportComments = false;
    private final boolean exportCoordinates = false;
    private final boolean exportFormulas = true;
    private final boolean showTooltips = false;
    private final boolean textAware = false;
    /**
     * 0 keeps hidden columns with no width rather than leaving them out.
     */
    private final int hideColumnsMode = 0;
    private final int hideRowsMode = 0;
    /**
     * 0 spills text only over the empty cells to its right.
     */
    private final int overflowMode = 0;
    private final boolean keepEmptyCells = false;
    private final boolean hideProtectedFormulas = false;
    private TextProvider textProvider;

    /** HTML options (save format 12). */
    public RenderOptions() {
        super(12);
    }

    /** Whether shapes whose text is empty and that draw no line or fill are left out. */
    public boolean isTextAware() {
        return this.textAware;
    }

    /** The files to use for shapes instead of writing their pictures, or null. */
    public TextProvider getTextProvider() {
        return this.textProvider;
    }

    public ImageOptions getImageOptions() {
        return this.imageOptions;
    }

    /** 0 widths in points, 1 in pixels. */
    public int getBorderMode() {
        return this.borderMode;
    }

    /** 0 writes text as HTML, 1 keeps it as it is. */
    public int getTextFormat() {
        return this.textFormat;
    }

    /** The prefix of the CSS class names. */
    public String getCssPrefix() {
        return this.cssPrefix;
    }

    /** The target of hyperlinks. */
    public String getLinkTarget() {
        return this.linkTarget;
    }

    /** Whether empty cells of a blank row are written as one. */
    public boolean isCompactMode() {
        return this.compactMode;
    }

    public boolean hideNestedBorders() {
        return this.nestedBordersHidden;
    }

    public boolean isResponsive() {
        return this.responsive;
    }

    public boolean isFitToWidth() {
        return this.fitToWidth;
    }

    /** Whether pictures are written into the page as data URIs. */
    public boolean isEmbedImages() {
        return this.embedImages;
    }

    public boolean isExportComments() {
        return this.exportComments;
    }

    public boolean isExportCoordinates() {
        return this.exportCoordinates;
    }

    public boolean isExportFormulas() {
        return this.exportFormulas;
    }

    /** Whether cut off cell text is shown as a tooltip. */
    public boolean isShowTooltips() {
        return this.showTooltips;
    }

    /** How hidden columns are written: 0 kept with no width, 1 left out. */
    public int getHideColumnsMode() {
        return this.hideColumnsMode;
    }

    /** How hidden rows are written: 0 kept with no height, 1 left out. */
    public int getHideRowsMode() {
        return this.hideRowsMode;
    }

    /**
     * How text wider than its cell is written: 0 and 1 spilling over the empty cells to its right, 2 over the next
     * cells whatever they hold, 3 taking the next cells over, 4 cut off at the cell.
     */
    public int getOverflowMode() {
        return this.overflowMode;
    }

    /** Whether empty cells are written one by one rather than joined. */
    public boolean isKeepEmptyCells() {
        return this.keepEmptyCells;
    }

    /** Whether the formulas of locked cells are left out of the page. */
    public boolean isHideProtectedFormulas() {
        return this.hideProtectedFormulas;
    }
}
