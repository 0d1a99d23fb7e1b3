package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.globalization.CultureInfo;

/**
 * The settings of a workbook: its date system, text limits, calculation switch, culture, grid limits, the
 * names pivot tables give fields, its string table, and the file header values the binary writer writes.
 */
public class WorkbookOptions {
    /** The workbook's shared string table (the one its cell rows keep their strings in). */
    ColumnList columnList = new ColumnList();
    short formatVersion = 12;
    boolean flag0001;
    boolean flag0002;
    boolean flag0004;
    boolean flag0008;
    boolean flag0010;
    byte[] fileId = new byte[16];
    byte[] originalFileId;
    int fileNumber;
    int fileRevision;
    boolean extendedFlag;
    short trailerCode;
    short titleKind;
    String title;
    boolean createdFlag;
    long createdTime;
    String userName;
    private boolean date1904;
    private boolean checkRestriction = true;
    private boolean enabled = true;
    private boolean rawDataPreserved;
    /** The workbook the settings belong to. */
    final FontTable book;

    WorkbookOptions(FontTable book) {
        this.book = book;
    }

    /** The workbook's shared string table. */
    public ColumnList getSharedStrings() {
        return columnList;
    }

    /** The calculation settings and state of the workbook. */
    CalculationSettings getRecalcInfo() {
        return book.getCalculation();
    }

    public FontTable getWorkbook() {
        return book;
    }

    public boolean isDate1904() {
        return date1904;
    }

    /** Sets the date system of the workbook's serial dates: from 1904 (true) or from 1900. */
    public void setDate1904(boolean value) {
        date1904 = value;
    }

    /** Whether texts are checked against Excel's limit of 32767 characters. */
    public boolean isCheckRestriction() {
        return checkRestriction;
    }

    /** Whether table cell nodes keep the raw data they were read with, to be written back as read. */
    public boolean isRawDataPreserved() {
        return rawDataPreserved;
    }

    /** Turns calculation and events on edits on or off. */
    public void setEnabled(boolean value) {
        enabled = value;
    }

    public CultureInfo getCulture() {
        return CultureInfo.getCurrentCulture();
    }

    public ParseSettings getParseSettings() {
        return new ParseSettings(getCulture());
    }

    /** The last row and column of the workbook's format (xlsx from format version 12 on, else xls). */
    public GridLimits getLimits() {
        return formatVersion >= 12 ? new GridLimits(1048575, 16383) : new GridLimits(65535, 255);
    }

    /** The caption pivot tables give a data field. */
    public String getDefaultFieldName() {
        return "Data";
    }

    /** The field name pivot tables keep for their values pseudo field. */
    public String getReservedName() {
        return "Values";
    }

    /** The number formats of the workbook (built-in and custom codes by id) in its date system. */
    public ChartSettings getNumberFormats() {
        ChartSettings formats = new ChartSettings();
        formats.book = book;
        formats.setDate1904(date1904);
        return formats;
    }

    /** The workbook's language settings: its own (the texts it gives charts are its methods). */
    public WorkbookOptions getLanguageSettings() {
        return this;
    }

    /** The texts charts take from the workbook's language settings. */
    public WorkbookOptions getChartTexts() {
        return this;
    }

    /** The names of the series a chart makes itself (the legend entries of a waterfall chart). */
    public WorkbookOptions getSeriesNames() {
        return this;
    }

    public String getFirstName() {
        return "Increase";
    }

    public String getSecondName() {
        return "Decrease";
    }

    public String getThirdName() {
        return "Total";
    }

    /** The text of a chart title that shows no text of its own. */
    public String getChartTitleName() {
        return "Chart Title";
    }

    /** The text of an axis title that shows no text of its own. */
    public String getAxisTitleName() {
        return "Axis Title";
    }

    /** The number of blocks of the revision log (the changes of one session each) the revision writer writes. */
    int getSheetCount() {
        return book.getParseContexts().size();
    }

    ParseContext getSheet(int index) {
        return book.getParseContexts().get(index);
    }

    /** The document of the workbook, which tells its file format. */
    public SpreadsheetDocument getPageInfo() {
        return book.v();
    }
}
