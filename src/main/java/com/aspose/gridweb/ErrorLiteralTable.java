package com.aspose.gridweb;

/**
 * The texts formulas are written and read with: error literals, booleans, table specifiers, function and name
 * texts. This table holds the invariant (English) texts Excel stores, so each text is its own localized form.
 */
public class ErrorLiteralTable {
    /** The localized form of an error literal; texts that are not error literals come back unchanged. */
    public String localize(String literal) {
        for (String error : Formula.ERROR_TEXTS) {
            if (error.equalsIgnoreCase(literal)) {
                return error;
            }
        }
        return literal;
    }

    public String localizeError(String literal) {
        return localize(literal);
    }

    /** The function name as the user sees it; Excel's names are the invariant ones. */
    public String localizeFunction(String name) {
        return name.toUpperCase();
    }

    public String localizeName(String name) {
        return name;
    }

    public String toInvariantName(String name) {
        return name;
    }

    public String formatBoolean(boolean value) {
        return value ? "TRUE" : "FALSE";
    }

    public String allName() {
        return "All";
    }

    public String dataName() {
        return "Data";
    }

    public String headersName() {
        return "Headers";
    }

    public String totalsName() {
        return "Totals";
    }

    public String thisRowName() {
        return "This Row";
    }

    public String getAllText() {
        return allName();
    }

    public String getDataText() {
        return dataName();
    }

    public String getHeadersText() {
        return headersName();
    }

    public String getTotalsText() {
        return totalsName();
    }
}
