/*
 * Represents a parsed array constant in a formula and takes it through close, prepare, measure,
 * write and evaluate. close collects the parsed items into rows. prepare evaluates each item into
 * a constant value. measure reserves 8 bytes in the token stream and the value bytes in the extra
 * data. write then fills both. appendFormula rebuilds the text from the rows with the parser's
 * separators.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.core.io.ByteWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * An array constant of a formula ({1,2;3,4}, ptgArray 0x20). While its text is read it holds the open row; the
 * values follow the tokens: columns - 1 and rows - 1 (2 bytes each), then per value a type byte (1 number, 2 text,
 * 4 boolean, 16 error, 0 empty) and the number (8 bytes), the text (2-byte length, UTF-16LE) or the byte.
 */
public class ArrayConstant implements FormulaOperand {
    /**
     * Holds the parsed item operands; this stays null until close succeeds.
     */
    private FormulaOperand[][] rows;
    /**
     * Holds the constant values, computed by prepare. measure and write read them, so prepare must
     * run first.
     */
    private Object[][] values;

    public ArrayConstant() {
    }

    public ArrayConstant(FormulaOperand[][] rows) {
        this.rows = rows;
    }

    FormulaOperand[][] getRows() {
        return rows;
    }

    @Override
    public boolean isOperand() {
        // The constant counts as an operand only once close has given it rows.
        return rows != null;
    }

    @Override
    public byte getType() {
        return 0x20;
    }

    @Override
    public int getPriority() {
        return 0x60;
    }

    @Override
    public boolean close(FormulaOperand content, FormulaParser parser) {
        // A constant can be closed only once and needs content. The flattened items all become a
        // single row here.
        if (rows != null || content == null) {
            parser.addError("Invalid array constant");
            return false;
        }
        ArrayList<FormulaOperand> items = new ArrayList<>();
        OperatorToken.flatten(content, items);
        rows = new FormulaOperand[][] {items.toArray(new FormulaOperand[0])};
        return true;
    }

    /** Computes the constant values of the items. */
    @Override
    public FormulaOperand prepare(char[] formula, FormulaParser parser) {
        // Each item is prepared and evaluated and must give a type-0 value. The first item that
        // fails adds an error and makes the whole result null.
        values = new Object[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            values[i] = new Object[rows[i].length];
            for (int j = 0; j < rows[i].length; j++) {
                FormulaOperand item = rows[i][j].prepare(formula, parser);
                Formula value = item == null ? null : item.evaluate(formula, parser);
                if (value == null || value.getType() != 0) {
                    parser.addError("Array constants can only hold numbers, texts, booleans and errors");
                    return null;
                }
                values[i][j] = value.getValue();
            }
        }
        return this;
    }

    @Override
    public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        // Extra size: 4 bytes for the column and row counts, then one type byte per value plus its
        // payload. For {1,"ab"} this is 4 + (1+8) + (1+2+4) = 20; an empty value adds only its
        // type byte.
        buffer.position += 8;
        int size = 4;
        for (Object[] row : values) {
            for (Object v : row) {
                size += 1 + (v instanceof Double ? 8 : v instanceof String ? 2 + 2 * ((String) v).length() : v == null ? 0 : 1);
            }
        }
        buffer.extraPosition += size;
        return this;
    }

    @Override
    public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer) {
        // The token byte is 0x20 combined with the parser's operand class, with class 0x20 written
        // as 0x40. The 7 bytes after it stay reserved.
        buffer.data[buffer.position] = (byte) (0x20 | (parser.operandClass == 0x20 ? 0x40 : parser.operandClass));
        buffer.position += 8;
        byte[] data = buffer.data;
        int at = buffer.extraPosition;
        // The column count comes from the first row, so every row is expected to have the same
        // length.
        at += ByteWriter.writeShort(data, at, (short) (values[0].length - 1));
        at += ByteWriter.writeShort(data, at, (short) (values.length - 1));
        for (Object[] row : values) {
            for (Object v : row) {
                if (v instanceof Double) {
                    data[at++] = 1;
                    at += ByteWriter.write(data, at, (Double) v);
                } else if (v instanceof String) {
                    data[at++] = 2;
                    at += ByteWriter.writeShort(data, at, (short) ((String) v).length());
                    byte[] chars = ((String) v).getBytes(StandardCharsets.UTF_16LE);
                    System.arraycopy(chars, 0, data, at, chars.length);
                    at += chars.length;
                } else if (v instanceof Boolean) {
                    data[at++] = 4;
                    data[at++] = (byte) ((Boolean) v ? 1 : 0);
                } else if (v instanceof Byte) {
                    data[at++] = 16;
                    data[at++] = (Byte) v;
                } else {
                    data[at++] = 0;
                }
            }
        }
        buffer.extraPosition = at;
        return this;
    }

    @Override
    public Formula evaluate(char[] formula, FormulaParser parser) {
        // Values are prepared on demand. If preparing fails, the result is the #VALUE! error
        // instead of an array.
        return values == null && prepare(formula, parser) == null ? Formula.error(Formula.ERROR_VALUE) : Formula.of(values);
    }

    @Override
    public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb) {
        // With no rows, the text is just "{}".
        sb.append('{');
        for (int i = 0; rows != null && i < rows.length; i++) {
            if (i > 0) {
                sb.append(parser.arrayRowSeparator);
            }
            for (int j = 0; j < rows[i].length; j++) {
                if (j > 0) {
                    sb.append(parser.arrayColumnSeparator);
                }
                rows[i][j].appendFormula(formula, parser, sb);
            }
        }
        sb.append('}');
    }

    @Override
    public void describe(StringBuilder sb) {
        sb.append("Array[").append(rows == null ? 0 : rows.length).append(']');
    }
}
