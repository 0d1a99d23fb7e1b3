package com.aspose.gridweb;

/**
 * The options of saving sheets as HTML (Excel's defaults): images linked as files, borders in points, text as
 * plain HTML, comments, coordinates and formulas left out, and no responsive layout.
 */
public class RenderOptions {
    private final ImageOptions imageOptions = new ImageOptions();
    private final int borderMode = 0;
    private final int textFormat = 0;
    private final String cssPrefix = "";
    private final String linkTarget = "_self";
    private final boolean compactMode = false;
    private final boolean nestedBordersHidden = false;
    private final boolean responsive = false;
    private final boolean fitToWidth = false;
    private final boolean embedImages = false;
    private final boolean exportComments = false;
    private final boolean exportCoordinates = false;
    private final boolean exportFormulas = false;
    private final boolean showTooltips = false;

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
}
