/*
 * Holds one axis element of a chart part as plain fields with their starting values, each read
 * through a short accessor. Several fields are returned by two accessors each. create makes an
 * axis for an element name on the primary or secondary axes, and b maps that name to a numeric
 * axis kind.
 */
package com.aspose.gridweb;

/**
 * An axis of a chart part (c:catAx, c:valAx, c:dateAx or c:serAx) as ChartLayoutBuilder reads it: scale, units,
 * tick marks and labels, crossing, display unit, title, gridlines and formats; enumerations keep the codes of the
 * chart model's axes (SeriesOptions).
 */
public class AxisSpec {
    /**
     * The element name of the axis, which create sets and b reads; it shares its name with the
     * method d, which returns the fill instead.
     */
    public String d = "catAx";
    boolean deleted;
    boolean reversed;
    BorderStyle line;
    FillStyle fill;
    int categoryType;
    boolean autoBaseUnit = true;
    int baseUnit = 1;
    int majorUnitScale = 1;
    int minorUnitScale = 1;
    int tickMarkSkip = 1;
    double labelSpacing = 1;
    boolean autoLabelSpacing = true;
    int labelOffset = 100;
    boolean noMultiLevelLabels;
    boolean autoMinimum = true;
    double minimum;
    boolean autoMaximum = true;
    double maximum;
    boolean autoMajorUnit = true;
    /**
     * Typed Object and starting as a Double of 0, so a caller of k or h must check or cast the
     * value before using it as a number.
     */
    Object majorUnit = Double.valueOf(0);
    boolean autoMinorUnit = true;
    Object minorUnit = Double.valueOf(0);
    BorderStyle majorGridLines;
    BorderStyle minorGridLines;
    LabelElement title;
    boolean hasTickLabels = true;
    int majorTickMark = 3;
    int minorTickMark = 2;
    int tickLabelPosition = 2;
    boolean autoCross = true;
    int crossesAt;
    int crosses;
    LabelSpec tickLabels;
    int displayUnit;
    double customUnit;
    TextElement unitLabel;
    boolean unitLabelShown;
    /**
     * Starts true; create overwrites it from its argument and derives deleted from it.
     */
    boolean primary = true;

    public boolean V() {
        return deleted;
    }

    public boolean C() {
        return reversed;
    }

    /**
     * s and r both return the same line, just as e and d, W and X, Y and Z, N and O, and E and D
     * each return one shared field.
     */
    public BorderStyle s() {
        return line;
    }

    public BorderStyle r() {
        return line;
    }

    public FillStyle e() {
        return fill;
    }

    public FillStyle d() {
        return fill;
    }

    public int P() {
        return categoryType;
    }

    public boolean R() {
        return autoBaseUnit;
    }

    public int Q() {
        return baseUnit;
    }

    public int T() {
        return majorUnitScale;
    }

    public int U() {
        return minorUnitScale;
    }

    public int x() {
        return tickMarkSkip;
    }

    public double w() {
        return labelSpacing;
    }

    public boolean A() {
        return autoLabelSpacing;
    }

    public int z() {
        return labelOffset;
    }

    public boolean B() {
        return noMultiLevelLabels;
    }

    public boolean m() {
        return autoMinimum;
    }

    public double n() {
        return minimum;
    }

    public boolean p() {
        return autoMaximum;
    }

    public double q() {
        return maximum;
    }

    public boolean j() {
        return autoMajorUnit;
    }

    /**
     * Returns the stored object as it is, with no conversion to a number.
     */
    public Object k() {
        return majorUnit;
    }

    public boolean f() {
        return autoMinorUnit;
    }

    public Object h() {
        return minorUnit;
    }

    public BorderStyle W() {
        return majorGridLines;
    }

    public BorderStyle X() {
        return majorGridLines;
    }

    public BorderStyle Y() {
        return minorGridLines;
    }

    public BorderStyle Z() {
        return minorGridLines;
    }

    public LabelElement N() {
        return title;
    }

    public LabelElement O() {
        return title;
    }

    public boolean y() {
        return hasTickLabels;
    }

    public int t() {
        return majorTickMark;
    }

    public int u() {
        return minorTickMark;
    }

    public int v() {
        return tickLabelPosition;
    }

    public boolean G() {
        return autoCross;
    }

    public int F() {
        return crossesAt;
    }

    public int H() {
        return crosses;
    }

    public LabelSpec E() {
        return tickLabels;
    }

    public LabelSpec D() {
        return tickLabels;
    }

    /**
     * The display unit code is stored as read; J holds the value used for a custom unit.
     */
    public int I() {
        return displayUnit;
    }

    public double J() {
        return customUnit;
    }

    public TextElement K() {
        return unitLabel;
    }

    public boolean M() {
        return unitLabelShown;
    }

    public boolean aa() {
        return primary;
    }

    /** The kind of axis (0 category or date, 1 value, 2 series) its element name gives. */
    public int b() {
        // Compares the name exactly, so dateAx, catAx, any other name and null all give 0; serAx,
        // for example, gives 2.
        return "valAx".equals(d) ? 1 : "serAx".equals(d) ? 2 : 0;
    }

    /** An axis of the element name (catAx, valAx, dateAx, serAx) on the primary or the secondary axes. */
    static AxisSpec create(String name, boolean primary) {
        // The name is stored as given, without checking it against the four element names.
        AxisSpec axis = new AxisSpec();
        axis.d = name;
        axis.primary = primary;
        // A secondary axis starts out deleted and a primary one does not.
        axis.deleted = !primary;
        return axis;
    }

    /**
     * Declared after the accessors but set and read like the fields above; false until something
     * sets it.
     */
    boolean blankCategories;

    /** Whether the categories keep their blank cells (multi-level labels). */
    public boolean ab() {
        return blankCategories;
    }
}
