package com.aspose.gridweb;

/**
 * A fill pattern or texture: foreground and background colours with their styles, and the texture image.
 */
public class PatternSpec {
    byte[] imageData;
    private Color foreground = Color.getBlack();
    private Color background = Color.getWhite();
    private int foregroundStyle;
    private int backgroundStyle;

    public Color getForeground() {
        return foreground;
    }

    public Color getBackground() {
        return background;
    }

    public int getForegroundStyle() {
        return foregroundStyle;
    }

    public int getBackgroundStyle() {
        return backgroundStyle;
    }

    /** The theme colour of the foreground, or null. */
    public ColorSpec c;
    /** The theme colour of the background, or null. */
    ColorSpec backgroundTheme;
    /** The pattern: 0 none, 1 to 48 the preset patterns, 50 a texture. */
    int type;
    int foregroundAlpha = 100;
    int backgroundAlpha = 100;

    public int d() {
        return type;
    }

    public Color g() {
        return foreground;
    }

    /** The opacity of the foreground in percent. */
    public int h() {
        return foregroundAlpha;
    }

    public Color e() {
        return background;
    }

    /** The opacity of the background in percent. */
    public int j() {
        return backgroundAlpha;
    }

    public ColorSpec f() {
        return backgroundTheme;
    }
}
