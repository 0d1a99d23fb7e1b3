/*
 * Holds the state of one chart legend entry, and the code that lays out and draws the legend reads
 * and writes it. The chart, layout and order are fixed when the entry is made, because no setter
 * changes them. The text, font, colour, marker, value, location and size are set afterwards by the
 * code that measures and places entries. The order also serves as the series or point index, so
 * getPointIndex always equals getOrder, and RenderItemList finds, removes duplicates and sorts
 * entries by it. setKind and setStyle write the same kind field, and getFont and getNormalFont
 * return the same font object.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.Size;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * An entry of the legend of an Excel 2007-style chart: the series (or point) it stands for, its text and rich text,
 * font, colour, key marker and the place the legend layout gave it.
 */
public class RenderItem {
    private ChartModel chart;
    private Object layout;
    private int order;
    private Series series;
    private int kind;
    /**
     * Starts as an empty string rather than null, so the text can be measured or compared before
     * any caller sets it.
     */
    private String text = "";
    private TextRuns richText;
    /**
     * These are the defaults, Calibri at size 10 and black, until the caller gives the entry its
     * own font and colour.
     */
    private TextFont font = new TextFont("Calibri", 10);
    private Color color = Color.getBlack();
    private FontEffects textEffects = new FontEffects();
    private SeriesFormat format = new SeriesFormat();
    private TextFormatTarget textFormat = new TextFormatTarget();
    private LinkedNumberFormat numberFormat;
    private String customFormat;
    private int markerStyle;
    /**
     * Location and size start at zero, and RenderItemList.hasMeasuredSize counts an entry as
     * measured only once its width and height are both above zero.
     */
    private PointF location = new PointF(0, 0);
    private Size size = new Size(0, 0);
    /**
     * The position has its own field, apart from the location, and nothing in this class ties the
     * two together.
     */
    private int position;
    private Object value;
    private DataAnnotation annotation;
    private boolean deleted;
    private boolean hidden;
    private boolean rightToLeft;

    public ChartModel getChart() {
        return chart;
    }

    public Object getLayout() {
        return layout;
    }

    public int getOrder() {
        return order;
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series value) {
        this.series = value;
    }

    /** The index of the point a point's entry stands for: the index it was made with. */
    public int getPointIndex() {
        return order;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int value) {
        this.kind = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public TextRuns getRichText() {
        return richText;
    }

    public TextFont getFont() {
        return font;
    }

    public TextFont getNormalFont() {
        return font;
    }

    public void setFont(TextFont value) {
        this.font = value;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color value) {
        this.color = value;
    }

    public FontEffects getTextEffects() {
        return textEffects;
    }

    public SeriesFormat getFormat() {
        return format;
    }

    public TextFormatTarget getTextFormat() {
        return textFormat;
    }

    public LinkedNumberFormat getNumberFormat() {
        return numberFormat;
    }

    public void setNumberFormat(LinkedNumberFormat value) {
        this.numberFormat = value;
    }

    public String getCustomFormat() {
        return customFormat;
    }

    public void setCustomFormat(String value) {
        this.customFormat = value;
    }

    public int getMarkerStyle() {
        return markerStyle;
    }

    public void setMarkerStyle(int value) {
        this.markerStyle = value;
    }

    public PointF getLocation() {
        return location;
    }

    public void setLocation(PointF value) {
        this.location = value;
    }

    public Size getSize() {
        return size;
    }

    public void setSize(Size value) {
        this.size = value;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    /** Sets the kind of the entry (1 a series, 2 an annotation's line), as the chart's items name it. */
    public void setStyle(int value) {
        this.kind = value;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setAnnotation(DataAnnotation value) {
        this.annotation = value;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    public void setRightToLeft(boolean value) {
        this.rightToLeft = value;
    }

    /**
     * The order is the series or point index the entry stands for; two entries with the same order
     * count as duplicates when the list is arranged.
     */
    public RenderItem(ChartModel chart, Object layout, int order) {
        this.chart = chart;
        this.layout = layout;
        this.order = order;
    }

    /**
     * True only when a rich text object is held; otherwise getText gives the plain text.
     */
    public boolean isRichText() {
        return richText != null;
    }

    /** The series whose line the entry shows (the point's series). */
    public Series getLine() {
        return series;
    }
}
