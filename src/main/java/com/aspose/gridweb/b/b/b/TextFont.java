package com.aspose.gridweb.b.b.b;

/**
 * A font description of the obfuscated chart code: g() = Name, h() = Size in points,
 * c() = Bold, f() = Italic, j() = Underline, l() = Strikeout.
 */
public final class TextFont {

    private final String name;
    private final float size;
    private final boolean bold;
    private final boolean italic;
    private final boolean underline;
    private final boolean strikeout;

    public TextFont(String name, float size, boolean bold, boolean italic, boolean underline, boolean strikeout) {
        this.name = name;
        this.size = size;
        this.bold = bold;
        this.italic = italic;
        this.underline = underline;
        this.strikeout = strikeout;
    }

    public String g() {
        return name;
    }

    public float h() {
        return size;
    }

    public boolean c() {
        return bold;
    }

    public boolean f() {
        return italic;
    }

    public boolean j() {
        return underline;
    }

    public boolean l() {
        return strikeout;
    }
}
