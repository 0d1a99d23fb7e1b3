/*
 * Turns the stored token bytes into a tree of formula nodes and computes it. build reads the
 * tokens in postfix order onto a stack: operands push nodes, while operator and function tokens
 * pop their operands and push the combined node. The top node that is left is the result. tokenEnd
 * finds where the tokens stop, and array constant values are read from that point onward, in the
 * order their tokens appear. Offset-form references are resolved against the context's cell by
 * relative and relativeColumn, and reference attaches the sheet.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/**
 * A formula stored as token bytes, computed by reading its tokens into formula nodes. The offset tells the layout:
 * 2 (a 2-byte token length before it) the BIFF8 layout, 4 (a 4-byte length) or 0 (tokens to the end) the layout
 * with 4-byte rows; the data of array constants follows the tokens.
 */
public class FormulaTokenBytes extends Formula {
    private final byte[] data;
    private final int offset;

    public FormulaTokenBytes(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
    }

    @Override
    int getType() {
        return 14;
    }

    @Override
    protected Formula computeValue(ChartContext context) {
        return build(context.book, context).compute(context);
    }

    /**
     * The length sits just before the tokens: 4 bytes when offset is 4 or more, and 2 bytes when
     * offset is 2 or 3; for example, offset 4 with length 10 puts the token end, and the start of
     * the array data, at 14.
     */
    private int tokenEnd() {
        if (offset >= 4) {
            return offset + BitConverter.readInt32(data, offset - 4);
        }
        if (offset >= 2) {
            return offset + BitConverter.readUInt16(data, offset - 2);
        }
        return data.length;
    }

    /** Reads the tokens into formula nodes; references are relative to the context's cell, when there is one. */
    Formula build(FontTable book, ChartContext context) {
        // Only offset 2 selects 2-byte rows and 1-byte string counts; offsets 0 and 4 both use
        // 4-byte rows.
        boolean legacy = offset == 2;
        int end = Math.min(tokenEnd(), data.length);
        // Moves through the array-constant data after the tokens, one block per array token.
        int extra = end;
        int baseRow = context == null ? 0 : context.row;
        int baseColumn = context == null ? 0 : context.column;
        ArrayDeque<Formula> stack = new ArrayDeque<>();
        int pos = offset;
        int rowSize = legacy ? 2 : 4;
        while (pos < end) {
            int token = data[pos] & 0xFF;
            int base = token < 0x20 ? token : (token & 0x1F) | 0x20;
            // The class bits are kept for reference nodes; a code below 0x20 gets class 0x40.
            int refClass = token < 0x20 ? 0x40 : token & 0x60;
            switch (base) {
                case 0x03: case 0x04: case 0x05: case 0x06: case 0x07: case 0x08: case 0x09: case 0x0A:
                case 0x0B: case 0x0C: case 0x0D: case 0x0E: case 0x0F: case 0x10: case 0x11: {
                    // The right operand is on top, so it is popped first and the left one is the
                    // node pushed earlier.
                    Formula right = pop(stack);
                    stack.push(new BinaryFormula((byte) base, pop(stack), right));
                    pos++;
                    break;
                }
                case 0x12: case 0x13: case 0x14: case 0x15:
                    stack.push(new UnaryFormula((byte) base, pop(stack)));
                    pos++;
                    break;
                case 0x16:
                    stack.push(Constants.EMPTY);
                    pos++;
                    break;
                case 0x17: {
                    int length;
                    int start;
                    boolean wide = true;
                    // The legacy layout has a 1-byte count and a flag byte whose bit 0 picks
                    // 2-byte characters over 1-byte Latin-1. The other layout always has a 2-byte
                    // count of UTF-16 characters, so a count of 3 moves pos by 9.
                    if (legacy) {
                        length = data[pos + 1] & 0xFF;
                        wide = (data[pos + 2] & 1) != 0;
                        start = pos + 3;
                    } else {
                        length = BitConverter.readUInt16(data, pos + 1);
                        start = pos + 3;
                    }
                    int bytes = wide ? 2 * length : length;
                    stack.push(of(new String(data, start, bytes, wide ? StandardCharsets.UTF_16LE
                        : StandardCharsets.ISO_8859_1)));
                    pos = start + bytes;
                    break;
                }
                case 0x19: {
                    int flags = data[pos + 1] & 0xFF;
                    // Only flag 0x10 changes the stack, wrapping the top node as the single
                    // argument of function index 4; the size rule matches FormulaShifter.skip.
                    if ((flags & 0x10) != 0) {
                        stack.push(new FunctionCall(FunctionInfo.forIndex(4), new Formula[] {pop(stack)}));
                    }
                    pos += (flags & 0x04) != 0 ? 4 + 2 * (BitConverter.readUInt16(data, pos + 2) + 1) : 4;
                    break;
                }
                case 0x1C:
                    stack.push(error(data[pos + 1]));
                    pos += 2;
                    break;
                case 0x1D:
                    stack.push(of(data[pos + 1] != 0));
                    pos += 2;
                    break;
                case 0x1E:
                    stack.push(of((double) BitConverter.readUInt16(data, pos + 1)));
                    pos += 3;
                    break;
                case 0x1F:
                    stack.push(of(BitConverter.readDouble(data, pos + 1)));
                    pos += 9;
                    break;
                case 0x20: {
                    // Both sizes are stored minus one, so stored 1 and 0 give an array of 2
                    // columns and 1 row.
                    int columns = BitConverter.readUInt16(data, extra) + 1;
                    int rows = BitConverter.readUInt16(data, extra + 2) + 1;
                    extra += 4;
                    Object[][] values = new Object[rows][columns];
                    for (Object[] row : values) {
                        for (int j = 0; j < columns; j++) {
                            // A type byte comes before each value: 1 is an 8-byte number, 2 a
                            // 2-byte count with UTF-16 characters, 4 a boolean byte and 16 a raw
                            // byte. Any other type leaves the entry null and reads no data. A row
                            // holding a number and a boolean uses 11 bytes.
                            int type = data[extra++];
                            if (type == 1) {
                                row[j] = BitConverter.readDouble(data, extra);
                                extra += 8;
                            } else if (type == 2) {
                                int length = BitConverter.readUInt16(data, extra);
                                row[j] = new String(data, extra + 2, 2 * length, StandardCharsets.UTF_16LE);
                                extra += 2 + 2 * length;
                            } else if (type == 4) {
                                row[j] = data[extra++] != 0;
                            } else if (type == 16) {
                                row[j] = data[extra++];
                            }
                        }
                    }
                    stack.push(of(values));
                    pos += 8;
                    break;
                }
                case 0x21:
                case 0x22: {
                    boolean var = base == 0x22;
                    // The variable form keeps the count in the low 7 bits; the fixed form takes it
                    // from the function table, or uses 0 when the index is unknown.
                    int count = var ? data[pos + 1] & 0x7F : -1;
                    int index = BitConverter.readUInt16(data, pos + (var ? 2 : 1));
                    FunctionInfo info = FunctionInfo.forIndex(index);
                    if (count < 0) {
                        count = info == null ? 0 : info.getArgCount();
                    }
                    Formula[] args = new Formula[count];
                    // Popping from the last argument down makes args[0] the operand pushed
                    // earliest.
                    for (int i = count - 1; i >= 0; i--) {
                        args[i] = pop(stack);
                    }
                    // The arguments are popped even when the result is #NAME, so the stack stays
                    // in step.
                    if (info == null || index == 255) {
                        stack.push(error(ERROR_NAME));
                    } else {
                        stack.push(new FunctionCall(info, args));
                    }
                    pos += var ? 4 : 3;
                    break;
                }
                case 0x23: {
                    // Name indexes are stored 1-based; a stored 0 becomes -1 and gives #NAME.
                    int index = BitConverter.readInt32(data, pos + 1) - 1;
                    stack.push(index >= 0 && book != null && index < book.getNames().getCount()
                        ? new ValueReference(refClass, book.getNames().get(index), -1) : error(ERROR_NAME));
                    pos += 5;
                    break;
                }
                case 0x24:
                case 0x2C: {
                    int row = legacy ? BitConverter.readUInt16(data, pos + 1) : BitConverter.readInt32(data, pos + 1);
                    int column = BitConverter.readUInt16(data, pos + 1 + rowSize);
                    // The column keeps its flag bits; for 0x2C, the relative parts become offsets
                    // from the context's cell.
                    stack.push(reference(refClass, NestedWriter.cell(relative(row, column, base == 0x2C, baseRow,
                        legacy), relativeColumn(column, base == 0x2C, baseColumn, legacy)), null, context));
                    pos += 3 + rowSize;
                    break;
                }
                case 0x25:
                case 0x2D: {
                    boolean n = base == 0x2D;
                    int r1 = legacy ? BitConverter.readUInt16(data, pos + 1) : BitConverter.readInt32(data, pos + 1);
                    int r2 = legacy ? BitConverter.readUInt16(data, pos + 1 + rowSize)
                        : BitConverter.readInt32(data, pos + 1 + rowSize);
                    int c1 = BitConverter.readUInt16(data, pos + 1 + 2 * rowSize);
                    int c2 = BitConverter.readUInt16(data, pos + 3 + 2 * rowSize);
                    stack.push(reference(refClass, NestedWriter.area(relative(r1, c1, n, baseRow, legacy),
                        relativeColumn(c1, n, baseColumn, legacy), relative(r2, c2, n, baseRow, legacy),
                        relativeColumn(c2, n, baseColumn, legacy)), null, context));
                    pos += 5 + 2 * rowSize;
                    break;
                }
                // Only these 7 bytes are stepped over; the tokens after them are read as usual and
                // supply the value.
                case 0x26: case 0x27: case 0x28:
                    pos += 7;
                    break;
                case 0x29: case 0x2E: case 0x2F:
                    pos += 3;
                    break;
                // Error tokens still take the size of a cell or area, so reading stays aligned.
                case 0x2A:
                    stack.push(error(ERROR_REF));
                    pos += 3 + rowSize;
                    break;
                case 0x2B:
                    stack.push(error(ERROR_REF));
                    pos += 5 + 2 * rowSize;
                    break;
                case 0x39: {
                    int xti = BitConverter.readUInt16(data, pos + 1);
                    int index = BitConverter.readInt32(data, pos + 3) - 1;
                    stack.push(externName(book, xti, index, refClass));
                    pos += 7;
                    break;
                }
                case 0x3A:
                case 0x3C: {
                    // 3-D positions are used as stored, with no base-cell offset; 0x3C and 0x3D
                    // always give #REF.
                    ExternSheetItem item = book == null ? null : book.getExternSheets().get(BitConverter.readUInt16(data, pos + 1));
                    if (base == 0x3C || item == null) {
                        stack.push(error(ERROR_REF));
                    } else {
                        int row = legacy ? BitConverter.readUInt16(data, pos + 3) : BitConverter.readInt32(data, pos + 3);
                        int column = BitConverter.readUInt16(data, pos + 3 + rowSize);
                        stack.push(reference(refClass, NestedWriter.cell(row, column), item, context));
                    }
                    pos += 5 + rowSize;
                    break;
                }
                case 0x3B:
                case 0x3D: {
                    ExternSheetItem item = book == null ? null : book.getExternSheets().get(BitConverter.readUInt16(data, pos + 1));
                    if (base == 0x3D || item == null) {
                        stack.push(error(ERROR_REF));
                    } else {
                        int at = pos + 3;
                        int r1 = legacy ? BitConverter.readUInt16(data, at) : BitConverter.readInt32(data, at);
                        int r2 = legacy ? BitConverter.readUInt16(data, at + rowSize) : BitConverter.readInt32(data, at + rowSize);
                        int c1 = BitConverter.readUInt16(data, at + 2 * rowSize);
                        int c2 = BitConverter.readUInt16(data, at + 2 + 2 * rowSize);
                        stack.push(reference(refClass, NestedWriter.area(r1, c1, r2, c2), item, context));
                    }
                    pos += 7 + 2 * rowSize;
                    break;
                }
                default:
                    // ptgExp, ptgTbl, ptgExtended and unknown tokens: the value is not computed here
                    stack.push(error(ERROR_NA));
                    // Setting pos to end ends the loop, so #N/A becomes the result and no later
                    // token is read.
                    pos = end;
                    break;
            }
        }
        // Nodes left under the top one are dropped, and an empty stream gives EMPTY.
        return stack.isEmpty() ? Constants.EMPTY : stack.pop();
    }

    /**
     * An empty stack yields EMPTY instead of throwing, so missing operands become empty nodes.
     */
    private static Formula pop(ArrayDeque<Formula> stack) {
        return stack.isEmpty() ? Constants.EMPTY : stack.pop();
    }

    /** A relative row of a shared formula (RefN) is an offset from the base row. */
    private static int relative(int row, int column, boolean offsets, int base, boolean legacy) {
        if (!offsets || (column & 0x8000) == 0) {
            return row;
        }
        // In the legacy layout the row is cast to short for a signed offset, so base row 10 with a
        // stored 0xFFFF gives 9.
        return base + (legacy ? (short) row : row);
    }

    private static int relativeColumn(int column, boolean offsets, int base, boolean legacy) {
        if (!offsets || (column & 0x4000) == 0) {
            return column;
        }
        // The legacy layout reads the low byte as a signed offset; the other layout sign-extends
        // 14 bits, so 0x3FFF means -1.
        int offset = legacy ? (byte) column : ((column & 0x3FFF) << 18) >> 18;
        // The sum is wrapped into 14 bits with the flags kept: base 5 with offset -1 gives column
        // 4, and base 0 with offset -1 gives 0x3FFF.
        return column & 0xC000 | (base + offset) & 0x3FFF;
    }

    private static Formula reference(int refClass, NestedWriter area, ExternSheetItem item, ChartContext context) {
        // A 3-D link sets the sheet; otherwise the reference goes into the context's current
        // sheet, or stays as built when there is no context.
        NestedWriter ref = item != null ? area.withSheet(item) : context == null ? area : area.inSheet(context.currentSheet);
        return new FormulaResult(refClass, ref);
    }

    private static Formula externName(FontTable book, int xti, int index, int refClass) {
        ExternSheetItem item = book == null ? null : book.getExternSheets().get(xti);
        if (item == null || index < 0) {
            return error(ERROR_REF);
        }
        // The link's book index picks the book entry; the internal book looks in the workbook's
        // names, and any other book looks in its own name list.
        ExternSheetEntry entry = book.getExternalBooks().get(item.bookIndex);
        if (entry.isInternal()) {
            return index < book.getNames().getCount() ? new ValueReference(refClass, book.getNames().get(index), xti)
                : error(ERROR_NAME);
        }
        return index < entry.getNames().size()
            ? new ValueReference(refClass, entry.getNames().get(index), xti) : error(ERROR_NAME);
    }
}
