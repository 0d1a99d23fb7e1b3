package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.SizeF;

/**
 * A comment drawing object (type 25): the note entry of its cell, whether the note shows, its offsets and extent;
 * as a table's list object also its display name, the column that owns it and the id its next column gets.
 */
public class ChartObject extends DrawingObject {

    /** Whether the note shows all the time (not only while the cell is pointed at). */
    static final class Visibility {
        private boolean visible;

        boolean isVisible() {
            return visible;
        }

        void setVisible(boolean value) {
            visible = value;
        }
    }

    /** The id the next column of the list object gets. */
    int nextIndex = 1;
    /** The column of the list object that owns it. */
    SheetTable ownerColumn;
    private final CellComment entry;
    /**
     * getVisibility returns this one instance, so callers change the visibility in place.
     */
    private final Visibility visibility = new Visibility();
    /** The column entries of the list object's query table. */
    private final ItemCollection<FilterEntry> tableColumns = new ItemCollection<>();

    /** The note shape of the entry (the collection it is added to takes it over). */
    public ChartObject(CellComment entry) {
        // Made with no parent; 25 marks it as a comment shape.
        super(null, 25, null);
        this.entry = entry;
    }

    public CellComment getEntry() {
        return entry;
    }

    public Visibility getVisibility() {
        return visibility;
    }

    public int getOffsetX() {
        return left;
    }

    public int getOffsetY() {
        return top;
    }

    /** The size of the note box in pixels. */
    public SizeF getExtent() {
        // The width and height fields as they stand, unscaled.
        return new SizeF(width, height);
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean hasFineGrid() {
        return fineGrid;
    }

    public String getDisplayName() {
        return getName();
    }

    public ItemCollection<FilterEntry> getTableColumns() {
        return tableColumns;
    }

    /** The note as its renderers and the HTML export read it: its text, and the last row its box covers. */
    public final class NoteData {
        public TextSpec getTextSpec() {
            return getTextSettings();
        }

        public int getEndRow() {
            return getLowerRightRow();
        }
    }

    /** The note's text and box (see NoteData). */
    public NoteData getChartData() {
        // A new view on each call; it reads the shape when asked, so it sees later changes.
        return new NoteData();
    }

    /** The chart of a chart shape: its chart type and built-in chart style. */
    static final class ChartInfo {
        /** The chart type (0 clustered column, Excel's default). */
        private int type;
        /** The built-in chart style (2, Excel's default). */
        private int style = 2;

        int getType() {
            return type;
        }

        int getStyle() {
            return style;
        }
    }

    /**
     * Callers of getChart always get this same instance.
     */
    private final ChartInfo chart = new ChartInfo();

    public ChartInfo getChart() {
        return chart;
    }

    /** The shape whose text frame holds the chart's title: the chart shape itself. */
    public DrawingObject getTitle() {
        // The title text is read through this shape's own text frame.
        return this;
    }
}
