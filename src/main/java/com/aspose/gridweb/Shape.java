package com.aspose.gridweb;

/**
 * A shape of a chart or sheet element. The binary sheet reader reads a sparkline group as one: its type (0 line,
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

    Shape(ShapeCollection owner) {
        this.owner = owner;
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
}
