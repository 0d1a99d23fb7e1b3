package com.aspose.gridweb;

/**
 * The calculation state of a document: whether formulas are dirty, whether the next calculation is a full one,
 * whether styles must be resolved again, and the lock the document is under.
 */
public class SheetSettings {
    private boolean formulaDirty = true;
    private boolean fullCalculation;
    private boolean styleDirty;
    private boolean locked;
    private int lockMode;

    public boolean isFormulaDirty() {
        return formulaDirty;
    }

    public void setFormulaDirty(boolean value) {
        formulaDirty = value;
    }

    public boolean isFullCalculation() {
        return fullCalculation;
    }

    public void setStyleDirty(boolean value) {
        styleDirty = value;
    }

    public void setLocked(boolean value) {
        locked = value;
    }

    public void setLockMode(int value) {
        lockMode = value;
    }
}
