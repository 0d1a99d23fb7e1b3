package com.aspose.gridweb;

import com.aspose.gridweb.render.text.FontFace;

/**
 * The font and fill of a text or chart element: the font's name, size, style bits (1 bold, 2 italic, 4 underline,
 * 8 strikeout) and colour with the face that draws it, the fill (mode 0 automatic, 1 none, 2 named fill with its
 * name and value) and the border line. An OLE object record of a sheet keeps its fields here too.
 */
public class FontStyle {
    private String name = "Arial";
    private double size = 10;
    private int styleFlags;
    private Color color = Color.getBlack();
    private FontFace face;
    private int mode;
    private String fillName;
    private String fillValue;
    private BorderStyle borderStyle;
    private boolean hidden;
    private int capitalization;
    private int baselineAlignment;
    /** The alignments of a text node: horizontal, vertical, indent, and the alternate three. */
    private final int[] alignments = new int[6];
    public boolean iconMode;
    public boolean autoLoad;
    public boolean isEmbedded;
    public boolean isLinked;
    public int shapeId;
    public String progId;
    public byte[] objectData;
    public String target;

    /** Makes a style with an automatic fill, or with no fill. */
    public FontStyle(boolean automatic) {
        this.mode = automatic ? 0 : 1;
    }

    /** Makes a style of a font size, taking the font of a base style when one is given. */
    public FontStyle(double size, FontStyle base, boolean automatic) {
        this(automatic);
        if (base != null) {
            this.name = base.getName();
            this.styleFlags = base.getStyleFlags();
            this.color = base.getColor();
        }
        this.size = size;
    }

    public String getName() {
        return this.name;
    }

    public double getSize() {
        return this.size;
    }

    public void setSize(double value) {
        this.size = value;
    }

    public int getStyleFlags() {
        return this.styleFlags;
    }

    /** Adds style bits (1 bold, 2 italic) to the font, as a text run's weight and style give them. */
    public void apply(int flags) {
        this.styleFlags |= flags & 3;
    }

    /** Sets the decoration bits of the font (4 underline, 8 strikeout). */
    public void setDecoration(int flags) {
        this.styleFlags = (this.styleFlags & ~12) | (flags & 12);
    }

    public Color getColor() {
        return this.color;
    }

    public void setColor(Color value) {
        this.color = value;
    }

    /** Sets whether the text is hidden. */
    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public void setCapitalization(int value) {
        this.capitalization = value;
    }

    public void setBaselineAlignment(int value) {
        this.baselineAlignment = value;
    }

    public void setHorizontalAlignment(int value) {
        this.alignments[0] = value;
    }

    public void setVerticalAlignment(int value) {
        this.alignments[1] = value;
    }

    public void setIndentAlignment(int value) {
        this.alignments[2] = value;
    }

    public void setAltHorizontalAlignment(int value) {
        this.alignments[3] = value;
    }

    public void setAltVerticalAlignment(int value) {
        this.alignments[4] = value;
    }

    public void setAltIndentAlignment(int value) {
        this.alignments[5] = value;
    }

    /** Sets the face the text is drawn with. */
    public void setFace(FontFace value) {
        this.face = value;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    /** Sets the name of a named fill (a texture or pattern); the fill becomes a named one. */
    public void setName(String value) {
        this.fillName = value;
        this.mode = 2;
    }

    /** Sets the value of a named fill, such as the picture it shows. */
    public void setValue(String value) {
        this.fillValue = value;
    }

    public BorderStyle getBorderStyle() {
        if (this.borderStyle == null) {
            this.borderStyle = new BorderStyle();
        }
        return this.borderStyle;
    }

    /** The colour as a chart colour: automatic when the font has no colour. */
    public ColorSpec c() {
        ColorSpec spec = new ColorSpec(true);
        spec.setColor(getColor());
        return spec;
    }

    /** The colour. */
    public Color x() {
        return getColor();
    }

    /** Whether the colour follows the chart's automatic text colour. */
    public boolean z() {
        return false;
    }

    /** The underline: 0 none, 1 single. */
    public int j() {
        return (getStyleFlags() & 4) != 0 ? 1 : 0;
    }

    /** The strike: 0 single, 1 double, 2 none. */
    public int i() {
        return (getStyleFlags() & 8) != 0 ? 0 : 2;
    }

    public boolean n() {
        return false;
    }

    public boolean o() {
        return false;
    }

    /** The baseline offset of superscript or subscript text, in percent of the font size. */
    public double m() {
        return 0;
    }

    /** The capitals: 0 none, 1 all, 2 small. */
    public int h() {
        return 0;
    }

    /** Whether all characters take the same height. */
    public boolean C() {
        return false;
    }

    /** Whether the font is scaled with the chart. */
    public boolean l() {
        return false;
    }

    /** Whether the font is the run properties of chart text (a LinkedNumberFormat). */
    public boolean A() {
        return false;
    }

    /** The font as a free FontInfo (itself when it is one): name, size, bold, italic, underline, strikeout, colour. */
    public FontInfo toFontInfo() {
        if (this instanceof FontInfo) {
            return (FontInfo) this;
        }
        FontInfo font = new FontInfo(null, null, false);
        font.setName(this.name);
        font.setSize(this.size);
        font.setBold((this.styleFlags & 1) != 0);
        font.setItalic((this.styleFlags & 2) != 0);
        font.setUnderline((this.styleFlags & 4) != 0 ? 1 : 0);
        font.setStrikeout((this.styleFlags & 8) != 0);
        ColorValue color = new ColorValue();
        color.setColor(2, this.color.toArgb() & 0xFFFFFF);
        font.setColor(color);
        return font;
    }
}
