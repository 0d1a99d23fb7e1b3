package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A stroke of an OpenDocument graphic style: width in points, colour, line cap and dash.
 */
public class StrokeInfo {
    /** The dash of a stroke: its kind ("none", "dash" or a pattern name) and the dash lengths. */
    public static class Dash {
        public String type;
        public ArrayList<Double> entries = new ArrayList<Double>();
    }

    public Dash dash;
    public double width;
    public String lineCap;
    public boolean hasColor;
    public Color color = Color.getBlack();

    public Color getColor() {
        return this.color;
    }
}
