package com.aspose.gridweb;

/**
 * A title or label of a chart as ChartLayoutBuilder sets it: its frame, text (plain or as runs), alignment,
 * rotation, direction, and whether it overlays the plot, is stacked or casts a shadow.
 */
public class DataLabelTarget {
    private final TextFrame frame = new TextFrame();
    private final FormulaList runs = new FormulaList();
    String text;
    boolean overlay;
    int rotation;
    int horizontalAlignment;
    int verticalAlignment;
    int direction;
    boolean stacked;
    boolean shadow;

    public TextFrame b() {
        return frame;
    }

    /** The text runs (rich text), empty for plain text. */
    public FormulaList k() {
        return runs;
    }

    /** The text, or null. */
    public String d() {
        return text;
    }

    public void a(String value) {
        text = value;
    }

    public void a(boolean value) {
        overlay = value;
    }

    public void a(int value) {
        rotation = value;
    }

    public void b(int value) {
        horizontalAlignment = value;
    }

    public void c(int value) {
        verticalAlignment = value;
    }

    public void d(int value) {
        direction = value;
    }

    public void b(boolean value) {
        stacked = value;
    }

    public void c(boolean value) {
        shadow = value;
    }
}
