package com.aspose.gridweb;

import java.text.DecimalFormatSymbols;
import java.util.HashMap;

/**
 * The grid's view of its workbook: the document, its worksheets as GridWorksheets, the calculation
 * options and requests, and the caches the rendering fills (hyperlinks, pictures, shapes and validations
 * by "sheet_row_column").
 */
public class GridWorkbook {
    final HashMap linksTable = new HashMap();
    final HashMap picturesTable = new HashMap();
    final HashMap shapesTable = new HashMap();
    final HashMap validationsTable = new HashMap();

    private SpreadsheetDocument document;
    private GridWorksheetCollection sheets;
    private StyleOptions styleOptions = new StyleOptions();
    private final ControlContext calculationContext = new ControlContext();
    private String ownerId;

    public void setDocument(SpreadsheetDocument value) {
        document = value;
        sheets = new GridWorksheetCollection(this);
        clearCaches();
    }

    public SpreadsheetDocument getDocument() {
        return document;
    }

    public SpreadsheetDocument getInnerWorkbook() {
        return document;
    }

    public GridWorksheetCollection getSheets() {
        return sheets;
    }

    public GridWorksheetCollection getWorksheets() {
        return sheets;
    }

    public GridWorksheetCollection getSheetCollection() {
        return sheets;
    }

    public StyleOptions getStyleOptions() {
        return styleOptions;
    }

    public void setStyleOptions(StyleOptions value) {
        styleOptions = value == null ? new StyleOptions() : value;
    }

    /**
     * The calculation requests of the current call, for the workbook's calculation.
     */
    public ControlContext getCalculationContext() {
        return calculationContext;
    }

    /**
     * Recalculates the workbook's formulas, then its conditional formats, with the grid's calculation
     * options.
     */
    public void calculateFormula() {
        document.getContext().settings.setFormulaDirty(true);
        document.calculateFormulas(false);
        document.calculateWithCallback(styleOptions);
    }

    /**
     * The decimal separator the grid's numbers are typed and shown with (the default locale's).
     */
    public char getDecimalSeparator() {
        return DecimalFormatSymbols.getInstance().getDecimalSeparator();
    }

    public void setOwnerId(String value) {
        ownerId = value;
    }

    /**
     * Sets where the grid keeps its session data (the grid's session store path); null keeps the
     * current folder.
     */
    public void setCacheDirectory(String value) {
        if (value != null && value.length() > 0) {
            ExtPage.setTempfilepath(value);
        }
    }

    private void clearCaches() {
        linksTable.clear();
        picturesTable.clear();
        shapesTable.clear();
        validationsTable.clear();
        calculationContext.clear();
    }

    /**
     * Releases the document and the caches; the workbook is empty afterwards.
     */
    public void dispose() {
        clearCaches();
        if (document != null) {
            document.dispose();
        }
        document = null;
        sheets = null;
    }
}
