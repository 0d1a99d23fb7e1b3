package com.aspose.gridweb.internal.system.drawing;

/**
 * Text layout options (the port of System.Drawing.StringFormat): alignment and line alignment
 * (0 near, 1 center, 2 far), format flags and trimming, as in GDI+.
 */
public class StringFormat {
    public static final int ALIGN_NEAR = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_FAR = 2;

    /** FitBlackBox | LineLimit | NoClip: the flags of the generic typographic format. */
    private static final int TYPOGRAPHIC_FLAGS = 0x0004 | 0x2000 | 0x4000;
    private static final int TRIMMING_NONE = 0;
    private static final int TRIMMING_CHARACTER = 1;

    private int alignment;
    private int lineAlignment;
    private int formatFlags;
    private int trimming = TRIMMING_CHARACTER;

    public StringFormat() {
    }

    public StringFormat(int formatFlags) {
        this.formatFlags = formatFlags;
    }

    public StringFormat(StringFormat format) {
        this.alignment = format.alignment;
        this.lineAlignment = format.lineAlignment;
        this.formatFlags = format.formatFlags;
        this.trimming = format.trimming;
    }

    /** A new generic default format (StringFormat.GenericDefault). */
    public static StringFormat getGenericDefault() {
        return new StringFormat();
    }

    public static StringFormat getDefault() {
        return getGenericDefault();
    }

    public static StringFormat createDefault() {
        return getGenericDefault();
    }

    public static StringFormat defaultFormat() {
        return getGenericDefault();
    }

    /** The format flags of the generic default format. */
    public static int getDefaultFlags() {
        return 0;
    }

    /** A new generic typographic format (StringFormat.GenericTypographic): no padding, no clipping, no trimming. */
    public static StringFormat getGenericTypographic() {
        StringFormat format = new StringFormat(TYPOGRAPHIC_FLAGS);
        format.trimming = TRIMMING_NONE;
        return format;
    }

    public static StringFormat genericTypographic() {
        return getGenericTypographic();
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getLineAlignment() {
        return this.lineAlignment;
    }

    public void setLineAlignment(int lineAlignment) {
        this.lineAlignment = lineAlignment;
    }

    /** The layout style of the text's frame: its format flags (no wrap, vertical, ...). */
    public int getFrameStyle() {
        return getFormatFlags();
    }

    public int getFormatFlags() {
        return this.formatFlags;
    }

    public void setFormatFlags(int formatFlags) {
        this.formatFlags = formatFlags;
    }

    public int getTrimming() {
        return this.trimming;
    }

    public void setTrimming(int trimming) {
        this.trimming = trimming;
    }
}
