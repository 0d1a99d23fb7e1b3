package com.aspose.gridweb;

/**
 * A run of rich chart text (title or legend entry): its text, start and length in the whole text, font, bold and
 * italic flags and baseline offset in percent (positive superscript, negative subscript).
 */
public class TitleTextRun {
    private String text = "";
    private boolean bold;
    private boolean italic;
    private int offset;
    int start;
    int length;
    FontStyle font;

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean value) {
        this.bold = value;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean value) {
        this.italic = value;
    }

    public int offset() {
        return offset;
    }

    public void setOffset(int value) {
        this.offset = value;
    }

    public int e() {
        return start;
    }

    public int a() {
        return length;
    }

    public FontStyle b() {
        return font;
    }
}
