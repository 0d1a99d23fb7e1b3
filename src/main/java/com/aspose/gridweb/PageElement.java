package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.TextFont;

import java.util.ArrayList;

/**
 * The node that draws a drawing object on a page: the render context of the shape with the drawing object it comes
 * from, its text runs, font style, insets, text and list format, form field, the box it takes and, for controls,
 * their values (value, minimum and maximum as red, green and blue), check state (side) and selected item.
 */
public class PageElement extends RenderContext {
    DrawingObject source;
    /** The shape options a callout reads (its adjust values), taken from the node's options when it is drawn. */
    ShapeGeometry shapeOptions;
    /**
     * There is no setter; the one font style of the node is changed in place through getFontStyle.
     */
    private final FontStyle fontStyle = new FontStyle(false);
    /**
     * Starts as a new LinkInfo, so getInsets gives a value until setInsets replaces it.
     */
    private LinkInfo insets = new LinkInfo();
    private boolean insetsDisabled;
    private BorderInfo textFormat;
    private float boxWidth;
    private float boxHeight;
    private int red;
    private int green;
    private int blue;
    private int side;
    private String selectedItem;
    private boolean fineGrid;
    private int wrapType;
    private int overflowType;
    private int anchor;
    /**
     * Both start true: the node moves and sizes with its cells unless set otherwise.
     */
    private boolean moveWithCells = true;
    private boolean sizeWithCells = true;
    /** The chart type and built-in style of a chart node. */
    private int chartType;
    private int chartStyle;

    public PageElement(int type) {
        super(type);
    }

    /** The kind of node (the drawing type it draws, -1 for an unknown one). */
    public int getNodeType() {
        return getType();
    }

    /** Computes the bounds the node takes. */
    public void computeLayout() {
        prepareBounds();
    }

    /** The bounds the node takes on its page. */
    public RectangleF getLayout() {
        return getLayoutBounds();
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    /** The text runs of the node (the render context's items). */
    public ArrayList getRuns() {
        return getItems();
    }

    /**
     * The font is the render context's fill style; setFont and getFont read and write the same
     * value.
     */
    public void setFont(TextFont font) {
        setFillStyle(font);
    }

    public TextFont getFont() {
        return getFillStyle();
    }

    /**
     * setColor and getTextFill share the render context's text colour.
     */
    public void setColor(Color color) {
        setTextColor(color);
    }

    public Color getTextFill() {
        return getTextColor();
    }

    public ElementMargins getBorder() {
        return getMargins();
    }

    public int getVerticalAlignment() {
        return getVerticalAlign();
    }

    public LinkInfo getInsets() {
        return insets;
    }

    public void setInsets(LinkInfo insets) {
        this.insets = insets;
    }

    public void setInsetsDisabled(boolean value) {
        insetsDisabled = value;
    }

    public BorderInfo getTextFormat() {
        return textFormat;
    }

    public void setTextFormat(BorderInfo format) {
        textFormat = format;
    }

    /**
     * The list format is kept as the render context's tag info.
     */
    public void setListFormat(TagInfo format) {
        setTagInfo(format);
    }

    /**
     * The form field is kept as the render context's layout info.
     */
    public void setFormField(FormFieldTarget field) {
        setLayoutInfo(field);
    }

    /** The width and height of the box the node is drawn in. */
    public void setBoxWidth(float value) {
        boxWidth = value;
        // Also sets the render context's width; a(...) sets only that one, so boxWidth keeps the
        // last value given here.
        setWidth(value);
    }

    public void setBoxHeight(float value) {
        boxHeight = value;
        setHeight(value);
    }

    /** The rotation of the node in whole degrees. */
    public void setIndent(int degrees) {
        setRotation(degrees);
    }

    /** The box of a node drawn on a chart as the chart builder places it: x, y, width and height. */
    public float h() {
        return getX();
    }

    public float i() {
        return getY();
    }

    public float f() {
        return getWidth();
    }

    public float g() {
        return getHeight();
    }

    /**
     * c, d, a and b set the x, y, width and height that h, i, f and g return.
     */
    public void c(float value) {
        setX(value);
    }

    public void d(float value) {
        setY(value);
    }

    public void a(float value) {
        setWidth(value);
    }

    public void b(float value) {
        setHeight(value);
    }

    /** Whether the node is turned on its side (its width and height swap on the chart). */
    public boolean k() {
        return isDiagonal();
    }

    /** The MSO shape type of the node, the kind its painter draws. */
    public void setShapeType(int type) {
        setCellKind(type);
    }

    public void setRed(int value) {
        red = value;
    }

    public void setGreen(int value) {
        green = value;
    }

    public void setBlue(int value) {
        blue = value;
    }

    int getRed() {
        return red;
    }

    int getGreen() {
        return green;
    }

    int getBlue() {
        return blue;
    }

    /** The check state of a check box or option button (0 off, 1 on, 2 mixed). */
    public void setSide(int value) {
        side = value;
    }

    int getSide() {
        return side;
    }

    public void setSelectedItem(String item) {
        selectedItem = item;
    }

    String getSelectedItem() {
        return selectedItem;
    }

    /** How the text wraps in the node. */
    public void setWrapType(int value) {
        wrapType = value;
    }

    /** What text that does not fit does: overflows or is clipped. */
    public void setOverflowType(int value) {
        overflowType = value;
    }

    /** The side the text is anchored to (top, middle, bottom). */
    public void setAnchor(int value) {
        anchor = value;
        // The anchor also becomes the render context's vertical alignment, which
        // getVerticalAlignment returns.
        setVerticalAlign(value);
    }

    public void setFineGrid(boolean value) {
        fineGrid = value;
    }

    public void setMoveWithCells(boolean value) {
        moveWithCells = value;
    }

    public void setSizeWithCells(boolean value) {
        sizeWithCells = value;
    }

    public void setChartType(int value) {
        chartType = value;
    }

    public void setChartStyle(int value) {
        chartStyle = value;
    }
}
