/*
 * Converts the engine's spreadsheet document into one XSSF workbook and writes the finished .xlsx
 * bytes to the engine's stream. write sets the default font, creates every sheet in the engine's
 * order, adds the user's defined names, and then fills each sheet through writeSheet. writeSheet
 * copies rows, cells, merges, columns, outline, panes, protection and autofilter, then hands off
 * to the comment, drawing, hyperlink, validation and conditional-format writers. The workbook and
 * a cache of cell styles keyed by engine style index are shared by all sheets, so one engine style
 * yields one XSSF style in the whole file. close releases the workbook once write is done.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.system.base.io.Stream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import org.apache.poi.sl.usermodel.ShapeType;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.ConditionalFormattingThreshold;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IconMultiStateFormatting;
import org.apache.poi.ss.usermodel.ShapeTypes;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFAnchor;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFChildAnchor;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFColorScaleFormatting;
import org.apache.poi.xssf.usermodel.XSSFComment;
import org.apache.poi.xssf.usermodel.XSSFConditionalFormattingRule;
import org.apache.poi.xssf.usermodel.XSSFDataValidation;
import org.apache.poi.xssf.usermodel.XSSFDataValidationConstraint;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFFontFormatting;
import org.apache.poi.xssf.usermodel.XSSFHyperlink;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFShapeGroup;
import org.apache.poi.xssf.usermodel.XSSFName;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSheetConditionalFormatting;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.extensions.XSSFCellBorder;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCol;

/**
 * Writes a workbook as an Excel 2007 workbook (.xlsx) through POI's XSSF: its sheets with their cell values,
 * formulas and formats, merged areas, column widths, row heights, hidden and grouped rows and columns, frozen
 * panes, protection and autofilter.
 */
final class XlsxWriter extends DocumentWriter {
    /** Excel's alignment codes in the order of POI's HorizontalAlignment and VerticalAlignment. */
    private static final int[] HORIZONTAL = { 5, 7, 1, 8, 4, 6, 2, 3 };
    /**
     * Index i in each array is the ordinal of POI's enum, so style() searches for the engine code
     * and takes values()[i]. For example, horizontal code 1 sits at index 2 and becomes CENTER,
     * and vertical code 0 sits at index 2 and becomes BOTTOM. A code found in neither array leaves
     * POI's default alignment.
     */
    private static final int[] VERTICAL = { 9, 1, 0, 6, 3 };
    /** The border flags of a style (top, bottom, left, right), their border types and POI's sides. */
    private static final int[] BORDER_FLAGS = { 4, 5, 2, 3 };
    /**
     * The three arrays are parallel, and index i names the same side in each. style() also
     * switches on i to choose setBorderTop, Bottom, Left or Right, so all three must keep the
     * order top, bottom, left, right.
     */
    private static final int[] BORDER_TYPES = { 4, 8, 1, 2 };
    private static final XSSFCellBorder.BorderSide[] SIDES = { XSSFCellBorder.BorderSide.TOP,
        XSSFCellBorder.BorderSide.BOTTOM, XSSFCellBorder.BorderSide.LEFT, XSSFCellBorder.BorderSide.RIGHT };

    private final SpreadsheetDocument document;
    /**
     * The single workbook that every write step adds to; it is serialised once at the end of write
     * and released by close.
     */
    private final XSSFWorkbook book = new XSSFWorkbook();
    /** The cell styles of the file by the engine's style index. */
    private final HashMap<Integer, XSSFCellStyle> styles = new HashMap<>();

    XlsxWriter(SpreadsheetDocument document) {
        this.document = document;
    }

    /**
     * The order matters: every sheet must exist before names and cells are written, so that sheet
     * indexes line up and cross-sheet references resolve.
     */
    @Override
    void write(Stream stream) throws Exception {
        FontTable sheets = document.getSheets();
        // the file's default font is the workbook's
        FontInfo standard = sheets.getDefaultStyle().getFont();
        // Font 0 is the one XSSF cells use when they have no style of their own, so renaming and
        // resizing it changes the book's default font.
        book.getFontAt(0).setFontName(standard.getName());
        book.getFontAt(0).setFontHeightInPoints((short) standard.getSize());
        // Sheets are created in engine order, so POI index i is always engine sheet i; writeSheet,
        // setSheetHidden and the name scopes below rely on this.
        for (int i = 0; i < sheets.getCount(); i++) {
            book.createSheet(sheets.get(i).getName());
            book.setSheetHidden(i, !sheets.get(i).isVisible());
        }
        // the defined names of the user, before the formulas of the cells that name them
        for (DefinedName name : sheets.getNames()) {
            // Only names that carry formula tokens and are not built-in names (getBuiltInIndex
            // below 0) become XSSF names.
            if (name.formula.data != null && DefinedName.getBuiltInIndex(name.getName()) < 0) {
                XSSFName target = book.createName();
                target.setNameName(name.getName());
                // The engine's sheet index is shifted down by one. An engine index of 0 becomes
                // -1, which POI takes as a name for the whole book, and 1 becomes the first sheet.
                target.setSheetIndex(name.getSheetIndex() - 1);
                // The token block starts with a 4-byte length at offset 0 and the tokens follow
                // from offset 4. The first character of the written text is cut off before it
                // reaches POI, as in put and text.
                target.setRefersToFormula(new FormulaTextWriter(document, 0).parseToString(name.formula.data, 4,
                        BitConverter.readInt32(name.formula.data, 0)).substring(1));
            }
        }
        // Names are written first so cell formulas that use them can be parsed.
        for (int i = 0; i < sheets.getCount(); i++) {
            writeSheet(sheets.get(i), book.getSheetAt(i));
        }
        // This is guarded because a book with no sheets has no sheet to make active.
        if (sheets.getCount() > 0) {
            book.setActiveSheet(sheets.getActiveIndex());
        }
        // POI writes only to a java.io OutputStream, so the whole file is built in memory and then
        // copied to the engine's stream in one call.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        book.write(bytes);
        stream.write(bytes.toByteArray(), 0, bytes.size());
        stream.flush();
    }

    private void writeSheet(Worksheet sheet, XSSFSheet target) throws Exception {
        SheetCellData cells = sheet.getCells();
        // The bound is inclusive, so the last used row is written. Rows the engine never created
        // are skipped, which means no empty XSSF rows are made.
        for (int r = 0; r <= cells.getMaxRowIndex(); r++) {
            Row row = cells.getRowIfExists(r);
            if (row == null) {
                continue;
            }
            XSSFRow targetRow = target.createRow(r);
            // A hidden row only gets zero height. A visible row gets an explicit height only when
            // it differs from the standard height, which is set later as the sheet's default
            // height.
            if (row.isHidden()) {
                targetRow.setZeroHeight(true);
            } else if (cells.getRowHeightPoints(r) != cells.getStandardHeight()) {
                targetRow.setHeightInPoints((float) cells.getRowHeightPoints(r));
            }
            // Outline level and the collapsed flag have no high-level setter, so they go straight
            // to the row's underlying CTRow.
            if (row.getOutlineLevel() > 0) {
                targetRow.getCTRow().setOutlineLevel(row.getOutlineLevel());
            }
            if (row.isCollapsed()) {
                targetRow.getCTRow().setCollapsed(true);
            }
            for (CellItem cell : row) {
                XSSFCell targetCell = targetRow.createCell(cell.getColumn());
                // The value and formula are written before the style, so a failed formula still
                // leaves the cell's value in place.
                put(targetCell, cell);
                int style = cell.resolveStyleIndex();
                // A cell with no style (-1) or with the default style keeps POI's style 0. Any
                // other style comes from the cache, so cells that share an index share one XSSF
                // style.
                if (style > -1 && style != StyleTable.DEFAULT_INDEX) {
                    targetCell.setCellStyle(style(style, sheet));
                }
            }
        }
        for (CellArea area : cells.mergedRegions) {
            // CellRangeAddress takes first row, last row, first column, last column, in that
            // order, unlike the validation list further down.
            target.addMergedRegion(new CellRangeAddress(area.firstRow, area.lastRow, area.firstColumn, area.lastColumn));
        }
        target.setDefaultRowHeightInPoints((float) cells.getStandardHeight());
        double standardWidth = cells.getColumnWidthRaw();
        // POI takes the default width as a whole number of characters, so 8.43 becomes 8. The
        // unrounded value is still what columns are compared against below.
        target.setDefaultColumnWidth((int) Math.round(standardWidth));
        for (int c = 0; c < cells.getColumnStore().size(); c++) {
            ColumnData column = cells.getColumnStore().get(c);
            int index = column.getColumn();
            // A hidden column is only flagged hidden and gets no width.
            if (column.isHidden()) {
                target.setColumnHidden(index, true);
            } else if (cells.getColumnWidthDisplay(index) != standardWidth) {
                // The width is given in 1/256 of a character, so a 10.5-character column becomes
                // 2688.
                target.setColumnWidth(index, (int) Math.round(cells.getColumnWidthDisplay(index) * 256));
            }
            if (column.getOutlineLevel() > 0) {
                // setting the hidden flag makes the column's record
                target.getColumnHelper().setColHidden(index, column.isHidden());
                // The record made by setColHidden is what getColumn(index, false) finds here, so
                // the outline level and collapsed flag can be written onto it.
                CTCol col = target.getColumnHelper().getColumn(index, false);
                col.setOutlineLevel(column.getOutlineLevel());
                col.setCollapsed(column.isCollapsed());
            }
        }
        // These set whether outline summary rows sit below their detail and summary columns sit to
        // its right.
        target.setRowSumsBelow(sheet.getOutline().summaryRowBelow);
        target.setRowSumsRight(sheet.getOutline().summaryColumnRight);
        int[] panes = sheet.getFreezedPanes();
        if (panes != null) {
            // The arguments are column split, row split, leftmost column and top row, so the
            // engine array is read in reverse: [3], [2], [1], [0].
            target.createFreezePane(panes[3], panes[2], panes[1], panes[0]);
        }
        if (sheet.isProtected()) {
            // This turns on sheet protection; no password is set here. The locked and hidden flags
            // of cell styles take effect only under it.
            target.enableLocking();
        }
        if (sheet.hasAutoFilter()) {
            CellRange range = sheet.getAutoFilter().getRange();
            target.setAutoFilter(new CellRangeAddress(range.startRow, range.endRow, range.startColumn, range.endColumn));
        }
        // These parts are written after the cells. Comments and drawings both call
        // createDrawingPatriarch, which returns the sheet's existing drawing, so they share one
        // drawing part.
        writeComments(sheet, target);
        writeDrawings(sheet, target);
        writeHyperlinks(sheet, target);
        writeValidations(sheet, target);
        writeConditionalFormats(sheet, target);
    }

    /** The notes of the sheet's cells with their authors, shown or not, each in a box beside its cell. */
    private static void writeComments(Worksheet sheet, XSSFSheet target) {
        CellCommentList comments = sheet.getCellComments();
        for (int i = 0; i < comments.getCount(); i++) {
            CellComment entry = comments.get(i);
            // The box starts one column right of the cell and spans two columns and four rows,
            // with zero offsets. A note at row 5, column 2 gets a box from column 3, row 5 to
            // column 5, row 9.
            XSSFClientAnchor anchor = new XSSFClientAnchor(0, 0, 0, 0, entry.getColumn() + 1, entry.getRow(),
                    entry.getColumn() + 3, entry.getRow() + 4);
            XSSFComment comment = target.createDrawingPatriarch().createCellComment(anchor);
            // The address ties the note to its cell whatever the box's position.
            comment.setAddress(entry.getRow(), entry.getColumn());
            comment.setString(new XSSFRichTextString(entry.getNote()));
            comment.setAuthor(entry.getAuthor());
            // The visibility comes from the note's shape, so a hidden note shows only on hover.
            comment.setVisible(entry.getShape().getVisibility().isVisible());
        }
    }

    /**
     * The sheet's pictures, auto shapes, text boxes and groups in its drawing part, each at its cells and offsets
     * (comment boxes, charts and form controls aside).
     */
    private void writeDrawings(Worksheet sheet, XSSFSheet target) throws Exception {
        ShapeCollection shapes = sheet.getShapes();
        SheetCellData cells = sheet.getCells();
        for (int i = 0; i < shapes.getCount(); i++) {
            DrawingObject shape = shapes.get(i);
            AnchorOffset a = shape.getAnchor();
            // The engine's left and right offsets are in 1/1024 of the column's width and top and
            // bottom in 1/256 of the row's height, and they are turned into EMUs. An offset of 512
            // in a 64-pixel column gives 512 * 64 * 9525 / 1024 = 304800 EMU, which is 32 pixels.
            // Multiplying before dividing keeps the integer division from dropping the fraction
            // early.
            int emu = Units.EMU_PER_PIXEL;
            writeShape(shape, target.createDrawingPatriarch(), null, new XSSFClientAnchor(
                    a.getLeftOffset() * cells.getColumnPixelWidth(shape.getUpperLeftColumn()) * emu / 1024,
                    a.getTopOffset() * cells.getRowPixelHeight(shape.getUpperLeftRow()) * emu / 256,
                    a.getRightOffset() * cells.getColumnPixelWidth(shape.getLowerRightColumn()) * emu / 1024,
                    a.getBottomOffset() * cells.getRowPixelHeight(shape.getLowerRightRow()) * emu / 256,
                    shape.getUpperLeftColumn(), shape.getUpperLeftRow(), shape.getLowerRightColumn(),
                    shape.getLowerRightRow()));
        }
    }

    /**
     * A shape in the drawing, or in the group with its box in the group's coordinates (the group's size in pixels): a
     * group with its members, a picture, or an auto shape or text box with its fill, line, text and rotation.
     */
    private void writeShape(DrawingObject shape, XSSFDrawing drawing, XSSFShapeGroup group, XSSFAnchor anchor) throws Exception {
        // The object type is used only in the auto-shape branch below to pick text box or preset
        // shape.
        int kind = shape.getObjectType();
        if (shape instanceof ContainerNode) {
            XSSFShapeGroup members;
            if (group == null) {
                // A top-level group is anchored to cells, and its child coordinate space is set to
                // 0,0 to its width and height in pixels. This is why the member anchors below are
                // read in pixels.
                members = drawing.createGroup((XSSFClientAnchor) anchor);
                members.setCoordinates(0, 0, shape.getWidth(), shape.getHeight());
            } else {
                members = group.createGroup((XSSFChildAnchor) anchor);
                // A nested group has no setCoordinates, so its child extents are written directly
                // onto its transform.
                members.getCTGroupShape().getGrpSpPr().getXfrm().getChExt().setCx(shape.getWidth());
                members.getCTGroupShape().getGrpSpPr().getXfrm().getChExt().setCy(shape.getHeight());
            }
            members.getCTGroupShape().getNvGrpSpPr().getCNvPr().setName(shape.getName());
            for (DrawingObject member : ((ContainerNode) shape).getChildren()) {
                AnchorOffset a = member.getGroupAnchor();
                // Each member's group anchor is rounded to whole units and the member is written
                // recursively into this group, so groups nest to any depth.
                writeShape(member, drawing, members, new XSSFChildAnchor((int) Math.round(a.getLeft()),
                        (int) Math.round(a.getTop()), (int) Math.round(a.getRight()), (int) Math.round(a.getBottom())));
            }
        } else if (shape instanceof PictureShape && shape.getImageBytes() != null) {
            // POI numbers the picture kinds as the image's, but a bitmap file is BMP (not DIB) and TIFF has its own
            byte[] image = shape.getImageBytes();
            int type = new ImageData(image).getType();
            if (type == 68) {
                // an SVG picture is kept as the PNG it shows
                image = new ImageData(image).toRaster(shape.getWidth(), shape.getHeight());
                type = 6;
            }
            // Engine kind 7 becomes POI's BMP and kind 17 becomes POI's TIFF; every other kind is
            // passed through unchanged.
            type = type == 7 ? XSSFWorkbook.PICTURE_TYPE_BMP : type == 17 ? XSSFWorkbook.PICTURE_TYPE_TIFF : type;
            // An image whose kind comes out as 0 writes nothing.
            if (type == 0) {
                return;
            }
            int index = book.addPicture(image, type);
            // Inside a group the picture is created without an anchor, and the child anchor's
            // transform is then copied onto its shape properties.
            XSSFPicture picture = group == null ? drawing.createPicture((XSSFClientAnchor) anchor, index)
                    : group.createPicture(null, index);
            if (group != null) {
                picture.getCTPicture().getSpPr().setXfrm(((XSSFChildAnchor) anchor).getCTTransform2D());
            }
            picture.getCTPicture().getNvPicPr().getCNvPr().setName(shape.getName());
        } else if (kind <= 4 || kind == 6 || kind == 30) {
            XSSFSimpleShape simple;
            if (kind == 6) {
                simple = group == null ? drawing.createTextbox((XSSFClientAnchor) anchor)
                        : group.createTextbox((XSSFChildAnchor) anchor);
                // The txBox flag marks the shape as a text box rather than a plain shape that
                // happens to hold text.
                simple.getCTShape().getNvSpPr().getCNvSpPr().setTxBox(true);
            } else {
                simple = group == null ? drawing.createSimpleShape((XSSFClientAnchor) anchor)
                        : group.createSimpleShape((XSSFChildAnchor) anchor);
                ShapeType preset = ShapeType.forId(ShapeWriter.shapeType(shape), false);
                // A preset the engine maps to nothing, or one with no OOXML id, falls back to a
                // rectangle.
                simple.setShapeType(preset == null || preset.ooxmlId < 0 ? ShapeTypes.RECT : preset.ooxmlId);
            }
            simple.getCTShape().getNvSpPr().getCNvPr().setName(shape.getName());
            // An invisible fill is written as no fill. Fill type 2 copies its RGB colour, and any
            // other fill type keeps the shape's default fill.
            if (!shape.isFillVisible()) {
                simple.setNoFill(true);
            } else if (shape.getFill().getFillType() == 2) {
                Color fill = shape.getFill().getColor().getColor();
                simple.setFillColor(fill.getR(), fill.getG(), fill.getB());
            }
            FontSpec line = shape.getBorder().getLine();
            // Line fill type 1 writes an explicit noFill line. Otherwise a line with a colour gets
            // that colour, plus its width only when the width is positive.
            if (line.getFillType() == 1) {
                simple.getCTShape().getSpPr().addNewLn().addNewNoFill();
            } else if (line.getColor() != null) {
                simple.setLineStyleColor(line.getColor().getR(), line.getColor().getG(), line.getColor().getB());
                if (line.getWidth() > 0) {
                    simple.setLineWidth(line.getWidth());
                }
            }
            String text = shape.hasTextBody() ? shape.getTextFrame().getText() : null;
            // Text is set only when the shape has a text body and the text is not empty.
            if (text != null && !text.isEmpty()) {
                simple.setText(text);
            }
            // Rotation in degrees is scaled to OOXML's 60000ths of a degree, so 45 degrees becomes
            // 2700000.
            simple.getCTShape().getSpPr().getXfrm().setRot((int) Math.round(shape.getRotation() * 60000));
            simple.getCTShape().getSpPr().getXfrm().setFlipH(shape.isFlipX());
            simple.getCTShape().getSpPr().getXfrm().setFlipV(shape.isFlipY());
        }
    }

    /** The hyperlinks of the sheet: a place in the book, a file, a mail or a web address, with their screen tips. */
    private void writeHyperlinks(Worksheet sheet, XSSFSheet target) {
        HyperlinkList links = sheet.getHyperlinks();
        for (int i = 0; i < links.getCount(); i++) {
            CellReference link = links.get(i);
            // The engine's link type chooses POI's kind: 2 is a place in the book and 1 is a file.
            // Otherwise an address starting with "mailto:" is an email link and anything else is a
            // URL.
            int kind = link.getLinkType(document.getSheets());
            XSSFHyperlink hyperlink = book.getCreationHelper().createHyperlink(kind == 2 ? HyperlinkType.DOCUMENT
                    : kind == 1 ? HyperlinkType.FILE : link.getAddress().startsWith("mailto:") ? HyperlinkType.EMAIL
                    : HyperlinkType.URL);
            hyperlink.setAddress(link.getAddress());
            CellArea area = link.getRange();
            // The range is written as A1 text: a single cell at row 0, column 1 gives "B1", and a
            // block gives a form like "B1:C3".
            hyperlink.setCellReference(new CellRangeAddress(area.firstRow, area.lastRow, area.firstColumn, area.lastColumn)
                    .formatAsString());
            hyperlink.setTooltip(link.getMessage());
            target.addHyperlink(hyperlink);
        }
    }

    /** The data validations: type, operator, formulas, cells, blanks, drop-down, alert style and messages. */
    private static void writeValidations(Worksheet sheet, XSSFSheet target) {
        DataValidationList validations = sheet.getValidations();
        for (int i = 0; i < validations.getCount(); i++) {
            Area source = validations.get(i);
            CellRangeAddressList cells = new CellRangeAddressList();
            for (CellRange range : source.ranges) {
                // This list's order is first row, first column, last row, last column, which
                // differs from the CellRangeAddress constructor.
                cells.addCellRangeAddress(range.startRow, range.startColumn, range.endRow, range.endColumn);
            }
            XSSFDataValidation validation = (XSSFDataValidation) target.getDataValidationHelper().createValidation(
                    new XSSFDataValidationConstraint(source.getType(), source.getOperator(), source.getFormula1(),
                            source.getFormula2()), cells);
            // the options as the DV record keeps them, its texts as input title, error title, input and error message
            int flags = source.getRecordFlags();
            String[] texts = source.getRecordTexts();
            // Bits 4 to 6 hold the alert style that POI takes as 0 stop, 1 warning, 2 information.
            // Bits 8, 9, 18 and 19 hold blanks allowed, no drop-down, show input and show error.
            // Flags 0xC0100 thus allow blanks, show both boxes and use the stop style.
            validation.setErrorStyle(flags >> 4 & 7);
            validation.setEmptyCellAllowed((flags & 1 << 8) != 0);
            validation.setSuppressDropDownArrow((flags & 1 << 9) != 0);
            validation.setShowPromptBox((flags & 1 << 18) != 0);
            validation.setShowErrorBox((flags & 1 << 19) != 0);
            // The prompt gets texts 0 and 2 and the error box gets texts 1 and 3, following the
            // text order given above.
            validation.createPromptBox(texts[0], texts[2]);
            validation.createErrorBox(texts[1], texts[3]);
            target.addValidationData(validation);
        }
    }

    /**
     * The conditional formats: cell value and formula rules with their font and fill, colour scales, data bars and
     * icon sets over their ranges.
     */
    private void writeConditionalFormats(Worksheet sheet, XSSFSheet target) {
        XSSFSheetConditionalFormatting formats = target.getSheetConditionalFormatting();
        for (CondFormat format : sheet.getConditionalFormats()) {
            // All ranges of a format are converted once and shared by each of its rules.
            CellRangeAddress[] ranges = new CellRangeAddress[format.ranges.size()];
            for (int i = 0; i < ranges.length; i++) {
                CellRange range = format.ranges.get(i);
                ranges[i] = new CellRangeAddress(range.startRow, range.endRow, range.startColumn, range.endColumn);
            }
            // A format with no ranges is skipped entirely. Each rule is added on its own over all
            // the ranges, and its formulas are written relative to the first range.
            for (int i = 0; i < format.getRuleCount() && ranges.length > 0; i++) {
                XSSFConditionalFormattingRule rule = rule(format.getRule(i), formats, ranges[0]);
                if (rule != null) {
                    formats.addConditionalFormatting(ranges, rule);
                }
            }
        }
    }

    /** A rule of the file for an engine rule (0 cell value, 1 formula, 2 colour scale, 3 data bar, 4 icon set). */
    private XSSFConditionalFormattingRule rule(CfRule source, XSSFSheetConditionalFormatting formats, CellRangeAddress at) {
        XSSFConditionalFormattingRule rule;
        switch (source.type) {
            case 0:
                // the engine's operators (0 between, 1 equal, 2 greater, 3 greater or equal, 4 less, 5 less or equal,
                // 7 not between, 8 not equal) as POI's comparison operators
                rule = formats.createConditionalFormattingRule((byte) new int[] { 1, 3, 5, 7, 6, 8, 0, 2, 4 }[source.getOperator()],
                        text(source.getFormula1(), at), text(source.getFormula2(), at));
                break;
            case 1:
                // A formula rule has a single formula, which is read relative to the first cell
                // like the value rule's.
                rule = formats.createConditionalFormattingRule(text(source.getFormula1(), at));
                break;
            case 2:
                ColorScale scale = source.getColorScale();
                rule = formats.createConditionalFormattingColorScaleRule();
                XSSFColorScaleFormatting colors = rule.getColorScaleFormatting();
                CfValue[] values = scale.midValue == null ? new CfValue[] { scale.minValue, scale.maxValue }
                        : new CfValue[] { scale.minValue, scale.midValue, scale.maxValue };
                ColorValue[] points = scale.midValue == null ? new ColorValue[] { scale.minColor, scale.getMaxColor() }
                        : new ColorValue[] { scale.minColor, scale.getMidColor(), scale.getMaxColor() };
                // The point count is set before the thresholds are read, so POI's threshold array
                // has two or three entries to match the values.
                colors.setNumControlPoints(values.length);
                XSSFColor[] targetColors = new XSSFColor[values.length];
                for (int i = 0; i < values.length; i++) {
                    threshold(values[i], colors.getThresholds()[i]);
                    // a point without a colour of its own (automatic) is white
                    targetColors[i] = color(points[i] == null ? Color.getWhite() : points[i].toColor(document.getSheets()));
                }
                colors.setColors(targetColors);
                // Colour scales, data bars and icon sets return here, so only the value and
                // formula rules reach the font and fill settings below.
                return rule;
            case 3:
                DataBarSettings bar = source.getDataBar();
                // The bar is created with its colour, and both thresholds are then overwritten
                // from the engine's min and max values.
                rule = formats.createConditionalFormattingRule(color(bar.getColor()));
                threshold(bar.minValue, rule.getDataBarFormatting().getMinThreshold());
                threshold(bar.maxValue, rule.getDataBarFormatting().getMaxThreshold());
                return rule;
            case 4:
                IconSet icons = source.getIconSet();
                rule = formats.createConditionalFormattingRule(IconMultiStateFormatting.IconSet.byId(icons.getType()));
                rule.getMultiStateFormatting().setReversed(icons.reversed);
                for (int i = 0; i < icons.getValues().size(); i++) {
                    // The i-th engine value fills the i-th threshold POI created for the chosen
                    // icon set.
                    threshold(icons.getValues().get(i), rule.getMultiStateFormatting().getThresholds()[i]);
                }
                return rule;
            default:
                return null;
        }
        XfStyle style = source.getStyle();
        FontInfo font = style.getFont();
        XSSFFontFormatting fontFormat = rule.createFontFormatting();
        // Italic and bold are always written, even when false, which overrides the cell's own font
        // style while the rule applies.
        fontFormat.setFontStyle(font.isItalic(), font.isBold());
        // The colour is copied only when isModified(16) holds, and the fill below only when
        // isSet(34) holds, so colours the rule never set do not override the cell's.
        if (font.isModified(16)) {
            fontFormat.setFontColor(color(font.getColor()));
        }
        if (style.isSet(34)) {
            rule.createPatternFormatting().setFillBackgroundColor(color(style.getBackgroundColor()));
        }
        return rule;
    }

    /**
     * A threshold of a colour scale, data bar or icon set: the engine's 1 max, 2 min, 3 number, 4 percent,
     * 5 percentile, 6 and 7 automatic max and min; a formula (0) as the number kept with it.
     */
    private static void threshold(CfValue source, ConditionalFormattingThreshold target) {
        // The array maps the engine type to POI's RangeType id. Percentile (5) becomes 5,
        // PERCENTILE, and automatic max (6) becomes 3, MAX. A formula (0) becomes 1, NUMBER.
        target.setRangeType(ConditionalFormattingThreshold.RangeType.byId(new int[] { 1, 3, 2, 1, 4, 5, 3, 2 }[source.getType()]));
        // Only a numeric value is copied; thresholds of any other value, such as plain min or max,
        // keep no value.
        if (source.value instanceof Number) {
            target.setValue(((Number) source.value).doubleValue());
        }
    }

    /** A formula of a conditional format (tokens relative to the first cell of its ranges) as text, or null. */
    private String text(byte[] tokens, CellRangeAddress at) {
        // Null stands for a missing formula, such as the second formula of an equal rule.
        if (tokens == null) {
            return null;
        }
        FormulaTextWriter writer = new FormulaTextWriter(document, 0);
        // Setting the writer's row and column makes relative references print as seen from the
        // first cell of the ranges.
        writer.row = at.getFirstRow();
        writer.column = at.getFirstColumn();
        return writer.parseToString(tokens, 4, BitConverter.readInt32(tokens, 0)).substring(1);
    }

    /** A cell's formula where POI's parser reads it, and its value (for a formula, the cached result). */
    private static void put(XSSFCell target, CellItem cell) {
        String formula = cell.getFormula();
        if (formula != null) {
            try {
                // The first character is cut off before POI parses the formula. If POI rejects it,
                // the cell keeps only the value set below.
                target.setCellFormula(formula.substring(1));
            } catch (RuntimeException e) {
                // a formula POI does not parse is saved as its value
            }
        }
        Object value = cell.getValue();
        // For a formula cell these setters store the cached result. For a plain cell they set the
        // value, and a null value leaves it blank.
        if (value instanceof Number) {
            target.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            target.setCellValue((Boolean) value);
        } else if (value != null && (cell.getType() == 3 || formula != null) && RowCell.isErrorText(value.toString())) {
            target.setCellErrorValue(FormulaError.forString(value.toString()));
        } else if (value != null) {
            target.setCellValue(value.toString());
        }
    }

    /** The file's cell style of an engine style: number format, font, solid fill, borders, alignment, protection. */
    private XSSFCellStyle style(int index, Worksheet sheet) {
        // Each engine style index is built once and then reused from the cache for every later
        // cell in any sheet.
        XSSFCellStyle target = styles.get(index);
        if (target != null) {
            return target;
        }
        XfStyle style = document.getSheets().getStyle(index);
        target = book.createCellStyle();
        String format = RowCell.formatCode(style, sheet);
        if (format != null) {
            // createDataFormat().getFormat returns the code's existing index or adds the code to
            // the book.
            target.setDataFormat(book.createDataFormat().getFormat(format));
        }
        FontInfo source = style.getFont();
        // A new font is created for each new style, so fonts are not shared between styles.
        XSSFFont font = book.createFont();
        font.setFontName(source.getName());
        font.setFontHeight(source.getSize());
        font.setBold(source.isBold());
        font.setItalic(source.isItalic());
        font.setStrikeout(source.isStrikeout());
        font.setUnderline((byte) source.getUnderline());
        font.setColor(color(source.getColor()));
        target.setFont(font);
        // A solid pattern (1) places the engine's background colour in the foreground slot,
        // because a solid fill shows the foreground colour. Other patterns write no fill.
        if (style.getPattern() == 1) {
            target.setFillForegroundColor(color(style.getBackgroundColor()));
            target.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        }
        for (int i = 0; i < BORDER_FLAGS.length; i++) {
            // Only sides whose border flag is set get a colour and a line. BorderStyle.valueOf
            // maps the engine's line style code to POI's style of the same code.
            if (style.hasBorder(BORDER_FLAGS[i])) {
                BorderSide side = style.getBorders().getBorder(BORDER_TYPES[i]);
                target.setBorderColor(SIDES[i], color(side.getColor()));
                BorderStyle line = BorderStyle.valueOf((short) side.getLineStyle());
                switch (i) {
                    case 0:
                        target.setBorderTop(line);
                        break;
                    case 1:
                        target.setBorderBottom(line);
                        break;
                    case 2:
                        target.setBorderLeft(line);
                        break;
                    default:
                        target.setBorderRight(line);
                        break;
                }
            }
        }
        for (int i = 0; i < HORIZONTAL.length; i++) {
            if (HORIZONTAL[i] == style.getHorizontalAlignment()) {
                target.setAlignment(HorizontalAlignment.values()[i]);
            }
        }
        for (int i = 0; i < VERTICAL.length; i++) {
            if (VERTICAL[i] == style.getVerticalAlignment()) {
                target.setVerticalAlignment(VerticalAlignment.values()[i]);
            }
        }
        target.setWrapText(style.isWrapText());
        // Locked and hidden take effect only when the sheet is protected, which writeSheet turns
        // on through enableLocking.
        target.setLocked(style.isLocked());
        target.setHidden(style.isHidden());
        styles.put(index, target);
        return target;
    }

    /**
     * Builds an opaque ARGB colour, so (255, 0, 0) becomes the bytes FF FF 00 00; the engine
     * colour's own transparency is not carried over.
     */
    private static XSSFColor color(Color color) {
        return new XSSFColor(new byte[] { (byte) 0xFF, (byte) color.getR(), (byte) color.getG(), (byte) color.getB() });
    }

    /**
     * Closing releases the workbook after write, and the book cannot be written again.
     */
    @Override
    void close() throws Exception {
        book.close();
    }
}
