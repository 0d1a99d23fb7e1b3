package com.aspose.gridweb;

import java.awt.RenderingHints;
import java.util.HashMap;

/**
 * The options of rendering sheets, charts and shapes to images (the port of ImageOrPrintOptions): the image format
 * and its code, size, resolution, quality and pixel format, text rendering, the pages to render and how sheets
 * are fitted to pages. Made with Excel's defaults: a PNG at 96 dpi of every page.
 */
public class ImageStream {
    /** Told before and after each page of a paged export is written. */
    public interface PageCallback {
        void onPageStart(PageStartArgs args);

        void onPageEnd(PageEndArgs args);
    }

    private ColorSpace format = ColorSpace.png();
    private int formatCode = 6;
    private final HashMap<RenderingHints.Key, Object> hints = new HashMap<>();
    private boolean pageMode;
    private final int saveFormat = 0;
    private int quality = 100;
    private final float horizontalResolution = 96.0F;
    private final float verticalResolution = 96.0F;
    private final int pixelFormat = 2498570;
    private final boolean transparent = false;
    private final boolean standardFontUsed = false;
    private final String sourceName = null;
    private final int pageIndex = 0;
    private final int pageCount = Integer.MAX_VALUE;
    private final boolean onePagePerSheet = false;
    private final boolean allColumnsInOnePage = false;
    private final boolean fitToDesiredSize = false;
    private final boolean blankPageOutput = false;
    private final boolean svgFitToViewport = false;
    private final String svgIdPrefix = "";
    private PageCallback pageCallback;
    /** The size in pixels of the image, when both are positive. */
    public int width;
    public int height;
    /** The GDI+ TextRenderingHint (4 anti-alias). */
    public int textRenderingHint = 4;
    /** Print in black and white whatever the page setup says. */
    public boolean monochrome;
    /** Draw form controls (check boxes, buttons, ...) too. */
    public boolean renderControls = true;

    public ColorSpace getImageType() {
        return this.format;
    }

    public ColorSpace getColorSpace() {
        return this.format;
    }

    /** The image format (the obfuscated name of the chart code). */
    public ColorSpace i() {
        return this.format;
    }

    public void setFormat(ColorSpace format) {
        this.format = format;
    }

    /** Sets the code of the format in the image options (5 jpeg, 6 png, 7 bmp, 66 gif). */
    public void setFormatCode(int code) {
        this.formatCode = code;
    }

    public void setHint(RenderingHints.Key key, Object value) {
        this.hints.put(key, value);
    }

    /** Whether the rendering is of pages (not a single shape or chart). */
    public void setPageMode(boolean pageMode) {
        this.pageMode = pageMode;
    }

    /** 0 renders images; the other codes are document formats. */
    public int getSaveFormat() {
        return this.saveFormat;
    }

    /** The JPEG quality, 0 to 100. */
    public int getQuality() {
        return this.quality;
    }

    public float getHorizontalResolution() {
        return this.horizontalResolution;
    }

    public float getVerticalResolution() {
        return this.verticalResolution;
    }

    /** The GDI+ pixel format of page bitmaps (32 bpp ARGB). */
    public int getPixelFormat() {
        return this.pixelFormat;
    }

    public boolean isTransparent() {
        return this.transparent;
    }

    /** Whether text is drawn in the workbook's standard font rather than substitutes. */
    public boolean isStandardFontUsed() {
        return this.standardFontUsed;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    /** The first page to render. */
    public int getPageIndex() {
        return this.pageIndex;
    }

    /** The number of pages to render. */
    public int getPageCount() {
        return this.pageCount;
    }

    public boolean isOnePagePerSheet() {
        return this.onePagePerSheet;
    }

    public boolean isAllColumnsInOnePage() {
        return this.allColumnsInOnePage;
    }

    public boolean isFitToDesiredSize() {
        return this.fitToDesiredSize;
    }

    /** Whether a sheet with nothing to print still gives a blank page. */
    public boolean isBlankPageOutput() {
        return this.blankPageOutput;
    }

    /** The scale the rendering draws line widths and fills with. */
    public float getScale() {
        return this.horizontalResolution / 96.0F;
    }

    /** The options the page writers draw pages with: these. */
    public ImageStream getDrawOptions() {
        return this;
    }

    /** Whether an SVG page fills its viewport (else it is sized in points). */
    public boolean getOutputOptions() {
        return this.svgFitToViewport;
    }

    /** The prefix of the ids of an SVG page. */
    public String getPartOptions() {
        return this.svgIdPrefix;
    }

    /** The callback of a paged export, or null. */
    public PageCallback getPageCallback() {
        return this.pageCallback;
    }

    /** The code of the image format (5 jpeg, 6 png, 7 bmp, 66 gif, 68 svg). */
    public int getId() {
        return this.formatCode;
    }

    /** Sets the options back to a PNG at full quality for the next picture. */
    public void init() {
        this.format = ColorSpace.png();
        this.formatCode = 6;
        this.quality = 100;
    }

    public void setQuality(int value) {
        this.quality = value;
    }

    /** Whether the chart's fills keep their palette colour indexes (an image in the workbook's colours). */
    public boolean indexedColors;

    public boolean I() {
        return indexedColors;
    }

    /** The options of the image, which chart text and shapes are laid out for. */
    private final ImageOptions imageOptions = new ImageOptions();

    public ImageOptions u() {
        return imageOptions;
    }
}
