package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PathPoint;

import java.util.ArrayList;

/**
 * The geometry of a shape in 21600-unit space (points, segments, guides, text rectangles and glue points) with its
 * options; the adjust values 327.. are kept among the options.
 */
public class ShapeGeometry {
    /** The options of the shape (property id and value), the adjust values among them. */
    final ArrayList entries = new ArrayList();
    /** The adjust options, the same list as the entries. */
    final ArrayList adjustments = entries;
    PathPoint[] points;
    int[] segments;
    ShapeGuide[] guides;
    TextBounds[] textBounds;
    int coordWidth = 21600;
    int coordHeight = 21600;
    int limoX = Integer.MIN_VALUE;
    int limoY = Integer.MIN_VALUE;
    PathPoint[] gluePoints;

    public ShapeGeometry() {
    }

    public ShapeGeometry(PathPoint[] points, int[] segments, ShapeGuide[] guides, int[] adjustValues,
            TextBounds[] textBounds, int coordWidth, int coordHeight, int limoX, int limoY, PathPoint[] gluePoints) {
        this.points = points;
        this.segments = segments;
        this.guides = guides;
        this.textBounds = textBounds;
        this.coordWidth = coordWidth;
        this.coordHeight = coordHeight;
        this.limoX = limoX;
        this.limoY = limoY;
        this.gluePoints = gluePoints;
        for (int i = 0; adjustValues != null && i < adjustValues.length; i++) {
            set(327 + i, 0, Integer.valueOf(adjustValues[i]));
        }
    }

    private OptionEntry find(int id) {
        for (Object o : entries) {
            if (((OptionEntry) o).getId() == id) {
                return (OptionEntry) o;
            }
        }
        return null;
    }

    /** The value of the option, or the default when it is not set. */
    public int getInt(int id, int defaultValue) {
        OptionEntry e = find(id);
        return e == null ? defaultValue : e.getValue();
    }

    /** Sets the option (a value of 0 at index 0 of a missing option adds it all the same). */
    public void set(int id, int index, Object value) {
        GeometryAdjustment e = (GeometryAdjustment) find(id);
        if (e == null) {
            e = new GeometryAdjustment();
            e.setIndex(id);
            entries.add(e);
        }
        e.setValue(value instanceof Number ? ((Number) value).intValue() : 0);
    }
}
