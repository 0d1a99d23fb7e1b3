package com.aspose.gridweb;

import com.aspose.gridweb.base.system.io.CharReader;
import com.aspose.gridweb.ooxml.packaging.ZipPackage;
import com.aspose.gridweb.system.base.io.MemoryStream;
import com.aspose.gridweb.system.base.io.Stream;
import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import org.apache.poi.hssf.usermodel.DVConstraint;
import javax.xml.namespace.QName;
import org.apache.xmlbeans.XmlCursor;
import org.apache.poi.hssf.record.TableRecord;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellRangeAddress8Bit;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ColorScaleFormatting;
import org.apache.poi.ss.usermodel.ConditionFilterType;
import org.apache.poi.ss.usermodel.ConditionalFormatting;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.ConditionalFormattingThreshold;
import org.apache.poi.ss.usermodel.DataBarFormatting;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.Date1904Support;
import org.apache.poi.ss.usermodel.ExtendedColor;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FontFormatting;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Hyperlink;
import org.apache.poi.ss.usermodel.IconMultiStateFormatting;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.PatternFormatting;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.ss.util.NumberToTextConverter;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFPivotTable;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFTable;
import org.apache.poi.xssf.usermodel.XSSFTableColumn;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.extensions.XSSFCellBorder;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCacheField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCellFormula;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTDataField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTItem;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTLocation;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPageField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotCacheDefinition;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotTableDefinition;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTWorksheetSource;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STCellFormulaType;

/**
 * Reads a document into a spreadsheet document: picks the format (the load options' one, or for 0 the one the
 * content shows) and hands on to the reader of that format: CSV to CsvCellLoader, an Excel binary workbook to
 * XlsbReader, an Excel 97-2003 or 2007 workbook to POI (HSSF, XSSF), whose sheets, cell values, formulas, formats,
 * merged areas, autofilters and sizes are put into the document through POI's common usermodel, the format's own
 * calls only where it has none. The other
 * formats have no reader in this build and are refused with a CodedException (code 6, unsupported format).
 */
public class DocumentReader {
    static final int AUTO = 0;
    static final int CSV = 1;
    static final int EXCEL_97_TO_2003 = 5;
    static final int XLSX = 6;
    static final int HTML = 12;
    static final int ODS = 14;
    static final int SPREADSHEET_ML = 15;
    static final int XLSB = 16;

    private final SpreadsheetDocument document;

    DocumentReader(SpreadsheetDocument document) {
        this.document = document;
    }

    /** Reads the stream (the file's, when fileName is given) from its position in the format of the options. */
    void read(String fileName, Stream stream, LoadOptions options) throws Exception {
        // The whole stream is read into memory: detection looks at the first bytes, and every
        // reader below takes the same array.
        byte[] data = Stream.toBytes(stream, false);
        // Without options the format always comes from the content.
        int format = options == null ? AUTO : options.getLoadFormat();
        if (format == AUTO) {
            // An explicit format is never checked against the bytes; a wrong one fails inside that
            // format's reader.
            format = detect(data);
        }
        // the load constructors leave the document's format, context and properties to the reader
        document.initFileFormat(format);
        document.context = new DocumentContext(document);
        document.documentProperties = new PropertySet(true);
        switch (format) {
            case CSV:
                readText(data, options);
                break;
            case EXCEL_97_TO_2003:
                readExcel97(data);
                break;
            case HTML:
                new HtmlReader(document).read(data);
                break;
            case SPREADSHEET_ML:
                new SpreadsheetMLReader(document).read(data);
                break;
            case ODS:
                new OdsReader(document).read(data);
                break;
            case XLSX:
                // Kept for DrawingReader, which readWorkbook calls per sheet, so it must be set
                // before readWorkbook. The bytes are opened twice, once as this package and once
                // by POI.
                zipPackage = new ZipPackage(data);
                readWorkbook(new XSSFWorkbook(new ByteArrayInputStream(data)));
                break;
            case XLSB:
                new XlsbReader(document, new ZipPackage(data)).read(options);
                break;
            default:
                // Code 6 is the unsupported-format code that callers catch.
                throw new CodedException(6, "Cannot load " + (fileName == null ? "the stream" : fileName)
                        + ": there is no reader for file format " + format + " in this build.");
        }
    }

    /** The format the first bytes show: an OLE2 compound file, a zip package, markup, or else text. */
    private static int detect(byte[] data) throws Exception {
        // These four bytes open every OLE2 compound file, so any compound file is taken for an
        // .xls.
        if (data.length >= 8 && (data[0] & 0xFF) == 0xD0 && (data[1] & 0xFF) == 0xCF && (data[2] & 0xFF) == 0x11
                && (data[3] & 0xFF) == 0xE0) {
            return EXCEL_97_TO_2003;
        }
        // Zip packages are told apart in this order: ODS first, then XLSB. Any other zip,
        // including a non-spreadsheet one, is treated as XLSX and is left to POI to accept or
        // refuse.
        if (data.length >= 2 && data[0] == 'P' && data[1] == 'K') {
            return OdsReader.isOds(data) ? ODS : XlsbReader.isXlsb(new ZipPackage(data)) ? XLSB : XLSX;
        }
        // ISO-8859-1 maps each byte to one char, so any bytes decode. Trim drops leading
        // whitespace, so "  <?xml" still counts as XML. At most 8 bytes are looked at, enough for
        // "<?xml".
        String start = new String(data, 0, Math.min(data.length, 8), StandardCharsets.ISO_8859_1).trim();
        if (start.startsWith("<?xml")) {
            return SPREADSHEET_ML;
        }
        // Any other leading "<" is taken as HTML. Everything else, including empty data (an empty
        // start), is loaded as CSV.
        return start.startsWith("<") ? HTML : CSV;
    }

    /** Loads delimited text into the first sheet, in the encoding its byte order mark gives (UTF-8 without one). */
    private void readText(byte[] data, LoadOptions options) throws Exception {
        // Without a byte order mark the text is read as UTF-8; with the UTF-8 mark only the 3 mark
        // bytes are skipped.
        Charset charset = StandardCharsets.UTF_8;
        int skip = 0;
        if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
            skip = 3;
        } else if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
            charset = StandardCharsets.UTF_16LE;
            skip = 2;
        } else if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
            charset = StandardCharsets.UTF_16BE;
            skip = 2;
        }
        FontTable sheets = document.getSheets();
        // Text always goes into sheet 0, so one is made when the document has none.
        if (sheets.getCount() == 0) {
            sheets.addSheet();
        }
        // Options that are not CsvOptions give the CSV defaults; nothing but their format is used
        // here.
        CsvOptions csvOptions = options instanceof CsvOptions ? (CsvOptions) options : new CsvOptions();
        // The copy starts after the mark, so the mark never reaches the first cell.
        Stream text = new MemoryStream(Arrays.copyOfRange(data, skip, data.length));
        // The text is placed from cell A1 (row 0, column 0).
        CsvCellLoader.load(new CharReader(text, charset), sheets.get(0).getSheetData(), 0, 0, csvOptions);
    }

    /** Loads an Excel 97-2003 workbook through POI; its compound file stays with the workbook for its properties. */
    private void readExcel97(byte[] data) throws Exception {
        // The same storage backs the workbook and OleStorage, so the file's property streams stay
        // readable after the load.
        POIFSFileSystem storage = new POIFSFileSystem(new ByteArrayInputStream(data));
        HSSFWorkbook book = new HSSFWorkbook(storage);
        document.getSheets().oleStorage = new OleStorage(storage);
        // Must be set before readWorkbook. A non-null palette is how readCells and color(short)
        // know the book is an .xls.
        palette = book.getCustomPalette();
        readWorkbook(book);
    }

    /** The palette of an .xls file's colour indexes (null for an .xlsx, whose colours are their own values). */
    private HSSFPalette palette;
    /** The parts of an .xlsx file, which its legacy drawings are read from. */
    private ZipPackage zipPackage;

    /** Loads a workbook that POI read (.xls or .xlsx) into the document, sheet by sheet. */
    private void readWorkbook(Workbook book) throws Exception {
        FontTable sheets = document.getSheets();
        // XSSFWorkbook supports Date1904Support; anything else is taken to be an HSSFWorkbook and
        // is cast as such.
        sheets.getSettings().setDate1904(book instanceof Date1904Support ? ((Date1904Support) book).isDate1904()
                : ((HSSFWorkbook) book).getInternalWorkbook().isUsing1904DateWindowing());
        // every sheet and its tables first, so that formulas can refer to the sheets and tables after their own
        for (int i = 0; i < book.getNumberOfSheets(); i++) {
            // Sheets are added in book order, so book sheet i is document sheet i in every later
            // loop. This holds only while the document had no sheets before this loop.
            Worksheet sheet = sheets.get(sheets.addSheet());
            sheet.setName(book.getSheetName(i));
            // Hidden and very hidden both become just not visible.
            sheet.setVisible(!book.isSheetHidden(i) && !book.isSheetVeryHidden(i));
            readTables(book.getSheetAt(i), sheet);
        }
        // the defined names of the user (global or a sheet's), which the formulas of the cells may name
        for (Name name : book.getAllNames()) {
            // Names without a formula are skipped, and so are the names the engine counts as
            // built-in.
            if (name.getRefersToFormula() != null && DefinedName.getBuiltInIndex(name.getNameName()) < 0) {
                DefinedName target = new DefinedName(sheets);
                target.info.name = target.label.text = name.getNameName();
                // POI gives -1 for a workbook-wide name and 0 for the first sheet. Here 0 means
                // the workbook and 1 the first sheet.
                target.info.sheetIndex = name.getSheetIndex() + 1;
                sheets.getNames().add(target, false);
                // POI's formula text has no leading "=", which setRefersTo expects.
                target.setRefersTo("=" + name.getRefersToFormula());
            }
        }
        for (int i = 0; i < book.getNumberOfSheets(); i++) {
            // The cells go in first: readDataTables wraps the values put here, and a pivot's
            // emptiness test below reads them.
            readCells(book.getSheetAt(i), sheets.get(i).getSheetData());
            readLayout(book.getSheetAt(i), sheets.get(i));
            readDataTables(book.getSheetAt(i), sheets.get(i));
            readComments(book.getSheetAt(i), sheets.get(i));
            readHyperlinks(book.getSheetAt(i), sheets.get(i));
            readValidations(book.getSheetAt(i), sheets.get(i));
            readConditionalFormats(book.getSheetAt(i), sheets.get(i));
            if (book instanceof XSSFWorkbook) {
                // Pivot tables are read only from .xlsx; an .xls book's pivot tables are not
                // loaded.
                readPivotTables((XSSFSheet) book.getSheetAt(i), sheets.get(i));
            }
            // after the comments, whose boxes the legacy drawing styles
            new DrawingReader(sheets.get(i), zipPackage).read(book.getSheetAt(i));
        }
        // a sheet's autofilter is its hidden built-in name _FilterDatabase over the filtered range
        for (Name name : book.getAllNames()) {
            // Only sheet-scoped _FilterDatabase names count; POI's sheet index equals the
            // document's sheet index here.
            if (name.getNameName().endsWith("_FilterDatabase") && name.getSheetIndex() >= 0) {
                // The greedy ".*!" strips up to the last "!", so "'A!B'!$A$1:$C$9" leaves
                // "$A$1:$C$9"; valueOf accepts the "$" signs.
                CellRangeAddress area = CellRangeAddress.valueOf(name.getRefersToFormula().replaceAll(".*!", ""));
                sheets.get(name.getSheetIndex()).getAutoFilter().setRange(area.getFirstRow(), area.getFirstColumn(),
                        area.getLastRow(), area.getLastColumn(), false);
            }
        }
        // a pivot table whose items or body the file lacks (POI writes neither) is computed from its source
        for (int i = 0; i < sheets.getCount(); i++) {
            // This runs after every sheet's cells are in, so a pivot whose source lies on another
            // sheet computes from loaded data.
            for (SheetPivotTable table : sheets.get(i).getObjects()) {
                if (lacksItemsOrBody(table, sheets.get(i))) {
                    table.refreshData();
                }
            }
        }
        // A book with no sheets still leaves one empty sheet.
        if (sheets.getCount() == 0) {
            sheets.addSheet();
        } else {
            // The book's active index is clamped to the last sheet.
            sheets.setActiveIndex(Math.min(book.getActiveSheetIndex(), sheets.getCount() - 1));
        }
        // Runs last, once sheets, names and objects are all in place.
        WorkbookLoadHelper.prepare(document);
    }

    /** The Excel tables of an .xlsx sheet: name, cells, header and totals rows, and the names of the columns. */
    private static void readTables(Sheet source, Worksheet sheet) {
        if (!(source instanceof XSSFSheet)) {
            return;
        }
        SheetTables tables = sheet.getSheetTables();
        for (XSSFTable table : ((XSSFSheet) source).getTables()) {
            // The file keeps the table id as a long; it is narrowed to int.
            SheetTable target = new SheetTable(tables, table.getName(), (int) table.getCTTable().getId());
            target.setDisplayName(table.getDisplayName());
            target.setStartRow(table.getStartRowIndex());
            target.setStartCol(table.getStartColIndex());
            target.setEndRow(table.getEndRowIndex());
            target.setEndCol(table.getEndColIndex());
            // Only presence counts: any header or totals row count above 0 is treated like 1.
            target.setVisibleState(table.getHeaderRowCount() > 0 ? 1 : 0);
            target.setHiddenFlag(table.getTotalsRowCount() > 0);
            for (XSSFTableColumn column : table.getColumns()) {
                // Columns are added in file order, so their positions match the table's columns
                // left to right.
                target.getCells().add(new Column(target.getCells(), column.getName(), (int) column.getId()));
            }
            tables.add(target);
        }
    }

    /** The cells of a sheet with their values and formats, its merged areas, row heights and column widths. */
    private void readCells(Sheet source, SheetData cells) {
        // The index of the book's default cell format (0 in .xlsx, 15 in .xls). Cells with it keep
        // the document's default and skip applyStyle.
        int defaultStyle = palette == null ? 0 : 15;
        // the height of the rows without one of their own (an .xlsx may leave it out); before any row is made
        if (source.getDefaultRowHeight() > 0) {
            // POI gives the default in twips (1/20 pt), passed on unconverted.
            cells.setRowHeightRaw(source.getDefaultRowHeight());
        }
        for (org.apache.poi.ss.usermodel.Row row : source) {
            int r = row.getRowNum();
            // A hidden row keeps no height of its own.
            if (row.getZeroHeight()) {
                cells.setRowHidden(r);
            } else if (row.getHeight() != source.getDefaultRowHeight()) {
                cells.setRowHeight(r, row.getHeightInPoints());
            }
            for (Cell cell : row) {
                // A blank cell is made too, so a format on an empty cell is not lost.
                CellItem target = cells.getRow(r).getOrCreateCell(cell.getColumnIndex());
                if (cell.getCellType() != CellType.BLANK) {
                    put(target, cell);
                }
                if (cell.getCellStyle().getIndex() != defaultStyle) {
                    applyStyle(target, cell.getCellStyle(), source.getWorkbook());
                }
            }
        }
        for (CellRangeAddress area : source.getMergedRegions()) {
            cells.mergeRegion(area.getFirstRow(), area.getFirstColumn(), area.getLastRow(), area.getLastColumn());
        }
        // POI's default width is in characters. Column widths count 1/256 of a character, so a
        // default of 8 gives 2048.
        int standardWidth = source.getDefaultColumnWidth() * 256;
        // a column may be hidden or sized without any cell of its own
        for (int c = 0; c <= source.getWorkbook().getSpreadsheetVersion().getLastColumnIndex(); c++) {
            if (source.isColumnHidden(c)) {
                cells.hideColumn(c);
            } else if (source.getColumnWidth(c) != standardWidth) {
                // The width goes in as characters, e.g. 3000 units is 11.71875.
                cells.setColumnWidthRaw(c, source.getColumnWidth(c) / 256.0);
            }
        }
    }

    /** The sheet's outline (grouped rows and columns, collapsed rows, summary sides), frozen panes and protection. */
    private static void readLayout(Sheet source, Worksheet sheet) {
        SheetCellData cells = sheet.getCells();
        for (org.apache.poi.ss.usermodel.Row row : source) {
            Row target = cells.getRow(row.getRowNum());
            target.setLevel((byte) row.getOutlineLevel());
            // For an .xlsx row the flag comes from the XML row. Any other row is taken to come
            // from an .xls sheet, whose row record carries it under POI's spelling "getColapsed".
            target.setCollapsed(row instanceof XSSFRow ? ((XSSFRow) row).getCTRow().getCollapsed()
                    : ((HSSFSheet) source).getSheet().getRow(row.getRowNum()).getColapsed());
        }
        for (int c = 0; c <= source.getWorkbook().getSpreadsheetVersion().getLastColumnIndex(); c++) {
            // Only columns with an outline level are touched, so no column objects are made for
            // the rest.
            if (source.getColumnOutlineLevel(c) > 0) {
                cells.getColumns().get(c).setOutlineLevel((byte) source.getColumnOutlineLevel(c));
            }
        }
        sheet.getOutline().summaryRowBelow = source.getRowSumsBelow();
        sheet.getOutline().summaryColumnRight = source.getRowSumsRight();
        PaneInformation pane = source.getPaneInformation();
        // Only frozen panes are carried over; plain split panes are not.
        if (pane != null && pane.isFreezePane()) {
            // POI's horizontal split is the row count of the top pane, its vertical split the column count
            sheet.freezePanes(pane.getHorizontalSplitTopRow(), pane.getVerticalSplitLeftColumn(),
                    pane.getHorizontalSplitPosition(), pane.getVerticalSplitPosition());
        }
        if (source.getProtect()) {
            // Only the fact of protection is read; the file's protection options are not passed
            // on.
            sheet.protect(0);
        }
    }

    /** The comments of the sheet's cells: note, author and whether the note shows all the time. */
    private static void readComments(Sheet source, Worksheet sheet) {
        // POI makes a drawing for a sheet of an .xls that has none to look for comments in
        if (source instanceof HSSFSheet && ((HSSFSheet) source).getDrawingPatriarch() == null) {
            return;
        }
        CellCommentList comments = sheet.getCellComments();
        for (org.apache.poi.ss.usermodel.Comment comment : source.getCellComments().values()) {
            // addEntry returns the index of the new comment; getEntry turns it into the entry.
            CellComment entry = comments.getEntry(comments.addEntry(comment.getRow(), comment.getColumn()));
            entry.setNote(comment.getString().getString());
            entry.setAuthor(comment.getAuthor());
            entry.getShape().getVisibility().setVisible(comment.isVisible());
        }
        // Runs once, after all comments of the sheet are added.
        comments.refresh();
    }

    /** The hyperlinks of the sheet: the cells each covers, its address (a place in the book, or outside) and text. */
    private static void readHyperlinks(Sheet source, Worksheet sheet) {
        HyperlinkList links = sheet.getHyperlinks();
        for (Hyperlink link : source.getHyperlinkList()) {
            // The size is last minus first plus one, so A1:B3 gives 3 rows and 2 columns.
            int index = links.add(link.getFirstRow(), link.getFirstColumn(), link.getLastRow() - link.getFirstRow() + 1,
                    link.getLastColumn() - link.getFirstColumn() + 1, link.getAddress(), true, 0);
            links.get(index).setDisplayText(link.getLabel());
        }
    }

    /** The data validations of the sheet: type, operator, formulas (a list's values as one text), cells, messages. */
    private static void readValidations(Sheet source, Worksheet sheet) {
        for (org.apache.poi.ss.usermodel.DataValidation validation : source.getDataValidations()) {
            DataValidationConstraint constraint = validation.getValidationConstraint();
            Area target = new Area(sheet.getValidations());
            // POI's validation type and operator numbers are taken as the engine's codes
            // unchanged.
            target.setValidationType(constraint.getValidationType());
            target.setOperator(constraint.getOperator());
            String[] formulas = { constraint.getFormula1(), constraint.getFormula2() };
            if (constraint instanceof DVConstraint) {
                // an .xls constraint keeps a number apart from its formula
                Double[] numbers = { ((DVConstraint) constraint).getValue1(), ((DVConstraint) constraint).getValue2() };
                for (int i = 0; i < formulas.length; i++) {
                    // The stored number wins over the formula text; e.g. 5.0 is written "5".
                    formulas[i] = numbers[i] == null ? formulas[i] : NumberToTextConverter.toText(numbers[i]);
                }
            }
            String[] values = constraint.getExplicitListValues();
            // An explicit list becomes one quoted text with inner quotes doubled, so the values a
            // and b"c give "a,b""c".
            target.formula1 = tokens(sheet, values == null ? formulas[0]
                    : "\"" + String.join(",", values).replace("\"", "\"\"") + "\"");
            target.formula2 = tokens(sheet, formulas[1]);
            // All ranges of one validation share this single Area.
            for (CellRangeAddress area : validation.getRegions().getCellRangeAddresses()) {
                target.ranges.add(CellRange.of(area.getFirstRow(), area.getFirstColumn(), area.getLastRow(),
                        area.getLastColumn()));
            }
            target.setAlertStyle(validation.getErrorStyle());
            target.setIgnoreBlank(validation.getEmptyCellAllowed());
            // POI stores whether the arrow is suppressed; the engine stores whether it shows.
            target.setInCellDropDown(!validation.getSuppressDropDownArrow());
            target.setShowError(validation.getShowErrorBox());
            target.setShowInput(validation.getShowPromptBox());
            target.setErrorTitle(validation.getErrorBoxTitle());
            target.setErrorMessage(validation.getErrorBoxText());
            target.setInputTitle(validation.getPromptBoxTitle());
            target.setInputMessage(validation.getPromptBoxText());
            sheet.getValidations().addItem(target);
        }
    }

    /**
     * The conditional formats of the sheet: their ranges and rules, each with the style it applies (font, fill,
     * borders) or its colour scale, data bar or icon set.
     */
    private void readConditionalFormats(Sheet source, Worksheet sheet) {
        SheetConditionalFormatting formats = source.getSheetConditionalFormatting();
        for (int i = 0; i < formats.getNumConditionalFormattings(); i++) {
            ConditionalFormatting format = formats.getConditionalFormattingAt(i);
            // addNew returns the index of the new format.
            CondFormat target = sheet.getConditionalFormats().get(sheet.getConditionalFormats().addNew());
            for (CellRangeAddress area : format.getFormattingRanges()) {
                target.ranges.add(CellRange.of(area.getFirstRow(), area.getFirstColumn(), area.getLastRow(),
                        area.getLastColumn()));
            }
            for (int j = 0; j < format.getNumberOfRules(); j++) {
                // Rules are added in file order. The ranges must already be filled, since
                // conditionTokens reads the first range.
                target.addRule(readRule(format.getRule(j), target));
            }
        }
    }

    /**
     * One rule of a conditional format: its type, priority, formulas, and the style, colour scale,
     * data bar or icon set it applies.
     */
    private CfRule readRule(ConditionalFormattingRule source, CondFormat format) {
        CfRule rule = new CfRule(format);
        // POI's condition types are the record's (1 cell value, 2 expression, 3 colour scale, 4 data bar, 5 filter,
        // 6 icon set), its comparison operators the record's too
        StyleCodeMapper.applyRuleType(null, source.getConditionType().id, 0, source.getComparisonOperation(), rule);
        // Duplicate and unique filters override the type chosen from the condition type.
        if (source.getConditionFilterType() == ConditionFilterType.DUPLICATE_VALUES) {
            rule.type = 7;
        } else if (source.getConditionFilterType() == ConditionFilterType.UNIQUE_VALUES) {
            rule.type = 6;
        } else if (rule.type == 5 && source.getFormula1() != null) {
            // a text, blanks or errors rule comes with the formula Excel gives it
            rule.type = 1;
        }
        // The file's priority is kept as is; rules are not reordered here.
        rule.priority = source.getPriority();
        rule.setStopIfTrue(source.getStopIfTrue());
        rule.setFormula1(conditionTokens(format, source.getFormula1()));
        rule.setFormula2(conditionTokens(format, source.getFormula2()));
        FontFormatting font = source.getFontFormatting();
        if (font != null) {
            // Only flags that are set are applied; a false flag leaves the rule style's font as it
            // was.
            if (font.isBold()) {
                rule.style.getFont().setBold(true);
            }
            if (font.isItalic()) {
                rule.style.getFont().setItalic(true);
            }
            if (font.isStruckout()) {
                rule.style.getFont().setStrikeout(true);
            }
            if (font.getUnderlineType() != Font.U_NONE) {
                rule.style.getFont().setUnderline(font.getUnderlineType());
            }
            ColorValue color = color(font.getFontColor());
            if (color != null) {
                rule.style.getFont().setColor(color);
            }
        }
        PatternFormatting fill = source.getPatternFormatting();
        ColorValue color = fill == null ? null : color(fill.getFillBackgroundColorColor());
        if (color != null) {
            rule.style.setBackgroundColor(color);
        }
        ColorScaleFormatting scale = source.getColorScaleFormatting();
        if (scale != null) {
            ColorScale target = new ColorScale(rule);
            ConditionalFormattingThreshold[] thresholds = scale.getThresholds();
            org.apache.poi.ss.usermodel.Color[] colors = scale.getColors();
            // The first and last thresholds and colours are the minimum and maximum. A third,
            // middle pair is read only for a three-colour scale.
            target.minValue = threshold(rule, thresholds[0]);
            target.setMinColor(color(colors[0]));
            target.maxValue = threshold(rule, thresholds[thresholds.length - 1]);
            target.setMaxColor(color(colors[colors.length - 1]));
            if (thresholds.length > 2) {
                target.midValue = threshold(rule, thresholds[1]);
                target.setMidColor(color(colors[1]));
            }
            rule.setColorScale(target);
        }
        DataBarFormatting bar = source.getDataBarFormatting();
        if (bar != null) {
            DataBarSettings target = new DataBarSettings(rule);
            target.minValue = threshold(rule, bar.getMinThreshold());
            target.maxValue = threshold(rule, bar.getMaxThreshold());
            target.setColor(color(bar.getColor()));
            target.setMinLength(bar.getWidthMin());
            target.setMaxLength(bar.getWidthMax());
            target.setShowValue(!bar.isIconOnly());
            target.setDirection(bar.isLeftToRight() ? 0 : 2);
            rule.setDataBar(target);
        }
        IconMultiStateFormatting icons = source.getMultiStateFormatting();
        if (icons != null) {
            IconSet target = new IconSet(rule);
            // POI's icon set id is passed on as the engine's icon set type.
            target.setType(icons.getIconSet().id);
            target.reversed = icons.isReversed();
            target.setAscending(!icons.isIconOnly());
            for (ConditionalFormattingThreshold value : icons.getThresholds()) {
                target.getValues().add(threshold(rule, value));
            }
            rule.setIconSet(target);
        }
        return rule;
    }

    /** A threshold of a colour scale, data bar or icon set as the engine's value of the rule. */
    private static CfValue threshold(CfRule rule, ConditionalFormattingThreshold source) {
        CfValue value = new CfValue(rule);
        // the engine's threshold types by POI's range type ids (1 number, 2 min, 3 max, 4 percent, 5 percentile, 7 formula)
        value.setType(new int[] { 0, 3, 2, 1, 4, 5, 0, 0 }[source.getRangeType().id]);
        // A formula threshold carries no value, so none is set.
        if (source.getValue() != null) {
            value.setValue(source.getValue());
        }
        value.setFormula(conditionTokens(rule.owner, source.getFormula()));
        return value;
    }

    /** A formula of a conditional format as tokens relative to the first cell of its ranges, or null for none. */
    private static byte[] conditionTokens(CondFormat format, String formula) {
        if (formula == null) {
            return null;
        }
        FormulaParser parser = new FormulaParser(format.sheet, 1, false);
        parser.initConditionalFormat();
        // Tokens are relative to the first cell of the first range, so the format needs at least
        // one range before any formula is read.
        parser.row = format.ranges.get(0).startRow;
        parser.column = format.ranges.get(0).startColumn;
        return parser.parse(formula);
    }

    /** A formula of the file (without '=') as the engine's tokens on the sheet, or null when there is none. */
    private static byte[] tokens(Worksheet sheet, String formula) {
        // No anchor cell is set, unlike conditionTokens.
        return formula == null ? null : new FormulaParser(sheet, 1, false).parse(formula);
    }

    /**
     * The pivot tables of an .xlsx sheet: each one's location, its fields by axis with their items (hidden or shown)
     * and its data fields, and as its cache a pivot table over the source range of its cache definition.
     */
    private static void readPivotTables(XSSFSheet source, Worksheet sheet) {
        for (XSSFPivotTable pivot : source.getPivotTables()) {
            CTPivotTableDefinition definition = pivot.getCTPivotTableDefinition();
            SheetPivotTable table = new SheetPivotTable(sheet.getObjects());
            table.info.name = definition.getName();
            table.cacheId = (int) definition.getCacheId();
            CTLocation location = definition.getLocation();
            // The location is a plain range such as "A3:E20", without a sheet.
            CellRangeAddress area = CellRangeAddress.valueOf(location.getRef());
            table.firstRow = area.getFirstRow();
            table.lastRow = area.getLastRow();
            table.firstColumn = area.getFirstColumn();
            table.lastColumn = area.getLastColumn();
            table.headerRow = (int) location.getFirstHeaderRow();
            table.dataRow = (int) location.getFirstDataRow();
            table.dataColumn = (int) location.getFirstDataCol();
            table.compactLayout = definition.getCompact();
            table.setShowRowTotals(definition.getRowGrandTotals());
            table.setShowColumnTotals(definition.getColGrandTotals());
            table.setDataCaption(definition.getDataCaption());
            table.setRowHeaderCaption(definition.getRowHeaderCaption());
            table.setColumnHeaderCaption(definition.getColHeaderCaption());
            table.grandTotalCaption = definition.getGrandTotalCaption();
            // The cache is read before the fields, since each field takes its cache field by the
            // same index.
            table.cache = readPivotCache(pivot.getPivotCacheDefinition().getCTPivotCacheDefinition(), sheet,
                    table.cacheId);
            CTPivotField[] fields = definition.getPivotFields().getPivotFieldArray();
            for (int i = 0; i < fields.length; i++) {
                PivotViewField field = new PivotViewField(table, table.getFields());
                field.index = i;
                // Without a cache (a source that is not a range), or past its last field, the
                // field has no cache field.
                if (table.cache != null && i < table.cache.fields.size()) {
                    field.cacheField = (PivotField) table.cache.fields.get(i);
                }
                // the axis bits of the row, column, page and values axes
                field.axis = fields[i].isSetAxis() ? new int[] { 1, 2, 4, 8 }[fields[i].getAxis().intValue() - 1] : 0;
                field.setDataField(fields[i].getDataField());
                field.setCompact(fields[i].getCompact());
                field.setOutline(fields[i].getOutline());
                field.setSubtotalTop(fields[i].getSubtotalTop());
                // The default subtotal goes into slot 0.
                field.setSubtotal(0, fields[i].getDefaultSubtotal());
                for (CTItem entry : fields[i].isSetItems() ? fields[i].getItems().getItemArray() : new CTItem[0]) {
                    // the subtotal items (t="default", "sum"...) index no cache item
                    if (entry.isSetX()) {
                        ArrayFormula item = new ArrayFormula(field.getItems());
                        // The index points into the cache field's shared items, in file order.
                        item.setIndex((int) entry.getX());
                        item.setHidden(entry.getH());
                        item.name = entry.getN();
                        field.getItems().add(item);
                    }
                }
                table.getFields().add(field);
            }
            for (CTField field : definition.isSetRowFields() ? definition.getRowFields().getFieldArray() : new CTField[0]) {
                // Index -2 stands for the data fields; axisField handles it.
                table.getRowFields().add(axisField(table, field.getX(), 1));
            }
            for (CTField field : definition.isSetColFields() ? definition.getColFields().getFieldArray() : new CTField[0]) {
                table.getColumnFields().add(axisField(table, field.getX(), 2));
            }
            for (CTPageField field : definition.isSetPageFields() ? definition.getPageFields().getPageFieldArray()
                    : new CTPageField[0]) {
                table.getPageFields().add(table.getFields().get(field.getFld()));
            }
            for (CTDataField field : definition.isSetDataFields() ? definition.getDataFields().getDataFieldArray()
                    : new CTDataField[0]) {
                PivotViewField data = new PivotViewField(table, table.getDataFields());
                // The file's field index is a long; it is narrowed to int.
                data.baseField = table.getFields().get((int) field.getFld());
                data.setDataField(true);
                data.dataInfo = new PivotDataField();
                // SXDI's number of the file's function (average, count, countNums, max, min, product, stdDev...)
                int[] functions = { 2, 1, 6, 3, 4, 5, 7, 8, 0, 9, 10 };
                // The file's function numbers start at 1 and index this array, so average (1)
                // gives 2 and sum (9) gives 0.
                data.dataInfo.function = functions[field.getSubtotal().intValue() - 1];
                data.dataInfo.name = field.getName();
                table.getDataFields().add(data);
            }
            sheet.getObjects().add(table);
        }
    }

    /** Whether a pivot table lacks the items of a field on its axes or any value in its cells. */
    private static boolean lacksItemsOrBody(SheetPivotTable table, Worksheet sheet) {
        // Starts true and stays true only if every cell of the area is empty.
        boolean lacks = true;
        for (int r = table.firstRow; r <= table.lastRow; r++) {
            for (int c = table.firstColumn; c <= table.lastColumn; c++) {
                CellItem cell = sheet.getCells().findCell(r, c);
                lacks &= cell == null || cell.getValue() == null;
            }
        }
        for (int f = 0; f < table.getFields().getCount(); f++) {
            // Bits 1, 2 and 4 are the row, column and page axes. A field only on the values axis
            // (8) needs no items.
            lacks |= (table.getFields().get(f).axis & 7) != 0 && table.getFields().get(f).getItems().isEmpty();
        }
        return lacks;
    }

    /** A field of a pivot table's row or column axis: one of its fields, or for -2 the field of its data fields. */
    private static PivotViewField axisField(SheetPivotTable table, int index, int axis) {
        // Any negative index, not just -2, is taken as the data fields' field.
        if (index >= 0) {
            return table.getFields().get(index);
        }
        // A table keeps one such field; a second -2 on another axis replaces it.
        table.dataPositionField = new PivotViewField(table, table.getDataFields());
        table.dataPositionField.index = -2;
        table.dataPositionField.axis = axis;
        return table.dataPositionField;
    }

    /**
     * A pivot cache over a range of a sheet (none for another source): a pivot table on that source, with the
     * fields of the cache definition and their shared items in file order, which the pivot fields' items index.
     */
    private static PivotTable readPivotCache(CTPivotCacheDefinition definition, Worksheet sheet, int cacheId) {
        CTWorksheetSource range = definition.getCacheSource().getWorksheetSource();
        if (range == null) {
            return null;
        }
        // A named source wins over sheet plus range. A sheet name is quoted with its own quotes
        // doubled: Bob's gives 'Bob''s'!.
        String text = range.isSetName() ? range.getName()
                : (range.isSetSheet() ? "'" + range.getSheet().replace("'", "''") + "'!" : "") + range.getRef();
        PivotTable cache = new PivotTable(sheet.getPivotTables(), (byte) 1, new String[] { text }, null, false,
                cacheId, (SheetContext) sheet);
        cache.fields = new ArrayList();
        boolean[] isText = new boolean[1];
        boolean[] isDate = new boolean[1];
        for (CTCacheField source : definition.getCacheFields().getCacheFieldArray()) {
            PivotField field = new PivotField(cache, source.getName(), true);
            field.items = new ArrayList();
            if (source.isSetSharedItems()) {
                try (XmlCursor cursor = source.getSharedItems().newCursor()) {
                    // Each child of sharedItems becomes one item in file order, so the pivot
                    // items' indexes still match.
                    for (boolean more = cursor.toFirstChild(); more; more = cursor.toNextSibling()) {
                        String value = cursor.getAttributeText(new QName("v"));
                        PivotItem item = new PivotItem();
                        switch (cursor.getName().getLocalPart()) {
                            case "n":
                                item.value = cache.convertValue(Double.valueOf(value), field, isText, isDate);
                                break;
                            case "b":
                                // Both XML Schema spellings of true are accepted; anything else is
                                // false.
                                item.value = "1".equals(value) || "true".equals(value);
                                break;
                            case "d":
                                item.value = cache.convertValue(new DateTime(LocalDateTime.parse(value)), field, isText, isDate);
                                break;
                            // A missing value still adds an item, with a null value, so later
                            // indexes do not shift.
                            case "m":
                                break;
                            default:
                                // Strings and errors both come in as text.
                                item.value = cache.convertValue(value, field, isText, isDate);
                                break;
                        }
                        field.items.add(item);
                    }
                }
            }
            cache.fields.add(field);
        }
        return cache;
    }

    /**
     * The sheet's what-if (data) tables: an .xls TABLE record, an .xlsx cell's {@code <f t="dataTable">}. Each cell
     * of a table keeps its value with a ptgTbl formula to the table's first cell, and is computed through the table.
     */
    private static void readDataTables(Sheet source, Worksheet sheet) {
        java.util.List<CalcContext> tables = sheet.getCells().dataTables;
        // .xls tables come from TABLE records, .xlsx tables from cell formulas; both end in the
        // same list.
        if (source instanceof HSSFSheet) {
            ((HSSFSheet) source).getSheet().getRowsAggregate().visitContainedRecords(record -> {
                if (record instanceof TableRecord) {
                    TableRecord table = (TableRecord) record;
                    CellRangeAddress8Bit area = table.getRange();
                    // flags: 4 the input of a one-input table is its row input, 8 two inputs
                    tables.add(new CalcContext(CellRange.of(area.getFirstRow(), area.getFirstColumn(), area.getLastRow(),
                            area.getLastColumn()), (table.getFlags() & 8) != 0, (table.getFlags() & 4) != 0,
                            table.getRowInputRow(), table.getColInputRow(), table.getRowInputCol(), table.getColInputCol()));
                }
            });
        } else {
            for (org.apache.poi.ss.usermodel.Row row : source) {
                for (Cell cell : row) {
                    // Only an .xlsx sheet reaches here, so every cell is an XSSFCell.
                    CTCellFormula f = ((XSSFCell) cell).getCTCell().getF();
                    if (f != null && f.getT() == STCellFormulaType.DATA_TABLE) {
                        CellRangeAddress area = CellRangeAddress.valueOf(f.getRef());
                        CellReference first = new CellReference(f.getR1());
                        // A one-input table repeats its single input as the second.
                        CellReference second = new CellReference(f.getDt2D() ? f.getR2() : f.getR1());
                        tables.add(new CalcContext(CellRange.of(area.getFirstRow(), area.getFirstColumn(),
                                area.getLastRow(), area.getLastColumn()), f.getDt2D(), f.getDtr(), first.getRow(),
                                first.getCol(), second.getRow(), second.getCol()));
                    }
                }
            }
        }
        for (CalcContext table : tables) {
            for (int r = table.range.startRow; r <= table.range.endRow; r++) {
                for (int c = table.range.startColumn; c <= table.range.endColumn; c++) {
                    // Every cell of the range gets a cell, even one the file left empty.
                    CellItem cell = sheet.getSheetData().getRow(r).getOrCreateCell(c);
                    BinaryValue value = new BinaryValue(r, c);
                    value.formula = FormulaParser.encodeCellReference(table.range.startRow, table.range.startColumn,
                            false, (byte) 2);
                    // The file's cached value stays as the result, so the cell shows the same
                    // value until recalculated.
                    value.setResult(Formula.of(cell.getValue()), null);
                    cell.setValue(value);
                }
            }
        }
    }

    /** The cell's format from the file: number format, font, solid fill, borders, alignment and wrapping. */
    private void applyStyle(CellItem target, CellStyle source, Workbook book) {
        XfStyle style = target.getStyleForUpdate();
        // Below 164 a number format is a built-in index; from 164 up it is custom and kept as its
        // format text.
        if (source.getDataFormat() < 164) {
            style.setNumberFormatIndex(source.getDataFormat());
        } else {
            style.setCustomFormat(source.getDataFormatString());
        }
        Font font = book.getFontAt(source.getFontIndex());
        style.getFont().setName(font.getFontName());
        style.getFont().setSize(font.getFontHeightInPoints());
        style.getFont().setBold(font.getBold());
        style.getFont().setItalic(font.getItalic());
        style.getFont().setStrikeout(font.getStrikeout());
        style.getFont().setUnderline(font.getUnderline());
        // An .xlsx font carries its own colour; an .xls font has a palette index, looked up
        // through the palette.
        ColorValue color = color(font instanceof XSSFFont ? ((XSSFFont) font).getXSSFColor() : color(font.getColor()));
        if (color != null) {
            style.getFont().setColor(color);
        }
        // A solid fill keeps its colour as the foreground colour. Fills with other patterns are
        // not carried over.
        color = color(source.getFillForegroundColorColor());
        if (source.getFillPattern() == FillPatternType.SOLID_FOREGROUND && color != null) {
            style.setPattern(1);
            style.setBackgroundColor(color);
        }
        BorderStyle[] lines = { source.getBorderTop(), source.getBorderBottom(), source.getBorderLeft(),
                source.getBorderRight() };
        short[] indexes = { source.getTopBorderColor(), source.getBottomBorderColor(), source.getLeftBorderColor(),
                source.getRightBorderColor() };
        XSSFCellBorder.BorderSide[] sides = { XSSFCellBorder.BorderSide.TOP, XSSFCellBorder.BorderSide.BOTTOM,
                XSSFCellBorder.BorderSide.LEFT, XSSFCellBorder.BorderSide.RIGHT };
        // The engine's side keys in the order of the arrays above, the same flags as
        // DisplayFlags.getBorderFlags.
        int[] types = { 4, 8, 1, 2 };
        for (int i = 0; i < types.length; i++) {
            if (lines[i] != BorderStyle.NONE) {
                BorderSide side = style.getBorders().get(types[i]);
                // POI's NONE has code 0, which is also the engine's "no line", so only real lines
                // are written.
                side.setLineStyle(lines[i].getCode());
                // An .xlsx style has a colour per side; an .xls style has a palette index.
                color = color(source instanceof XSSFCellStyle
                        ? ((XSSFCellStyle) source).getBorderColor(sides[i])
                        : color(indexes[i]));
                if (color != null) {
                    side.color = color;
                }
            }
        }
        // Excel's alignment codes in the order of POI's HorizontalAlignment and VerticalAlignment
        style.setHorizontalAlignment(new int[] { 5, 7, 1, 8, 4, 6, 2, 3 }[source.getAlignment().ordinal()]);
        // Vertical TOP (ordinal 0) gives 9.
        style.setVerticalAlignment(new int[] { 9, 1, 0, 6, 3 }[source.getVerticalAlignment().ordinal()]);
        style.setWrapText(source.getWrapText());
        style.setLocked(source.getLocked());
        target.setStyle(style);
    }

    /** The colour of an .xls palette index (none for the automatic colour). */
    private org.apache.poi.ss.usermodel.Color color(short index) {
        // The palette is set only for .xls files, so this is reached only from .xls styles and
        // fonts.
        return index == HSSFColor.HSSFColorPredefined.AUTOMATIC.getIndex() ? null : palette.getColor(index);
    }

    /** A colour of the file as the engine keeps it, or null for none or the automatic colour. */
    private static ColorValue color(org.apache.poi.ss.usermodel.Color color) {
        if (color instanceof HSSFColor) {
            short[] rgb = ((HSSFColor) color).getTriplet();
            // The triplet is red, green, blue (0 to 255 each), so {255, 0, 0} gives 0xFF0000.
            return PathResolver.fromArgb(rgb[0] << 16 | rgb[1] << 8 | rgb[2]);
        }
        if (color instanceof ExtendedColor && !((ExtendedColor) color).isAuto()) {
            // an indexed colour has no stored value for the tint to apply to
            byte[] rgb = ((ExtendedColor) color).getRGBWithTint();
            // Without a tinted value the plain RGB is used.
            rgb = rgb == null ? ((ExtendedColor) color).getRGB() : rgb;
            if (rgb == null && ((ExtendedColor) color).isThemed()) {
                // POI gives no RGB for a theme colour without the file's theme (a conditional format's never has it)
                ColorValue theme = new ColorValue(false);
                theme.setColor(4, ((ExtendedColor) color).getTheme());
                theme.setTint(((ExtendedColor) color).getTint());
                return theme;
            }
            // The masks keep bytes of 0x80 and up from going negative: 0x12, 0x34, 0x56 give
            // 0x123456.
            return rgb == null ? null : PathResolver.fromArgb((rgb[0] & 0xFF) << 16 | (rgb[1] & 0xFF) << 8 | rgb[2] & 0xFF);
        }
        return null;
    }

    /** A cell's value, or its formula (through the document's formula entry) with the result cached in the file. */
    private static void put(CellItem target, Cell cell) {
        boolean formula = cell.getCellType() == CellType.FORMULA;
        // A formula cell's value is typed by its cached result, so put keeps the file's result as
        // well as the formula.
        CellType type = formula ? cell.getCachedFormulaResultType() : cell.getCellType();
        Object value;
        int valueType;
        switch (type) {
            case NUMERIC:
                value = cell.getNumericCellValue();
                valueType = 1;
                break;
            case BOOLEAN:
                value = cell.getBooleanCellValue();
                valueType = 2;
                break;
            case ERROR:
                // POI gives the error as its code byte.
                value = cell.getErrorCellValue();
                valueType = 3;
                break;
            case STRING:
                value = cell.getStringCellValue();
                valueType = 4;
                break;
            default:
                value = null;
                valueType = 0;
                break;
        }
        if (formula) {
            try {
                // setFormula expects a leading "=", which POI's formula text lacks.
                target.setFormula("=" + cell.getCellFormula());
                BinaryValue result = target.getFormulaValue();
                // the cached result of an error is its text
                result.value = valueType == 3 ? FormulaError.forInt((Byte) value).getString() : value;
                result.type = valueType;
                return;
            } catch (RuntimeException e) {
                // a formula the engine does not read keeps its result as a value
            }
        }
        // A formula with no cached result of a known type ends here as null.
        target.setRawValue(value);
    }
}
