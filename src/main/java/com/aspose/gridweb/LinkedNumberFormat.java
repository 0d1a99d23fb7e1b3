package com.aspose.gridweb;

/**
 * The font of a chart or shape text run (DrawingML run properties): the Latin and East Asian typefaces, the
 * strike (0 single, 1 double, 2 none) and the number format linked to the source data.
 */
public class LinkedNumberFormat extends FontInfo {
    private final GroupRenderer renderer;
    String latinFont;
    String eastAsianFont;
    String linkFormat;

    public LinkedNumberFormat(FontTable book, GroupRenderer renderer) {
        super(book, null, false);
        this.renderer = renderer;
    }

    /** The run properties of the text of a chart. */
    public LinkedNumberFormat(FontTable book, EmbeddedContent chart) {
        this(book, chart == null ? null : chart.getRenderer());
    }

    public String getLatinFont() {
        return this.latinFont != null ? this.latinFont : getName();
    }

    public String getEastAsianFont() {
        return this.eastAsianFont != null ? this.eastAsianFont : getName();
    }

    /** The typeface for text in East Asian scripts. */
    public String getFontName() {
        return getEastAsianFont();
    }

    /** The number format code linked to the source data, or null. */
    public String getLinkFormat() {
        return this.linkFormat;
    }

    public int getStrikeMode() {
        return isStrikeout() ? 0 : 2;
    }

    public int getUnderlineMode() {
        return getUnderline();
    }

    /** Takes over the name, size, style and colour of a font. */
    public void a(FontStyle source, CopyOptions options) {
        if (source instanceof FontInfo) {
            copyFrom((FontInfo) source, null);
            return;
        }
        setName(source.getName());
        setSize(source.getSize());
        int style = source.getStyleFlags();
        setBold((style & 1) != 0);
        setItalic((style & 2) != 0);
        setUnderline((style & 4) != 0 ? 1 : 0);
        setStrikeout((style & 8) != 0);
    }

    @Override
    public boolean A() {
        return true;
    }

    /** The typeface for East Asian text, which a run's effects carry. */
    public String T() {
        return getEastAsianFont();
    }

    /** The typefaces set on the run itself (Latin and East Asian). */
    public ItemCollection<String> J() {
        ItemCollection<String> faces = new ItemCollection<String>();
        if (latinFont != null) {
            faces.add(latinFont);
        }
        if (eastAsianFont != null) {
            faces.add(eastAsianFont);
        }
        return faces;
    }

    /** The font name. */
    public String s() {
        return getName();
    }

    public void f(String latin) {
        this.latinFont = latin;
    }

    public void g(String eastAsian) {
        this.eastAsianFont = eastAsian;
    }
}
