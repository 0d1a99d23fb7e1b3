package com.aspose.gridweb;

/**
 * A marker of a chart series or point as ChartLayoutBuilder sets it: size in pixels, symbol, line and fill.
 */
public abstract class TextStyleTarget {
    /** Sets the size in pixels. */
    public abstract void a(int size);

    /** Sets the symbol. */
    public abstract void b(int symbol);

    public abstract DataLabelSet c();

    public abstract FillTarget b();
}
