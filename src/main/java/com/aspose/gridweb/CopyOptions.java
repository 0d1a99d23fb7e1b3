package com.aspose.gridweb;

/**
 * How cells, styles and objects are copied: the kind of copy, where from and to, what is pasted and flags.
 */
public class CopyOptions {
    /** Flag: copy a sheet's settings without its cells. */
    public static final int SKIP_CELLS = 1;
    /** Flag: copied shapes and objects keep their ids. */
    public static final int KEEP_IDS = 2;
    /** Paste types: everything, formats only, values only (formulas become their results). */
    public static final int PASTE_ALL = 0;
    public static final int PASTE_FORMATS = 1;
    public static final int PASTE_VALUES = 2;

    /** 0: a copy within one workbook; 2: a sheet's data copied to another sheet. */
    private final int kind;
    private final Object source;
    private final Object target;
    private int flags;
    private int pasteType;
    /** Whether the sheet's own flags (gridlines, default row visibility) are copied too. */
    boolean copyFlags;

    public CopyOptions() {
        this(0);
    }

    public CopyOptions(int kind) {
        this.kind = kind;
        this.source = null;
        this.target = null;
    }

    public CopyOptions(int kind, Worksheet source, Worksheet target) {
        this.kind = kind;
        this.source = source.workbook;
        this.target = target.workbook;
    }

    public CopyOptions(int kind, SpreadsheetDocument source, SpreadsheetDocument target) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    /** Works out what follows from the kind of copy before it starts. */
    public void prepare() {
        copyFlags = kind == 2;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean hasFlags() {
        return flags != 0;
    }

    public int getPasteType() {
        return pasteType;
    }

    public void setPasteType(int pasteType) {
        this.pasteType = pasteType;
    }

    public boolean skipsCells() {
        return (flags & SKIP_CELLS) != 0 || pasteType == PASTE_FORMATS && kind != 2;
    }

    /** Whether formulas are copied as formulas (not as their results). */
    public boolean copyFormulas() {
        return pasteType != PASTE_VALUES;
    }

    /** Whether source and target share one style table (style indexes stay valid). */
    public boolean sharesStyles() {
        return source == target;
    }

    /** Whether copied tables and names keep their names (they go to another workbook, so no clash). */
    public boolean keepsIdentity() {
        return source != target;
    }

    public boolean keepIds() {
        return (flags & KEEP_IDS) != 0 || kind == 0 && source == target;
    }
}
