/*
 * Lays out and draws a pie chart, flat or with depth, from an array of values, and places each
 * slice's data label. The constructors only store the rectangle, values, colours, depth, labels
 * and data points. setSeries copies the start angle, explosion offsets, font and outline colour
 * from a series, then calls layout to build the slices array; when autoCenter is on, fitTo
 * stretches the union of the slice bounds onto the rectangle. paint draws shadows and slices, and
 * paintLabels measures, places and draws labels with optional leader lines. Most methods read the
 * slices array, so layout must run before paint, paintLabels, computeBounds or dispose.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.common.util.PathBounds;
import com.aspose.gridweb.internal.common.ArrayUtil;
import com.aspose.gridweb.common.utils.Disposable;
import com.aspose.gridweb.internal.system.GC;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.dotnet.system.drawing.Region;
import com.aspose.gridweb.internal.system.drawing.TextFont;
import com.aspose.gridweb.internal.system.drawing.StringFormat;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsState;

import java.util.ArrayList;

/**
 * Disposable owner of the PieSlice objects built by layout; dispose and close both release them
 * once.
 */
class PieChart implements Disposable {
    /**
     * Leaves every field at its default: values is empty and slices stays null until layout runs.
     */
    protected PieChart() {
    }

    /**
     * Stores geometry and values only; no slices exist until setSeries or layout is called.
     */
    public PieChart(float left, float top, float width, float height, double[] values) {
        this();

        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;

        setValues(values);
    }

    /**
     * Each further constructor chains to the previous one and sets one more field, so the defaults
     * of any omitted field remain.
     */
    public PieChart(float left, float top, float width, float height, double[] values,
                    float depth) {
        this(left, top, width, height, values);

        this.depth = depth;
    }

    /**
     * The given colours replace the default palette; layout cycles through them, so a shorter
     * array repeats its colours.
     */
    public PieChart(float left, float top, float width, float height, double[] values,
                    Color[] colors, float depth) {
        this(left, top, width, height, values, depth);

        this.colors = colors;
    }

    /**
     * layout reads labels[k] for every value, so this array needs at least as many entries as
     * values.
     */
    public PieChart(float left, float top, float width, float height, double[] values,
                    Color[] colors,
                    float depth, String[] labels) {
        this(left, top, width, height, values, colors, depth);

        this.labels = labels;
    }

    /**
     * layout uses the data points to attach a SeriesPoint to each slice, and paintLabels reads the
     * chart from them, so they must be set before labels are painted.
     */
    public PieChart(float left, float top, float width, float height, double[] values,
                    Color[] colors,
                    float depth, String[] labels,
                    SeriesPointList dataPoints) {
        this(left, top, width, height, values, colors, depth, labels);
        this.dataPoints = dataPoints;
    }

    /**
     * Target rectangle that the slices are scaled into by baseSize and fitTo.
     */
    protected float left;
    protected float top;
    protected float width;
    protected float height;
    /**
     * Fraction of the height given to the slice side wall. With height 200, depth 0.25 and no
     * offsets, baseSize gives a slice height of 150 and computeDepth gives 50; paint draws slices
     * only when this is above zero.
     */
    protected float depth = 0;
    /**
     * Kept in the range 0 up to 360 by setStartAngle; layout starts the first slice here.
     */
    protected float startAngle = 0;
    /**
     * Slices in priority order from layout, not in value order; sliceIndexes holds the value index
     * for each position.
     */
    protected PieSlice[] slices;
    protected ArrayList sliceIndexes = new ArrayList();
    /**
     * An empty default makes layout produce no slices rather than fail on a null array.
     */
    protected double[] values = new double[0];
    protected SeriesPointList dataPoints = null;

    protected String[] labels;
    protected TextFont font;

    /**
     * Default fill colours, assigned to slices in turn and wrapped around after the last one.
     */
    protected Color[] colors = new Color[]{Color.getRed(), Color.getGreen(), Color.getBlue(),
            Color.getYellow(), Color.getPurple(), Color.getOlive(), Color.getNavy(),
            Color.getAqua(), Color.getLime(), Color.getMaroon(), Color.getTeal(),
            Color.getFuchsia()};
    protected Color outlineColor = ColorConstants.DEFAULT_LINE;
    /**
     * Explosion fractions per value; layout repeats the last entry for values beyond the array, so
     * this default of one zero explodes nothing.
     */
    protected float[] offsets = new float[]{0.0f};

    /**
     * palette, thickness and shadeMode are passed unchanged to every PieSlice created by layout.
     */
    protected int palette = 1;
    protected float thickness = 1.0f;
    protected int shadeMode = 0;

    /**
     * When true, setSeries refits the laid-out slices onto the target rectangle.
     */
    protected boolean autoCenter = true;

    /**
     * Value index that layout builds with the colour-adjusting createSlice overload and no data
     * point; -1 matches no index.
     */
    protected int highlightIndex = -1;

    /**
     * Runs release with disposing false, which only marks the chart as disposed and leaves the
     * slices untouched.
     */
    @Override
    protected void finalize() throws Exception {
        release(false);
    }

    /**
     * Guards release so that slices are disposed at most once, whether dispose, close or the
     * finalizer runs first.
     */
    private boolean disposed = false;

    /**
     * Disposes the slices, then suppresses finalization because there is nothing left for finalize
     * to do.
     */
    @Override
    public void dispose() {
        release(true);
        GC.suppress(this);
    }

    public void close() {
        dispose();
    }

    /**
     * With disposing true, every slice is disposed; slices must already exist, so dispose is only
     * valid after layout.
     */
    protected void release(boolean disposing) {
        if (!disposed) {
            if (disposing) {
                for (PieSlice v : slices) {
                    v.dispose();
                }
            }
            disposed = true;
        }
    }

    public void setValues(double[] values) {
        this.values = values;
    }

    public void setOutlineColor(Color color) {
        this.outlineColor = color;
    }

    public void setOffsets(float[] offsets) {
        this.offsets = offsets;
    }

    /**
     * Java's remainder keeps the sign, so -30 stays -30 here and the next line turns it into 330;
     * 450 becomes 90.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle % 360;

        this.startAngle = this.startAngle < 0 ? this.startAngle + 360 : this.startAngle;
    }

    /**
     * The local named labels holds the series data points, one explosion offset per point. The
     * first slice angle is shifted by -90, so an angle of 0 becomes -90 and then 270. Offsets must
     * be set before layout, which reads them, and fitTo must come after layout, which creates the
     * slices it rescales.
     */
    void setSeries(Series series) {
        SeriesPointList labels = series.getDataPoints();

        setStartAngle(series.getChartGroup().getFirstSliceAngle() - 90);
        float[] offsets = new float[labels.getCount()];
        for (int k = 0; k < labels.getCount(); k++) {
            // Explosion is a percentage, so a value of 25 becomes an offset of 0.25 of the base
            // size.
            offsets[k] = labels.getItem(k).getExplosion() / 100.0f;
        }
        setOffsets(offsets);

        CellFormat format = series.getDataLabels();

        this.font = format.getStyleCore().getFont();
        setOutlineColor(format.getStyleCore().getBorderColor());

        layout();

        if (autoCenter) {
            RectangleF bounds = computeBounds();
            fitTo(bounds);
        }
    }

    /**
     * Three passes, each inside its own save and restore so that the smoothing mode set for one
     * pass does not leak into the next. Shadows are drawn first; the slices are drawn twice, in
     * two smoothing modes, and the third pass ends with the clipped shadows over the slices.
     */
    public void paint(Canvas g) throws Exception {

        // draw all the shadows first
        GraphicsState state = g.save();
        g.setSmoothingMode(4, true);
        applyShadows(g);
        g.restore(state);

        state = g.save();
        g.setSmoothingMode(0, true);
        if (depth > 0) paintSlices(g);
        g.restore(state);

        state = g.save();
        g.setSmoothingMode(4, true);
        if (depth > 0) paintSlices(g);

        // clip shadows
        applyClippedShadows(g);
        g.restore(state);

    }

    /**
     * For each slice with a non-empty label whose data label format needs it and whose point is
     * not hidden, this measures the text, chooses an anchor from the placement code returned by
     * getDecimalPlaces, converts the box to chart coordinates and draws it. It needs dataPoints
     * and laid-out slices.
     */
    public void paintLabels(Canvas g, Series series) throws Exception {
        AxisScaler.prepare(series.getDataPoints());
        StringFormat format = new StringFormat();
        format.setAlignment(1);
        format.setLineAlignment(1);

        ChartModel chart = dataPoints.getChart();

        // The sum of all values turns each point into the fraction passed to label measuring and
        // drawing.
        double total = 0.0;
        for (double value : values) {
            total += value;
        }

        // The bounds of the top and bottom outlines of all slices give the pie centre used by
        // paintLeaderLine.
        GraphicsPath outline = buildOutline();
        RectangleF boundsa = PathBounds.compute(outline);

        for (PieSlice slice : slices) {

            if (slice == null || slice.getLabel().length() < 1)
                continue;

            SeriesPoint dp = slice.getSheet();
            Series pointSeries = dp.getOwner().getSeries();

            CellFormat format1 = dp.getDataLabels();

            if (format1.needsFormatQuote() && !AxisScaler.isHidden(dp)) {
                // The absolute value is used, so a value of -30 against a total of 120 gives 0.25;
                // a zero total gives 0 instead of dividing.
                double frac = total == 0.0 ? 0.0 : Math.abs(dp.getValue()) / total;
                // Percentage formats get 0.175 of the plot width and others 0.2; this value and
                // the plot height are passed to measureLabel.
                float scaleY =
                        format1.getStyleCore().getNumberFormat().isPercentage()
                                ? chart.getPlotWidth() * 0.175f : chart.getPlotWidth() * 0.2f;
                float offsetY = chart.getPlotHeight();
                SizeF size =
                        AxisScaler.measureLabel(g, chart.getTextOptions(), pointSeries.getLabelOptions(),
                                dp.getLabelContent(), frac, scaleY,
                                offsetY, 0.0);

                RectangleF.empty();

                // theta is filled in by computeAnchor through a one-element array and later
                // decides how adjustAnchorInner, adjustAnchorOuter and the leader line shift the
                // box.
                float theta = 0;

                PointF anchor = PointF.empty();

                boolean found = false;

                int placement = format1.getDecimalPlaces();

                // Case 4 always sets found and the default case either finds an anchor or switches
                // to 4, so the loop runs at most twice.
                while (!found) {
                    switch (placement) {
                        default: {
                            // The default placement tries an inside anchor at factor 0.47 first
                            // and, if that box is not clear, searches up and down along the slice.
                            float factor = 0.47f;
                            float[] angle = {theta};
                            PointF point = slice.computeAnchor(factor, angle);
                            theta = angle[0];
                            PointF[] anchors = {point};
                            adjustAnchorInner(slice, anchors, theta, size);
                            anchor = anchors[0];
                            if (isClear(g, slice, new RectangleF(anchor, size))) {
                                found = true;
                                break;
                            }
                            PointF clearAnchor = searchAnchor(g, slice, size, theta);
                            // An empty point from searchAnchor means no clear run was found, so
                            // the next pass uses the outer placement of case 4.
                            if (clearAnchor.isEmpty()) {
                                // fall back to the outer placement
                                placement = 4;
                                break;
                            }
                            anchor = clearAnchor;
                            found = true;
                            break;
                        }

                        case 1: { // center
                            float[] angle = {theta};
                            // A factor of 0.25 anchors nearer the centre of the slice, and the box
                            // is then centred on that point.
                            anchor = slice.computeAnchor(0.25f, angle);
                            theta = angle[0];
                            anchor.setX(anchor.getX() - size.getWidth() / 2);
                            anchor.setY(anchor.getY() - size.getHeight() / 2);
                            found = true;
                            break;
                        }

                        // Places the box outside like case 4, then feeds it in chart coordinates
                        // to the style's layout area and takes the anchor from the position the
                        // style computes.
                        case 9: {
                            float[] angle = {theta};
                            PointF point = slice.computeAnchor(0.5f, angle);
                            theta = angle[0];
                            PointF[] anchors = {point};
                            adjustAnchorOuter(slice, anchors, theta, size);
                            PointF outer = anchors[0];
                            RectangleF rect = new RectangleF(MathUtil.toFloat((double) outer.getX()),
                                    MathUtil.toFloat((double) outer.getY()),
                                    MathUtil.toFloat((double) size.getWidth()),
                                    MathUtil.toFloat((double) size.getHeight()));
                            RectangleF[] rects = {rect};
                            chart.toChartCoordinates(rects);
                            rect = rects[0];
                            format1.getStyleCore().layoutArea = MathUtil.toLayoutRect(PathBounds.convert(rect));
                            format1.getStyleCore().updatePosition();

                            anchor =
                                    new PointF(format1.getStyleCore().position.getX(),
                                            format1.getStyleCore().position.getY());
                            found = true;
                            break;
                        }

                        case 4: { // outer
                            float[] angle = {theta};
                            PointF point = slice.computeAnchor(0.5f, angle);
                            theta = angle[0];
                            PointF[] anchors = {point};
                            adjustAnchorOuter(slice, anchors, theta, size);
                            anchor = anchors[0];
                            found = true;
                            break;
                        }

                        // Inside placement at factor 0.485 with no clear-space check, unlike the
                        // default case.
                        case 3: {
                            float factor = 0.485f;
                            float[] angle = {theta};
                            PointF point = slice.computeAnchor(factor, angle);
                            theta = angle[0];
                            PointF[] anchors = {point};
                            adjustAnchorInner(slice, anchors, theta, size);
                            anchor = anchors[0];
                            found = true;
                            break;
                        }

                    }
                }

                // The box is converted to chart coordinates before drawing, and the leader line is
                // measured against this converted box.
                RectangleF labelbounds = new RectangleF(anchor, size);
                RectangleF[] labelRects = {labelbounds};
                chart.toChartCoordinates(labelRects);
                labelbounds = labelRects[0];

                AxisScaler.drawLabel(g, chart, pointSeries.getLabelOptions(), dp.getLabelContent(), frac,
                        labelbounds, 0.0);
                // Leader lines are drawn only for placement 9, and only when the series enables
                // them.
                if (dp.getOwner().getSeries().hasLeaderLines() && format1.getDecimalPlaces() == 9) {
                    float[] angle = {theta};
                    PointF lineAnchor = slice.computeAnchor(0.5f, angle);
                    float lineAngle = angle[0];
                    // For angles 0 to 180 the line point is moved down by the slice thickness, the
                    // same shift adjustAnchorOuter applies to the box in that range.
                    if (lineAngle >= 0 && lineAngle <= 180)
                        lineAnchor.setY(lineAnchor.getY() + slice.getThickness());

                    paintLeaderLine(g, boundsa, slice, dp.getOwner().getSeries().getLeaderLines(), labelbounds,
                            lineAnchor);
                }
            }
        }
    }

    /**
     * Shifts a label box that sits beyond the slice edge so that it grows away from the pie.
     * Horizontally the left shift blends from none at 67.5 degrees to the full width at 112.5; at
     * 90 it is half the width, centring the box. The shift stays full through 247.5 and blends
     * back to none at 292.5. Vertically, angles 0 to 180 move down by the slice thickness, and
     * above 180 the upward shift rises to the full height; at 200 it is 65/90 of the height.
     */
    private void adjustAnchorOuter(PieSlice slice, PointF[] anchor, float theta,
                                   SizeF size) {
        if (theta > 67.5 && theta < 112.5) {
            anchor[0].setX((float) (anchor[0].getX() - size.getWidth() * (theta - 67.5) / 45));
        } else if (theta >= 112.5 && theta <= 247.5) {
            anchor[0].setX(anchor[0].getX() - size.getWidth());
        } else if (theta > 247.5 && theta < 292.5) {
            anchor[0].setX((float) (anchor[0].getX() - size.getWidth() + size.getWidth() * (theta - 247.5) / 45));
        }

        if (theta >= 0 && theta <= 180) {
            anchor[0].setY(anchor[0].getY() + slice.getThickness());
        } else if (theta < 225 && theta > 180) {
            anchor[0].setY(anchor[0].getY() - size.getHeight() * (theta - 135) / 90);
        } else if (theta >= 225 && theta <= 315) {
            anchor[0].setY(anchor[0].getY() - size.getHeight());
        } else if (theta > 315 && theta <= 360) {
            anchor[0].setY(anchor[0].getY() - size.getHeight() + size.getHeight() * (theta - 315) / 90);
        }

    }


    /**
     * Mirror of adjustAnchorOuter for boxes inside the slice edge. The full left shift applies up
     * to 67.5 and from 292.5 degrees, and there is no shift between 112.5 and 247.5. The upward
     * shift is full between 22.5 and 157.5, half at exactly 0 and at 180, and none between 202.5
     * and 337.5. For example, theta 10 moves the box up by 0.5 + 10/45 of its height.
     */
    private void adjustAnchorInner(PieSlice slice, PointF[] anchor, float theta, SizeF size) {
        if (theta > 67.5 && theta < 112.5) {
            anchor[0].setX((float) (anchor[0].getX() - size.getWidth() * (112.5 - theta) / 45));
        } else if (theta > 247.5 && theta < 292.5) {
            anchor[0].setX((float) (anchor[0].getX() - size.getWidth() * (theta - 247.5) / 45));
        } else if (theta <= 67.5 || theta >= 292.5) {
            anchor[0].setX(anchor[0].getX() - size.getWidth());
        }

        if (theta < 22.5) {
            anchor[0].setY(anchor[0].getY() - size.getHeight() / 2 - theta * size.getHeight() / 45);
        } else if (theta > 337.5) {
            anchor[0].setY(anchor[0].getY() - size.getHeight() / 2 + (360 - theta) * size.getHeight() / 45);
        } else if (theta > 157.5 && theta < 202.5) {
            anchor[0].setY((float) (anchor[0].getY() - size.getHeight() * (202.5 - theta) / 45));
        } else if (theta <= 157.5 && theta >= 22.5) {
            anchor[0].setY(anchor[0].getY() - size.getHeight());
        }
    }

    /**
     * Draws an elbow line from a side of the label box out by spacing and then to the anchor,
     * choosing the side from where the anchor lies around the box. spacing is 5% of half the slice
     * width, so a slice 200 wide gives 5.
     */
    private void paintLeaderLine(Canvas g, RectangleF bounds, PieSlice slice, LeaderLineSettings pal,
                                 RectangleF labelbounds,
                                 PointF anchor) {
        if (!pal.isVisible()) return;

        int quadrant = 0;

        float spacing = slice.getBounds().getWidth() / 2 * 0.05f;

        // The centre of the outline bounds decides which way p1 is nudged.
        PointF center =
                new PointF(bounds.getX() + bounds.getWidth() / 2, bounds.getY() + bounds.getHeight() / 2);

        // p1 is the anchor moved one unit further from the pie centre on both axes; it is passed
        // to preparePen but not drawn.
        PointF p1 = MathUtil.copy(anchor);
        if (anchor.getX() < center.getX())
            p1.setX(p1.getX() - 1);
        else
            p1.setX(p1.getX() + 1);

        if (anchor.getY() < center.getY())
            p1.setY(p1.getY() - 1);
        else
            p1.setY(p1.getY() + 1);

        // we have four line anchors

        PointF left =
                new PointF(labelbounds.getLeft(),
                        labelbounds.getTop() + labelbounds.getHeight() / 3);
        PointF top =
                new PointF(labelbounds.getLeft() + labelbounds.getWidth() / 3,
                        labelbounds.getTop());
        PointF right =
                new PointF(labelbounds.getRight(),
                        labelbounds.getTop() + labelbounds.getHeight() / 3);
        PointF bottom =
                new PointF(labelbounds.getLeft() + labelbounds.getWidth() / 3,
                        labelbounds.getBottom());

        PointF p2;
        PointF.empty();

        // determine the quadrant
        quadrant = classifyQuadrant(anchor, labelbounds);

        // BarSpacing.preparePen is given this list; when it returns true, the Pen at index 0 draws
        // the path, and the pen is disposed after the switch.
        ArrayList list = new ArrayList(); // receives the pen
        ArrayList ptlist = new ArrayList();

        // Cases 1, 3, 5 and 7 try one side. The diagonal cases 2, 4, 6 and 8 first try a
        // horizontal elbow and, if it is rejected or would pass the anchor, a vertical one. A path
        // is drawn only when the elbow point does not overshoot the anchor.
        switch (quadrant) {
            case 1:
                p2 = new PointF(right.getX() + spacing, right.getY());
                ptlist.clear();
                CollectionUtil.add(ptlist, right);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list)) {
                    if (p2.getX() <= anchor.getX()) {
                        GraphicsPath path = new GraphicsPath();
                        path.addLine(right, p2);
                        path.addLine(p2, anchor);
                        g.drawPath((Pen) list.get(0), path);
                        path.closeFigure();
                    }
                }

                break;

            case 2:
                p2 = new PointF(right.getX() + spacing, right.getY());
                ptlist.clear();
                CollectionUtil.add(ptlist, right);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list) && p2.getX() <= anchor.getX()) {
                    GraphicsPath path = new GraphicsPath();
                    path.addLine(right, p2);
                    path.addLine(p2, anchor);
                    g.drawPath((Pen) list.get(0), path);
                    path.closeFigure();
                    break;
                }

                p2 = new PointF(bottom.getX(), bottom.getY() + spacing);
                ptlist.clear();
                CollectionUtil.add(ptlist, bottom);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list) && p2.getY() <= anchor.getY()) {
                    GraphicsPath path = new GraphicsPath();
                    path.addLine(bottom, p2);
                    path.addLine(p2, anchor);
                    g.drawPath((Pen) list.get(0), path);
                    path.closeFigure();
                }

                break;

            case 3:
                p2 = new PointF(bottom.getX(), bottom.getY() + spacing);
                ptlist.clear();
                CollectionUtil.add(ptlist, bottom);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list)) {
                    if (p2.getY() <= anchor.getY()) {
                        GraphicsPath path = new GraphicsPath();
                        path.addLine(bottom, p2);
                        path.addLine(p2, anchor);
                        g.drawPath((Pen) list.get(0), path);
                        path.closeFigure();
                    }
                }

                break;

            case 4:
                p2 = new PointF(left.getX() - spacing, left.getY());
                CollectionUtil.add(ptlist, left);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list) && p2.getX() >= anchor.getX()) {
                    GraphicsPath path = new GraphicsPath();
                    path.addLine(left, p2);
                    path.addLine(p2, anchor);
                    g.drawPath((Pen) list.get(0), path);
                    path.closeFigure();
                    break;
                }

                p2 = new PointF(bottom.getX(), bottom.getY() + spacing);
                ptlist.clear();
                CollectionUtil.add(ptlist, bottom);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list) && p2.getY() <= anchor.getY()) {
                    GraphicsPath path = new GraphicsPath();
                    path.addLine(bottom, p2);
                    path.addLine(p2, anchor);
                    g.drawPath((Pen) list.get(0), path);
                    path.closeFigure();
                }

                break;


            case 5:
                p2 = new PointF(left.getX() - spacing, left.getY());
                ptlist.clear();
                CollectionUtil.add(ptlist, left);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list)) {
                    if (p2.getX() >= anchor.getX()) {
                        GraphicsPath path = new GraphicsPath();
                        path.addLine(left, p2);
                        path.addLine(p2, anchor);
                        g.drawPath((Pen) list.get(0), path);
                        path.closeFigure();
                    }
                }

                break;

            case 6:
                p2 = new PointF(left.getX() - spacing, left.getY());
                ptlist.clear();
                CollectionUtil.add(ptlist, left);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list) && p2.getX() >= anchor.getX()) {
                    GraphicsPath path = new GraphicsPath();
                    path.addLine(left, p2);
                    path.addLine(p2, anchor);
                    g.drawPath((Pen) list.get(0), path);
                    path.closeFigure();
                    break;
                }

                p2 = new PointF(top.getX(), top.getY() - spacing);
                ptlist.clear();
                CollectionUtil.add(ptlist, top);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list) && p2.getY() >= anchor.getY()) {
                    GraphicsPath path = new GraphicsPath();
                    path.addLine(top, p2);
                    path.addLine(p2, anchor);
                    g.drawPath((Pen) list.get(0), path);
                    path.closeFigure();
                }

                break;

            case 7:
                p2 = new PointF(top.getX(), top.getY() - spacing);
                ptlist.clear();
                CollectionUtil.add(ptlist, top);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list)) {
                    if (p2.getY() >= anchor.getY()) {
                        GraphicsPath path = new GraphicsPath();
                        path.addLine(top, p2);
                        path.addLine(p2, anchor);
                        g.drawPath((Pen) list.get(0), path);
                        path.closeFigure();
                    }
                }

                break;

            case 8:
                p2 = new PointF(right.getX() + spacing, right.getY());
                ptlist.clear();
                CollectionUtil.add(ptlist, right);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list) && p2.getX() <= anchor.getX()) {
                    GraphicsPath path = new GraphicsPath();
                    path.addLine(right, p2);
                    path.addLine(p2, anchor);
                    g.drawPath((Pen) list.get(0), path);
                    path.closeFigure();
                    break;
                }

                p2 = new PointF(top.getX(), top.getY() - spacing);
                ptlist.clear();
                CollectionUtil.add(ptlist, top);
                CollectionUtil.add(ptlist, p2);
                CollectionUtil.add(ptlist, p1);

                if (BarSpacing.preparePen(g, ptlist, pal, slices, list) && p2.getY() >= anchor.getY()) {
                    GraphicsPath path = new GraphicsPath();
                    path.addLine(top, p2);
                    path.addLine(p2, anchor);
                    g.drawPath((Pen) list.get(0), path);
                    path.closeFigure();
                }

                break;

            default:
                break;
        }

        // release the pen
        if (list.size() > 0 && list.get(0) != null) ((Pen) list.get(0)).dispose();
        list = null;
    }

    /**
     <p>Summary: classifies the anchor's position relative to the label
     bounds into eight surrounding regions or the center (0)</p>
     */
    private int classifyQuadrant(PointF anchor, RectangleF bounds) {
        // Numbering runs clockwise from the right: 1 right, 2 right-below, 3 below, 4 left-below,
        // 5 left, 6 left-above, 7 above, 8 right-above; below means a larger Y. For a box from 10
        // to 50 across and 20 to 40 down, an anchor at (60, 45) is past the right edge and below
        // the bottom, which gives 2.
        int quadrant = 0;

        if (bounds.getRight() < anchor.getX()) {
            if (bounds.getBottom() < anchor.getY())
                quadrant = 2;
            else if (bounds.getTop() > anchor.getY())
                quadrant = 8;
            else
                quadrant = 1;
        } else if (bounds.getLeft() > anchor.getX()) {
            if (bounds.getBottom() < anchor.getY())
                quadrant = 4;
            else if (bounds.getTop() > anchor.getY())
                quadrant = 6;
            else
                quadrant = 5;
        } else if (bounds.getBottom() < anchor.getY())
            quadrant = 3;
        else if (bounds.getTop() > anchor.getY())
            quadrant = 7;
        else
            quadrant = 0;

        return quadrant;
    }

    /**
     <p>Summary: builds a path from the top outline of each slice
     and the same outline shifted down by the slice thickness</p>
     */
    private GraphicsPath buildOutline() {
        // Each slice adds two pie shapes, so the bounds cover both the top face and the bottom
        // face.
        GraphicsPath outline = new GraphicsPath();
        for (PieSlice slice : slices) {
            outline.addPie(slice.getBounds().getX(), slice.getBounds().getY(),
                    slice.getBounds().getWidth(), slice.getBounds().getHeight(), slice.getStartAngle(),
                    slice.getSweepAngle());
            outline.addPie(slice.getBounds().getX(),
                    slice.getBounds().getY() + slice.getThickness(),
                    slice.getBounds().getWidth(), slice.getBounds().getHeight(), slice.getStartAngle(),
                    slice.getSweepAngle());
        }
        return outline;
    }

    /**
     <p>Summary: checks whether the label bounds, inside the chart area
     and outside the slice itself, are clear</p>
     */
    private boolean isClear(Canvas g, PieSlice slice, RectangleF bounds) {
        // Works on a copy so that the inflate below does not change the caller's rectangle.
        RectangleF str = new RectangleF(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());

        GraphicsPath path = new GraphicsPath();
        try {
            path.addRectangle(new RectangleF(left, top, width, height));

            GraphicsPath slice2 = new GraphicsPath();
            slice2.addPie(slice.getBounds().getX(), slice.getBounds().getY(),
                    slice.getBounds().getWidth(), slice.getBounds().getHeight(), slice.getStartAngle(),
                    slice.getSweepAngle());

            // The region is the chart rectangle minus this slice's pie, intersected with the label
            // box, so overlap with its own slice does not count against the label.
            Region region = new Region(path);
            try {
                region.exclude(slice2);

                // Labels with format index 0 or an empty format code are tested with their box
                // shrunk by AxisScaler.labelInset on every side.
                if (slice.getSheet().getDataLabels().getStyleCore().getNumberFormat().getFormatIndex() == 0 ||
                        slice.getSheet().getDataLabels().getStyleCore().getNumberFormat().getFormatCode().isEmpty())
                    str.inflate(-AxisScaler.labelInset, -AxisScaler.labelInset);
                region.intersect(str);

                // The canvas region tracker decides whether the area is free; the region and path
                // are disposed in the finally blocks whatever it returns.
                boolean hit = g.getRegionTracker().isClear(region);

                region.makeEmpty();

                return hit;
            } finally {
                if (region != null) {
                    region.dispose();
                }
            }
        } finally {
            if (path != null) {
                path.dispose();
            }
        }
    }

    /**
     <p>Summary: searches for the next clear anchor
     by moving in both the directions from the center
     anchor</p>
     */
    private PointF searchAnchor(Canvas g, PieSlice slice, SizeF size, float theta) {
        // Moves copies of the slice in steps of 0.5 through withOffset, testing the label box from
        // anchorBox at each step, while the moved Y stays within half the slice height of the
        // original. Angles below 90 or from 180 up to 270 search down first and then up; the
        // others search up first. A point is returned only when a blocked step follows at least
        // one clear step. If steps 1 and 2 are blocked, 3 and 4 clear and 5 blocked, offset is 2.5
        // and clearOffset 1.0, so the slice is moved by 2.0.
        float offset = 0.0f;
        float clearOffset = 0.0f;
        float increment = 0.5f;

        PieSlice curr;
        RectangleF currBounds;

        boolean found = false;
        if (theta < 90 || (theta >= 180 && theta < 270)) {
            // search down
            curr = offsetSlice(slice, 0.0f);
            while (curr.getY() < slice.getY() + slice.getHeight() / 2) {
                curr = offsetSlice(curr, increment);
                currBounds = anchorBox(curr, size);
                offset = offset + increment;
                if (isClear(g, slice, currBounds)) {
                    clearOffset = clearOffset + increment;
                    if (!found) found = true;
                } else {
                    if (found) {
                        curr =
                                offsetSlice(offsetSlice(slice, 0.0f),
                                        offset - clearOffset / 2);
                        currBounds = anchorBox(curr, size);
                        return currBounds.getLocation();
                    }
                }
            }
            // search up
            curr = offsetSlice(slice, 0.0f);
            found = false;
            offset = 0.0f;
            clearOffset = 0.0f;
            while (curr.getY() > slice.getY() - slice.getHeight() / 2) {
                curr = offsetSlice(curr, -increment);
                currBounds = anchorBox(curr, size);
                offset = offset - increment;
                if (isClear(g, slice, currBounds)) {
                    clearOffset = clearOffset - increment;
                    if (!found) found = true;
                } else {
                    if (found) {
                        curr =
                                offsetSlice(offsetSlice(slice, 0.0f),
                                        offset - clearOffset / 2);
                        currBounds = anchorBox(curr, size);
                        return currBounds.getLocation();
                    }
                }
            }
        } else {
            // search up
            curr = offsetSlice(slice, 0.0f);
            while (curr.getY() > slice.getY() - slice.getHeight() / 2) {
                curr = offsetSlice(curr, -increment);
                currBounds = anchorBox(curr, size);
                offset = offset - increment;
                if (isClear(g, slice, currBounds)) {
                    clearOffset = clearOffset - increment;
                    if (!found) found = true;
                } else {
                    if (found) {
                        curr =
                                offsetSlice(offsetSlice(slice, 0.0f),
                                        offset - clearOffset / 2);
                        currBounds = anchorBox(curr, size);
                        return currBounds.getLocation();
                    }
                }
            }
            // search down
            curr = offsetSlice(slice, 0.0f);
            found = false;
            offset = 0.0f;
            clearOffset = 0.0f;

            while (curr.getY() < slice.getY() + slice.getHeight() / 2) {
                curr = offsetSlice(curr, increment);
                currBounds = anchorBox(curr, size);
                offset = offset + increment;
                if (isClear(g, slice, currBounds)) {
                    clearOffset = clearOffset + increment;
                    if (!found) found = true;
                } else {
                    if (found) {
                        curr =
                                offsetSlice(offsetSlice(slice, 0.0f),
                                        offset - clearOffset / 2);
                        currBounds = anchorBox(curr, size);
                        return currBounds.getLocation();
                    }
                }
            }
        }

        // An empty point tells paintLabels to fall back to the outer placement.
        return PointF.empty();
    }

    /**
     <p>Summary: returns the offset slice</p>
     */
    private PieSlice offsetSlice(PieSlice slice, float offset) {
        return slice.withOffset(offset);
    }


    /**
     <p>Summary: returns the bounds of the Text
     rect created from the anchor point</p>
     */
    private RectangleF anchorBox(PieSlice slice, SizeF size) {
        // Uses the same 0.485 factor as placement 3 and moves the box left when the angle is at
        // most 90 or at least 270, and up when the angle is 0 to 180.
        float factor = 0.485f;

        float[] theta = new float[]{0.0f};

        PointF anchor = slice.computeAnchor(factor, theta);

        float angle = theta[0];

        if (angle <= 90 || angle >= 270)
            anchor.setX(anchor.getX() - size.getWidth());

        if (angle >= 0 && angle <= 180)
            anchor.setY(anchor.getY() - size.getHeight());

        return new RectangleF(anchor, size);
    }

    /**
     <p>Summary: computes the bounds of the pie slices</p>
     */
    protected RectangleF computeBounds() {
        // Starts from the first slice, so at least one slice must exist; each further slice widens
        // the union.
        RectangleF bounds = slices[0].computeClipBounds();
        for (int k = 1; k < slices.length; k++) {
            PieSlice slice = slices[k];
            bounds = RectangleF.union(bounds, slice.computeClipBounds());
        }
        return bounds;
    }

    /**
     <p>Summary: transforms the slices to fit the rectangle given</p>
     */
    protected void fitTo(RectangleF r) {
        // Sizes are scaled by target over current, so a width of 400 over bounds 500 wide gives
        // 0.8; positions are only shifted by the offset between the two origins. Thickness uses
        // the vertical scale.
        float scaleX = this.width / r.getWidth();
        float scaleY = this.height / r.getHeight();

        float offsetX = r.getX() - this.left;
        float offsetY = r.getY() - this.top;

        PieSlice slice;
        for (PieSlice pieslice : slices) {
            slice = pieslice;
            slice.setBounds(slice.getBounds().getX() - offsetX,
                    slice.getBounds().getY() - offsetY, slice.getBounds().getWidth() * scaleX,
                    slice.getBounds().getHeight() * scaleY, slice.getThickness() * scaleY);
        }
    }

    /**
     <p>Summary: calculates the maximum value
     of the offsets for scaling</p>
     */
    protected float maxOffset() {
        // Only offsets that have a matching value count, and the result is never below 0; offsets
        // {0.1, 0.3, 0.2} with two values give 0.3.
        float max = 0.0f;
        for (int k = 0; k < offsets.length && k < values.length; k++) {
            if (offsets[k] > max)
                max = offsets[k];
        }
        return max;
    }

    /**
     <p>Summary: returns the width and height for
     the slices to maintain the pull offsets</p>
     */
    protected SizeF baseSize() {
        // Width 300, height 200, maximum offset 0.25 and depth 0.2 give a factor of 1.25 and a
        // slice of 240 by 160 × 0.8 = 128.
        float factor = 1.0f + maxOffset();

        float scaleX = width / factor;
        float scaleY = height / factor;

        float sliceWidth = scaleX;
        float sliceHeight = scaleY * (1 - depth);

        return new SizeF(sliceWidth, sliceHeight);
    }

    /**
     <p>Summary: the container dimensions are
     scaled by the maximum offset</p>
     */
    protected SizeF scaledSize() {
        // The margin left for explosion: with the sizes above, 240 × 0.25 = 60 by 128 × 0.25 = 32;
        // layout adds half of it to each slice position.
        float factor = maxOffset();
        float scaleX = baseSize().getWidth() * factor;
        float scaleY = baseSize().getHeight() * factor;

        return new SizeF(scaleX, scaleY);
    }

    /**
     <p>Summary: returns the slice depth</p>
     */
    protected float computeDepth() {
        // With the same numbers, 200 / 1.25 × 0.2 = 32, so the face height 128 plus the depth 32
        // fills the 160 left after the margin.
        return height / (1.0f + maxOffset()) * depth;
    }

    /**
     <p>Summary: creates the pie slices in the proper order</p>
     */
    protected void layout() {

        // Builds one slice per value, each sweeping its share of 360 degrees from the running
        // start angle. The slice whose sweep crosses 270 degrees starts the front group, and every
        // slice after it is also inserted there in turn, ahead of those laid out earlier.
        double startAngle = this.startAngle;

        double total = 0.0;
        for (double dtotal : values) {
            total += dtotal;
        }

        SizeF sliceSize = baseSize();
        SizeF boxSize = scaledSize();

        int offCount = offsets.length - 1;
        maxOffset();

        ArrayList list = new ArrayList();
        sliceIndexes.clear();

        int colorIndex = 0;
        int index = -1;
        int count = 0;

        PieSlice slice;
        float offsetX;
        float offsetY;

        for (int k = 0; k < values.length; k++) {
            // Values {1, 1, 2} have a total of 4 and give sweeps of 90, 90 and 180.
            double sweep = values[k] / total * 360.0;

            // count stops at the last offset index, so offsets {0.1, 0.2} with four values give
            // 0.1, 0.2, 0.2, 0.2.
            offsetX = offsetY = offsets[count];

            // this is a correction so that the segment is at the center of
            // the bounding rectangle
            if (offsetX > 0) {
                // An exploded slice is pushed along its middle angle by offsetFor.
                SizeF p = offsetFor((float) (startAngle + sweep / 2),
                        offsets[count]);
                offsetX = p.getWidth();
                offsetY = p.getHeight();
            }

            if (highlightIndex == k) {
                slice =
                        createSlice(this.left + boxSize.getWidth() / 2 + offsetX, this.top +
                                boxSize.getHeight() / 2 + offsetY, sliceSize.getWidth(), sliceSize.getHeight(),
                                computeDepth(),
                                (float) (startAngle % 360), (float) (sweep),
                                colors[colorIndex], shadeMode, palette, thickness);
            } else {
                // No data point is attached when dataPoints is unset or has fewer points than
                // values.
                SeriesPoint ctt = dataPoints != null && k < dataPoints.getCount()
                        ? dataPoints.getDataPoint(k) : null;
                slice =
                        createSlice(this.left + boxSize.getWidth() / 2 + offsetX, this.top +
                                boxSize.getHeight() / 2 + offsetY, sliceSize.getWidth(), sliceSize.getHeight(),
                                computeDepth(),
                                (float) (startAngle % 360), (float) (sweep),
                                colors[colorIndex], shadeMode, palette, thickness,
                                ctt);
            }
            slice.setLabel(labels[k]);

            // priority order
            if (index > -1 || (startAngle <= 270 && (startAngle + sweep) > 270) ||
                    (startAngle >= 270 && (startAngle + sweep) > 630)) {
                index++;
                list.add(index, slice);
                sliceIndexes.add(index, k);
            } else {
                CollectionUtil.add(list, slice);
                CollectionUtil.add(sliceIndexes, k);
            }

            if (count < offCount)
                count++;

            // The colour follows the value index, not the final slice order.
            colorIndex++;
            if (colorIndex >= colors.length)
                colorIndex = 0;

            // Keeps the running angle at or below 360, so the 630 test above covers a start past
            // 270 whose sweep wraps beyond a further 360.
            startAngle = startAngle + sweep;
            if (startAngle > 360.0)
                startAngle -= 360.0;

        }

        slices = new PieSlice[list.size()];
        for (int k = 0; k < list.size(); k++) {
            ArrayUtil.set(slices, (PieSlice) list.get(k), k);
        }
    }

    /**
     * A null point passes the cast unchanged; a non-null point must be a DataPoint.
     */
    protected PieSlice createSlice(float centerX, float centerY, float width, float height,
                                   float depth, float startAngle, float sweepAngle, Color color,
                                   int shadeMode,
                                   int palette, float thickness, SeriesPoint ctt) {
        return new PieSlice(centerX, centerY, width, height, depth, startAngle % 360,
                sweepAngle, color, shadeMode, palette, thickness, (DataPoint) ctt);
    }

    /**
     <p>Summary: creates a PieSlice with an adjusted fill color</p>
     */
    protected PieSlice createSlice(float centerX, float centerY, float width, float height,
                                   float depth, float startAngle, float sweepAngle, Color color,
                                   int shadeMode,
                                   int palette, float thickness) {
        // Highlighted slices get their colour adjusted by 0.3 through ColorUtils.adjust and carry
        // no data point.
        Color color2 = ColorUtils.adjust(color, 0.3f);
        return new PieSlice(centerX, centerY, width, height, depth, startAngle % 360,
                sweepAngle, color2, shadeMode, palette, thickness);
    }

    /**
     <p>Summary: calculates the X and Y shift for a pull
     given by the offset and angle</p>
     */
    protected SizeF offsetFor(float startAngle, float offset) {
        // Each axis uses its own base dimension: with a base of 240 by 128 and offset 0.25, angle
        // 0 gives (30, 0) and angle 90 gives about (0, 16).
        if (offset == 0.0f) return SizeF.empty();

        float xs = (float) ((baseSize().getWidth() * offset / 2) *
                Math.cos(startAngle * Math.PI / 180));
        float ys = (float) ((baseSize().getHeight() * offset / 2) *
                Math.sin(startAngle * Math.PI / 180));

        return new SizeF(xs, ys);
    }

    /**
     <p>Summary: paints the slices in drawing order</p>
     */
    protected void paintSlices(Canvas g) throws Exception {
        // Paints a working copy of the slice list so that splitting the first slice never changes
        // the slices field.
        ArrayList list = new ArrayList();
        for (int k = 0; k < slices.length; k++) {
            CollectionUtil.add(list, slices[k]);
        }

        PieSlice slice1, slice2;
        // A first slice starting past 90 and ending beyond 450 is split at 0; its second part is
        // inserted right after it when that part has a positive sweep.
        if (slices[0].getStartAngle() > 90 && slices[0].getStartAngle() <= 270 &&
                (slices[0].getStartAngle() + slices[0].getSweepAngle()) > 450) {
            PieSlice[] sl = ((PieSlice) list.get(0)).split(0.0f);
            slice1 = sl[0];
            slice2 = sl[1];
            list.set(0, slice1);
            if (slice2.getSweepAngle() > 0) list.add(1, slice2);
        } else if ((slices[0].getStartAngle() > 270 &&
                slices[0].getStartAngle() + slices[0].getSweepAngle() > 450) ||
                (slices[0].getStartAngle() < 90 &&
                        slices[0].getStartAngle() + slices[0].getSweepAngle() > 270)) {
            PieSlice[] sl = ((PieSlice) list.get(0)).split(180.0f);
            slice1 = sl[0];
            slice2 = sl[1];
            list.set(0, slice2);
            if (slice1.getSweepAngle() > 0) CollectionUtil.add(list, slice1);
        }

        // first paint the first slice
        ((PieSlice) list.get(0)).paint(g);

        // pull in by both ends
        float s1, s2;
        // Two indexes close in from both ends, each step painting whichever of the two slices
        // scores higher, until they meet at the one slice left.
        int p = 1;
        int q = list.size() - 1;
        while (p < q) {
            slice1 = (PieSlice) list.get(q);
            // A slice starting at 200 scores 110; scores outside 0 to 180 count as 0.
            s1 = slice1.getStartAngle() - 90;
            if (s1 > 180 || s1 < 0)
                s1 = 0;

            slice2 = (PieSlice) list.get(p);
            // An end angle of 400 gives (450 - 400) % 360 = 50, while an end of 100 gives 350,
            // which counts as 0.
            s2 = (450 - slice2.getEndAngle()) % 360;
            if (s2 > 180 || s2 < 0)
                s2 = 0;

            // Ties go to the slice from the front of the list.
            if (s2 >= s1) {
                slice2.paint(g);
                p++;
            } else if (s2 < s1) {
                slice1.paint(g);
                q--;
            }
        }

        ((PieSlice) list.get(q)).paint(g);

    }

    protected void applyShadows(Canvas g) throws Exception {
        // Shadows are applied in the priority order of the slices array.
        for (PieSlice slice : slices) {
            slice.applyShadow(g);
        }
    }

    protected void applyClippedShadows(Canvas g) throws Exception {
        // Runs after the slices in the last pass of paint, with each slice applying its own clip.
        for (PieSlice slice : slices) {
            slice.applyShadowWithClip(g);
        }
    }


}
