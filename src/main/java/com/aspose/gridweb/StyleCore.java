package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The core style of the labels of a chart element (a series or a point): their owner, number format and font,
 * border colour, placement and manual layout.
 */
public class StyleCore implements IStyleCore {
    private final Object owner;
    private final int type;
    private final LabelFormat numberFormat = new LabelFormat();
    private Color borderColor = Color.getEmpty();
    private Object linkedObject;
    private boolean numeric;
    private boolean placed;
    /** The manual layout of the labels (c:layout), or null when they are placed automatically. */
    public LayoutRect layoutArea;
    /** The top left corner of the labels as their manual layout places them. */
    public PointF position = PointF.empty();

    /** The labels of the owner (of the chart, with the style index) for the chart type. */
    /** The style of a laid-out chart element of its own (an area or a text frame). */
    protected StyleCore() {
        // No owner and type 0, so getTypeCode returns 0.
        this(null, null, -1, 0);
    }

    public StyleCore(ChartModel chart, Object owner, int index, int type) {
        this.owner = owner;
        this.type = type;
    }

    /** The element whose labels these are: a series or one of its points. */
    public Object getOwner() {
        return owner;
    }

    /** Whether the labels show values of a chart type whose labels take a position (c:dLblPos). */
    public boolean isNumeric() {
        return numeric;
    }

    /** Whether a position was set for the labels. */
    public boolean hasDecimalPlaces() {
        return placed;
    }

    /** The chart type of the owner's series. */
    public int getTypeCode() {
        if (owner instanceof SeriesPoint) {
            // A point's chart type comes from two owners up, its series' owner.
            return ((SeriesPoint) owner).getOwner().getOwner().getChartType();
        }
        // Other owners fall back to the type given at construction.
        return owner instanceof ChartItem ? ((ChartItem) owner).getChartType() : type;
    }

    /** The format the labels' text is linked to (rich text of the labels), or null. */
    public Object getLinkedObject() {
        return linkedObject;
    }

    public LabelFormat getNumberFormat() {
        return numberFormat;
    }

    public TextFont getFont() {
        return numberFormat.getFont();
    }

    /** The width of a character of the labels' text: the font size in points. */
    public float getTextWidth() {
        // The width estimate is the font size itself, e.g. 10 for a 10 pt font.
        return getFont().getSizeInPoints();
    }

    public Color getBorderColor() {
        return borderColor;
    }

    /** Takes the labels' position from their manual layout. */
    public void updatePosition() {
        if (layoutArea != null) {
            // Without a manual layout the last position is kept.
            position = new PointF(layoutArea.getX(), layoutArea.getY());
        }
    }

    /** Gives the labels the default format again: the General number format, linked to the source. */
    public void applyFormat() {
        numberFormat.setFormatCode("General");
        numberFormat.setSourceLinked(true);
    }

    public void dispose() {
        // The position and number format are kept.
        linkedObject = null;
        layoutArea = null;
    }

    private FontSpec fontStyle;
    private DataLabelSet borderSpec;

    /** The fill the element was given (flag 1 when it was set), made when first asked for. */
    public FontSpec getFontStyle() {
        // Made lazily, so this never returns null.
        if (fontStyle == null) {
            fontStyle = new FontSpec();
        }
        return fontStyle;
    }

    /** The line the element is framed with, made when first asked for. */
    public DataLabelSet getBorderSpec() {
        if (borderSpec == null) {
            borderSpec = new DataLabelSet();
        }
        return borderSpec;
    }
}
