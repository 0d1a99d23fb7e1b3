/*
 * Holds one arc of a pie slice edge as immutable values: the start and end angles that bound the
 * arc and the points where it begins and ends. It is set once in the constructor and read back
 * through the getters.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;

/**
 * An arc of a pie slice edge, with its start and end angles and points.
 */
public class ArcSegment {
    private final float startAngle;
    private final float endAngle;
    private final PointF startPoint;
    private final PointF endPoint;

    public ArcSegment(float startAngle, float endAngle, PointF startPoint, PointF endPoint) {
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public float getEndAngle() {
        return endAngle;
    }

    public PointF getStartPoint() {
        return startPoint;
    }

    public PointF getEndPoint() {
        return endPoint;
    }
}
