package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The text run of a shape that lays its text along its geometry: the preset type (kind) of the shape and the adjust
 * values of its text path (the first is the slant ratio, 0 to 1).
 */
public class RunInfo {

    /** The adjust values of the text path. */
    public static final class Adjustments {
        private final ArrayList<DoubleValue> values = new ArrayList<DoubleValue>();

        public int getCount() {
            return values.size();
        }

        public DoubleValue get(int index) {
            return values.get(index);
        }
    }

    private int type;
    private final Adjustments adjustments = new Adjustments();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getKind() {
        return type;
    }

    public Adjustments getAdjustments() {
        return adjustments;
    }
}
