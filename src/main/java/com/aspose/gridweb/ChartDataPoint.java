package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;

/**
 * A point of a series of a chart model as the chart's calculation reads it back into the chart's point: value,
 * label text and switches, the bounds it was drawn in, its formats and its data label as laid out.
 */
public interface ChartDataPoint {
    double getValue();

    /** The fill the point was drawn with. */
    FillTarget getFormat();

    String getText();

    /** The middle angle of the point's pie slice in degrees (0 for other points). */
    float getAngle();

    /** The bounds the point was drawn in, in pixels. */
    RectangleF getLayout();

    /** How far the point's label was moved from its automatic place, in pixels. */
    float getOffsetX();

    /**
     * The vertical move of the point's label from its automatic place, in pixels, as getOffsetX
     * gives the horizontal one.
     */
    float getOffsetY();

    int getDecimals();

    /**
     * Which parts the point's data label shows; the next two give the category name and the series
     * name.
     */
    boolean isShowValue();

    boolean isShowCategoryName();

    boolean isShowSeriesName();

    FontSpec getFill();

    DataLabelSet getBorder();

    /** The format of the point's data label. */
    BorderSpec getFontSpec();

    /** The point's data label as laid out: shown or not, and its frame (getOwner()). */
    DataLabel getLeader();
}
