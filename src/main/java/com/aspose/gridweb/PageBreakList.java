package com.aspose.gridweb;

/**
 * The protection of a sheet: whether it is protected, its password data and the operations still allowed.
 */
public class PageBreakList {
    /** Bits of {@link #getFlags}: the sheet is protected; then one bit per operation that is not allowed. */
    static final int PROTECTED = 1;
    static final int NO_OBJECTS = 1 << 1;
    static final int NO_SCENARIOS = 1 << 2;
    static final int NO_FORMAT_CELLS = 1 << 3;
    static final int NO_FORMAT_COLUMNS = 1 << 4;
    static final int NO_FORMAT_ROWS = 1 << 5;
    static final int NO_INSERT_COLUMNS = 1 << 6;
    static final int NO_INSERT_ROWS = 1 << 7;
    static final int NO_INSERT_HYPERLINKS = 1 << 8;
    static final int NO_DELETE_COLUMNS = 1 << 9;
    static final int NO_DELETE_ROWS = 1 << 10;
    static final int NO_SELECT_LOCKED = 1 << 11;
    static final int NO_SORT = 1 << 12;
    static final int NO_FILTER = 1 << 13;
    static final int NO_PIVOT = 1 << 14;
    static final int NO_SELECT_UNLOCKED = 1 << 15;

    /** -1 unprotected; otherwise the protection type (0: all). */
    private int type = -1;
    private boolean contents = true;
    private int denied = NO_OBJECTS | NO_SCENARIOS | NO_FORMAT_CELLS | NO_FORMAT_COLUMNS | NO_FORMAT_ROWS
            | NO_INSERT_COLUMNS | NO_INSERT_ROWS | NO_INSERT_HYPERLINKS | NO_DELETE_COLUMNS | NO_DELETE_ROWS
            | NO_SORT | NO_FILTER | NO_PIVOT;
    ProtectionSettings protectionData;

    void setProtectionType(int value) {
        type = value;
    }

    boolean isProtected() {
        return type >= 0;
    }

    /** 0 when the sheet is not protected; else {@link #PROTECTED} (when its contents are) and the bits of
     * the operations not allowed. */
    public int getFlags() {
        if (type < 0) {
            return 0;
        }
        return (contents ? PROTECTED : 0) | denied;
    }

    public ProtectionSettings getProtectionData() {
        if (protectionData == null) {
            protectionData = new ProtectionSettings();
        }
        return protectionData;
    }

    public boolean isContentEditable() {
        return !contents;
    }

    public boolean isScenarioEditable() {
        return (denied & NO_SCENARIOS) == 0;
    }

    public boolean isObjectEditable() {
        return (denied & NO_OBJECTS) == 0;
    }

    /** 1 when the sheet has a password (a legacy hash or the agile data), else 0. */
    public int getPasswordFlag() {
        return protectionData != null && (protectionData.getPasswordHash() != 0 || protectionData.hash != null) ? 1 : 0;
    }

    /** The legacy 16-bit password hash. */
    public int getPasswordHash() {
        return protectionData == null ? 0 : protectionData.getPasswordHash();
    }

    /** Sets the legacy 16-bit password hash. */
    public void setPassword(int hash) {
        getProtectionData().setPasswordHash(hash);
    }

    private void allow(int bit, boolean value) {
        denied = value ? denied & ~bit : denied | bit;
    }

    public void setAllowEditingContent(boolean value) {
        contents = !value;
    }

    public void setAllowEditingObject(boolean value) {
        allow(NO_OBJECTS, value);
    }

    public void setAllowEditingScenario(boolean value) {
        allow(NO_SCENARIOS, value);
    }

    public void setAllowFormattingCell(boolean value) {
        allow(NO_FORMAT_CELLS, value);
    }

    public void setAllowFormattingColumn(boolean value) {
        allow(NO_FORMAT_COLUMNS, value);
    }

    public void setAllowFormattingRow(boolean value) {
        allow(NO_FORMAT_ROWS, value);
    }

    public void setAllowInsertingColumn(boolean value) {
        allow(NO_INSERT_COLUMNS, value);
    }

    public void setAllowInsertingRow(boolean value) {
        allow(NO_INSERT_ROWS, value);
    }

    public void setAllowInsertingHyperlink(boolean value) {
        allow(NO_INSERT_HYPERLINKS, value);
    }

    public void setAllowDeletingColumn(boolean value) {
        allow(NO_DELETE_COLUMNS, value);
    }

    public void setAllowDeletingRow(boolean value) {
        allow(NO_DELETE_ROWS, value);
    }

    public void setAllowSelectingLockedCell(boolean value) {
        allow(NO_SELECT_LOCKED, value);
    }

    public void setAllowSelectingUnlockedCell(boolean value) {
        allow(NO_SELECT_UNLOCKED, value);
    }

    public void setAllowSorting(boolean value) {
        allow(NO_SORT, value);
    }

    public void setAllowFiltering(boolean value) {
        allow(NO_FILTER, value);
    }

    public void setAllowUsingPivotTable(boolean value) {
        allow(NO_PIVOT, value);
    }
}
