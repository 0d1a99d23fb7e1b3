package com.aspose.gridweb;

/**
 * A defined name of a workbook: its text, the sheet it belongs to, its kind and its stored formula, and the ranges
 * that formula refers to.
 */
public class DefinedName {
    /** The built-in names of BIFF8 (NAME record index 0 to 13). */
    private static final String[] BUILT_IN = {"Consolidate_Area", "Auto_Open", "Auto_Close", "Extract", "Database",
        "Criteria", "Print_Area", "Print_Titles", "Recorder", "Data_Form", "Auto_Activate", "Auto_Deactivate",
        "Sheet_Title", "_FilterDatabase"};

    /** The name record: text, sheet index (1-based, 0 for the workbook) and flags (0x01 hidden, 0x02 function, 0x04 macro, 0x08 complex). */
    static final class Info {
        String name;
        int sheetIndex;
        int flags;

        /** Whether the formula of the name must be computed at each recalculation (functions and macros). */
        boolean isVolatile(boolean legacy) {
            // Flags 0x02 or 0x04 make the name volatile in legacy mode; otherwise 0x08 must be set
            // as well (0x0A yes, 0x02 no).
            return (flags & 0x06) != 0 && (legacy || (flags & 0x08) != 0);
        }
    }

    private final FontTable workbook;
    final Info info = new Info();
    FormulaValue label = new FormulaValue();
    HasSheetFlag formula = new HasSheetFlag();
    /** The code name of the sheet the name stands for, when it names a sheet. */
    String codeName;
    private int kind;

    public DefinedName(FontTable workbook) {
        this.workbook = workbook;
    }

    /** The index of a built-in name, or -1. */
    public static int getBuiltInIndex(String name) {
        for (int i = 0; i < BUILT_IN.length; i++) {
            // The match ignores case: "print_area" gives 6.
            if (BUILT_IN[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The text of a built-in name. */
    static String builtInName(int index) {
        // Out-of-range indexes give "", not an exception.
        return index >= 0 && index < BUILT_IN.length ? BUILT_IN[index] : "";
    }

    /** Why a text cannot be a name of the workbook, or null when it can. */
    public static String validateName(String name, FontTable workbook) {
        if (name == null || name.isEmpty() || name.length() > 255) {
            return "The name must have 1 to 255 characters.";
        }
        char first = name.charAt(0);
        // A digit, period or question mark may not come first.
        if (!Character.isLetter(first) && first != '_' && first != '\\') {
            return "The name " + name + " must begin with a letter, an underscore or a backslash.";
        }
        for (char c : name.toCharArray()) {
            // Character.isLetter is Unicode, so letters of any script pass.
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '.' && c != '\\' && c != '?') {
                return "The name " + name + " holds an invalid character.";
            }
        }
        // R and C alone are refused because they read as R1C1 references.
        if ("R".equalsIgnoreCase(name) || "C".equalsIgnoreCase(name) || ReservedNameChecker.isReserved(name)) {
            return "The name " + name + " is a reserved word or a reference.";
        }
        return null;
    }

    public int getKind() {
        return kind;
    }

    /** 0 a name, 1 a function name (as in macro-enabled files). */
    public void setKind(int value) {
        kind = value;
        // Only kind 1 sets the 0x02 flag; any other kind clears it.
        info.flags = value == 1 ? info.flags | 0x02 : info.flags & ~0x02;
    }

    /** The 1-based sheet the name belongs to, 0 for the workbook. */
    public int getSheetNumber() {
        return info.sheetIndex;
    }

    public int getSheetIndex() {
        return info.sheetIndex;
    }

    public String getName() {
        // Falls back to the label's text when the record has no name.
        return info.name != null ? info.name : label.text;
    }

    public String getDisplayName() {
        return getName();
    }

    /** The name with the sheet it belongs to: Sheet1!Name. */
    public String getFullName() {
        if (info.sheetIndex <= 0) {
            return getName();
        }
        // sheetIndex is 1-based, so 1 is sheet 0.
        return workbook.getSheet(info.sheetIndex - 1).getName() + "!" + getName();
    }

    public String getCodeName() {
        return codeName;
    }

    /**
     * Sets the formula of the name from its text (=Sheet1!$A$1:$C$5), compiled in the sheet of the name (the active
     * sheet for a workbook name).
     */
    public void setRefersTo(String text) {
        // A workbook name compiles against the active sheet, so relative references in it depend
        // on which sheet is active.
        Worksheet sheet = info.sheetIndex > 0 ? workbook.getSheet(info.sheetIndex - 1) : workbook.getActiveSheet();
        FormulaParser parser = new FormulaParser(sheet, 0, false);
        parser.initNameFormula();
        byte[] tokens = parser.parse(text);
        // An unparsable text throws and leaves the old formula in place.
        if (tokens == null) {
            throw new IllegalArgumentException("Invalid formula for the name " + info.name + ": " + text);
        }
        formula.data = tokens;
    }

    /** The areas the formula of the name refers to. */
    private FormulaResult references() {
        // Token parsing starts at offset 4, so data shorter than that has no references.
        if (formula.data == null || formula.data.length < 4) {
            return null;
        }
        Formula node = new FormulaTokenBytes(formula.data, 4).build(workbook, null);
        return node instanceof FormulaResult ? (FormulaResult) node : null;
    }

    /** The first area the name refers to, or null. */
    public CellArea getArea() {
        FormulaResult refs = references();
        if (refs == null) {
            return null;
        }
        NestedWriter r = refs.getReference();
        return CellArea.create(r.getFirstRow(), r.firstColumnIndex(), r.getLastRow(), r.lastColumnIndex());
    }

    /** The first range the name refers to; with external, also one in another workbook. */
    public ExternalBook getExternalBook(boolean external) {
        ExternalBook[] ranges = getRanges();
        // Only the first range is looked at; with external false, a first range in another
        // workbook gives null even when later ones are local.
        if (ranges.length == 0 || !external && ranges[0].getPath() != null) {
            return null;
        }
        return ranges[0];
    }

    /**
     * The ranges the name refers to, null when it has none; ordered (as print titles are): the range of whole rows
     * first and the range of whole columns second, null where there is none.
     */
    public ExternalBook[] getAreas(boolean ordered) {
        ExternalBook[] ranges = getRanges();
        if (ranges.length == 0) {
            return null;
        }
        if (!ordered) {
            return ranges;
        }
        ExternalBook[] areas = new ExternalBook[2];
        int lastColumn = workbook.getSettings().getLimits().getMaxColumn();
        for (ExternalBook range : ranges) {
            // A range spanning all columns (whole rows, $1:$2) goes to slot 0, others ($A:$B) to
            // slot 1. A later range of the same kind overwrites an earlier one.
            areas[range.getRange().spansAllColumns(lastColumn) ? 0 : 1] = range;
        }
        return areas;
    }

    /** The ranges the name refers to. */
    public ExternalBook[] getRanges() {
        java.util.ArrayList<ExternalBook> list = new java.util.ArrayList<>();
        for (FormulaResult r = references(); r != null; r = r.getNext()) {
            NestedWriter ref = r.getReference();
            ExternSheetItem item = ref.getSheetItem();
            String path = null;
            // The name's own sheet, -1 for a workbook name, so a workbook name's local reference
            // with no sheet item is dropped.
            int sheet = info.sheetIndex - 1;
            if (item != null) {
                ExternSheetEntry book = workbook.getExternalBooks().get(item.bookIndex);
                // An internal book entry is this workbook, so it has no path.
                path = book.isInternal() ? null : book.getPath();
                sheet = item.firstSheet;
            }
            // References to sheets missing from this workbook are dropped silently; external ones
            // are kept without sheet data.
            if (path == null && (sheet < 0 || sheet >= workbook.getSheetCount())) {
                continue;
            }
            // Counts, not ends: rows 2 to 5 give 4 rows.
            ExternalBook range = new ExternalBook(ref.getFirstRow(), ref.firstColumnIndex(),
                ref.getLastRow() - ref.getFirstRow() + 1, ref.lastColumnIndex() - ref.firstColumnIndex() + 1,
                path == null ? workbook.getSheet(sheet).getData() : null);
            range.path = path;
            list.add(range);
        }
        return list.toArray(new ExternalBook[0]);
    }
}
