package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;

/**
 * The preset geometry of a shape (its MSO shape type) with its adjust values ("adj", "adj1", ... as "val n"); it
 * builds the shape's outline path for a rectangle.
 */
public class PresetGeometry extends StyleBase {
    private int presetType;

    public PresetGeometry() {
    }

    PresetGeometry(int presetType) {
        this.presetType = presetType;
    }

    public int getPresetType() {
        return presetType;
    }

    void setPresetType(int type) {
        presetType = type;
    }

    public GeometryValues getAdjustValues() {
        return getItems();
    }

    /** Whether there is no preset to build a path from. */
    public boolean isEmpty() {
        // A zero or negative type means no preset.
        return presetType <= 0;
    }

    @Override
    boolean validate() {
        return presetType > 0;
    }

    /** The adjust values in DrawingML units ("adj" or "adj1", "adj2", ...), NaN where not set. */
    double[] adjustValues() {
        // Eight slots for "adj1" to "adj8"; higher-numbered names are not read.
        double[] values = new double[8];
        GeometryValues items = peekItems();
        for (int i = 0; i < values.length; i++) {
            values[i] = Double.NaN;
            if (items == null) {
                continue;
            }
            for (KeyValueItem item : items) {
                String key = item.getKey();
                // "adj" alone fills the first slot. When both "adj" and "adj1" exist, the later
                // item in the list wins.
                if (key.equalsIgnoreCase("adj" + (i + 1)) || i == 0 && key.equalsIgnoreCase("adj")) {
                    values[i] = items.evaluate(key);
                }
            }
        }
        return values;
    }

    /**
     * The outline of the preset in the rectangle; when closed is false the figures are left open, when first is
     * true only the first path (the one that is filled) is given.
     */
    public GraphicsPath buildPath(RectangleF bounds, boolean closed, boolean first) {
        GraphicsPath[] paths = ShapePathBuilder.build(presetType, bounds, adjustValues());
        // The first path is returned itself, so the paths appended below change it.
        GraphicsPath path = paths[0];
        if (!first) {
            for (int i = 1; i < paths.length; i++) {
                // Appended unconnected, each path stays a separate figure.
                path.addPath(paths[i], false);
            }
        }
        return path;
    }
}
