/*
 * Holds the window view settings of a sheet as plain fields. The fields start at the defaults of a
 * new view: gridlines, headers, zeros, outline and ruler shown, zoom 100 and colour index 64. The
 * constructor does nothing with the sheet it is given. Each setter stores its value as given, with
 * no checks.
 */
package com.aspose.gridweb;

/**
 * The window view of a sheet (WINDOW2 / sheet view): what it shows, its direction, selection, view type, zoom,
 * top-left cell, grid colour, panes and selections.
 */
public class BlockShape {
    int topRow;
    int leftColumn;
    int colorIndex = 64;
    boolean showRuler = true;
    /**
     * Both lists stay null until something assigns them.
     */
    ListItemList selections;
    ItemList extras;
    /**
     * The pane object is final and made once. getPane always returns this same object, so callers
     * change the pane in place.
     */
    private final PanePosition pane = new PanePosition();
    private boolean showFormulas;
    private boolean showGridlines = true;
    private boolean showHeaders = true;
    private boolean showZeros = true;
    private boolean showOutline = true;
    private boolean rightToLeft;
    private boolean selected;
    private boolean freezeNoSplit;
    private int viewType;
    private short zoomScale = 100;

    public BlockShape(Worksheet sheet) {
    }

    public PanePosition getPane() {
        return pane;
    }

    public void setShowFormulas(boolean value) {
        showFormulas = value;
    }

    public void setShowGridlines(boolean value) {
        showGridlines = value;
    }

    public void setShowHeaders(boolean value) {
        showHeaders = value;
    }

    public void setShowZeros(boolean value) {
        showZeros = value;
    }

    public void setShowOutline(boolean value) {
        showOutline = value;
    }

    public void setRightToLeft(boolean value) {
        rightToLeft = value;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public void setFreezeNoSplit(boolean value) {
        freezeNoSplit = value;
    }

    /** 0 normal, 1 page break preview, 2 page layout. */
    public void setViewType(int value) {
        viewType = value;
    }

    /**
     * Any short is stored, including zero or a negative value.
     */
    public void setZoomScale(short value) {
        zoomScale = value;
    }
}
