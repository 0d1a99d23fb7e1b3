package com.aspose.gridweb;

/**
 * The state a document keeps besides its sheets: calculation settings and state, palette, encryption header,
 * write reservation, whether it is a template, and whether updates are drawn while it changes.
 */
public class DocumentContext {
    final CalculationSettings calculation;
    final SheetSettings settings = new SheetSettings();
    /** The encryption header read with the file (FILEPASS), or null when it is not encrypted. */
    byte[] encryption;
    boolean isTemplate;
    private final Palette palette = new Palette();
    private String writeReservation;
    private boolean updateEnabled = true;

    private final SpreadsheetDocument document;

    public DocumentContext(SpreadsheetDocument document) {
        this.document = document;
        this.calculation = new CalculationSettings(document);
    }

    /** The conditional formatting rules of the document's sheets. */
    public java.util.List<Object> getFormatRules() {
        java.util.ArrayList<Object> rules = new java.util.ArrayList<Object>();
        for (int i = 0; i < document.getSheets().getCount(); i++) {
            rules.addAll(document.getSheets().get(i).getConditionalFormats());
        }
        return rules;
    }

    public Palette getPalette() {
        return palette;
    }

    /** The user name of the write reservation of the file, or null. */
    public String getWriteReservation() {
        return writeReservation;
    }

    public boolean isUpdateEnabled() {
        return updateEnabled;
    }

    public void setUpdateEnabled(boolean value) {
        updateEnabled = value;
    }

    public void dispose() {
        encryption = null;
        writeReservation = null;
    }
}
