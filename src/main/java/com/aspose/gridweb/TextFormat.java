package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The character format of a run of chart or shape text (DrawingML run properties or a VML font element): the
 * properties it sets, each marked in its flags (1 italic, 2 bold, 4 underline, 8 size, 16 colour, 32 name,
 * 2048 spacing), the typefaces of its other scripts and the hyperlink of the run.
 */
public class TextFormat {
    public final Flags flags = new Flags();
    public final FontFamilies fontFamilies = new FontFamilies();
    private String fontName;
    private double fontSize;
    private boolean bold;
    private ColorSpec color;
    private final SpacingValue spacing = new SpacingValue();
    private String linkText;
    private String linkTarget;

    /** The set-property bits of a format. */
    public static final class Flags {
        private long bits;

        public boolean has(long mask) {
            return (this.bits & mask) != 0;
        }

        void add(long mask) {
            this.bits |= mask;
        }
    }

    /** The typefaces for East Asian and complex scripts. */
    public static final class FontFamilies extends ArrayList<String> {
        public int count() {
            return this.size();
        }
    }

    public String getFontName() {
        return this.fontName;
    }

    public void setFontName(String name) {
        this.fontName = name;
        this.flags.add(32);
    }

    public void setName(String name) {
        this.setFontName(name);
    }

    /** Sets the size in points. */
    public void setFontSize(double size) {
        this.fontSize = size;
        this.flags.add(8);
    }

    public void setSize(double size) {
        this.setFontSize(size);
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        this.flags.add(2);
    }

    public void setColor(ColorSpec color) {
        this.color = color;
        this.flags.add(16);
    }

    /** Sets the character spacing in hundredths of a point. */
    public void setSpacing(int spacing) {
        this.spacing.setValue(spacing / 100.0F);
        this.flags.add(2048);
    }

    public SpacingValue getSpacing() {
        return this.spacing;
    }

    public String getLinkText() {
        return this.linkText;
    }

    public String getLinkTarget() {
        return this.linkTarget;
    }

    /** Takes the properties the other format sets and this one does not, its size multiplied by the scale. */
    public void mergeFrom(TextFormat other, double scale) {
        if (!this.flags.has(32) && other.flags.has(32)) {
            this.setFontName(other.fontName);
        }
        if (!this.flags.has(8) && other.flags.has(8)) {
            this.setFontSize(other.fontSize * scale);
        }
        if (!this.flags.has(2) && other.flags.has(2)) {
            this.setBold(other.bold);
        }
        if (!this.flags.has(16) && other.flags.has(16)) {
            this.setColor(other.color);
        }
        if (!this.flags.has(2048) && other.flags.has(2048)) {
            this.spacing.setValue(other.spacing.getValue());
            this.flags.add(2048);
        }
        if (this.fontFamilies.isEmpty()) {
            this.fontFamilies.addAll(other.fontFamilies);
        }
        if (this.linkText == null) {
            this.linkText = other.linkText;
            this.linkTarget = other.linkTarget;
        }
    }

    /** Sets the properties this format sets on the font. */
    public void applyTo(FontInfo font) {
        if (this.flags.has(32) && this.fontName != null) {
            font.setName(this.fontName);
        }
        if (this.flags.has(8)) {
            font.setSize(this.fontSize);
        }
        if (this.flags.has(2)) {
            font.setBold(this.bold);
        }
        if (this.flags.has(16) && this.color != null) {
            ColorValue value = new ColorValue(false);
            value.setColor(2, this.color.getColor().toArgb() & 0xFFFFFF);
            font.setColor(value);
        }
    }

    /** Makes the font the default font with this format's properties. */
    public void copyTo(FontInfo font) {
        font.reset();
        this.applyTo(font);
    }

    /** Takes over the name, size, boldness and colour of a font. */
    public void a(FontInfo font) {
        setFontName(font.getName());
        setFontSize(font.getSize());
        setBold(font.isBold());
        ColorSpec color = new ColorSpec(true);
        color.setColor(font.getColor());
        setColor(color);
    }
}
