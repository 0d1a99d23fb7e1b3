package com.aspose.gridweb;

/**
 * The settings of a chart drawing: its date system, size, colour space and the switches its layout reads.
 */
public class ChartSettings {
    private boolean date1904;
    /**
     * This is package-private and has no setter, so only code in this package can turn the overlay
     * on.
     */
    boolean titleOverlay;
    private boolean axisHidden;
    private boolean hidden;
    private boolean autoSize = true;
    private int width;
    private int height;
    private ColorSpace colorSpace;
    public Double zeroCrossing;
    private int format;
    private boolean groupingEnabled = true;
    private boolean secondaryAxisSeparate = true;
    private LayoutRect layout = new LayoutRect();
    private ImageOptions listener;
    /**
     * The theme starts as palette 0.
     */
    private ChartPalette theme = new ChartPalette(0);

    public boolean isDate1904() {
        return date1904;
    }

    public boolean isTitleOverlay() {
        return titleOverlay;
    }

    public boolean isAxisHidden() {
        return axisHidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public void setAutoSize(boolean value) {
        this.autoSize = value;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int value) {
        this.width = value;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int value) {
        this.height = value;
    }

    public ColorSpace getColorSpace() {
        return colorSpace;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int value) {
        this.format = value;
    }

    public boolean isGroupingEnabled() {
        return groupingEnabled;
    }

    public boolean isSecondaryAxisSeparate() {
        return secondaryAxisSeparate;
    }

    public LayoutRect getLayout() {
        return layout;
    }

    public ImageOptions getListener() {
        return listener;
    }

    public ChartPalette getTheme() {
        return theme;
    }

    /**
     * Both getters return this object, so label options and settings are the same instance.
     */
    public ChartSettings getLabelOptions() {
        return this;
    }

    public ChartSettings getSettings() {
        return this;
    }

    /** The workbook whose custom number formats the settings give, or null. */
    FontTable book;

    public void setDate1904(boolean value) {
        this.date1904 = value;
    }

    /** The format code of a number format id: Excel's built-in codes and the workbook's custom ones. */
    public String getFormatString(int id) {
        // A code from the workbook wins, even for id 0. Without one, id 0 gives "General" and any
        // other id gives null.
        if (book != null) {
            String code = book.getNumberFormat(id);
            if (code != null) {
                return code;
            }
        }
        return id == 0 ? "General" : null;
    }

    /** The value as the format code shows it (General for null), with its format and text. */
    public FormattedSpan format(String code, Object value, boolean linked) {
        FormattedSpan span = new FormattedSpan();
        span.a = value;
        span.c = code;
        // A null code is formatted as General, but span.c keeps the null, so callers can tell that
        // no code was given.
        span.text = ChartNumberFormatter.format(this, value, code == null ? "General" : code, linked, date1904);
        return span;
    }
}
