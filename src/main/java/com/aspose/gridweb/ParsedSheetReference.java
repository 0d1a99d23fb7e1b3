package com.aspose.gridweb;

/**
 * A sheet reference the formula parser keeps for sheets and external links: an index into the external sheet table,
 * or a link, the blank book or the add-in book not added to the workbook yet.
 */
public class ParsedSheetReference extends CellReference {
    /**
     * Private, so only the factories below set the kind, each together with the data that kind
     * carries.
     */
    private ParsedSheetReference(int kind) {
        super(kind);
    }

    /**
     * A reference already in the external sheet table; only this kind carries an index.
     */
    static ParsedSheetReference of(short index) {
        ParsedSheetReference ref = new ParsedSheetReference(RESOLVED);
        ref.index = index;
        return ref;
    }

    /** A DDE or OLE link of the given name. */
    static ParsedSheetReference unresolvedLink(String name) {
        // Only this kind carries a name, kept in token.
        ParsedSheetReference ref = new ParsedSheetReference(LINK);
        ref.token = name;
        return ref;
    }

    /** The blank book of external formulas. */
    static ParsedSheetReference unresolvedBlank() {
        return new ParsedSheetReference(BLANK);
    }

    /** The book of add-in functions. */
    static ParsedSheetReference unresolvedAddIn() {
        return new ParsedSheetReference(ADD_IN);
    }
}
