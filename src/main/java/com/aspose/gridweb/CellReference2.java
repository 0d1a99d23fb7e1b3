package com.aspose.gridweb;

/**
 * A sheet reference the formula parser keeps for sheets and external links: an index into the external sheet table,
 * or a link, the blank book or the add-in book not added to the workbook yet.
 */
public class CellReference2 extends CellReference {
    private CellReference2(int kind) {
        super(kind);
    }

    static CellReference2 of(short index) {
        CellReference2 ref = new CellReference2(RESOLVED);
        ref.index = index;
        return ref;
    }

    /** A DDE or OLE link of the given name. */
    static CellReference2 unresolvedLink(String name) {
        CellReference2 ref = new CellReference2(LINK);
        ref.token = name;
        return ref;
    }

    /** The blank book of external formulas. */
    static CellReference2 unresolvedBlank() {
        return new CellReference2(BLANK);
    }

    /** The book of add-in functions. */
    static CellReference2 unresolvedAddIn() {
        return new CellReference2(ADD_IN);
    }
}
