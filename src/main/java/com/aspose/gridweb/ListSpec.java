package com.aspose.gridweb;

/**
 * The list format of a paragraph (type 0 none, 1 bullet character, 2 picture, 3 numbering; the bullet text,
 * font and colour, the numbering) and, as the paths of a custom shape, the list of its paths.
 */
public class ListSpec extends PathCollection {
    public int type;
    public String bulletText;
    public String fontName;
    public ColorValue color = new ColorValue(true);
    public NumberingSpec numbering = new NumberingSpec();

    public int getType() {
        return this.type;
    }

    /** Whether paragraphs show a bullet or a number. */
    public boolean hasBullet() {
        return this.type == 1 || this.type == 3;
    }

    public String getBulletText() {
        return this.bulletText;
    }

    /** The font of the bullet, or null for the text's font. */
    public String getFontName() {
        return this.fontName;
    }

    public ColorValue getColor() {
        return this.color;
    }

    public NumberingSpec getNumbering() {
        return this.numbering;
    }
}
