package com.aspose.gridweb;

/**
 * A shape of a chart or sheet element: a chart's axis (as the chart's calculation records its layout in it), or a
 * sparkline group, as the binary sheet reader reads one: its type (0 line,
 * 1 column, 2 win/loss), how empty cells show, its options, colours, axis bounds and line weight, and its
 * sparklines (each a point at its cell with its data formula).
 */
public class Shape {
    /** The pivot table a pivot chart or slicer shape is linked to, or null. */
    ExternNameWriter linkedPivot;
    /** The shapes (sparkline groups) of the sheet the shape belongs to. */
    final ShapeCollection owner;
    /** The option flags of the sparkline group record (bit 0: the group has a date axis formula). */
    int options;
    /** The formula of the date axis range. */
    byte[] formulaData;
    /** The custom maximum and minimum of the vertical axis. */
    double manualMax;
    double manualMin;
    private int type;
    private int emptyCellsMode;
    private double lineWeight = 0.75;
    /** How the axis maximum and minimum are set: 0 for each sparkline, 1 the same for the group, 2 custom. */
    private int maxAxisType;
    private int minAxisType;
    private CellColor seriesColor;
    private CellColor negativeColor;
    private CellColor axisColor;
    private CellColor markersColor;
    private CellColor firstColor;
    private CellColor lastColor;
    private CellColor highColor;
    private CellColor lowColor;
    private final DataPointList sparklines = new DataPointList(null);

    /** The records of the shape kept as they were read (headers included), written back as they are. */
    byte[] rawRecords;

    Shape(ShapeCollection owner) {
        this.owner = owner;
    }

    void write(BinaryOutput output) {
        if (rawRecords != null) {
            output.write(rawRecords);
        }
    }

    void setType(int value) {
        type = value;
    }

    /** How empty cells show: 0 as gaps, 1 as zero, 2 connected by a line. */
    void setEmptyCellsMode(int value) {
        emptyCellsMode = value;
    }

    int getMaxAxisType() {
        return maxAxisType;
    }

    int getMinAxisType() {
        return minAxisType;
    }

    /** The line weight in points. */
    void setLineWeight(double value) {
        lineWeight = value;
    }

    void setSeriesColor(CellColor value) {
        seriesColor = value;
    }

    void setNegativeColor(CellColor value) {
        negativeColor = value;
    }

    void setAxisColor(CellColor value) {
        axisColor = value;
    }

    void setMarkersColor(CellColor value) {
        markersColor = value;
    }

    void setFirstColor(CellColor value) {
        firstColor = value;
    }

    void setLastColor(CellColor value) {
        lastColor = value;
    }

    void setHighColor(CellColor value) {
        highColor = value;
    }

    void setLowColor(CellColor value) {
        lowColor = value;
    }

    /** The sparklines of the group. */
    DataPointList getSparklines() {
        return sparklines;
    }

    // A chart's axis as the chart's calculation records its layout in it: the scale the layout worked out goes into
    // the axis part (the automatic parts of it), the title and display unit label frames and the formats drawn.

    private GroupRenderer chart;
    private AxisSpec axis;
    private TextElement title;
    private final BaseStyle titleFrame = new BaseStyle();
    private final BaseStyle unitFrame = new BaseStyle();
    /** The tick label font size in points the layout used. */
    double fontSize = 10;
    /** The category type the layout settled on: 1 text, 2 dates. */
    int scaleMode;
    /** The label options the layout settled on. */
    int labelOptions;

    /** An axis of a chart: its part in the chart. */
    Shape(GroupRenderer chart, AxisSpec axis) {
        this.owner = null;
        this.chart = chart;
        this.axis = axis;
    }

    /** The chart of an axis. */
    public GroupRenderer getOwner() {
        return chart;
    }

    /** Sets the tick label font size in points. */
    public void setText(double size) {
        fontSize = size;
    }

    /** The text of the axis title, or null when the axis has no title. */
    public TextElement getTextElement() {
        if (axis.title == null) {
            return null;
        }
        if (title == null) {
            title = new TextElement(chart);
        }
        return title;
    }

    /** The frame of the axis title. */
    public BaseStyle getAxisFormat() {
        return titleFrame;
    }

    /** The display unit of the axis (0 none). */
    public int getFlag() {
        return axis.displayUnit;
    }

    /** The display unit label, or null when the axis has none. */
    public TextElement getFrame() {
        return axis.unitLabel;
    }

    /** The frame of the display unit label. */
    public BaseStyle getLineBounds() {
        return unitFrame;
    }

    /** The category type: 0 automatic, 1 text, 2 dates. */
    public int getCategoryType() {
        return axis.categoryType;
    }

    /** Whether the base unit of a date axis is automatic. */
    public boolean isScaleModeAuto() {
        return axis.autoBaseUnit;
    }

    public void setScaleMode(int value) {
        scaleMode = value;
    }

    /** Takes which parts of the scale are automatic: 1 minimum, 2 maximum, 4 major unit, 8 minor unit. */
    public void setFlagsAll(int flags) {
        axis.autoMinimum = (flags & 1) != 0;
        axis.autoMaximum = (flags & 2) != 0;
        axis.autoMajorUnit = (flags & 4) != 0;
        axis.autoMinorUnit = (flags & 8) != 0;
    }

    public boolean isMinValueAuto() {
        return axis.autoMinimum;
    }

    public boolean isMaxValueAuto() {
        return axis.autoMaximum;
    }

    public boolean isMajorUnitAuto() {
        return axis.autoMajorUnit;
    }

    public boolean isMinorUnitAuto() {
        return axis.autoMinorUnit;
    }

    public void setMinValue(double value) {
        axis.minimum = value;
    }

    public void setMaxValue(double value) {
        axis.maximum = value;
    }

    public void setMajorUnit(Double value) {
        axis.majorUnit = value;
    }

    public void setMinorUnit(Double value) {
        axis.minorUnit = value;
    }

    /** Sets the time units (0 days, 1 months, 2 years) of the major and minor units and of the base unit. */
    public void setMajorUnitScale(int value) {
        axis.majorUnitScale = value;
    }

    public void setMinorUnitScale(int value) {
        axis.minorUnitScale = value;
    }

    public void setBaseUnitScale(int value) {
        axis.baseUnit = value;
    }

    public void setOptions(int value) {
        labelOptions = value;
    }

    /** The axis line, made when first asked for. */
    public BorderStyle getTitleStyle() {
        if (axis.line == null) {
            axis.line = new BorderStyle();
        }
        return axis.line;
    }

    /** The minor gridlines, made when first asked for. */
    public BorderStyle getLabelStyle() {
        if (axis.minorGridLines == null) {
            axis.minorGridLines = new BorderStyle();
        }
        return axis.minorGridLines;
    }

    /** The major gridlines, made when first asked for. */
    public BorderStyle getGridStyle() {
        if (axis.majorGridLines == null) {
            axis.majorGridLines = new BorderStyle();
        }
        return axis.majorGridLines;
    }
}
