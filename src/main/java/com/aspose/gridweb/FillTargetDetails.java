package com.aspose.gridweb;

/**
 * The gradient, texture and pattern of a chart fill as ChartLayoutBuilder sets them.
 */
public class FillTargetDetails {
    private final GradientTarget gradient = new GradientTarget();
    private final BorderTarget texture = new BorderTarget();
    private Color patternForeground = Color.getBlack();
    private Color patternBackground = Color.getWhite();
    private int pattern;
    private ColorSpec foregroundTheme;
    private ColorSpec backgroundTheme;

    public GradientTarget g() {
        return gradient;
    }

    public BorderTarget h() {
        return texture;
    }

    /** Sets the pattern: its foreground and background colours and its style. */
    public void a(Color foreground, Color background, int style) {
        patternForeground = foreground;
        patternBackground = background;
        pattern = style;
    }

    /** Sets the theme colour of the pattern's foreground. */
    public void a(ColorSpec value) {
        foregroundTheme = value;
    }

    /** Sets the theme colour of the pattern's background. */
    public void b(ColorSpec value) {
        backgroundTheme = value;
    }
}
