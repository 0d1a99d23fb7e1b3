/*
 * Builds and processes one binary operator node of a parsed formula tree. The parser attaches
 * operands through setLeft and setRight, which record an error and return false for a missing
 * side; the node counts as an operator until both sides are set and as an operand afterwards.
 * prepare then rewrites the tree, turning a sheet separator into a sheet-qualified operand and
 * merging a range of two plain references into one area. measure and write walk the operands first
 * and the ptg byte last, giving postfix order, and evaluate builds a BinaryFormula from the
 * evaluated sides.
 */
package com.aspose.gridweb;

/**
 * A binary operator of a formula with its operands: the ptg id (0x03 add to 0x11 range, -4 the sheet separator),
 * the precedence (lower binds tighter: sheet separator, range, intersection, power, multiply, add, concatenate,
 * compare, union/argument separator) and the symbol. Complete once both operands are set.
 */
public class OperatorToken implements FormulaOperand {
    private final byte ptg;
    private final int precedence;
    private final String symbol;
    private FormulaOperand left;
    private FormulaOperand right;

    private OperatorToken(int ptg, int precedence, String symbol) {
        this.ptg = (byte) ptg;
        this.precedence = precedence;
        this.symbol = symbol;
    }

    /**
     * The -4 id is no real token: prepare replaces the separator with a qualified operand or null,
     * so it never reaches measure or write.
     */
    static OperatorToken sheetSeparator() {
        return new OperatorToken(-4, 0, "!");
    }

    static OperatorToken range() {
        return new OperatorToken(0x11, 1, ":");
    }

    static OperatorToken intersection() {
        return new OperatorToken(0x0F, 2, " ");
    }

    /** Blank between tokens of the structured (OpenFormula) syntax, read as an intersection where it parts operands. */
    static OperatorToken whitespace() {
        // Same id and precedence as intersection, so both print and encode the same way.
        return new OperatorToken(0x0F, 2, " ");
    }

    static OperatorToken power() {
        return new OperatorToken(0x07, 4, "^");
    }

    static OperatorToken multiply() {
        return new OperatorToken(0x05, 5, "*");
    }

    static OperatorToken divide() {
        return new OperatorToken(0x06, 5, "/");
    }

    static OperatorToken add() {
        return new OperatorToken(0x03, 6, "+");
    }

    static OperatorToken subtract() {
        return new OperatorToken(0x04, 6, "-");
    }

    static OperatorToken concat() {
        return new OperatorToken(0x08, 7, "&");
    }

    static OperatorToken less() {
        return new OperatorToken(0x09, 8, "<");
    }

    static OperatorToken lessOrEqual() {
        return new OperatorToken(0x0A, 8, "<=");
    }

    static OperatorToken equal() {
        return new OperatorToken(0x0B, 8, "=");
    }

    static OperatorToken greaterOrEqual() {
        return new OperatorToken(0x0C, 8, ">=");
    }

    static OperatorToken greater() {
        return new OperatorToken(0x0D, 8, ">");
    }

    static OperatorToken notEqual() {
        return new OperatorToken(0x0E, 8, "<>");
    }

    static OperatorToken union() {
        return new OperatorToken(0x10, 9, ",");
    }

    int precedence() {
        return precedence;
    }

    String symbol() {
        return symbol;
    }

    FormulaOperand getLeft() {
        return left;
    }

    FormulaOperand getRight() {
        return right;
    }

    boolean setLeft(FormulaOperand operand, FormulaParser parser) {
        if (operand == null) {
            parser.addError("Missing operand before '" + symbol + "'");
            return false;
        }
        left = operand;
        return true;
    }

    boolean setRight(FormulaOperand operand, FormulaParser parser) {
        if (operand == null) {
            parser.addError("Missing operand after '" + symbol + "'");
            return false;
        }
        right = operand;
        return true;
    }

    @Override
    public boolean isOperator() {
        // An operator missing a side still reports as an operator, which lets the parser keep
        // attaching operands to it.
        return left == null || right == null;
    }

    @Override
    public boolean isOperand() {
        return left != null && right != null;
    }

    @Override
    public int getPriority() {
        // Reference operators (intersection, union, range and the separator) get 0x20 and the rest
        // 0x40; write uses this to choose the operand class of its sides.
        return ptg >= 0x0F && ptg <= 0x11 || ptg == -4 ? 0x20 : 0x40;
    }

    @Override
    public byte getType() {
        return ptg;
    }

    /** Flattens a list of union operators (the arguments of a call) into its operands. */
    static void flatten(FormulaOperand operand, java.util.List<FormulaOperand> items) {
        // Unions nest left-first, so f(a,b,c) parsed as ((a,b),c) flattens to [a, b, c] in
        // argument order.
        if (operand instanceof OperatorToken && ((OperatorToken) operand).ptg == 0x10) {
            flatten(((OperatorToken) operand).left, items);
            flatten(((OperatorToken) operand).right, items);
        } else {
            items.add(operand);
        }
    }

    @Override
    public FormulaOperand prepare(char[] formula, FormulaParser parser) {
        // The separator is handled first because its left side is a sheet name, not an operand to
        // prepare.
        if (ptg == -4) {
            CellReference sheetRef = sheetReference(left, formula, parser);
            return sheetRef == null ? null : qualify(sheetRef, right, formula, parser);
        }
        if (ptg == 0x11) {
            return prepareRange(formula, parser);
        }
        // Left is prepared before right, and right is skipped once left fails, so errors come from
        // the first failure and a null result propagates up.
        left = left.prepare(formula, parser);
        right = left == null ? null : right.prepare(formula, parser);
        return right == null ? null : this;
    }

    /** The sheet reference of the left side of a sheet separator. */
    private static CellReference sheetReference(FormulaOperand side, char[] formula, FormulaParser parser) {
        CellReference sheetRef;
        // An empty sheet name and #REF! have parser-provided references; a name or bracket
        // reference is written back to text and resolved as a sheet name.
        if (side == MissingArg.INSTANCE) {
            sheetRef = parser.getExternalBlankRef(true);
        } else if (side == ErrorOperands.REF) {
            sheetRef = parser.getRefErrorRef();
        } else if (side instanceof NameToken || side instanceof BracketRef) {
            StringBuilder sb = new StringBuilder();
            side.appendFormula(formula, parser, sb);
            sheetRef = parser.resolveName(sb.toString(), -1, true);
        } else {
            sheetRef = null;
        }
        if (sheetRef == null) {
            parser.addError("Invalid sheet reference");
        }
        return sheetRef;
    }

    /** The operand on the given sheet: a reference, a sheet name or #REF!. */
    private static FormulaOperand qualify(CellReference sheetRef, FormulaOperand operand, char[] formula, FormulaParser parser) {
        if (operand instanceof NameToken) {
            NameToken name = (NameToken) operand;
            // A name that reads as a cell key becomes a cell on that sheet; anything else is
            // resolved as a name defined on that sheet.
            long key = name.nameKey(formula, parser);
            if (key != NameToken.NOT_REFERENCE) {
                return FormulaOperands.externCellOperand(sheetRef, key);
            }
            return FormulaOperands.resolveNameOperand(sheetRef, name.getText(formula), parser);
        }
        if (operand == ErrorOperands.REF) {
            return FormulaOperands.errRefOperand(sheetRef);
        }
        FormulaOperand prepared = operand.prepare(formula, parser);
        FormulaOperand result = prepared == null ? null : FormulaOperands.toExternOperand(sheetRef, prepared);
        if (result == null) {
            parser.addError("A reference or name must follow the sheet name");
        }
        return result;
    }

    private FormulaOperand prepareRange(char[] formula, FormulaParser parser) {
        // Sheet1:Sheet3!A1 reads as Sheet1:(Sheet3!A1)
        if (left instanceof NameToken && right instanceof OperatorToken && ((OperatorToken) right).ptg == -4
                && ((OperatorToken) right).left instanceof NameToken
                && ((NameToken) left).nameKey(formula, parser) == NameToken.NOT_REFERENCE) {
            // The tree arrives as Sheet1:(Sheet3!A1); the two names are joined into one sheet
            // range, and the separator's right side is qualified with it.
            OperatorToken separator = (OperatorToken) right;
            String first = ((NameToken) left).getText(formula);
            String token = first + ":" + ((NameToken) separator.left).getText(formula);
            // first.length() is the offset of the colon in the joined text, for example 6 in
            // Sheet1:Sheet3.
            CellReference sheetRef = FormulaOperands.resolveReference(parser, token, first.length(), true);
            if (sheetRef == null) {
                parser.addError("Invalid sheet range " + token);
                return null;
            }
            return qualify(sheetRef, separator.right, formula, parser);
        }
        // A name on either side is read as a reference such as A1 rather than prepared as a
        // defined name.
        FormulaOperand l = left instanceof NameToken ? ((NameToken) left).asReference(formula, parser)
            : left.prepare(formula, parser);
        FormulaOperand r = right instanceof NameToken ? ((NameToken) right).asReference(formula, parser)
            : right.prepare(formula, parser);
        if (l == null || r == null) {
            return null;
        }
        NestedWriter a = FormulaOperands.rangeOfOperand(l, parser);
        NestedWriter b = FormulaOperands.rangeOfOperand(r, parser);
        // When either side is not a plain range, for example a function result, the operator stays
        // and is written as ptgRange.
        if (a == null || b == null) {
            left = l;
            right = r;
            return this;
        }
        // Only a's first row and b's last row are compared. Example A5:B1: 4 <= 0 fails, so rows
        // come from b's first and a's last, giving 0 to 4; columns 0 <= 1 keep A..B, so the result
        // is A1:B5.
        boolean rowsInOrder = a.getFirstRow() <= b.getLastRow();
        boolean columnsInOrder = (a.getFirstColumn() & 0x3FFF) <= (b.getLastColumn() & 0x3FFF);
        int firstRow = rowsInOrder ? a.getFirstRow() : b.getFirstRow();
        int lastRow = rowsInOrder ? b.getLastRow() : a.getLastRow();
        // The row-relative flag 0x8000 follows the row that was chosen, while the 0x7FFF mask
        // keeps the column index and its 0x4000 flag, so each $ travels with its own value.
        int rowFlags = (rowsInOrder ? a.getFirstColumn() : b.getFirstColumn()) & 0x8000;
        int lastRowFlags = (rowsInOrder ? b.getLastColumn() : a.getLastColumn()) & 0x8000;
        int firstColumn = columnsInOrder ? a.getFirstColumn() : b.getFirstColumn();
        int lastColumn = columnsInOrder ? b.getLastColumn() : a.getLastColumn();
        NestedWriter area = NestedWriter.area(firstRow, firstColumn & 0x7FFF | rowFlags, lastRow,
            lastColumn & 0x7FFF | lastRowFlags);
        // The left side's sheet wins; the right side's is used only when the left has none.
        CellReference sheet = FormulaOperands.sheetOfOperand(l);
        if (sheet == null) {
            sheet = FormulaOperands.sheetOfOperand(r);
        }
        return sheet == null ? FormulaOperands.operandFromRange(area) : FormulaOperands.externOperandFromRange(sheet, area);
    }

    @Override
    public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        left = left.measure(formula, parser, buffer);
        right = left == null ? null : right.measure(formula, parser, buffer);
        // Counts the one ptg byte that follows both operands.
        buffer.position++;
        return right == null ? null : this;
    }

    @Override
    public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        int saved = parser.operandClass;
        // Reference operators write their sides in reference class, the others in value class
        // unless array class 0x60 is in force; the saved class is restored so sibling tokens are
        // unaffected.
        parser.operandClass = getPriority() == 0x20 ? 0x20 : saved == 0x60 ? 0x60 : 0x40;
        boolean written = left.write(formula, parser, buffer) != null && right.write(formula, parser, buffer) != null;
        parser.operandClass = saved;
        buffer.data[buffer.position++] = ptg;
        return written ? this : null;
    }

    @Override
    public Formula evaluate(char[] formula, FormulaParser parser) {
        return new BinaryFormula(ptg, left.evaluate(formula, parser), right.evaluate(formula, parser));
    }

    @Override
    public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb) {
        if (left != null) {
            left.appendFormula(formula, parser, sb);
        }
        // A union prints the parser's argument separator, for example ';' in a locale that uses
        // it, and the fixed symbol otherwise.
        sb.append(ptg == 0x10 && parser != null ? String.valueOf(parser.argSeparator) : symbol);
        if (right != null) {
            right.appendFormula(formula, parser, sb);
        }
    }

    @Override
    public void describe(StringBuilder sb) {
        // Shows only the symbol; the operands describe themselves.
        sb.append("Op[").append(symbol).append(']');
    }
}
