package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * The text of a cell to lay out: its runs (TextRun) with the cell's style and wrapping; the layouts take the
 * runs from it line by line.
 */
public class LayoutEngine {
    private final int row;
    private final int column;
    private CellItem cell;
    private Style style;
    private ArrayList runs = new ArrayList();
    private boolean wrap;
    /** Keep trailing tabs of right-aligned text. */
    public boolean keepTabs;

    public LayoutEngine(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public void setCell(CellItem cell) {
        this.cell = cell;
    }

    public CellItem getCellInfo() {
        return this.cell;
    }

    /** The cells of the sheet the cell is in (GridRenderHelper takes them as a SheetCellData). */
    public SheetCellData getSheet() {
        // A cell not yet set gives null here instead of throwing.
        return this.cell == null ? null : this.cell.sheet.sheet.getCells();
    }

    public Style getStyle() {
        return this.style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    /** The runs still to lay out. */
    public ArrayList getRuns() {
        return this.runs;
    }

    public void setRuns(ArrayList runs) {
        this.runs = runs;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    /** 1 when the text wraps within the cell, 0 when it runs on. */
    public int getWrapMode() {
        // Wrapping is on if the setWrap flag is set or the style wraps text. With no style, only
        // the flag counts.
        return this.wrap || this.style != null && this.style.isTextWrapped() ? 1 : 0;
    }

    public boolean isShrinkToFit() {
        return this.style != null && this.style.isShrinkToFit();
    }

    public boolean isRightToLeft() {
        // Only text direction 2 gives true. A missing style gives false.
        return this.style != null && this.style.getTextDirection() == 2;
    }

    /** The indent in points: three digit widths of the style's font per indent level. */
    public float getIndent() {
        if (this.style == null || this.style.getIndent() == 0) {
            return 0.0F;
        }
        FontInfo font = this.style.getFont();
        // Only the low two bits of the font style (style & 3) pick the face that is measured.
        float digits = FontCache.getInstance().getFont(font.getName(), font.getStyle() & 3, false).measure("000", (float) font.getSize());
        // Example: indent level 2, with "000" measuring 15 points, gives 30 points.
        return this.style.getIndent() * digits;
    }

    /** The runs to lay out (what the layouts size). */
    public ArrayList getSource() {
        return this.runs;
    }

    /** The widest a line may be: the width of the cell's column in points. */
    public float getMaxWidth() {
        // Converts pixels to points at 72 per inch: a 96-pixel column at 96 dpi gives 72 points.
        // With no cell set, the result is 0.
        return this.cell == null ? 0.0F : this.cell.sheet.getColumnWidthPixelsAt(this.column) * 72.0F / Units.getDpi();
    }
}
