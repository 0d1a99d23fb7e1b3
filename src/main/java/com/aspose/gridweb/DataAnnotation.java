/*
 * Keeps one free chart label's state in plain fields with getters. Only index, text and font have
 * setters, so the marker, label format and label layout are changed through the objects their
 * getters return. The four extents have no setter here.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.TextFont;

/**
 * A free data label of a chart (an annotation): its text, font, marker, label format and how far its text reaches
 * beyond the point it labels on each side.
 */
public class DataAnnotation extends Annotation {
    private int index;
    /**
     * Starts empty rather than null, so getText gives "" until setText stores another value, which
     * may itself be null.
     */
    private String text = "";
    /**
     * Null until setFont is called; hasFont tests exactly this, so callers can check before using
     * the font.
     */
    private TextFont font;
    private MarkerStyle marker = new MarkerStyle();
    private DataLabelFormat labelFormat = new DataLabelFormat();
    private ChartTitleLayout label = new ChartTitleLayout();
    /**
     * The four extents default to 0.
     */
    private float leftExtent;
    private float rightExtent;
    private float upperExtent;
    private float lowerExtent;

    public int getIndex() {
        return index;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public TextFont getFont() {
        return font;
    }

    public void setFont(TextFont value) {
        this.font = value;
    }

    public MarkerStyle getMarker() {
        return marker;
    }

    public DataLabelFormat getLabelFormat() {
        return labelFormat;
    }

    public ChartTitleLayout getLabel() {
        return label;
    }

    public float getLeftExtent() {
        return leftExtent;
    }

    public float getRightExtent() {
        return rightExtent;
    }

    public float getUpperExtent() {
        return upperExtent;
    }

    public float getLowerExtent() {
        return lowerExtent;
    }

    public boolean hasFont() {
        return font != null;
    }
}
