package com.aspose.gridweb;

import com.aspose.gridweb.internal.common.DebugLog;

/**
 * The base of the formula parser and text writer: workbook, sheet, separators, format limits and options.
 * Formula types: 1 cell, 2 external, 3 chart, 4 array, 5 shared, 6 validation, 7 conditional format, 8 hyperlink,
 * 9 list, 10 pivot, 11 calculated item, 12 defined name, 13 control, 14 range.
 */
public abstract class FormulaContextBase extends ParseContextBase implements FormulaContext {
    final SpreadsheetDocument document;
    final FontTable workbook;
    final Environment environment;
    /** The environment names are translated with (the same as environment). */
    final Environment host;

    /** The kind the context was created for; for the text writer the target format (2: file formulas). */
    int kind;
    int targetFormat;
    int formulaType = 1;
    int ownerType = 1;
    /** The object owning the formula: the pivot table (type 10), the calculated item (11), the name formula (2). */
    Object context;
    Object owner;

    /** The file format (FileFormatType) the tokens are for. */
    int fileFormat;
    int formatVersion;
    /** 1: BIFF8 file, 2: Office Open XML, 3: other sources. */
    int sourceType;
    /** 1: external books written by index ([1]Sheet1!A1), 3: no new external books, 0: by name. */
    int linkMode;

    /** BIFF8 token layout (2-byte rows, 1-byte columns) instead of the 4-byte row layout. */
    boolean legacyFormat;
    /** The stored formulas are converted to the newer layout. */
    boolean upgrading;
    boolean strictMode = true;
    boolean relativeMode;
    boolean externalizing;
    boolean hasVolatileName;
    boolean translateNames;
    boolean structured;
    boolean useErrorLiterals;
    boolean allowBracketCalls;
    boolean allowReservedNames;
    boolean allowBookIndexes;
    boolean localizedR1C1;
    boolean ignoreCache;
    boolean completed;

    /** The token byte every reference must be written with, or -1. */
    byte forcedToken = -1;
    /** The operand class (0x20 reference, 0x40 value, 0x60 array) names and references are written with. */
    int operandClass = 0x20;

    char argSeparator = ',';
    char arrayColumnSeparator = ',';
    char arrayRowSeparator = ';';
    char decimalSeparator = '.';
    char listSeparator = ',';

    /** Text writer options. */
    boolean localized;
    boolean quoteNames = true;
    boolean compatibilityMode;
    boolean alternateFormat;
    /** The tokens read by the text writer are in the BIFF8 layout. */
    boolean binaryTokens;
    boolean indexedExternalRefs;

    Worksheet sheet;
    Worksheet currentSheet;
    int row;
    int column;
    int baseRow;
    int baseColumn;
    int maxRow;
    int maxColumn;

    private String error;
    /** The areas the formulas read refer to, as the formula values take them over (see ColorValue.setReferences). */
    final CellAreaCollection references = new CellAreaCollection();
    /** The table column whose formulas the parser converts (structured references resolve in its table). */
    Column tableColumn;

    protected FormulaContextBase(SpreadsheetDocument document, int kind, boolean legacy, int format, boolean upgrading) {
        this.document = document;
        this.workbook = document.getSheets();
        this.environment = new Environment(document);
        this.host = environment;
        this.kind = kind;
        this.targetFormat = kind;
        this.legacyFormat = legacy;
        this.upgrading = upgrading;
        this.fileFormat = format == 255 ? document.getFileFormat() : format;
        this.formatVersion = fileFormat;
        switch (fileFormat) {
            case 5:
                sourceType = 1;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 16:
                sourceType = 2;
                linkMode = 1;
                allowBookIndexes = true;
                break;
            default:
                sourceType = 3;
                break;
        }
        binaryTokens = legacy;
        maxRow = legacy ? 65535 : 1048575;
        maxColumn = legacy ? 255 : 16383;
    }

    /** The kind of the context: 1 for the formula parser, 0 for the others. */
    public int getParserType() {
        return 0;
    }

    public int getFormulaType() {
        return formulaType;
    }

    /** The operand class references are written with. */
    int getRefClass() {
        return operandClass;
    }

    private void setType(int type, boolean relative) {
        formulaType = type;
        ownerType = type;
        relativeMode = relative;
        forcedToken = -1;
        hasVolatileName = false;
        error = null;
    }

    public void initCellFormula() {
        setType(1, false);
    }

    public void initArrayFormula() {
        setType(4, false);
    }

    public void initExternalFormula() {
        setType(2, false);
    }

    public void initChartFormula() {
        setType(3, false);
    }

    public void initNameFormula() {
        setType(12, false);
    }

    public void initSharedFormula() {
        setType(5, true);
    }

    public void initDataValidation() {
        setType(6, true);
    }

    public void initConditionalFormat() {
        setType(7, true);
    }

    public void initHyperlinkFormula() {
        setType(8, false);
    }

    public void initListFormula() {
        setType(9, false);
    }

    public void initPivotFormula() {
        setType(10, false);
    }

    public void initControlFormula() {
        setType(13, false);
    }

    public void initRangeFormula() {
        setType(14, false);
    }

    /** Prepares for cell formulas of the current sheet. */
    void initialize() {
        initCellFormula();
        prepare();
    }

    /** Takes the sheet and base cell over as the current ones before a run of formulas. */
    void prepare() {
        currentSheet = sheet;
        baseRow = row;
        baseColumn = column;
    }

    void setSheet(Worksheet value) {
        sheet = value;
        currentSheet = value;
    }

    void setWorksheet(Worksheet value) {
        setSheet(value);
    }

    /** Compiles the formula text at the current row and column into tokens; null (with the error set) on failure. */
    byte[] parse(String text) {
        prepare();
        return ((FormulaParser) this).compileText(text);
    }

    /**
     * Computes formula tokens in the context's cell and gives the value as a condition operand. The tokens follow a
     * 4-byte token length at start; a length of -1 takes the length from there. Null when there is no formula.
     */
    static ArrayItem parse(ChartContext context, byte[] formula, int start, int length) {
        if (formula == null) {
            return null;
        }
        byte[] data = formula;
        int offset = start + 4;
        if (length >= 0) {
            data = new byte[length + 4];
            data[0] = (byte) length;
            data[1] = (byte) (length >> 8);
            data[2] = (byte) (length >> 16);
            data[3] = (byte) (length >> 24);
            System.arraycopy(formula, start + 4, data, 4, Math.min(length, formula.length - start - 4));
            offset = 4;
        }
        Formula result = new FormulaTokenBytes(data, offset).compute(context);
        Object value = Formula.valueOf(result, context);
        if (value == null) {
            return EmptyValue.instance;
        }
        if (value instanceof Boolean) {
            return new ArrayBoolItem((Boolean) value);
        }
        if (value instanceof Byte) {
            return new ArrayErrorItem((Byte) value);
        }
        if (value instanceof Number) {
            return new ArrayDoubleItem(((Number) value).doubleValue());
        }
        return new ArrayStringItem(value.toString());
    }

    String getError() {
        return error;
    }

    void setError(String message) {
        error = message;
        DebugLog.write(message);
    }

    void setErrorMessage(StringBuilder message) {
        setError(message.toString());
    }

    void addError(String message) {
        setError(error == null ? message : error + "; " + message);
    }

    void reportError(CharSequence message) {
        StringBuilder sb = new StringBuilder(message);
        appendContext(sb);
        addError(sb.toString());
    }

    void reportIssue(StringBuilder message) {
        appendContext(message);
        DebugLog.write(message.toString());
    }

    void reportMessage(String message) {
        reportIssue(new StringBuilder(message));
    }

    /** Appends where the formula is: sheet and cell. */
    void appendContext(StringBuilder sb) {
        sb.append(" (");
        if (currentSheet != null) {
            sb.append(currentSheet.getName()).append('!');
        }
        DateConverter.appendColumnName(sb, column);
        sb.append(row + 1).append(')');
    }

    /** Ends a run of conversions: clears the per-formula state. */
    void finish() {
        forcedToken = -1;
        hasVolatileName = false;
        error = null;
    }

    public void clear() {
        error = null;
        currentSheet = sheet;
    }

    public void dispose() {
        clear();
    }

    void close() {
        dispose();
    }

    @Override
    public void release() {
        dispose();
    }
}
