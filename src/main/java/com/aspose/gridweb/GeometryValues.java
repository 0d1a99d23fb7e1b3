package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The named values of a shape's geometry (its adjust values and guides), which point coordinates can name.
 */
public class GeometryValues extends ArrayList<KeyValueItem> {
    public GeometryValues() {
    }

    /**
     * The number a coordinate stands for: a number as it is, or the value of the named entry ("val 50000" or a
     * plain number); an unknown name gives 0.
     */
    public double evaluate(Object coordinate) {
        if (coordinate instanceof Number) {
            return ((Number) coordinate).doubleValue();
        }
        // A coordinate that is not a Number is matched by its text, ignoring case. The first entry
        // with that name and a non-null value decides the result, even if later entries share the
        // name.
        String name = String.valueOf(coordinate);
        for (KeyValueItem item : this) {
            if (item.getKey().equalsIgnoreCase(name) && item.getValue() != null) {
                String text = item.getValue().trim();
                if (text.startsWith("val ")) {
                    text = text.substring(4).trim();
                }
                try {
                    // A value that is still not a number after dropping "val " gives 0, the same
                    // as an unknown name.
                    return Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    /** Adds a named value. */
    public void a(KeyValueItem item) {
        add(item);
    }
}
