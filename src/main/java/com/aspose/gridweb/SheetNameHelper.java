package com.aspose.gridweb;

/**
 * Tells how sheet names are written in formulas.
 */
public final class SheetNameHelper {
    private SheetNameHelper() {
    }

    /** Whether a name must be quoted ('...') in a reference. */
    public static boolean needsQuoting(String name) {
        return ReservedNameChecker.sheetNeedsQuotes(name);
    }
}
