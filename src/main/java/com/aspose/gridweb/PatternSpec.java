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
}
