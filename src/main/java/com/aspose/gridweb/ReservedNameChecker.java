package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import java.util.regex.Pattern;

/**
 * Tells which names and sheet names a formula must quote: texts that are not plain names (they start with a digit,
 * hold blanks or punctuation), the booleans, and texts that read as A1 or R1C1 references.
 */
public final class ReservedNameChecker {
    private static final Pattern PLAIN = Pattern.compile("[\\p{L}_\\\\][\\p{L}\\p{N}_.\\\\?]*");
    private static final Pattern A1 = Pattern.compile("\\$?[A-Za-z]{1,3}\\$?[0-9]+");
    private static final Pattern R1C1 = Pattern.compile("(?i)([RZ](\\[-?\\d+\\]|\\d+)?)?([CS](\\[-?\\d+\\]|\\d+)?)?");

    private ReservedNameChecker() {
    }

    private static boolean isA1(String text) {
        if (!A1.matcher(text).matches()) {
            return false;
        }
        try {
            CellNameUtil.columnNameToIndex(text.replace("$", "").replaceAll("[0-9]", ""));
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Whether a name must be quoted where formulas write it (also pivot captions). */
    public static boolean isReserved(String name) {
        return nameNeedsQuotes(name);
    }

    public static boolean nameNeedsQuotes(String name) {
        return name == null || name.isEmpty() || !PLAIN.matcher(name).matches() || isA1(name)
            || R1C1.matcher(name).matches() || "TRUE".equalsIgnoreCase(name) || "FALSE".equalsIgnoreCase(name);
    }

    /** Whether a name must be quoted in the formulas the writer writes. */
    public static boolean nameNeedsQuotesFor(String name, FormulaTextWriter writer) {
        return nameNeedsQuotes(name) || writer.localized && name.indexOf(writer.listSeparator) >= 0;
    }

    public static boolean sheetNeedsQuotes(String name) {
        return nameNeedsQuotes(name);
    }

    public static boolean sheetNeedsQuotesFor(String name, FormulaTextWriter writer) {
        return nameNeedsQuotesFor(name, writer);
    }
}
