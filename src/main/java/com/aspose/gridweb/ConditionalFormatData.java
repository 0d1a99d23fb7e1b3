package com.aspose.gridweb;

import java.util.HashMap;

/**
 * A cell's conditional formatting: the cell (or its row and column), its value and style, the context the rules
 * are computed in, and what they give: the resulting style and the visual renderers by name (data bar, icon set,
 * colour scale).
 */
public class ConditionalFormatData {
    public final SheetCellData cells;
    public final ChartContext context;
    public RowCell cell;
    public int row;
    public int column;
    public ArgInfo argInfo;
    public XfStyle style;
    /** Whether the result style is a copy (true) rather than the cell's own style changed. */
    public boolean copyStyle = true;
    /** Whether the cell's own style applies as it is: no rule gave it another. */
    public boolean applied;
    public final HashMap renderers = new HashMap();
    /**
     * This is the same map as renderers, not a second one, so a put through either name shows in
     * both.
     */
    public final HashMap styleRenderers = this.renderers;

    public ConditionalFormatData(SheetCellData cells) {
        this.cells = cells;
        this.context = ConditionalStyleMerger.newContext(cells.sheet, 3);
    }

    /**
     * setCell takes the row and column from the cell. setRow and setColumn change only the number
     * and leave cell as it was.
     */
    public void setCell(RowCell value) {
        this.cell = value;
        this.row = value.getRow();
        this.column = value.getColumn();
    }

    public void setRow(int value) {
        this.row = value;
    }

    public void setColumn(int value) {
        this.column = value;
    }
}
