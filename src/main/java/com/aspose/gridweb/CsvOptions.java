package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.globalization.CultureInfo;

/**
 * How a CSV (or other delimited text) file is loaded: separator, quoting, which texts become numbers, dates
 * or formulas, the culture they are read in, column converters and where the rows go.
 */
public class CsvOptions extends LoadOptions {
    private String separator = ",";
    private boolean autoDetect;
    private boolean parseFormulas;
    private CultureInfo culture;
    private ColumnConverter[] columnConverters;
    boolean convertNumeric = true;
    boolean convertDateTime = true;
    boolean cacheParsedValues = true;
    boolean extendToNewSheets;
    /** 0 drop the format of parsed numbers and dates, 1 keep it, 2 keep the built-in format only. */
    int formatMode = 1;
    boolean literalApostrophe;
    boolean mergeDelimiters;
    boolean useQuote = true;
    char quoteChar = '"';
    boolean renameSheetFromFile;
    boolean stripNullChars = true;

    public CsvOptions() {
        super(1);
    }

    public char getSeparator() {
        return separator.charAt(0);
    }

    public String getSeparatorString() {
        return separator;
    }

    public boolean isSingleCharSeparator() {
        return separator.length() == 1;
    }

    public boolean isAutoDetect() {
        return autoDetect;
    }

    public boolean isConvertNumeric() {
        return convertNumeric;
    }

    public boolean isConvertDateTime() {
        return convertDateTime;
    }

    public boolean isParseFormulas() {
        return parseFormulas;
    }

    /** The culture texts are parsed in, or null for the workbook's. */
    public CultureInfo getCulture() {
        return culture;
    }

    /** The converters by column (the last one serves the columns after it), or null. */
    public ColumnConverter[] getColumnConverters() {
        return columnConverters;
    }
}
