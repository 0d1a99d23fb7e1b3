package com.aspose.gridweb;

/**
 * A hyperlink of a grid worksheet, over the worksheet's link: the cells it covers, its address and text.
 */
public class GridHyperlink {
    final CellReference link;

    GridHyperlink(CellReference link) {
        this.link = link;
    }

    /**
     * The cells the hyperlink covers.
     */
    public GridCellArea getArea() {
        CellArea range = link.getArea();
        // A new area on each call. Changing it leaves the link's cells as they are.
        GridCellArea area = new GridCellArea();
        area.StartRow = range.firstRow;
        area.StartColumn = range.firstColumn;
        area.EndRow = range.lastRow;
        area.EndColumn = range.lastColumn;
        return area;
    }
}
