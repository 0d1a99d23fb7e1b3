package com.aspose.gridweb;

/**
 * The outline of an element: whether it is drawn, its colour, width (weight), kind (0 a patterned line, else
 * plain), dash style (6 solid), join, cap and compound type, how it is filled, and the arrows at its ends (type,
 * width and length: 0 none; 0 narrow/short, 1 medium, 2 wide/long). The renderers read the same values under
 * several names (begin, start or head; end or tail; weight, width, size or line width).
 */
public class ArrowDecoration {
    /** The scale of the canvas the outline is drawn on. */
    double context = 1.0;
    boolean inverted;
    private boolean none;
    private boolean empty;
    private Color color = Color.getBlack();
    private float width = 1f;
    private int kind;
    private int fillMode;
    private final FillData fill = new FillData();
    private int dashStyle = 6;
    private int joinType;
    private int capType;
    private int compoundType;
    private int beginArrowType;
    private int beginArrowWidth = 1;
    private int beginArrowLength = 1;
    private int endArrowType;
    private int endArrowWidth = 1;
    private int endArrowLength = 1;

    public ArrowDecoration(LayoutElement owner) {
    }

    ArrowDecoration() {
    }

    public boolean isNone() {
        return none || empty;
    }

    public void setNone(boolean value) {
        none = value;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean value) {
        empty = value;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color value) {
        color = value;
    }

    public float getWeight() {
        return width;
    }

    public float getWidth() {
        return width;
    }

    public float getSize() {
        return width;
    }

    public float getLineWidth() {
        return width;
    }

    public void setWidth(float value) {
        width = value;
    }

    public int getKind() {
        return kind;
    }

    void setKind(int value) {
        kind = value;
    }

    /** How the line is filled: 3 with its fill (a gradient or picture), otherwise with its colour. */
    public int getFillMode() {
        return fillMode;
    }

    public FillData getFill() {
        return fill;
    }

    public int getDashStyle() {
        return dashStyle;
    }

    public void setDashStyle(int value) {
        dashStyle = value;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int value) {
        joinType = value;
    }

    public int getCapType() {
        return capType;
    }

    public void setCapType(int value) {
        capType = value;
    }

    public int getCompoundType() {
        return compoundType;
    }

    /** The compound type: 0 single, 1 triple, 2 thick-thin, 3 thin-thick, 4 double. */
    public int getGradientType() {
        return compoundType;
    }

    public void setCompoundType(int value) {
        compoundType = value;
    }

    public int getBeginArrowType() {
        return beginArrowType;
    }

    public void setBeginArrowType(int value) {
        beginArrowType = value;
    }

    public int getBeginArrow() {
        return beginArrowType;
    }

    public void setBeginArrow(int value) {
        beginArrowType = value;
    }

    public int getStartType() {
        return beginArrowType;
    }

    public int getHeadType() {
        return beginArrowType;
    }

    public int getBeginArrowWidth() {
        return beginArrowWidth;
    }

    public void setBeginArrowWidth(int value) {
        beginArrowWidth = value;
    }

    public int getStartWidth() {
        return beginArrowWidth;
    }

    public int getHeadWidth() {
        return beginArrowWidth;
    }

    public int getBeginArrowLength() {
        return beginArrowLength;
    }

    public void setBeginArrowLength(int value) {
        beginArrowLength = value;
    }

    public int getStartLength() {
        return beginArrowLength;
    }

    public int getHeadLength() {
        return beginArrowLength;
    }

    public int getEndArrowType() {
        return endArrowType;
    }

    public void setEndArrowType(int value) {
        endArrowType = value;
    }

    public int getEndArrow() {
        return endArrowType;
    }

    public void setEndArrow(int value) {
        endArrowType = value;
    }

    public int getEndType() {
        return endArrowType;
    }

    public int getTailType() {
        return endArrowType;
    }

    public int getEndArrowWidth() {
        return endArrowWidth;
    }

    public void setEndArrowWidth(int value) {
        endArrowWidth = value;
    }

    public int getEndWidth() {
        return endArrowWidth;
    }

    public int getTailWidth() {
        return endArrowWidth;
    }

    public int getEndArrowLength() {
        return endArrowLength;
    }

    public void setEndArrowLength(int value) {
        endArrowLength = value;
    }

    public int getEndLength() {
        return endArrowLength;
    }

    public int getTailLength() {
        return endArrowLength;
    }

    public boolean hasNoArrows() {
        return beginArrowType == 0 && endArrowType == 0;
    }

    /** The size of the arrows relative to a line one pixel wide. */
    public float getScale() {
        return width <= 0 ? 1f : width;
    }
}
