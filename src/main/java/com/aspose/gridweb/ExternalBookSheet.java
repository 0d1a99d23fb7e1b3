package com.aspose.gridweb;

/**
 * An external name of an external book (a BIFF8 EXTERNNAME): its text, the sheet it belongs to (0: the book), the
 * function it stands for when it is an add-in or newer worksheet function, and its stored formula.
 */
public class ExternalBookSheet {
    private final ExternSheetEntry book;
    FormulaValue label = new FormulaValue("");
    HasSheetFlag formula = new HasSheetFlag();
    private int sheetIndex;
    private int functionIndex = -1;

    public ExternalBookSheet(ExternSheetEntry book) {
        this.book = book;
    }

    ExternSheetEntry getBook() {
        return book;
    }

    public String getName() {
        return label.text;
    }

    public void setName(String value) {
        label = new FormulaValue(value);
    }

    /** The 1-based sheet the name belongs to, 0 for the whole book. */
    int getSheetIndex() {
        return sheetIndex;
    }

    public void setSheetIndex(int value) {
        sheetIndex = value;
        formula.sheetLevel = value > 0;
    }

    /** Names a worksheet function; newer functions are stored with the "_xlfn." prefix. */
    public void setFunctionName(String name, boolean prefixed) {
        FunctionInfo info = FunctionInfo.forName(name);
        functionIndex = info == null ? -1 : info.getIndex();
        setName(prefixed && info != null && info.getIndex() >= 485 ? "_xlfn." + info.getName() : name);
    }

    /** The index of the worksheet function the name stands for, or -1. */
    public int getFunctionIndex() {
        return functionIndex;
    }

    /** Whether the name stands for a worksheet function. */
    public boolean isBuiltIn() {
        return functionIndex >= 0;
    }
}
