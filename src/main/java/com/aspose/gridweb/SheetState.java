/*
 * Prepares one worksheet for a row-by-row export. The constructor does all the work up front. It
 * fixes the exported area, either from an explicit or single print range or from bounds measured
 * over rows, merged regions, drawings and page setup. It then loads and filters the sheet's
 * objects, writes or resolves picture files through the HtmlWorkbookContext streams, and builds
 * sorted lists of merged ranges, comments, resolved ranges and pictures plus run-length column
 * segments. After that, createPageContext is called for each output row: it moves or copies the
 * entries that concern that row into a PageContext and drops those ending above it, so the lists
 * are consumed and rows must come in ascending order.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.ObjectCast;
import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.system.base.io.MemoryStream;
import com.aspose.gridweb.imaging.emfplus.EmfPlusDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

class SheetState {
    private SheetContext sheet = null;

    /**
     * PageRange entries for the merged regions, kept sorted by CellRangeComparator(1) through
     * insertPageRange; fillRowRanges drops entries as rows pass and sets this to null once it is
     * empty.
     */
    private ArrayList pageRanges;

    /**
     * Sorted comments still waiting for a page context; null when the sheet has none or when all
     * have been handed out.
     */
    private ArrayList commentList = null;

    /**
     * Cell areas resolved from the context's merged-range entries for this sheet, sorted by
     * CellRangeComparator(0) and consumed by fillRanges.
     */
    private ArrayList rangeList = null;

    /**
     * ShapeWrapper entries sorted by ShapeComparator; stays null unless buildPictures ran and
     * found drawings, and is consumed by fillPictures.
     */
    private ArrayList pictures = null;

    private int rowOffset = 0;

    private int maxRow = 0;

    /**
     * Last exported column index; -1 until the constructor sets it, and buildSegments walks
     * columns 0 through this value.
     */
    private int maxColumn = -1;

    int firstColumn = 0;

    int firstRow = 0;

    private ArrayList segments = new ArrayList();

    HtmlWorkbookContext context = null;

    /**
     * Style indexes already found to match in matchesStyle; only positive results are stored.
     */
    private HashMap lineStyleCache = new HashMap();

    private long stamp;

    int mode;

    /**
     * Created only for sheets with more than 4096 drawings; holds at most 65 written pictures
     * whose files can be reused by identical pictures.
     */
    ArrayList imageCache;

    IntList indexes = new IntList();

    private HashMap sheetNames = null;

    /**
     * Entry taken out of the context's sheet cache under this sheet's key; the constructor removes
     * it from the cache once read.
     */
    HashMap sheetNameMap;

    private boolean hasRange = false;

    /**
     * The exported area: taken from the options or the print setup in range mode, otherwise built
     * from the computed bounds at the end of construction.
     */
    private CellArea range;

    /**
     * Builds every export list eagerly; the steps run in a fixed order because later steps read
     * fields that earlier ones set.
     */
    SheetState(HtmlWorkbookContext context, SheetContext sheet,
            SaveOptions options) throws Exception {
        super();
        this.sheet = sheet;
        this.context = context;
        // The cached entry is read and then removed, so a second SheetState for the same key finds
        // null.
        sheetNameMap = (HashMap) context.getSheetCache().get(
                getSheet().getSheetKey());
        if (sheetNameMap != null) {
            context.getSheetCache().remove(sheet.getSheetKey());

        }

        // Must run before the bounds are set, since range mode takes all four bounds from range
        // and skips the measuring.
        hasRange = resolveRange(options);

        this.buildSheetIndex();
        this.loadObjects(this.sheet);

        // Objects are loaded first; the filters that follow read each record's range.
        this.removeFilteredObjects(options);

        if (hasRange) {
            maxColumn = range.lastColumn;
            maxRow = range.lastRow;
            firstColumn = range.firstColumn;
            firstRow = range.firstRow;

        } else {
            // Measured bounds: rows and columns are each computed from content, then stretched
            // toward the print area when it lies only slightly beyond.
            maxRow = computeMaxRow();
            PageInfo pageInfo = this.sheet.getHtmlCells().getPageInfo();
            updateMaxRow(pageInfo);
            maxColumn = computeMaxColumn();
            updateMaxColumn(pageInfo);
            ColumnData columnData = this.sheet.getHtmlCells().getColumnStore()
                    .getFirst();
            // When the first stored column entry is manual and its index is above 1, the export
            // ends just before it; for example, a first entry at index 7 sets maxColumn to 6,
            // whatever the measured value was.
            if (columnData != null && columnData.isManual()
                    && columnData.getIndex() > 1) {
                maxColumn = columnData.getIndex() - 1;

            }
            range = CellArea.create(firstRow, firstColumn, maxRow,
                    maxColumn);
        }

        // Pictures are gathered only when the context has an image list or preview is on;
        // otherwise pictures stays null and fillPictures never runs.
        if (this.context.imageList != null || this.context.options.isPreview())
        {

            buildPictures(options);

        }

        // The remaining lists depend on the final bounds and range; buildSegments in particular
        // walks columns up to maxColumn, so it must come after both are fixed.
        limitIfLarge(options);
        buildMergedRanges();
        buildComments();
        buildRanges();
        buildSegments();

    }

    /**
     * Returns a list whose first entry is the given range itself, followed by whatever pieces
     * addSubRanges adds from the row-expanded rectangle; buildMergedRanges treats entry 0 as the
     * head piece.
     */
    private ArrayList splitRange(CellArea range) {

        CellArea rect = null;

        rect = expandRowRange(range);
        ArrayList structs = new ArrayList();
        CollectionUtil.add(structs, range);
        rect.addSubRanges(0, structs);

        return structs;
    }

    /**
     * Builds an area with the same columns as range. Its rows start at range.firstRow and span as
     * many rows as there are consecutive styled stored rows, starting at the first non-empty one
     * and not past range.lastRow. For example, range rows 4 to 9 with stored rows 4, 5 and 6
     * styled and row 7 unstyled gives rows 4 to 6; if the first stored row is unstyled, the area
     * ends at firstRow - 1.
     */
    private CellArea expandRowRange(CellArea range) {

        int firstRow = 0;
        int lastRow = 0;
        Row row;
        int nr;

        firstRow = range.firstRow;
        lastRow = range.firstRow - 1;

        WorksheetCells cells = getSheet().getHtmlCells().getWorksheetCells();
        nr = cells.nextNonEmptyRow(range.firstRow, range.lastRow);

        // nr indexes the stored row list; the loop stops at the first stored row past
        // range.lastRow or at the first unstyled one.
        for (int count = cells.getRowCount(); nr < count; nr++) {
            row = cells.getRow(nr);
            if (row.getIndex() > range.lastRow || !row.isStyled()) {
                break;
            }
            if (row.isStyled()) {
                lastRow++;
            }
        }

        return CellArea.create(firstRow, range.firstColumn, lastRow, range.lastColumn);
    }

    /**
     * True only when the first non-empty stored row within the range's rows is styled; later rows
     * are not inspected, and a range with no such row gives false.
     */
    private boolean hasRowFormat(CellArea range) {

        WorksheetCells cells = getSheet().getHtmlCells().getWorksheetCells();
        int firstRow = cells.nextNonEmptyRow(range.firstRow, range.lastRow);
        if (firstRow == -1) {
            return false;
        }

        if (cells.getRow(firstRow).isStyled()) {
            return true;
        }

        return false;
    }

    /**
     * Sets format protection on the shared options for very large exports, above 2000 columns or
     * 100000 rows; the flag is not cleared here.
     */
    private void limitIfLarge(SaveOptions options) {
        if (this.maxColumn > 2000 || this.maxRow > 100000) {
            options.setFormatProtected(true);
        }
    }

    /**
     * Extends maxColumn to the print area's last column, capped by the last stored column entry,
     * but only when that target lies at most HtmlUtil.COLUMN_GAP columns beyond; with no page info
     * the target is 1. For example, maxColumn 10, a print area ending at column 12 and a last
     * stored column 15 give a target of 12, and maxColumn becomes 12 if COLUMN_GAP is at least 2.
     */
    private void updateMaxColumn(PageInfo pageInfo) {
        int printWidth = pageInfo == null ? 1 : pageInfo.area.lastColumn;
        RowInfoList colStore = sheet.getHtmlCells().getColumnStore();
        if (colStore.size() > 0) {
            printWidth = Math.min(printWidth,
                    colStore.get(colStore.size() - 1).getIndex());
        }
        if (printWidth > maxColumn) {
            if (printWidth - maxColumn <= HtmlUtil.COLUMN_GAP) {
                maxColumn = printWidth;
            }
        }
    }

    /**
     * Same rule as updateMaxColumn for rows, using HtmlUtil.ROW_GAP and without a column-store
     * cap; a target at or below maxRow changes nothing.
     */
    private void updateMaxRow(PageInfo pageInfo) {
        int printHeight = pageInfo == null ? 1 : pageInfo.area.lastRow;
        if (printHeight > maxRow) {
            if (printHeight - maxRow <= HtmlUtil.ROW_GAP) {

                maxRow = printHeight;
            }
        }
    }

    boolean isRangeMode() {
        return hasRange;
    }

    CellArea getRange() {
        return range;
    }

    private boolean resolveRange(SaveOptions options) {
        // An explicit range applies only to the sheet whose active index equals the workbook's
        // default tab; every other sheet is measured unless the print-range rule below applies.
        if (!options.getRange().isEmpty()
                && (sheet.getActiveIndex() == sheet.workbook.getDefaultTab())) {
            range = options.getRange();
            return true;
        }

        // Range-only export of a kind 1 sheet uses its print range, but only when there is exactly
        // one; zero or several ranges fall back to measured bounds.
        if (options.isRangeOnly()
                && sheet.getKind() == 1) {
            PageInfo[] ranges = sheet.getPrintSetup().getRanges(false);
            if (ranges != null && ranges.length == 1) {
                range = ranges[0].getRange();
                return true;
            } else {
                return false;
            }

        }

        return false;

    }

    /**
     * Maps each name entry's key, made from its name and sheet, to its one-based position, so
     * later duplicates of a key overwrite earlier ones. The map is always created, and it stays
     * empty when there are no names.
     */
    private void buildSheetIndex() {
        this.sheetNames = new HashMap();
        if (sheet.getNames() == null || sheet.getNames().size() == 0) {
            return;
        }

        sheet.getHtmlCells();
        int count = sheet.getNames().size();
        for (int i = 0; i < count; i++) {
            CellItem name = sheet.getNames().get(i);
           this.sheetNames.put(
                    DateConverter.toKey(name.getName(),
                            name.getSheet()), i + 1);
        }

    }

    HashMap getSheetNameIndex() {
        return sheetNames;
    }

    /**
     * True when every stored row from the first non-empty one in the record's row range through
     * its last row is styled; false when the range holds no non-empty row.
     */
    private boolean rowFullyFormatted(SheetPivotTable record) {
        CellArea area = record.getRange();
        WorksheetCells cells = this.getSheet().getHtmlCells().getWorksheetCells();
        int firstRow = cells.nextNonEmptyRow(area.firstRow, area.lastRow);
        if (firstRow == -1) {
            return false;

        }
        Row row;
        int row_count = cells.getRowCount();
        for (int i = firstRow; i < row_count; i++) {
            row = cells.getRow(i);
            if (row.getIndex() > area.lastRow) {
                break;
            }
            if (!row.isStyled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every stored column inside the record's column range is manual, including when
     * none is stored there; the walk ends at the first stored column past the range.
     */
    private boolean pageBreakCoversRange(SheetPivotTable record) {
        CellArea area = record.getRange();
        RowInfoList columnStore = getSheet().getHtmlCells().getColumnStore();
        int count = columnStore.size();
        for (int i = 0; i < count; i++) {
            ColumnData data = columnStore.get(i);
            if (data.getIndex() < area.firstColumn) {
                continue;
            }
            if (data.getIndex() > area.lastColumn) {
                return true;
            }
            if (!data.isManual()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Remove mode 1 drops objects whose rows are all styled, and remove mode 2 drops those whose
     * stored columns are all manual. Both loops run backwards so that removeAt does not shift
     * indexes still to be visited. Null options skip all filtering.
     */
    private void removeFilteredObjects(SaveOptions options) {
        SheetPivotTable record = null;
        if (options == null) {
            return;
        }

        int count = sheet.getObjectList().size();
        if (options.getRemoveMode() == 1) {
            for (int i = count - 1; i >= 0; i--) {
                record = this.sheet.rowObjects.get(i);
                if (rowFullyFormatted(record)) {
                    sheet.rowObjects.removeAt(i);
                }
            }
        }

        if (options.getRemoveMode2() == 1) {
            record = null;
            for (int i = sheet.getObjectList().size() - 1; i >= 0; i--) {
                record = this.sheet.rowObjects.get(i);
                if (pageBreakCoversRange(record)) {
                    this.sheet.rowObjects.removeAt(i);
                }
            }
        }

    }

    /**
     * Loads each object once; records already marked loaded are left alone.
     */
    private void loadObjects(SheetContext sheetContext) {

        if (sheetContext.hasObjects()) {
            int count = sheetContext.getObjectList().size();
            SheetPivotTable rec = null;
            for (int i = 0; i < count; i++) {
                rec = sheetContext.getObjectList().get(i);
                if (!rec.loaded) {
                    rec.load();
                }
            }
        }
    }

    SheetContext getSheet() {
        return sheet;
    }

    int getMaxColumn() {
        return maxColumn;
    }

    int getMaxRow() {
        return maxRow;
    }

    /**
     * Turns the name into text made of the base-16 form of each encoded byte, with no separators,
     * for use in picture file names.
     */
    private String encodeName(String name) {
        byte[] bytes = TextCodec.getInstance().encode(name);
        int count = bytes.length;
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < count; i++) {
            buffer.append(IntParser.format(bytes[i], 16));
        }

        return StringConverter.asString(buffer);
    }

    /**
     * Stores a media image as a file and records its name under imageIndex in the context's image
     * map. An unknown type falls back to a .jpg extension and type 5. The resolved name is
     * recorded before anything is written, so preview mode gets a name without a stream; otherwise
     * the entry is replaced with the stream's output name after writing.
     */
    private void writeImage(ImageData imageData, int imageIndex,
            SaveOptions options) throws Exception {

        int type = imageData.getType();
        String ext = FormatUtil.getExtension(type);

        if (ext == null) {
            ext = ".jpg";
            type = 5;
        }

        // The index is padded to three places by HtmlUtil.padLeft, then the extension is appended;
        // resolveName may still alter the final name.
        String fileName = "image" + HtmlUtil.padLeft(imageIndex, 3) + ext;
        String name = context.resolveName(fileName);
        context.getImageMap().put(imageIndex, name);

        if (context.options.isPreview()) {
            return;
        }

        byte[] bytes = imageData.getBytes();

        // EMF data is converted first; the original bytes stay if that fails
        if (type == 6) {
            try {
                EmfPlusDecoder decoder = new EmfPlusDecoder();
                decoder.load(new MemoryStream(bytes));
                byte[] data = decoder.toBytes();
                if (data != null) {
                    bytes = data;
                    int convertedType = 66;
                }
            } catch (Exception ex) {
            }
        }

        // The stream is opened as managed under the resolved name and written with the final
        // bytes; its output name is read before it is closed.
        StreamRef target = new StreamRef();
        target.managed = true;
        target.name = name;
        context.streams.open(target);

        target.stream.write(bytes, 0, bytes.length);
        context.getImageMap().put(imageIndex, context.getOutputName(target));
        context.streams.close(target);
    }

    /**
     * Rejects group children, shapes with a locked aspect and disabled shapes. It also rejects
     * shapes whose size or text-layout box is non-positive in both directions; a box with one
     * positive side passes. With text awareness on, object types 2 and 6 also need text, a line or
     * a visible fill.
     */
    private boolean isRenderable(DrawingShape shape) throws Exception {
        if (shape.isChildOfGroup() || shape.isLockedAspect()
                || !shape.isEnabled()) {
            return false;
        }

        if (shape.getWidth() <= 0 && shape.getHeight() <= 0) {
            return false;
        }

        RectangleF bounds = shape.getTextLayout();
        if (bounds.getWidth() <= 0 && bounds.getHeight() <= 0) {
            return false;
        }

        if (context.options.isTextAware()) {
            switch (shape.getObjectType()) {
            case 2:
            case 6:
                if (StringHelper.isEmpty(shape.getTextValue())
                        && !shape.hasLine() && !shape.isFillVisible()) {
                    return false;
                }
                break;
            default:
                break;
            }
        }

        return true;
    }

    /**
     * Resolves a file path for each drawable shape and collects the shapes as ShapeWrapper
     * entries. When a text provider is set, its answer is the only source. Otherwise the path
     * comes, in this order, from a linked picture's link path, an identical picture already
     * written, an existing media image, or a newly rendered file. If rendering throws, the path
     * comes from the media image the shape's type points to. Shapes left with no path are omitted.
     */
    private void buildPictures(SaveOptions options) throws Exception {
        HtmlShapeDrawing drawing = sheet.getDrawings();
        if (drawing == null || drawing.size() == 0) {
            return;
        }

        TextProvider provider = context.options.getTextProvider();
        pictures = new ArrayList();
        int count = drawing.size();

        if (count > 4096) {
            imageCache = new ArrayList();
        }

        for (int i = 0; i < count; i++) {
            DrawingShape shape = drawing.getShape(i);

            // Type 25 shapes are skipped here, and computeMaxRow treats that type as ChartObject;
            // in range mode, shapes that HtmlUtil.isHiddenBy reports for the range are skipped
            // too.
            if (shape.getObjectType() == 25) {
                continue;
            } else if (isRangeMode()
                    && HtmlUtil.isHiddenBy(shape, this.range)) {
                continue;
            }

            if (!isRenderable(shape)) {
                continue;
            }

            boolean store = true;

            String path = null;

            // A provider result counts only when it is a String; any other result leaves the shape
            // without a path.
            if (provider != null) {
                Object obj = provider.lookup(new ShapeKey(shape));
                if (obj != null && obj instanceof String) {
                    path = (String) (obj);
                }

            } else {
                PictureShape pictureShape = ObjectCast.cast(
                        shape, PictureShape.class);
                if (pictureShape != null && pictureShape.isLinked()
                        && !StringHelper.isEmpty(pictureShape.getLinkPath())) {
                    path = pictureShape.getLinkPath();

                } else {

                    // reuse the file of an identical picture written before
                    if (pictureShape != null && imageCache != null
                            && imageCache.size() < 64 && !options.isPreview()) {
                        ShapeWrapper sw = null;

                        // Cache lookups stop once the cache reaches 64 entries and never happen in
                        // preview mode; a match clears store, so the reused path is not cached
                        // again.
                        for (int j = 0; j < imageCache.size(); j++) {
                            sw = (ShapeWrapper) imageCache.get(j);
                            if (pictureShape
                                    .matches(sw.getSource())) {
                                store = false;
                                path = sw.getPath();
                                break;
                            }
                        }
                    }

                    if (path == null) {
                        int imageIndex = HtmlUtil.findExistingImage(shape,
                                options);
                        if (imageIndex == -1) {
                            // New file name: type prefix, hex-encoded sheet key, an underscore,
                            // the shape's position i, then the extension for the output format,
                            // passed through HtmlUtil.toFile.
                            String prefix = HtmlUtil.typePrefix(shape
                                    .getObjectType());
                            String name = this.encodeName(this.sheet
                                    .getSheetKey())
                                    + "_" + IntegerText.format(i) + ".";
                            String fileName = HtmlUtil.toFile(prefix + name
                                    + HtmlUtil.toExtension(options.getFormat()));
                            try {
                                path = saveShape(shape, fileName);
                            } catch (Exception ex) {

                                // If rendering throws, a picture (type 8) falls back to its image
                                // index minus one, and a group (type 24) to its child count minus
                                // one; other types keep -1 and end with no path.
                                switch (shape.getObjectType()) {
                                case 8:
                                    imageIndex = ((PictureShape) shape)
                                            .getImageIndex()
                                            - 1;
                                    break;
                                case 24:
                                    imageIndex = ((ShapeGroup) shape)
                                            .getChildCount() - 1;
                                    break;
                                default:
                                    break;
                                }
                            }

                        }

                        // Each media image is written once: the image map is checked by index
                        // first, so shapes sharing an image share its file.
                        if (imageIndex != -1) {
                            if (context.getImageMap().get(imageIndex) == null) {
                                ImageData img = ImageData.from(sheet.workbook
                                        .getMedia().getItems()
                                        .get(imageIndex));
                                writeImage(img, imageIndex, options);
                            }
                            path = (String) context.getImageMap().get(imageIndex);
                        }
                    }
                }
            }

            if (path != null) {
                ShapeWrapper sw = new ShapeWrapper(shape, i, path);
                CollectionUtil.add(pictures, sw);
                // Only newly written pictures are cached, and the cache stops growing at 65
                // entries.
                if (store && !options.isPreview() && imageCache != null
                        && imageCache.size() < 65) {
                    imageCache.add(sw);
                }
            }

        }

        // Sorted so that fillPictures can stop at the first picture beyond the current row; the
        // list is copied to an array, sorted and rebuilt.
        count = pictures.size();
        ShapeWrapper[] ar = new ShapeWrapper[count];
        for (int i = 0; i < count; i++) {
            ar[i] = (ShapeWrapper) pictures.get(i);
        }

        Arrays.sort(ar, new ShapeComparator());
        pictures = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            CollectionUtil.add(pictures, ar[i]);
        }

    }

    /**
     * Renders one shape into a new managed stream and returns its output name; in preview mode it
     * returns the resolved name without writing. ColorSpace is reset and the output format
     * prepared first: format id 68 gets quality 28, and any other id gets init().
     */
    private String saveShape(DrawingShape shape, String fileName)
            throws Exception {

        SaveOptions options = this.context.options;

        ColorSpace.reset();

        if (options.getFormat().getId() != 68) {
            options.getFormat().init();
        } else {
            options.getFormat().setQuality(28);
        }

        String name = context.resolveName(fileName);
        if (options.isPreview()) {
            return name;
        }

        StreamRef target = new StreamRef();
        target.managed = true;
        target.name = name;
        context.streams.open(target);

        shape.render(target.getOutput(), options
                .getFormat());

        context.streams.close(target);
        return context.getOutputName(target);
    }

    /**
     * Starts from the cells' max row index and raises it from three sources: the trailing stored
     * rows, the last merged region and the drawings. The result is capped at 1048575, the last
     * zero-based row of a 1,048,576-row sheet.
     */
    private int computeMaxRow() {

        HtmlSheetCells workbook = sheet.getHtmlCells();
        int result = workbook.getMaxRowIndex();
        int row_count = sheet.getHtmlCells().getWorksheetCells().getRowCount();
        Row row = null;

        // Stored rows are scanned from the end, and the scan stops at the first row not past the
        // current result. A non-empty row wins at once; an empty row counts only if it lies fewer
        // than 32 rows beyond and rowUsesStyle holds. For example, result 10 with a trailing empty
        // row 50 and an empty row 30 holding a matching formula cell: 50 is passed over and 30 is
        // taken.
        for (int i = row_count - 1; i >= 0; i--) {
            row = sheet.getHtmlCells().getWorksheetCells().getRow(i);
            if (row.getIndex() <= result) {
                break;
            }

            if (row.isEmptyRow()) {
                if ((row.getIndex() < result + 32) && rowUsesStyle(row)) {
                    result = row.getIndex();
                    break;
                }
            } else {
                result = row.getIndex();
                break;
            }
        }

        // Only the last region in the list is checked, and it raises the result only when its last
        // row is not beyond the cells' last used row.
        RegionList regions = sheet.getHtmlCells().mergedRegions;
        if (regions != null && regions.size() > 0) {
            CellArea filter = regions.get(regions.size() - 1);
            if (result < filter.lastRow
                    && filter.lastRow <= sheet.getHtmlCells()
                            .getLastUsedRow()) {
                result = filter.lastRow;
            }
        }

        HtmlShapeDrawing drawing = sheet.getDrawings();
        if (drawing != null && drawing.size() > 0) {
            int count = drawing.size();
            DrawingShape shape = null;

            // Every drawing outside a group can push the bound: type 25 through its chart data end
            // row, others through getRight().
            for (int i = 0; i < count; i++) {
                shape = drawing.getShape(i);
                if (!shape.isChildOfGroup()) {
                    int endRow = 0;

                    switch (shape.getObjectType()) {
                    case 25:
                        endRow = ((ChartObject) shape).getChartData()
                                .getEndRow();
                        break;
                    default:
                        endRow = shape.getRight();
                        break;
                    }

                    if (endRow > result) {
                        result = endRow;
                    }
                }
            }
        }

        return result > 1048575 ? 1048575
                : result;
    }

    /**
     * True when some formula cell in the row passes matchesStyle against the workbook default
     * style, using the cell's column and its getRowSpan() value as the style index.
     */
    private boolean rowUsesStyle(Row row) {
        for (CellView cell : row) {
            if (cell.isFormula() && matchesStyle(cell.getColumn(),
                    cell.getRowSpan(), sheet.workbook.getDefaultStyle())) {
                return true;
            }
        }

        return false;
    }

    /**
     * For each stored row, finds the row's last relevant column and raises the result with it;
     * merged regions and drawings may then raise it further. The result is capped at 16383, the
     * last zero-based column of a 16,384-column sheet.
     */
    private int computeMaxColumn() throws Exception {

        HtmlSheetCells workbook = this.sheet.getHtmlCells();
        Row row = null;
        int result = 0;
        for (int i = 0; i < workbook.getWorksheetCells().getRowCount(); i++) {

            row = workbook.getWorksheetCells().getRow(i);

            int col = -1;
            // col starts at the rightmost cell's column. Kind 3 cells met before any other kind
            // count only if they lie past the result and their style matches the context default
            // style. The first cell of another kind always ends the scan of the row.
            for (int j = row.getCellCount() - 1; j >= 0; j--) {
                CellView cell = row.getCellAt(j);
                if (col == -1) {
                    col = cell.getColumn();

                }
                if (cell.getKind() != 3) {
                    col = cell.getColumn();
                    XfStyle style = cell.getStyle();

                    // Only visible kind 5 cells are measured. Rich text adds up its run widths and
                    // stores each width on its run, and multi-line text takes its widest line.
                    if (!style.isHidden()
                            && cell.getKind() == 5) {
                        String expression = cell.getText();
                        int width = 0;
                        if (cell.isRichText()) {
                            LineText run;
                            ArrayList runs = null;

                            runs = cell.getRichTextRuns();

                            for (int k = 0; k < runs.size(); k++) {
                                run = (LineText) runs.get(k);
                                run.width = context.getMeasurer().measure(run.style,
                                        run.text);
                                width += run.width;
                            }
                        } else if (expression.indexOf("\n") != -1) {
                            String[] lines = StringHelper.split(expression,'\n');

                            for (int k = 0; k < lines.length; k++) {

                                int l = context.getMeasurer().measureText(style,
                                        lines[k]);
                                if (l > width) {
                                    width = l;
                                }
                            }
                        } else {
                            width = context.getMeasurer().measureText(style,
                                    expression);
                        }

                        // text wider than its column may spill into following columns
                        int size = getColumnWidth(col);
                        // When the text is wider than its nonzero column width, spanOverflow gets
                        // the next column and the excess width and writes back in ar[0] how far
                        // the text reaches. The bound moves there, but at most 128 columns past
                        // col; for example, col 4 with ar[0] returned as 300 gives col 132.
                        if (size != 0 && width > size) {
                            int LABEL_COLUMN_RANGE = 128;
                            if (result < col + LABEL_COLUMN_RANGE) {
                                int[] ar = { col + 1, 0, width - size };
                                cell.owner.cells.spanOverflow(ar);
                                int c = ar[0];
                                if (c > col) {
                                    if (c > col + LABEL_COLUMN_RANGE) {
                                        col += LABEL_COLUMN_RANGE;
                                    } else {
                                        col = c;

                                    }
                                }
                            }
                        }
                    }
                    if (result < col) {
                        result = col;

                    }
                    break;
                } else if (result < cell.getColumn()
                        && matchesStyle(cell.getColumn(), cell.getStyleIndex(),
                                context.getDefaultStyle())) {
                    result = cell.getColumn();
                    break;
                }
            }

        }

        // Each merged region may lift the result to its last column when that is larger, the
        // result is not above the sheet's max rows value, and the region's bottom-right style
        // matches the workbook default.
        RegionList filters = this.sheet.getHtmlCells().mergedRegions;
        CellArea filter = null;
        if (filters != null) {
            for (int i = 0; i < filters.size(); i++) {
                filter = filters.get(i);
                if (result < filter.lastColumn && result <=
                        this.sheet.getEnds().getMaxRows()) {
                    if (this.rangeHasStyle(filter)) {
                        result = filter.lastColumn;

                    }
                }
            }
        }

        // Drawings that are not charts, have a non-zero text layout and are not in a group lift
        // the result to their getBottom() value, capped at 16383.
        HtmlShapeDrawing drawing = this.sheet.getDrawings();
        if (drawing != null && drawing.size() > 0) {
            for (int i = 0; i < drawing.size(); i++) {
                DrawingShape shape = drawing.getShape(i);
                if ((shape instanceof ChartObject)) {
                    continue;
                }

                if (shape.getTextLayout().getWidth() == 0
                        || shape.getTextLayout().getHeight() == 0) {
                    continue;
                }
                if (shape.isChildOfGroup()) {
                    continue;
                }

                int col = shape.getBottom();

                if (col > result) {
                    result = col > 16383 ? 16383
                            : col;
                }
            }
        }

        return result > 16383 ? 16383
                : result;
    }

    /**
     * Compares only the style at the region's bottom-right cell with the workbook default style.
     */
    private boolean rangeHasStyle(CellArea filter) {

        int i = sheet.getHtmlCells()
                .getStyleIndexAt(filter.lastRow, filter.lastColumn);
        XfStyle style = sheet.workbook.getDefaultStyle();
        return matchesStyle(filter.lastColumn, i, style);
    }

    /**
     * Returns false for columns at 5000 or above and for negative or unknown indexes. A hit in
     * lineStyleCache answers true without looking at style. Because the cache is keyed by index
     * alone, a match recorded against one reference style is also returned for calls made with
     * another.
     */
    boolean matchesStyle(int col, int styleIndex, XfStyle style) {
        if (col >= 5000 || styleIndex < 0) {
            return false;
        }

        if (lineStyleCache.get(styleIndex) != null) {
            return true;
        }

        XfStyle other = (XfStyle) sheet.workbook.getStyles()
                .getStyle(styleIndex);
        if (other == null) {
            return false;
        }

        boolean result = HtmlUtil.styleMatches(other, style);
        if (result) {
            lineStyleCache.put(styleIndex, LineStyle.CACHED);
        }

        return result;
    }

    /**
     * Converts a stored column to a segment; the height field carries the column's pixel width.
     * Manual columns become hidden with width 0, and a type 15 column at the default width is
     * marked merged, like the segments emptySegment makes.
     */
    private Segment toSegment(ColumnData column) {
        Segment result = new Segment();
        result.index = column.getIndex();
        result.kind = column.getType();
        result.format = column.getFormatId();
        result.height = this.getColumnWidth(column.getIndex());
        if (column.isManual()) {
            result.hidden = true;
            result.height = 0;
        }

        if (column.getType() == 15
                && result.height == sheet.getHtmlCells()
                        .getColumnWidthPixels()) {
            result.merged = true;
        }
        return result;
    }

    /**
     * Segment for a column with no stored entry: kind 15, the sheet default format and default
     * width, marked merged so it matches stored default-width type 15 columns.
     */
    private Segment emptySegment(int index) {
        Segment result = new Segment();
        result.index = index;
        result.kind = 15;
        result.format = sheet.getDefaultStyle().getFormatId();
        result.height = sheet.getHtmlCells().getColumnWidthPixels();
        result.merged = true;
        return result;
    }

    private Segment segmentAt(int index) {
        int result = sheet.getHtmlCells().getColumnStore().findIndex(index);
        if (result < 0) {
            return this.emptySegment(index);
        } else {
            return toSegment(sheet.getHtmlCells().getColumnStore().get(result));
        }
    }

    /**
     * Groups columns 0 through maxColumn by run length: a segment that canMerge with the current
     * one adds one to its count, and any other closes the current one into segments. Under remove
     * mode 2, hidden columns are left out entirely, so their neighbours are compared directly.
     */
    private void buildSegments() {
        Segment current = null, segment = null;
        for (int i = 0; i <= maxColumn; i++) {
            segment = segmentAt(i);
            if (segment.hidden && context.options.getRemoveMode2() == 1) {
                continue;
            }

            if (current == null) {
                current = segment;
            } else {
                if (!current.canMerge(segment)) {
                    CollectionUtil.add(segments, current);
                    current = segment;
                } else {
                    current.count++;
                }
            }

        }

        if (current != null) {
            CollectionUtil.add(segments, current);
        }
    }

    long getStamp() {
        return this.stamp;
    }

    ArrayList getSegments() {
        return segments;
    }

    /**
     * Copies the comments in reverse order, then sorts them; Arrays.sort on objects is stable, so
     * comments the comparator ranks equal keep the reversed order.
     */
    private void buildComments() {
        CellReferenceList collection = sheet.getComments();
        int count = 0, offset = 0;
        Comment comment = null;
        count = collection.size();
        if (count == 0) {
            commentList = null;
            return;
        }
        Comment[] comments = new Comment[count];

        for (int i = count - 1; i >= 0; i--) {
            comment = collection.getCommentAt(i);
            comments[offset++] = comment;
        }

        Arrays.sort(comments, new CommentComparator());
        commentList = new ArrayList(count);
        for (int i = 0; i < count; i++) {
            CollectionUtil.add(commentList, comments[i]);
        }
    }

    /**
     * Each entry of the context's merged-range list is resolved by HtmlUtil.resolveRange, which
     * returns a sheet key and an area through one-element arrays. Only valid entries whose key
     * equals this sheet's key are kept, sorted by CellRangeComparator(0).
     */
    private void buildRanges() {
        ArrayList list = context.getMergedRanges();
        int count = list.size();

        if (count == 0) {
            rangeList = null;
            return;
        }

        CellArea[] rects = new CellArea[count];
        int offset = 0;

        for (int i = 0; i < count; i++) {
            String command = null;
            CellArea rect = null;
            Comment comment = (Comment) list.get(i);
            String[] commands = { command };
            CellArea[] found = { rect };
            boolean valid = HtmlUtil.resolveRange(context.sheet.getHtmlCells(),
                    comment, commands, found);
            command = commands[0];
            rect = found[0];
            if (valid && StringHelper.areEqual(command, sheet.getSheetKey())) {
                rects[offset] = rect;
                offset++;
            }
        }

        // With no match, rangeList keeps its null value, so fillRanges never runs.
        if (offset == 0) {
            return;
        }

        Arrays.sort(rects, 0, offset, new CellRangeComparator(0));
        rangeList = new ArrayList(offset);
        for (int i = 0; i < offset; i++) {
            CollectionUtil.add(rangeList, rects[i]);
        }
    }

    /**
     * Builds the sorted PageRange list from the merged regions. A region whose first non-empty row
     * is styled is replaced by the entries of splitRange. When splitRange yields several entries,
     * the last one's first field points at the PageRange made from entry 0. Entries equal to one
     * already present are dropped by insertPageRange.
     */
    private void buildMergedRanges() {
        RegionList ranges = sheet.getHtmlCells().mergedRegions;
        CellRangeComparator c = new CellRangeComparator(1);
        int count = ranges.size();
        if (count == 0) {
            this.pageRanges = null;
            return;
        }

        this.pageRanges = new ArrayList();
        CellArea range = null;
        PageRange pr = null;
        PageRange first = null;

        for (int i = 0; i < count; i++) {
            range = ranges.get(i);

            if (this.hasRowFormat(range)) {
                ArrayList list = splitRange(range);
                int size = list.size();
                first = null;
                int last = size - 1;
                for (int j = 0; j < size; j++) {
                    range = (CellArea) (list.get(j));
                    pr = new PageRange(range);
                    insertPageRange(pr, c);
                    if (j == 0) {
                        first = pr;
                    } else if (j == last && size > 1) {

                        pr.first = first;

                    }
                }
            } else {
                pr = new PageRange(range);
                insertPageRange(pr, c);
            }
        }
    }

    /**
     * Keeps pageRanges sorted without duplicates: a non-negative position means an equal entry
     * exists. Otherwise binarySearch returns -(insertion point) - 1, so pos -3 inserts at index 2.
     */
    private void insertPageRange(PageRange pr, Comparator c) {
        int pos = Collections.binarySearch(pageRanges, pr, c);
        if (pos > -1) {
            return;
        }
        pageRanges.add(-pos - 1, pr);

    }

    /**
     * Hands the merged ranges covering the page's first row to context.imageList, ordered by first
     * column. It sets context.lastRow to the largest last row among them, or to the row itself
     * when none covers it.
     */
    private void fillRowRanges(PageContext context) {

        int firstRow = context.firstRow;
        int lastColumn = -1;
        int lastRow = firstRow;
        PageRange pr = null;
        CellArea range = null;

        context.imageList = new ArrayList(pageRanges.size());
        for (int i = 0; i < pageRanges.size(); i++) {
            pr = (PageRange) pageRanges.get(i);
            range = pr.range;
            if (firstRow >= range.firstRow && firstRow <= range.lastRow) {

                // A range starting left of the last appended range's right edge is inserted before
                // the first listed range with a larger first column; lastColumn moves only on
                // appends.
                if (range.firstColumn < lastColumn) {
                    for (int j = 0; j < context.imageList.size(); j++) {

                        if (((PageRange) context.imageList.get(j)).range.firstColumn > range.firstColumn) {
                            context.imageList.add(j, pr);
                            break;
                        }
                    }
                } else {
                    context.imageList.add(pr);
                    lastColumn = range.lastColumn;
                }

                // Single-row ranges are used up here; taller ones stay for the rows below.
                if (range.firstRow == range.lastRow) {
                    pageRanges.remove(i--);
                } else if (range.lastRow > lastRow) {
                    lastRow = range.lastRow;
                }

            } else if (firstRow < range.firstRow) {
                // The list is sorted, so the first range starting below this row ends the walk;
                // ranges ending above it are dropped for good, which requires rows to be requested
                // in ascending order.
                break;
            } else {
                if (firstRow > range.lastRow) {

                    pageRanges.remove(i--);
                }
            }
        }

        context.lastRow = lastRow;

        // Null tells createPageContext to skip this step for later rows.
        if (this.pageRanges.size() == 0) {
            this.pageRanges = null;
        }
    }

    /**
     * Moves each range covering the page's first row into context.chartList, so a range is handed
     * out only once, on the first requested row it covers. Ranges ending above the row are
     * dropped, and the walk stops at the first range starting below it.
     */
    private void fillRanges(PageContext context) {
        int firstRow = context.firstRow;
        CellArea range = null;
        context.chartList = new ArrayList(rangeList.size());
        for (int i = 0; i < rangeList.size(); i++) {
            range = (CellArea) (rangeList.get(i));
            if (firstRow >= range.firstRow && firstRow <= range.lastRow) {
                CollectionUtil.add(context.chartList, range);
                rangeList.remove(i--);

            } else if (firstRow < range.firstRow) {
                break;
            } else {
                if (firstRow > range.lastRow) {

                    rangeList.remove(i--);
                }
            }

        }

        if (rangeList.size() == 0) {
            rangeList = null;
        }

    }

    /**
     * Moves comments whose range covers the page's first row into context.commentList and drops
     * those ending above it. Comments with empty text are skipped but not removed, so they remain
     * in commentList on every call.
     */
    private void fillComments(PageContext context) {

        int firstRow = context.firstRow;
        Comment comment = null;
        CellRange range = null;
        context.commentList = new ArrayList(commentList.size());
        for (int i = 0; i < commentList.size(); i++) {
            comment = (Comment) (commentList.get(i));
            if (StringHelper.isEmpty(comment.text)) {
                continue;
            }
            range = comment.getRange();
            if (firstRow >= range.startRow && firstRow <= range.endRow) {
                CollectionUtil.add(context.commentList, comment);
                commentList.remove(i--);

            } else if (firstRow < range.startRow) {

                break;

            } else {
                if (firstRow > range.endRow) {
                    commentList.remove(i--);

                }
            }
        }

        if (commentList.size() == 0) {
            commentList = null;
        }

    }

    /**
     * Moves pictures whose first row is the page's first row into context.drawingList and discards
     * pictures starting above it. A picture starting lower, but not below context.lastRow, is also
     * moved when some range in context.imageList meets two conditions. The range must start at or
     * before the picture's first row and first column, and reach its first or last row and column.
     * The walk stops at the first picture below context.lastRow, or when imageList is null.
     */
    private void fillPictures(PageContext context) {

        int firstRow = context.firstRow;
        context.drawingList = new ArrayList();
        ShapeWrapper wrapper = null;
        CellArea range = null;

        for (int i = 0; i < pictures.size(); i++) {
            wrapper = (ShapeWrapper) pictures.get(i);
            if (firstRow == wrapper.getFirstRow()) {
                pictures.remove(i--);
                CollectionUtil.add(context.drawingList, wrapper);
            } else if (firstRow < wrapper.getFirstRow()) {

                if (context.lastRow < wrapper.getFirstRow()
                        || context.imageList == null) {
                    break;
                } else {
                    // pictures anchored inside a merged range of this row
                    for (int j = 0; j < context.imageList.size(); j++) {
                        range = ((PageRange) context.imageList.get(j)).range;
                        if ((range.firstRow <= wrapper.getFirstRow()
                                && (range.lastRow >= wrapper.getLastRow() || (range.lastRow >= wrapper
                                        .getFirstRow() && range.lastRow < wrapper.getLastRow())))
                                && (range.firstColumn <= wrapper
                                        .getFirstColumn() && (range.lastColumn >= wrapper.getLastColumn() || (range.lastColumn < wrapper
                                        .getLastColumn() && range.lastColumn >= wrapper.getFirstColumn())))) {
                            pictures.remove(i--);
                            CollectionUtil.add(context.drawingList, wrapper);

                        }
                    }

                }
            } else {
                if (firstRow > wrapper.getFirstRow()) {
                    pictures.remove(i--);

                }
            }
        }

        if (pictures.size() == 0) {
            pictures = null;
        }

    }

    /**
     * Builds the context for one output row and fills it from each list still present.
     * fillRowRanges must run before fillPictures, which reads the imageList and lastRow it sets.
     * Every fill step consumes entries, so the lists only work when rows are requested in
     * ascending order.
     */
    PageContext createPageContext(Row row, int x, int y) {

        PageContext context = new PageContext(this.context, this, row, x,
                this.context.options, y);
        if (pageRanges != null) {
            fillRowRanges(context);
        }
        if (commentList != null) {
            fillComments(context);
        }
        if (rangeList != null) {
            fillRanges(context);
        }
        if (pictures != null) {
            fillPictures(context);
        }

        return context;

    }

    int getRowHeight(int row, int pixels) {

        return getSheet().getHtmlCells().getWorksheetCells().layout
                .getHeight(row, pixels);
    }

    int getScaledColumnWidth(int column, int pixels) {
        return sheet.getHtmlCells().columnWidths
                .getWidth(column, pixels);
    }

    int getColumnWidth(int column) {
        // Unscaled pixel width of a column, used by the segments, the overflow measurement and the
        // width totals.
        return sheet.getHtmlCells().columnWidths.getPixelWidth(column);
    }

    /** Ids of the hidden cells written (t1, t2, ...). */
    int cellIdCounter;

    /** The number the next id of a span of columns starts from (tc1, ...); spans count their columns. */
    final Counter columnIdCounter = new Counter();

    /**
     * Built lazily by getCommentIndexes and then kept; it does not depend on commentList, which
     * the page contexts consume.
     */
    private HashMap commentIndexes;

    /** A running count. */
    static final class Counter {
        private int value;

        int get() {
            return value;
        }

        void add(int count) {
            value += count;
        }
    }

    /** The total pixel width of the exported columns. */
    int getTotalWidth() {
        return getColumnsWidth(firstColumn, maxColumn);
    }

    /** The pixel width of the columns first to last. */
    int getColumnsWidth(int first, int last) {
        // Sums column by column, so first above last gives 0; for example, columns 2 to 4 at 64,
        // 64 and 100 pixels give 228.
        int width = 0;
        for (int i = first; i <= last; i++) {
            width += getColumnWidth(i);
        }
        return width;
    }

    /** Whether the sheet is protected: its formulas are not exported. */
    boolean isReadOnly() {
        return sheet.isProtected();
    }

    /**
     * The numbers of the exported comments (from 1, in row then column order, those with text), by the address of
     * their first cell.
     */
    HashMap getCommentIndexes() {
        if (commentIndexes == null) {
            commentIndexes = new HashMap();
            // Read afresh from the comment collection, since commentList may already be partly
            // consumed; sorted with the same comparator but without the reversal buildComments
            // applies.
            CellReferenceList collection = sheet.getComments();
            Comment[] comments = new Comment[collection.size()];
            for (int i = 0; i < comments.length; i++) {
                comments[i] = collection.getCommentAt(i);
            }
            Arrays.sort(comments, new CommentComparator());
            int number = 0;
            for (Comment comment : comments) {
                if (!StringHelper.isEmpty(comment.text)) {
                    CellRange range = comment.getRange();
                    // Keys are the cell names of each comment's first cell; two comments starting
                    // at the same cell leave the later number.
                    commentIndexes.put(DateConverter.getCellName(range.startRow, range.startColumn), ++number);
                }
            }
        }
        return commentIndexes;
    }
}
