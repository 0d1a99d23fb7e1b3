package com.aspose.gridweb;

/**
 * The border line of a chart or text element: visible or not, mode (0 automatic, 1 none, 2 custom), the name of
 * its line style and its width in points (set or automatic).
 */
public class BorderStyle {
    private boolean visible = true;
    private int mode;
    private String name;
    /**
     * The width stays 0.75 until setSize is called; isSet tells the two cases apart.
     */
    private double size = 0.75;
    private boolean sizeSet;

    public BorderStyle() {
    }

    public boolean isVisible() {
        // Mode 1 (none) hides the line even when the visible flag is true.
        return this.visible && this.mode != 1;
    }

    public void setVisible(boolean value) {
        this.visible = value;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int value) {
        this.mode = value;
    }

    public void setName(String value) {
        this.name = value;
        // Naming a line style makes the line custom.
        this.mode = 2;
    }

    /** Tells whether the width was set. */
    public boolean isSet() {
        return this.sizeSet;
    }

    public void setSize(double value) {
        this.size = value;
        this.sizeSet = true;
        // Records the width (property 1) as set on the line itself, for k().
        this.setProperties.add(1);
    }

    /** The theme colour of the line (a chart line), or null. */
    public ColorSpec c;
    /**
     * An empty colour means automatic.
     */
    private Color color = Color.getEmpty();
    private int alpha = 100;
    private int compound;
    private int dash;
    private int cap;
    private int join;
    /**
     * Each end has type 0 (none) with width and length 1.
     */
    private final int[] arrows = {0, 1, 1, 0, 1, 1};
    private GradientSpec gradient;
    private int pattern;
    private int weight;
    private final java.util.HashSet<Integer> setProperties = new java.util.HashSet<Integer>();

    /** Whether the line shows (a chart line that is not none). */
    public boolean G() {
        return isVisible();
    }

    /** Whether the line is automatic. */
    public boolean H() {
        return getMode() == 0;
    }

    /** Whether the line has no line of its own. */
    public boolean w() {
        return !isVisible();
    }

    /** The line's mode: 0 automatic, 1 none, 2 custom. */
    public int E() {
        return getMode();
    }

    /** Whether the width is set. */
    public boolean F() {
        return isSet();
    }

    /** The width in points. */
    public double C() {
        return size;
    }

    /** The colour (empty: automatic). */
    public Color v() {
        return color;
    }

    /** The opacity in percent. */
    public int x() {
        return alpha;
    }

    /** The compound type: 0 single, 1 double, 2 thick-thin, 3 thin-thick, 4 triple. */
    public int l() {
        return compound;
    }

    /** The dash type: 0 solid, 1 round dot, 2 square dot, 3 dash, 4 dash-dot, 5 long dash, 6 long dash-dot, ... */
    public int m() {
        return dash;
    }

    /** The cap type: 0 round, 1 square, 2 flat. */
    public int n() {
        return cap;
    }

    /** The join type: 0 round, 1 bevel, 2 miter. */
    public int o() {
        return join;
    }

    /** The begin arrow: type (0 none, 1 triangle, 2 stealth, 3 diamond, 4 oval, 5 open), width and length (0-2). */
    public int r() {
        return arrows[0];
    }

    /**
     * Width and length of the begin arrow.
     */
    public int p() {
        return arrows[1];
    }

    public int t() {
        return arrows[2];
    }

    /** The end arrow: type, width and length. */
    public int s() {
        return arrows[3];
    }

    public int q() {
        return arrows[4];
    }

    public int u() {
        return arrows[5];
    }

    /** The gradient of a gradient line, or null. */
    public GradientSpec I() {
        return gradient;
    }

    /** The line pattern of a classic chart: 0 solid, 1 dash, 2 dot, 3 dash-dot, 4 dash-dot-dot, 5 none. */
    public int A() {
        return pattern;
    }

    /** The weight of a classic chart line: -1 hairline, 0 narrow, 1 medium, 2 wide. */
    public int B() {
        return weight;
    }

    /** The properties set on the line itself (not taken from the theme): 0 compound, 1 width, 2 dash. */
    public ItemCollection<Object> k() {
        ItemCollection<Object> set = new ItemCollection<Object>();
        for (int i = 0; i < 3; i++) {
            // Only setSize records a property, so entries 0 and 2 always stay null.
            set.add(setProperties.contains(i) ? Boolean.TRUE : null);
        }
        return set;
    }
}
