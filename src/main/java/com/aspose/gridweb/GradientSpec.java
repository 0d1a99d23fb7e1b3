package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A gradient fill: its stops, angle (degrees, clockwise from the x axis; fixed or turning with the shape), type
 * (0 linear, otherwise from the centre outwards), direction, style and scaling.
 */
public class GradientSpec {

    /** The stops of a gradient, in order of position. */
    public static final class Stops {
        private final ArrayList<GradientStop> stops = new ArrayList<GradientStop>();

        /** Adds a stop of the colour at the position (0 to 1), keeping the stops in order. */
        public void add(Color color, float position) {
            int i = stops.size();
            while (i > 0 && stops.get(i - 1).getPosition() > position) {
                i--;
            }
            stops.add(i, new GradientStop(color, position));
        }

        public int getCount() {
            return stops.size();
        }

        public GradientStop get(int index) {
            return stops.get(index);
        }

        public int k() {
            return stops.size();
        }

        public GradientStop a(int index) {
            return stops.get(index);
        }

        /** Adds a stop of the colour at the position (0 to 1). */
        public void a(Color color, float position) {
            add(color, position);
        }
    }

    private final Stops stops = new Stops();
    private float angle;
    private boolean angleFixed;
    private int type;
    private int direction;
    private int style;
    private boolean scaled = true;

    public Stops getStops() {
        return stops;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float value) {
        angle = value;
    }

    /** Whether the angle stays as it is when the shape turns. */
    public boolean isAngleFixed() {
        return angleFixed;
    }

    public int getType() {
        return type;
    }

    public void setGradientType(int value) {
        type = value;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int value) {
        direction = value;
    }

    public int getStyle() {
        return style;
    }

    public void setScaled(boolean value) {
        scaled = value;
        angleFixed = !value;
    }

    /** The stops. */
    public Stops d() {
        return stops;
    }

    /** The type: 0 linear, else from the centre. */
    public int j() {
        return type;
    }

    public int k() {
        return direction;
    }

    /** The angle in degrees. */
    public float l() {
        return angle;
    }
}
