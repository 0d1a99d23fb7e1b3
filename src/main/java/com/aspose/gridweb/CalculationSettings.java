package com.aspose.gridweb;

/**
 * The calculation settings of a workbook (BIFF CALCMODE, CALCCOUNT, REFMODE, ITERATION, DELTA, SAVERECALC) and the
 * texts its formulas are written with.
 */
public class CalculationSettings {
    private final SpreadsheetDocument document;
    private final ErrorLiteralTable literals = new ErrorLiteralTable();
    /** 0 automatic, 1 automatic except tables, 2 manual. */
    int calcMode;
    int calcCount = 100;
    boolean r1c1Mode;
    boolean iterationEnabled;
    double maxChange = 0.001;
    boolean recalcBeforeSave = true;
    boolean removeUnsupportedFunctions;

    public CalculationSettings(SpreadsheetDocument document) {
        this.document = document;
    }

    /** Marks the formulas of the workbook as needing a new calculation. */
    public void invalidate() {
        document.getContext().settings.setFormulaDirty(true);
    }

    /** The options the workbook was loaded with. */
    public LoadOptions getOptions() {
        return document.getSheets().getOptions();
    }

    public int getCalcMode() {
        return calcMode;
    }

    public short getCalcCount() {
        return (short) calcCount;
    }

    public boolean isR1C1Mode() {
        return r1c1Mode;
    }

    public boolean isIterationEnabled() {
        return iterationEnabled;
    }

    public double getMaxChange() {
        return maxChange;
    }

    /** Whether calculation is manual and the formulas changed since they were calculated (UNCALCED). */
    public boolean isUncalced() {
        return calcMode == 2 && document.getContext().settings.isFormulaDirty();
    }

    public boolean isRecalcBeforeSave() {
        return recalcBeforeSave;
    }

    /** Whether functions the target format lacks are dropped when formulas are written for it. */
    public boolean removesUnsupportedFunctions() {
        return removeUnsupportedFunctions;
    }

    public ErrorLiteralTable getLiteralTable() {
        return literals;
    }

    public ErrorLiteralTable getLocalizer() {
        return literals;
    }

    public ErrorLiteralTable getNameLocalizer() {
        return literals;
    }

    private boolean calcFlag = true;

    /** Whether a calculation updates only what changed (its chain); off, a calculation visits every formula. */
    public boolean getCalcFlag() {
        return calcFlag;
    }

    public void setCalcFlag(boolean value) {
        calcFlag = value;
    }
}
