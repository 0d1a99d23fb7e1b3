package com.aspose.gridweb;

import com.aspose.gridweb.base.system.io.CharReader;
import com.aspose.gridweb.ooxml.packaging.ZipPackage;
import com.aspose.gridweb.system.base.io.MemoryStream;
import com.aspose.gridweb.system.base.io.Stream;
import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Date1904Support;
import org.apache.poi.ss.usermodel.ExtendedColor;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.PaneInformation;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xssf.usermodel.extensions.XSSFCellBorder;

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
        byte[] data = Stream.toBytes(stream, false);
        int format = options == null ? AUTO : options.getLoadFormat();
        if (format == AUTO) {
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
            case ODS:
                new OdsReader(document).read(data);
                break;
            case XLSX:
                readWorkbook(new XSSFWorkbook(new ByteArrayInputStream(data)));
                break;
            case XLSB:
                new XlsbReader(document, new ZipPackage(data)).read(options);
                break;
            default:
                throw new CodedException(6, "Cannot load " + (fileName == null ? "the stream" : fileName)
                        + ": there is no reader for file format " + format + " in this build.");
        }
    }

    /** The format the first bytes show: an OLE2 compound file, a zip package, markup, or else text. */
    private static int detect(byte[] data) throws Exception {
        if (data.length >= 8 && (data[0] & 0xFF) == 0xD0 && (data[1] & 0xFF) == 0xCF && (data[2] & 0xFF) == 0x11
                && (data[3] & 0xFF) == 0xE0) {
            return EXCEL_97_TO_2003;
        }
        if (data.length >= 2 && data[0] == 'P' && data[1] == 'K') {
            return OdsReader.isOds(data) ? ODS : XlsbReader.isXlsb(new ZipPackage(data)) ? XLSB : XLSX;
        }
        String start = new String(data, 0, Math.min(data.length, 8), StandardCharsets.ISO_8859_1).trim();
        if (start.startsWith("<?xml")) {
            return SPREADSHEET_ML;
        }
        return start.startsWith("<") ? HTML : CSV;
    }

    /** Loads delimited text into the first sheet, in the encoding its byte order mark gives (UTF-8 without one). */
    private void readText(byte[] data, LoadOptions options) throws Exception {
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
        if (sheets.getCount() == 0) {
            sheets.addSheet();
        }
        CsvOptions csvOptions = options instanceof CsvOptions ? (CsvOptions) options : new CsvOptions();
        Stream text = new MemoryStream(Arrays.copyOfRange(data, skip, data.length));
        CsvCellLoader.load(new CharReader(text, charset), sheets.get(0).getSheetData(), 0, 0, csvOptions);
    }

    /** Loads an Excel 97-2003 workbook through POI; its compound file stays with the workbook for its properties. */
    private void readExcel97(byte[] data) throws Exception {
        POIFSFileSystem storage = new POIFSFileSystem(new ByteArrayInputStream(data));
        HSSFWorkbook book = new HSSFWorkbook(storage);
        document.getSheets().oleStorage = new OleStorage(storage);
        palette = book.getCustomPalette();
        readWorkbook(book);
    }

    /** The palette of an .xls file's colour indexes (null for an .xlsx, whose colours are their own values). */
    private HSSFPalette palette;

    /** Loads a workbook that POI read (.xls or .xlsx) into the document, sheet by sheet. */
    private void readWorkbook(Workbook book) throws Exception {
        FontTable sheets = document.getSheets();
        sheets.getSettings().setDate1904(book instanceof Date1904Support ? ((Date1904Support) book).isDate1904()
                : ((HSSFWorkbook) book).getInternalWorkbook().isUsing1904DateWindowing());
        // every sheet first, so that formulas can refer to the sheets after their own
        for (int i = 0; i < book.getNumberOfSheets(); i++) {
            Worksheet sheet = sheets.get(sheets.addSheet());
            sheet.setName(book.getSheetName(i));
            sheet.setVisible(!book.isSheetHidden(i) && !book.isSheetVeryHidden(i));
        }
        for (int i = 0; i < book.getNumberOfSheets(); i++) {
            readCells(book.getSheetAt(i), sheets.get(i).getSheetData());
            readLayout(book.getSheetAt(i), sheets.get(i));
            new ChartReader(sheets.get(i)).read(book.getSheetAt(i));
        }
        // a sheet's autofilter is its hidden built-in name _FilterDatabase over the filtered range
        for (Name name : book.getAllNames()) {
            if (name.getNameName().endsWith("_FilterDatabase") && name.getSheetIndex() >= 0) {
                CellRangeAddress area = CellRangeAddress.valueOf(name.getRefersToFormula().replaceAll(".*!", ""));
                sheets.get(name.getSheetIndex()).getAutoFilter().setRange(area.getFirstRow(), area.getFirstColumn(),
                        area.getLastRow(), area.getLastColumn(), false);
            }
        }
        if (sheets.getCount() == 0) {
            sheets.addSheet();
        } else {
            sheets.setActiveIndex(Math.min(book.getActiveSheetIndex(), sheets.getCount() - 1));
        }
        WorkbookLoadHelper.prepare(document);
    }

    /** The cells of a sheet with their values and formats, its merged areas, row heights and column widths. */
    private void readCells(Sheet source, SheetData cells) {
        int defaultStyle = palette == null ? 0 : 15;
        for (org.apache.poi.ss.usermodel.Row row : source) {
            int r = row.getRowNum();
            if (row.getZeroHeight()) {
                cells.setRowHidden(r);
            } else if (row.getHeight() != source.getDefaultRowHeight()) {
                cells.setRowHeight(r, row.getHeightInPoints());
            }
            for (Cell cell : row) {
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
            cells.addFilterRange(area.getFirstRow(), area.getFirstColumn(), area.getLastRow(), area.getLastColumn());
        }
        int standardWidth = source.getDefaultColumnWidth() * 256;
        // a column may be hidden or sized without any cell of its own
        for (int c = 0; c <= source.getWorkbook().getSpreadsheetVersion().getLastColumnIndex(); c++) {
            if (source.isColumnHidden(c)) {
                cells.hideColumn(c);
            } else if (source.getColumnWidth(c) != standardWidth) {
                cells.setColumnWidthRaw(c, source.getColumnWidth(c) / 256.0);
            }
        }
    }

    /** The sheet's outline (grouped rows and columns, collapsed rows, summary sides), frozen panes and protection. */
    private static void readLayout(Sheet source, Worksheet sheet) {
        Worksheet2 cells = sheet.getCells();
        for (org.apache.poi.ss.usermodel.Row row : source) {
            Row target = cells.getRow(row.getRowNum());
            target.setLevel((byte) row.getOutlineLevel());
            target.setCollapsed(row instanceof XSSFRow ? ((XSSFRow) row).getCTRow().getCollapsed()
                    : ((HSSFSheet) source).getSheet().getRow(row.getRowNum()).getColapsed());
        }
        for (int c = 0; c <= source.getWorkbook().getSpreadsheetVersion().getLastColumnIndex(); c++) {
            if (source.getColumnOutlineLevel(c) > 0) {
                cells.getColumns().get(c).setOutlineLevel((byte) source.getColumnOutlineLevel(c));
            }
        }
        sheet.getOutline().summaryRowBelow = source.getRowSumsBelow();
        sheet.getOutline().summaryColumnRight = source.getRowSumsRight();
        PaneInformation pane = source.getPaneInformation();
        if (pane != null && pane.isFreezePane()) {
            // POI's horizontal split is the row count of the top pane, its vertical split the column count
            sheet.freezePanes(pane.getHorizontalSplitTopRow(), pane.getVerticalSplitLeftColumn(),
                    pane.getHorizontalSplitPosition(), pane.getVerticalSplitPosition());
        }
        if (source.getProtect()) {
            sheet.protect(0);
        }
    }

    /** The cell's format from the file: number format, font, solid fill, borders, alignment and wrapping. */
    private void applyStyle(CellItem target, CellStyle source, Workbook book) {
        CellStyle3 style = target.getStyleForUpdate();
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
        ColorValue color = color(font instanceof XSSFFont ? ((XSSFFont) font).getXSSFColor() : color(font.getColor()));
        if (color != null) {
            style.getFont().setColor(color);
        }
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
        int[] types = { 4, 8, 1, 2 };
        for (int i = 0; i < types.length; i++) {
            if (lines[i] != BorderStyle.NONE) {
                BorderSide side = style.getBorders().get(types[i]);
                side.setLineStyle(lines[i].getCode());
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
        style.setVerticalAlignment(new int[] { 9, 1, 0, 6, 3 }[source.getVerticalAlignment().ordinal()]);
        style.setWrapText(source.getWrapText());
        style.setLocked(source.getLocked());
        target.setStyle(style);
    }

    /** The colour of an .xls palette index (none for the automatic colour). */
    private org.apache.poi.ss.usermodel.Color color(short index) {
        return index == HSSFColor.HSSFColorPredefined.AUTOMATIC.getIndex() ? null : palette.getColor(index);
    }

    /** A colour of the file as the engine keeps it, or null for none or the automatic colour. */
    private static ColorValue color(org.apache.poi.ss.usermodel.Color color) {
        if (color instanceof HSSFColor) {
            short[] rgb = ((HSSFColor) color).getTriplet();
            return PathResolver.fromArgb(rgb[0] << 16 | rgb[1] << 8 | rgb[2]);
        }
        if (color instanceof ExtendedColor && !((ExtendedColor) color).isAuto()) {
            // an indexed colour has no stored value for the tint to apply to
            byte[] rgb = ((ExtendedColor) color).getRGBWithTint();
            rgb = rgb == null ? ((ExtendedColor) color).getRGB() : rgb;
            return rgb == null ? null : PathResolver.fromArgb((rgb[0] & 0xFF) << 16 | (rgb[1] & 0xFF) << 8 | rgb[2] & 0xFF);
        }
        return null;
    }

    /** A cell's value, or its formula (through the document's formula entry) with the result cached in the file. */
    private static void put(CellItem target, Cell cell) {
        boolean formula = cell.getCellType() == CellType.FORMULA;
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
                target.setFormula("=" + cell.getCellFormula());
                BinaryValue result = target.getFormulaValue();
                // the cached result of an error is its text
                result.value = valueType == 3 ? FormulaError.forInt((Byte) value).getString() : value;
                result.valueType = valueType;
                return;
            } catch (RuntimeException e) {
                // a formula the engine does not read keeps its result as a value
            }
        }
        target.setRawValue(value);
    }
}
