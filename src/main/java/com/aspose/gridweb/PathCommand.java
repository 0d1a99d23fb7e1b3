package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A command of a path. As the renderers use it: its type (0 line to, 1 curve to, 2 move to, 3 close, 4 end, 5 arc
 * to, 6 quadratic curve to) and points; as the SVG reader builds it, the same type with its numeric arguments and
 * the points it resolves to (by index); as the VML reader parses it, the command letters and their arguments.
 */
public class PathCommand {
    int type;
    HashMap<Integer, Float> args;
    HashMap<Integer, Float> points = new HashMap<Integer, Float>();
    String command;
    ArrayList arguments;
    private ArrayList pointList = new ArrayList();

    public PathCommand() {
    }

    public PathCommand(int type, HashMap<Integer, Float> args) {
        this.type = type;
        this.args = args;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The points of the command (PointF). */
    public void setPoints(ArrayList points) {
        pointList = points;
    }

    ArrayList getPoints() {
        return pointList;
    }
}
