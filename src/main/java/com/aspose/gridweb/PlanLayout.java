package com.aspose.gridweb;

import com.aspose.gridweb.render.emfplus.PageWriter;

import java.util.ArrayList;

/**
 * Plans the pages of sheets: each print area (else the used range) is cut into pages that fit the printable part
 * of the paper at the sheet's zoom, down the rows first, then across; fit-to-page sheets are shrunk to one page.
 */
public class PlanLayout {
    public final ArrayList<PagePlan> pagePlans = new ArrayList<>();
    /** The writer the planned pages go to. */
    public PageWriter writer;
    /** Whether the plans are out of sheet order; sheets are planned one after the other, so they never are. */
    public boolean unordered;
    private final SpreadsheetDocument context;
    private final ImageStream options;

    public PlanLayout(SpreadsheetDocument context, PageRenderer renderer, ImageStream options) {
        this.context = context;
        this.options = options;
    }

    /** Plans the pages of every visible worksheet. */
    public void planAll() {
        for (int i = 0; i < this.context.getSheets().getCount(); i++) {
            Worksheet sheet = this.context.getSheets().get(i);
            // Only visible sheets whose type is 1 get pages.
            if (sheet.isVisible() && sheet.getType() == 1) {
                this.plan(sheet);
            }
        }
    }

    /** Plans the pages of a sheet. */
    public void plan(Worksheet sheet) {
        SheetCellData data = sheet.getCells();
        PrintSettings setup = sheet.getPageSetup();
        PageInfo[] areas = setup.getRanges(false);
        // Without print areas the used range is planned as part -1; a sheet with no cells gets no
        // pages.
        if (areas.length == 0) {
            if (data.getMaxRowIndex() < 0 || data.getMaxColumnIndex() < 0) {
                return;
            }
            this.planArea(sheet, -1, 0, data.getMaxRowIndex(), 0, data.getMaxColumnIndex());
        }
        for (int i = 0; i < areas.length; i++) {
            CellArea area = areas[i].getRange();
            this.planArea(sheet, i, area.firstRow, area.lastRow, area.firstColumn, area.lastColumn);
        }
    }

    private void planArea(Worksheet sheet, int part, int firstRow, int lastRow, int firstColumn, int lastColumn) {
        SheetCellData data = sheet.getCells();
        PrintSettings setup = sheet.getPageSetup();
        double[] paperWidth = new double[1];
        double[] paperHeight = new double[1];
        ZoomHelper.getPaperSizeInches(setup, paperWidth, paperHeight);
        double[] width = new double[1];
        double[] height = new double[1];
        ZoomHelper.getPrintableSize(sheet, width, height, paperWidth[0], paperHeight[0]);
        // Inches times 72 gives points; the floor of 1 keeps the later divisions defined.
        double pageWidth = Math.max(1, width[0] * 72);
        double pageHeight = Math.max(1, height[0] * 72);
        double[] columns = new double[lastColumn - firstColumn + 1];
        double totalWidth = 0;
        for (int c = firstColumn; c <= lastColumn; c++) {
            // Pixels to points: 64 pixels at 96 dpi give 48 points.
            columns[c - firstColumn] = data.getColumnPixelWidth(c) * 72.0 / Units.getDpi();
            totalWidth += columns[c - firstColumn];
        }
        double[] rows = new double[lastRow - firstRow + 1];
        double totalHeight = 0;
        for (int r = firstRow; r <= lastRow; r++) {
            rows[r - firstRow] = data.getRowHeight(r);
            totalHeight += rows[r - firstRow];
        }
        double scale = setup.getZoom() / 100.0;
        boolean onePage = this.options != null && this.options.isOnePagePerSheet();
        // Fit to page never enlarges, because the scale is capped at 1. Fit to width ignores the
        // height, and the zoom is not used in either case.
        if (setup.isFitToPage() && !onePage) {
            double fit = pageWidth / Math.max(1, totalWidth);
            if (!setup.isFitToWidth()) {
                fit = Math.min(fit, pageHeight / Math.max(1, totalHeight));
            }
            scale = Math.min(1.0, fit);
        } else if (this.options != null && this.options.isAllColumnsInOnePage()) {
            // Shrinks only as far as needed to get every column across one page width.
            scale = Math.min(scale, pageWidth / Math.max(1, totalWidth));
        }
        // Bands measure unscaled sizes, so the page length is divided by the scale: 500 points at
        // 0.5 hold 1000. With one page per sheet the limit is never reached, so each direction
        // gives a single band.
        ArrayList<int[]> columnBands = onePage ? bands(columns, Double.MAX_VALUE, firstColumn) : bands(columns, pageWidth / scale, firstColumn);
        ArrayList<int[]> rowBands = onePage ? bands(rows, Double.MAX_VALUE, firstRow) : bands(rows, pageHeight / scale, firstRow);
        // Rows are the inner loop, so pages run down a column band before moving across.
        for (int[] columnBand : columnBands) {
            for (int[] rowBand : rowBands) {
                this.pagePlans.add(new PagePlan(sheet.getIndex(), part, rowBand[0], rowBand[1], columnBand[0], columnBand[1], scale));
            }
        }
    }

    /** Cuts sizes into runs (first and last index, from the offset) that each fit the length; each run has one at least. */
    private static ArrayList<int[]> bands(double[] sizes, double length, int offset) {
        ArrayList<int[]> result = new ArrayList<>();
        int start = 0;
        double used = 0;
        for (int i = 0; i < sizes.length; i++) {
            // A size larger than the length still gets a band of its own: sizes 30, 30, 50 and 80
            // with length 70 give bands 0-1, 2-2 and 3-3.
            if (i > start && used + sizes[i] > length) {
                result.add(new int[] {start + offset, i - 1 + offset});
                start = i;
                used = 0;
            }
            used += sizes[i];
        }
        result.add(new int[] {start + offset, sizes.length - 1 + offset});
        return result;
    }
}
