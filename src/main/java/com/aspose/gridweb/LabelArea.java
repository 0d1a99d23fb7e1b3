package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.Rectangle;
import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * The area of a chart element that shows text: its outer and inner bounds, font, angle and style.
 */
public class LabelArea extends StyleCore {
    public Rectangle bounds = new Rectangle();
    public Rectangle innerBounds = new Rectangle();
    /** The area the text takes in the frame. */
    public Rectangle area = new Rectangle();
    /** Where the layout of the labels in the area has got to. */
    public LabelCursor cursor = new LabelCursor();
    public int style;
    private TextFont font = new TextFont("Calibri", 10);
    private Color color = Color.getBlack();
    private float angle;
    private int plotWidth;
    private int plotHeight;
    private DataLabelSet border = new DataLabelSet();
    private boolean autoPosition = true;
    private double angleOffset;
    private boolean autoDistance = true;
    private double distanceOffset;

    public TextFont getFont() {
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

    public float getAngle() {
        return angle;
    }

    public void setAngle(float value) {
        this.angle = value;
    }

    /** Sets the width of the area the text takes. */
    public void setWidth(int value) {
        area.setWidth(value);
    }

    public void setHeight(int value) {
        area.setHeight(value);
    }

    public void setPlotWidth(int value) {
        this.plotWidth = value;
    }

    public void setPlotHeight(int value) {
        this.plotHeight = value;
    }

    public float getX() {
        return bounds.getX();
    }

    public void setX(int value) {
        bounds.setX(value);
    }

    public float getY() {
        return bounds.getY();
    }

    public float getWidth() {
        return bounds.getWidth();
    }

    public float getHeight() {
        return bounds.getHeight();
    }

    public Rectangle getRectangle() {
        return bounds;
    }

    public DataLabelSet getBorder() {
        return border;
    }

    public boolean isAutoPosition() {
        return autoPosition;
    }

    public double getAngleOffset() {
        return angleOffset;
    }

    public boolean isAutoDistance() {
        return autoDistance;
    }

    public double getDistanceOffset() {
        return distanceOffset;
    }

    public Color getFontColor() {
        return color;
    }

    {
        border.owner = this;
    }

    @Override
    public DataLabelSet getBorderSpec() {
        return getBorder();
    }

    /** The bounds with the frame's line round them (half its width outside on each side). */
    public Rectangle getOuterRect() {
        int half = border.isVisible() ? (int) Math.ceil(border.getWidth() / 2) : 0;
        return new Rectangle(bounds.getX() - half, bounds.getY() - half, bounds.getWidth() + 2 * half,
                bounds.getHeight() + 2 * half);
    }
}
