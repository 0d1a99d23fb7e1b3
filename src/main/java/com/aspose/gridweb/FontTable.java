package com.aspose.gridweb;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The worksheets of a workbook with what they share: the active sheet, the cell formats, fonts, number formats,
 * table styles, defined names, shared strings, the font metrics column widths come from, and the parts a loaded
 * file brings along (OLE storage, drawing group, external references).
 */
public class FontTable extends FormatTable implements Iterable {
    /** A list that also counts its items. */
    public static class Items<T> extends ArrayList<T> {
        public int getCount() {
            return size();
        }
    }

    /** The named groups (custom XML maps) of the workbook, with the raw records kept for saving. */
    public static class NamedGroups extends ArrayList<NamedGroup> {
        public ArrayList rawRecords;
    }

    /** Excel's built-in number formats by id (null where an id has none). */
    private static final String[] BUILT_IN_FORMATS = {"General", "0", "0.00", "#,##0", "#,##0.00",
        "$#,##0_);($#,##0)", "$#,##0_);[Red]($#,##0)", "$#,##0.00_);($#,##0.00)", "$#,##0.00_);[Red]($#,##0.00)",
        "0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??", "m/d/yyyy", "d-mmm-yy", "d-mmm", "mmm-yy", "h:mm AM/PM",
        "h:mm:ss AM/PM", "h:mm", "h:mm:ss", "m/d/yyyy h:mm", null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, "#,##0_);(#,##0)", "#,##0_);[Red](#,##0)", "#,##0.00_);(#,##0.00)",
        "#,##0.00_);[Red](#,##0.00)", "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)",
        "_(\"$\"* #,##0_);_(\"$\"* (#,##0);_(\"$\"* \"-\"_);_(@_)",
        "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)",
        "_(\"$\"* #,##0.00_);_(\"$\"* (#,##0.00);_(\"$\"* \"-\"??_);_(@_)", "mm:ss", "[h]:mm:ss", "mm:ss.0",
        "##0.0E+0", "@"};

    private final SpreadsheetDocument document;
    private final boolean loaded;
    private final ArrayList<Worksheet> sheets = new ArrayList<Worksheet>();
    private int activeIndex;
    public final StyleTable styleTable;
    private final StylePool stylePool = new StylePool(this);
    private final StyleCollection tableStyles = new StyleCollection(this);
    private final ArrayList<XfStyle> differentialStyles = new ArrayList<XfStyle>();
    private final ArrayList<XfStyle> auxiliaryStyles = new ArrayList<XfStyle>();
    private final ArrayList<FontInfo> fonts = new ArrayList<FontInfo>();
    private FontInfo standardFont;
    private final ArrayList<SheetName> formats = new ArrayList<SheetName>();
    private int maxFormatIndex = 163;
    private Style displayOptions;
    private final HashMap<Object, Object> cache = new HashMap<Object, Object>();
    public final ColumnList columnList = new ColumnList();
    private final SheetCollection names;
    public final SheetCollection namedItems;
    public final HashMap<String, SheetTable> tableNames = new HashMap<String, SheetTable>();
    public int maxIndex;
    public int groupCounter;
    public final WorkbookOptions workbookOptions = new WorkbookOptions(this);
    LoadOptions options = new LoadOptions();
    private final NamedGroups namedGroups = new NamedGroups();
    public final Items<ExternNameWriter> externNames = new Items<ExternNameWriter>();
    private final ExternSheetTable externSheets = new ExternSheetTable();
    private final ArrayList<ParseContext> parseContexts = new ArrayList<ParseContext>();
    private final ArrayList<FontMapping> fontMappings = new ArrayList<FontMapping>();
    private FormulaParser formulaParser;
    /** The events the sheets' cell operations poll to stop early. */
    public final EventSource events = new EventSource();
    OleStorage oleStorage;
    DrawingGroup drawingGroup;
    CustomXml customXml;
    PrintSettings printSettings;
    public ProtectionSettings fileSharing;
    boolean modified;
    /** The width of the widest digit of the standard font, in pixels. */
    public int digitWidth = 7;
    /** The pixels Excel adds to a column's digits: twice a quarter digit, rounded up, and one. */
    public int padding = 5;
    /** The standard row height in twips. */
    public int defaultRowHeight = 255;
    /** The default column width in characters the sheets are written with (DEFCOLWIDTH). */
    double defaultWidth = 8;
    /** Whether the workbook's styles are written with a sheet (its XF records). */
    boolean hasStyles;
    private final ArrayList<ColInfoRecord> columnInfos = new ArrayList<ColInfoRecord>();

    /** Makes the sheets of a document: an empty workbook gets one sheet; one being loaded gets the file's. */
    public FontTable(SpreadsheetDocument document, boolean loading) {
        this.document = document;
        this.loaded = loading;
        this.styleTable = new StyleTable(this);
        this.names = new SheetCollection(this);
        // Both fields hold the same collection, so a change made through either one is seen
        // through the other.
        this.namedItems = this.names;
        // The workbook options and the workbook share one column list.
        this.workbookOptions.columnList = this.columnList;
        // The standard font is added first so it is font 0. It must exist before
        // computeFontMetrics runs at the end, because that call measures it.
        this.standardFont = new FontInfo(this, null, false);
        this.fonts.add(this.standardFont);
        // A workbook being loaded starts with no sheets. Until the loader adds them,
        // getActiveSheet and getActiveSheetName return null.
        if (!loading) {
            addSheet();
        }
        computeFontMetrics();
    }

    public SpreadsheetDocument getWorkbook() {
        return this.document;
    }

    public SpreadsheetDocument getDocument() {
        return this.document;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public boolean isModified() {
        return this.modified;
    }

    public int getCount() {
        return this.sheets.size();
    }

    public int getSheetCount() {
        return this.sheets.size();
    }

    public int size() {
        return this.sheets.size();
    }

    /** The sheet at an index; every sheet of a workbook is a SheetContext (see addSheet). */
    public SheetContext get(int index) {
        // Unlike getSheet, an index out of range throws here instead of returning null.
        return (SheetContext) this.sheets.get(index);
    }

    public Worksheet getWorksheet(int index) {
        return getSheet(index);
    }

    /** The sheet at the index (the workbook makes its sheets as sheet contexts), or null. */
    public SheetContext getSheet(int index) {
        return index >= 0 && index < this.sheets.size() ? (SheetContext) this.sheets.get(index) : null;
    }

    /** The sheet of a name (ignoring case), or null. */
    public Worksheet getByName(String name) {
        for (Worksheet sheet : this.sheets) {
            // A null argument matches no sheet, because equalsIgnoreCase(null) is false.
            if (sheet.getName().equalsIgnoreCase(name)) {
                return sheet;
            }
        }
        return null;
    }

    /** The sheets in order. */
    @Override
    public Iterator iterator() {
        return this.sheets.iterator();
    }

    /** Adds a sheet named "SheetN" with the first free N and returns its index. */
    public int addSheet() {
        // Counting starts after the sheet count. With Sheet1, Sheet2 and Sheet4 the search begins
        // at Sheet4, finds it taken (in any case) and names the new sheet Sheet5.
        int n = this.sheets.size() + 1;
        while (getByName("Sheet" + n) != null) {
            n++;
        }
        Worksheet sheet = new SheetContext(this, "Sheet" + n);
        this.sheets.add(sheet);
        // The new sheet goes last and sort gives it that index. The active sheet does not change.
        sort();
        this.modified = true;
        return this.sheets.size() - 1;
    }

    /** Removes the sheet of a name, keeping the active sheet where it can. */
    public void removeSheet(String name) {
        Worksheet sheet = getByName(name);
        if (sheet == null) {
            return;
        }
        int index = this.sheets.indexOf(sheet);
        this.sheets.remove(index);
        // A removal before the active sheet shifts it down one, so the same sheet stays active.
        // Removing the active sheet when it is last makes the new last sheet active: with 2 active
        // of 3, removing 2 leaves 1 active. Removing the active sheet anywhere else makes the next
        // sheet active at the same index. Removing the only sheet leaves 0 over an empty list.
        if (this.activeIndex > index || this.activeIndex >= this.sheets.size()) {
            this.activeIndex = Math.max(0, this.activeIndex - 1);
        }
        sort();
        this.modified = true;
    }

    /** Gives each sheet its position as index. */
    public void sort() {
        for (int i = 0; i < this.sheets.size(); i++) {
            this.sheets.get(i).index = i;
        }
    }

    public int getActiveIndex() {
        return this.activeIndex;
    }

    public void setActiveIndex(int value) {
        // On a workbook with no sheets every value is rejected.
        if (value < 0 || value >= this.sheets.size()) {
            throw new IllegalArgumentException("Invalid sheet index: " + value);
        }
        this.activeIndex = value;
    }

    public Worksheet getActiveSheet() {
        // Null when there are no sheets. Otherwise activeIndex must be in range, which
        // setActiveIndex, removeSheet and moveSheet keep.
        return this.sheets.isEmpty() ? null : this.sheets.get(this.activeIndex);
    }

    /** The tab shown first when the workbook opens: the active one. */
    public int getDefaultTab() {
        return this.activeIndex;
    }

    /** Moves a sheet to a position, keeping the active sheet active. */
    public void moveSheet(Worksheet sheet, int index) {
        // The active sheet is taken before the move because the move shifts indexes. Its new place
        // becomes the active index.
        Worksheet active = getActiveSheet();
        this.sheets.remove(sheet);
        // The target is clamped to the list as it stands after removal. With four sheets, index 99
        // puts the sheet last (3) and a negative index puts it first.
        this.sheets.add(Math.max(0, Math.min(index, this.sheets.size())), sheet);
        sort();
        this.activeIndex = active == null ? 0 : this.sheets.indexOf(active);
        this.modified = true;
    }

    public int getActiveSheetIndex() {
        return getActiveIndex();
    }

    public void setActiveSheetIndex(int value) {
        setActiveIndex(value);
    }

    public String getActiveSheetName() {
        return this.sheets.isEmpty() ? null : this.sheets.get(this.activeIndex).getName();
    }

    public void setActiveSheetName(String value) {
        Worksheet sheet = getByName(value);
        if (sheet == null) {
            throw new IllegalArgumentException("No sheet is named " + value);
        }
        this.activeIndex = this.sheets.indexOf(sheet);
    }

    public StyleTable getStyles() {
        return this.styleTable;
    }

    public StyleTable getCellStyleTable() {
        return this.styleTable;
    }

    public int add(XfStyle style) {
        return this.styleTable.add(style);
    }

    public int addStyle(XfStyle style) {
        return this.styleTable.add(style);
    }

    public Style getStyle(int index) {
        return this.styleTable.get(index);
    }

    public Style getStyleAt(int index) {
        return this.styleTable.get(index);
    }

    Style getNamedStyle(int index) {
        return this.styleTable.getNamedStyle(index);
    }

    /** The standard (Normal) style: the default cell format. */
    public XfStyle getStandardStyle() {
        return getDefaultStyle();
    }

    /** The default cell format (index 15). */
    public XfStyle getDefaultStyle() {
        return this.styleTable.get(StyleTable.DEFAULT_INDEX);
    }

    public Style getDefaultCellStyle() {
        return this.styleTable.get(StyleTable.DEFAULT_INDEX);
    }

    public void setDefaultStyle(XfStyle style) {
        this.styleTable.setStyle(StyleTable.DEFAULT_INDEX, style);
        // Only a style with its own font changes the standard font. The metrics are then
        // remeasured so digit width, padding and row height follow it. A style without a font
        // leaves them as they were.
        if (style.peekFont() != null) {
            this.standardFont = style.peekFont();
            computeFontMetrics();
        }
    }

    public StylePool getStylePool() {
        return this.stylePool;
    }

    public StyleCollection getStyleCollection() {
        return this.tableStyles;
    }

    public ArrayList<XfStyle> getDifferentialStyles() {
        return this.differentialStyles;
    }

    public ArrayList<XfStyle> getAuxiliaryStyles() {
        return this.auxiliaryStyles;
    }

    /** The options of the document's display, as a view of the default cell format. */
    public Style getDisplayOptions() {
        // Made once, on first use, from the default cell format. A later setDefaultStyle does not
        // rebuild it.
        if (this.displayOptions == null) {
            this.displayOptions = new Style(this);
            this.displayOptions.apply(this, StyleTable.DEFAULT_INDEX);
        }
        return this.displayOptions;
    }

    public void setDisplayOptions(Style value) {
        this.displayOptions = value;
        // The value also becomes the default cell format, so its font, when it has one, becomes
        // the standard font.
        setDefaultStyle(value);
    }

    public ArrayList<FontInfo> getFonts() {
        return this.fonts;
    }

    public FontInfo getFont(int index) {
        return this.fonts.get(index);
    }

    /** The standard font: the font of the default cell format. */
    public FontInfo getDefaultFont() {
        return this.standardFont;
    }

    public String getDefaultFontName() {
        return this.standardFont.getName();
    }

    /** The number format records: ids and codes. */
    public ArrayList<SheetName> getFormats() {
        return this.formats;
    }

    public int getMaxFormatIndex() {
        return this.maxFormatIndex;
    }

    public void setMaxFormatIndex(int value) {
        this.maxFormatIndex = value;
    }

    /** The code of a number format: a custom one the file defines, else Excel's built-in one. */
    public String getNumberFormat(int id) {
        // The file's formats are searched first, so a custom code stored under a built-in id wins.
        // Among the built-in ones, 14 gives "m/d/yyyy" and 49 gives "@". When the file defines
        // none, ids 23 to 36, negative ids and ids past 49 give null.
        for (SheetName format : this.formats) {
            if (format.getIndex() == id) {
                return format.getName();
            }
        }
        return id >= 0 && id < BUILT_IN_FORMATS.length ? BUILT_IN_FORMATS[id] : null;
    }

    public HashMap<Object, Object> getCache() {
        return this.cache;
    }

    public SheetCollection getNames() {
        return this.names;
    }

    public DocumentContext getContext() {
        return this.document.getContext();
    }

    /** Tells whether the sheets have the large grid of the 2007 formats. */
    public boolean isLargeGrid() {
        return this.document.isLargeGrid();
    }

    public int getMaxColumn() {
        return this.document.getMaxColumns();
    }

    /** Marks the formulas as needing a new calculation. */
    public void invalidate() {
        // This only flags the formulas; nothing is recalculated here.
        this.document.getContext().settings.setFormulaDirty(true);
    }

    /** The workbook's formula parser, as the table columns make their array formulas with it. */
    public FormulaParser getFormulaEngine() {
        return getFormulaParser();
    }

    /** The parser of the workbook's cell formulas, made on first use. */
    public FormulaParser getFormulaParser() {
        if (this.formulaParser == null) {
            // Made once and then shared by every caller, including getFormulaEngine.
            this.formulaParser = new FormulaParser(this.document, 1, false);
        }
        return this.formulaParser;
    }

    /** Applies a change to the sheets' formulas: a row or column shift, or a range shift. */
    public void addChange(ChangeRecord change) {
        if (change.operation instanceof ShiftOperation) {
            ((ShiftOperation) change.operation).apply();
        } else if (change.operation instanceof RangeShiftOperation) {
            ((RangeShiftOperation) change.operation).apply();
        }
        // Other kinds of operation are not applied, yet the workbook is still marked modified.
        this.modified = true;
    }

    /** The workbook's pictures (those of its drawing group). */
    public DrawingGroup.Images getImages() {
        return this.drawingGroup == null ? null : this.drawingGroup.getImages();
    }

    /** The workbook's pictures, as the HTML writer reads them. */
    public DrawingGroup.Images getMedia() {
        return getImages();
    }

    public CalculationSettings getCalculation() {
        return this.document.getContext().calculation;
    }

    public boolean isDate1904() {
        return this.workbookOptions.isDate1904();
    }

    public WorkbookOptions getSettings() {
        return this.workbookOptions;
    }

    public LoadOptions getOptions() {
        return this.options;
    }

    public Palette getPalette() {
        return this.document.getContext().getPalette();
    }

    public NamedGroups getNamedGroups() {
        return this.namedGroups;
    }

    /** The workbook's external sheet table, which also keeps the external books. */
    public ExternSheetTable getExternSheets() {
        return this.externSheets;
    }

    public ExternSheetTable getReferenceTable() {
        return this.externSheets;
    }

    /** The table that tells the formula shifts which sheet's references move. */
    public ExternSheetTable getReferenceResolver() {
        return this.externSheets;
    }

    public ExternalBookList getExternalBooks() {
        return this.externSheets.getBooks();
    }

    public void setExternalBooks(ExternalBookList list) {
        this.externSheets.setBooks(list);
    }

    /** The index of the workbook's own book among the external books. */
    public int getSelfBookIndex() {
        return this.externSheets.getSelfBookIndex();
    }

    public int getSelfReference() {
        return getSelfBookIndex();
    }

    /** The folder of the workbook's file, or null when it has none. */
    public String getPath() {
        String file = this.document.getFileName();
        if (file == null || file.isEmpty()) {
            return null;
        }
        // A relative name is resolved against the working directory, so a bare file name gives
        // that directory.
        java.io.File parent = new java.io.File(file).getAbsoluteFile().getParentFile();
        return parent == null ? null : parent.getPath();
    }

    public ArrayList<ParseContext> getParseContexts() {
        return this.parseContexts;
    }

    public ArrayList<FontMapping> getFontMappings() {
        return this.fontMappings;
    }

    public OleStorage getOleStorage() {
        return this.oleStorage;
    }

    public DrawingGroup getDrawingGroup() {
        return this.drawingGroup;
    }

    public CustomXml getCustomXml() {
        return this.customXml;
    }

    public PrintSettings getPrintSettings() {
        return this.printSettings;
    }

    /**
     * Measures the standard font: the widest digit at 96 dpi, the padding Excel adds to columns
     * (2 * ceil(digit / 4) + 1) and the standard row height.
     */
    public void computeFontMetrics() {
        // The font is made at size 1 and derived to the point size times 96/72, its pixel size at
        // 96 dpi, so the measured widths are in pixels.
        java.awt.Font font = new java.awt.Font(this.standardFont.getName(),
                (this.standardFont.isBold() ? java.awt.Font.BOLD : 0) | (this.standardFont.isItalic() ? java.awt.Font.ITALIC : 0),
                1).deriveFont((float) (this.standardFont.getSize() * 96 / 72));
        // No transform, with antialiasing and fractional metrics, so the widths are not rounded to
        // whole pixels before the widest is taken.
        FontRenderContext context = new FontRenderContext(null, true, true);
        double widest = 0;
        for (char c = '0'; c <= '9'; c++) {
            widest = Math.max(widest, font.getStringBounds(String.valueOf(c), context).getWidth());
        }
        // At least 1, so the padding and width arithmetic never starts from a zero digit.
        this.digitWidth = Math.max(1, (int) Math.round(widest));
        // (digit + 3) / 4 is the integer ceiling of a quarter digit. A 7 px digit gives 2 * 2 + 1
        // = 5, the default padding.
        this.padding = 2 * ((this.digitWidth + 3) / 4) + 1;
        // The height is 1.275 times the font size, rounded up to a whole 0.75 pt step (one pixel
        // at 96 dpi), then turned into twips. For 11 pt: 14.025 pt is 18.7 steps, rounded up to 19
        // steps, which is 14.25 pt or 285 twips.
        double points = Math.ceil(this.standardFont.getSize() * 1.275 / 0.75) * 0.75;
        this.defaultRowHeight = (int) Math.round(points * 20);
    }

    public void clear() {
        // Empties the sheets and what is keyed to them, but keeps fonts and styles; dispose drops
        // those too.
        this.sheets.clear();
        this.activeIndex = 0;
        this.cache.clear();
        this.tableNames.clear();
    }

    public void dispose() {
        clear();
        // After this the standard font is no longer in the font list, and getFont(0) throws.
        this.fonts.clear();
        this.differentialStyles.clear();
        this.auxiliaryStyles.clear();
        this.parseContexts.clear();
        this.oleStorage = null;
        this.drawingGroup = null;
    }

    /** The document of the workbook. */
    public SpreadsheetDocument v() {
        return getDocument();
    }

    /** The column records (COLINFO) written with a sheet. */
    ArrayList<ColInfoRecord> getColumnInfos() {
        return this.columnInfos;
    }
}
