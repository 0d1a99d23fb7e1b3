/*
 * Holds a bracketed formula part, either after its target (a table name given to the constructor)
 * or before it (no target yet, the sheet name set later), and lets the parser close it once with
 * its content. Measuring, writing and evaluating each resolve the table form through prepare into
 * a plain area operand; prepare refuses the book form.
 */
package com.aspose.gridweb;

/**
 * A bracketed part of a formula: a book before a sheet name ([Book1.xlsx]Sheet1) or a structured reference after
 * a table name (Table1[Column], Table1[#All]). It stays open until its closing bracket; the target is the sheet name
 * that follows, or the table name that precedes.
 */
public class BracketRef implements FormulaOperand {
    private FormulaOperand target;
    /**
     * Fixed at construction: true when a target came in, which marks the table form; a later
     * setTarget does not change it.
     */
    private final boolean targetFirst;
    private FormulaOperand content;
    private boolean closed;

    public BracketRef(FormulaOperand target) {
        this.target = target;
        this.targetFirst = target != null;
    }

    FormulaOperand getTarget() {
        return target;
    }

    void setTarget(FormulaOperand value) {
        target = value;
    }

    /** Closes the bracket with its content. */
    void complete(FormulaOperand value) {
        content = value;
        closed = true;
    }

    /** The content of the bracket: the reference the structured syntax writes as [.A1]. */
    FormulaOperand unwrap() {
        return content;
    }

    long nameKey(char[] formula, FormulaParser parser) {
        StringBuilder sb = new StringBuilder();
        appendFormula(formula, parser, sb);
        return NameToken.referenceKey(sb.toString(), parser);
    }

    @Override
    public boolean isOperand() {
        // Until its closing bracket, the parser treats this as an open operator rather than an
        // operand.
        return closed;
    }

    @Override
    public byte getType() {
        return -3;
    }

    @Override
    public int getPriority() {
        return 0x20;
    }

    @Override
    public boolean close(FormulaOperand value, FormulaParser parser) {
        // A second close goes to the interface's default behaviour.
        if (closed) {
            return FormulaOperand.super.close(value, parser);
        }
        // Empty brackets get MissingArg, which text renders as nothing.
        complete(value == null ? MissingArg.INSTANCE : value);
        return true;
    }

    private static String text(FormulaOperand operand, char[] formula, FormulaParser parser) {
        StringBuilder sb = new StringBuilder();
        // Null and MissingArg both give an empty string.
        if (operand != null && operand != MissingArg.INSTANCE) {
            operand.appendFormula(formula, parser, sb);
        }
        return sb.toString();
    }

    /** A structured reference resolves to the area of the table it names. */
    @Override
    public FormulaOperand prepare(char[] formula, FormulaParser parser) {
        if (!targetFirst) {
            parser.addError("A book name must be followed by a sheet name");
            return null;
        }
        String tableName = text(target, formula, parser);
        SheetTable table = parser.findNamedExternalCell(tableName);
        if (table == null) {
            parser.addError("Unknown table " + tableName);
            return null;
        }
        // The defaults cover the data rows, from the row after the header row through the end row,
        // over every column of the table.
        int firstRow = table.getStartRow() + 1;
        int lastRow = table.getEndRow();
        int firstColumn = table.getStartCol();
        int lastColumn = table.getEndCol();
        // Items are comma-separated and applied in order, later ones overriding earlier bounds;
        // for rows 4 to 10 and columns 2 to 5, [#Headers],[Amount] with Amount at column index 1
        // gives rows 4 to 4 in column 3.
        for (String part : text(content, formula, parser).split(",")) {
            String item = part.trim();
            if (item.startsWith("[") && item.endsWith("]")) {
                item = item.substring(1, item.length() - 1);
            }
            // #Data and empty items keep the defaults.
            if (item.isEmpty() || "#Data".equalsIgnoreCase(item)) {
                continue;
            }
            if ("#All".equalsIgnoreCase(item)) {
                firstRow = table.getStartRow();
            } else if ("#Headers".equalsIgnoreCase(item)) {
                firstRow = table.getStartRow();
                lastRow = firstRow;
            } else if ("#Totals".equalsIgnoreCase(item)) {
                firstRow = table.getEndRow();
            } else if ("#This Row".equalsIgnoreCase(item) || "@".equals(item)) {
                // The row of the cell whose formula is being parsed.
                firstRow = parser.row;
                lastRow = parser.row;
            } else {
                int at = columnIndex(table, item);
                if (at < 0) {
                    parser.addError("Unknown column " + item + " of table " + tableName);
                    return null;
                }
                firstColumn = table.getStartCol() + at;
                lastColumn = firstColumn;
            }
        }
        return FormulaOperands.operandFromRange(NestedWriter.area(firstRow, firstColumn, lastRow, lastColumn));
    }

    private static int columnIndex(SheetTable table, String name) {
        ColumnCells columns = table.getCells();
        for (int i = 0; i < columns.getCount(); i++) {
            // Column names match regardless of case.
            if (name.equalsIgnoreCase(String.valueOf(columns.get(i).getName()))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        // prepare runs again on every measure, write and evaluate call, so an error is reported
        // each time; a failed preparation gives null here and #REF! from evaluate.
        FormulaOperand prepared = prepare(formula, parser);
        return prepared == null ? null : prepared.measure(formula, parser, buffer);
    }

    @Override
    public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        FormulaOperand prepared = prepare(formula, parser);
        return prepared == null ? null : prepared.write(formula, parser, buffer);
    }

    @Override
    public Formula evaluate(char[] formula, FormulaParser parser) {
        FormulaOperand prepared = prepare(formula, parser);
        return prepared == null ? Formula.error(Formula.ERROR_REF) : prepared.evaluate(formula, parser);
    }

    @Override
    public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb) {
        String inner = "[" + text(content, formula, parser) + "]";
        String outer = text(target, formula, parser);
        // The table form writes its name before the bracket; the book form writes the bracket
        // before the sheet name.
        sb.append(targetFirst ? outer + inner : inner + outer);
    }

    @Override
    public void describe(StringBuilder sb) {
        sb.append("Bracket[").append(targetFirst ? "table" : "book").append(']');
    }
}
