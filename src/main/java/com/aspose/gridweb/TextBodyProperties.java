package com.aspose.gridweb;

/**
 * The body properties of a shape's text (DrawingML bodyPr, VML textbox): insets and margins in points (the
 * DrawingML defaults 7.2 left and right, 3.6 top and bottom), whether they are automatic or off, anchoring and
 * alignment, wrapping, overflow, orientation and direction, auto-size and fitting the shape to the text, and the
 * run information of the laid-out text.
 */
public class TextBodyProperties {
    /**
     * 7.2 points is 0.1 inch and 3.6 points is 0.05 inch.
     */
    private double leftInset = 7.2;
    private double topInset = 3.6;
    private double rightInset = 7.2;
    private double bottomInset = 3.6;
    private boolean insetsDisabled;
    private boolean autoMargin = true;
    private boolean enabled = true;
    private int overflowType;
    private int overflow;
    private int anchor;
    /** The alignments (TextAlignmentType: 9 top, 7 left by default) and the text direction (2 not rotated). */
    private int verticalAlignment = 9;
    private int horizontalAlignment = 7;
    private int orientation;
    private int textDirection = 2;
    private boolean wrapped = true;
    private boolean autoSize;
    private boolean fitShapeToText;
    private boolean selectable = true;
    private boolean selected;
    private int presetType;
    /** The run information of the laid-out text, set by the layout. */
    public RunInfo runInfo;

    public boolean isInsetsDisabled() {
        return this.insetsDisabled;
    }

    public double getLeftInset() {
        return this.leftInset;
    }

    public void setLeftInset(double value) {
        this.leftInset = value;
    }

    public double getTopInset() {
        return this.topInset;
    }

    public void setTopInset(double value) {
        this.topInset = value;
    }

    public double getRightInset() {
        return this.rightInset;
    }

    public void setRightInset(double value) {
        this.rightInset = value;
    }

    public double getBottomInset() {
        return this.bottomInset;
    }

    public void setBottomInset(double value) {
        this.bottomInset = value;
    }

    /** The margins are the insets. */
    public double getLeftMargin() {
        // The margins read the same fields as the insets, so setting an inset also changes the
        // matching margin.
        return this.leftInset;
    }

    public double getTopMargin() {
        return this.topInset;
    }

    public double getRightMargin() {
        return this.rightInset;
    }

    public double getBottomMargin() {
        return this.bottomInset;
    }

    public boolean isAutoMargin() {
        return this.autoMargin;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /** The vertical overflow: 0 overflow, 1 ellipsis, 2 clip. */
    public int getOverflowType() {
        return this.overflowType;
    }

    /** The horizontal overflow: 0 overflow, 1 clip. */
    public int getOverflow() {
        return this.overflow;
    }

    /** The side the text is anchored to: 0 top, 1 center, 2 bottom, 3 justified. */
    public int getAnchor() {
        return this.anchor;
    }

    public int getVerticalAlignment() {
        return this.verticalAlignment;
    }

    public void setVerticalAlignment(int value) {
        this.verticalAlignment = value;
        // The anchor takes the same number unchanged, replacing any anchor set before.
        this.anchor = value;
    }

    public void setHorizontalAlignment(int value) {
        this.horizontalAlignment = value;
    }

    public void setOrientation(int value) {
        this.orientation = value;
    }

    public int getTextDirection() {
        return this.textDirection;
    }

    public boolean isWrapped() {
        return this.wrapped;
    }

    /**
     * Text wraps by default.
     */
    public void setWrap(boolean wrap) {
        this.wrapped = wrap;
    }

    public boolean isAutoSize() {
        return this.autoSize;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    /**
     * Kept separately from autoSize; setAutoSize and setAutoFit do not change it.
     */
    public void setFitShapeToText(boolean fit) {
        this.fitShapeToText = fit;
    }

    public boolean isSelectable() {
        return this.selectable;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getHorizontalAlignment() {
        return this.horizontalAlignment;
    }

    /** Whether the shape grows to fit its text (its automatic size). */
    public void setAutoFit(boolean autoFit) {
        // This writes the same field as setAutoSize, so whichever is called last wins.
        this.autoSize = autoFit;
    }

    /** The preset text warp of the body (DrawingML prstTxWarp), 0 for none. */
    public int getPresetType() {
        return this.presetType;
    }
}
