package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import java.nio.charset.StandardCharsets;

/**
 * Reads the tokens of a formula and hands each to a visitor: the token stream, then the extra data (array values,
 * and the book, sheet and name texts of formulas kept outside a workbook, read in "relative mode"). The BIFF8
 * layout has 2-byte rows, the other 4-byte rows.
 */
public class TokenReader {
    private final boolean legacy;
    private byte[] data;
    private int position;
    private int end;
    private int extraPosition;
    private boolean relativeMode;
    private boolean aborted;
    private boolean converted;
    private int nameIndex;
    private int externIndex;

    protected TokenReader(boolean legacy) {
        this.legacy = legacy;
    }

    /** Whether the reader reads the BIFF8 layout. */
    boolean isLegacy() {
        return legacy;
    }

    private int rowSize() {
        return legacy ? 2 : 4;
    }

    private int readRow(int at) {
        return legacy ? BitConverter.readUInt16(data, at) : BitConverter.readInt32(data, at);
    }

    /** Starts reading the tokens at offset; the extra data follows them. */
    public void load(byte[] tokens, int offset, int length) {
        data = tokens;
        position = offset;
        end = offset + length;
        extraPosition = end;
        aborted = false;
    }

    public byte[] getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public int getExtraPosition() {
        return extraPosition;
    }

    public void setExtraEnd(int value) {
        extraPosition = value;
    }

    public byte currentByte() {
        return data[position];
    }

    public void advance(int count) {
        position += count;
    }

    public boolean isRelativeMode() {
        return relativeMode;
    }

    /** Reads the tokens of formulas kept outside a workbook: books, sheets and names as texts after the tokens. */
    public void setRelativeMode(boolean value) {
        relativeMode = value;
    }

    /** Whether the tokens ended before a token did. */
    public boolean isAborted() {
        return aborted;
    }

    /** Marks the formulas of the document as converted to this reader's layout. */
    public void setConverted(boolean value) {
        converted = value;
    }

    /** Hands the tokens to the visitor; true when a visit stopped at a token it cannot handle. */
    public boolean accept(FormulaTokenVisitor visitor) {
        while (position < end) {
            int start = position;
            int token = data[position] & 0xFF;
            int base = token < 0x20 ? token : (token & 0x1F) | 0x20;
            if (visit(visitor, base)) {
                return true;
            }
            if (position <= start || position > end) {
                aborted = true;
                return false;
            }
        }
        return false;
    }

    private static boolean visit(FormulaTokenVisitor v, int base) {
        switch (base) {
            case 0x01: return v.visitExpHeader();
            case 0x02: return v.visitTableHeader();
            case 0x03: return v.visitAdd();
            case 0x04: return v.visitSubtract();
            case 0x05: return v.visitMultiply();
            case 0x06: return v.visitDivide();
            case 0x07: return v.visitPower();
            case 0x08: return v.visitConcat();
            case 0x09: return v.visitLess();
            case 0x0A: return v.visitLessOrEqual();
            case 0x0B: return v.visitEqual();
            case 0x0C: return v.visitGreaterOrEqual();
            case 0x0D: return v.visitGreater();
            case 0x0E: return v.visitNotEqual();
            case 0x0F: return v.visitIntersection();
            case 0x10: return v.visitUnion();
            case 0x11: return v.visitRange();
            case 0x12: return v.visitUnaryPlus();
            case 0x13: return v.visitUnaryMinus();
            case 0x14: return v.visitPercent();
            case 0x15: return v.visitParentheses();
            case 0x16: return v.visitMissingArgument();
            case 0x17: return v.visitString();
            case 0x18: return v.visitExtended();
            case 0x19: return v.visitAttribute();
            case 0x1C: return v.visitError();
            case 0x1D: return v.visitBoolean();
            case 0x1E: return v.visitInteger();
            case 0x1F: return v.visitNumber();
            case 0x20: return v.visitArray();
            case 0x21: return v.visitFunction();
            case 0x22: return v.visitFunctionVarArgs();
            case 0x23: return v.visitName();
            case 0x24: return v.visitRef();
            case 0x25: return v.visitArea();
            case 0x26: return v.visitMemArea();
            case 0x27: return v.visitMemError();
            case 0x28: return v.visitMemNoMemory();
            case 0x29: return v.visitMemFunction();
            case 0x2A: return v.visitRefError();
            case 0x2B: return v.visitAreaError();
            case 0x2C: return v.visitRefN();
            case 0x2D: return v.visitAreaN();
            case 0x2E: return v.visitMemAreaN();
            case 0x2F: return v.visitMemNoMemN();
            case 0x39: return v.visitNameX();
            case 0x3A: return v.visitRef3d();
            case 0x3B: return v.visitArea3d();
            case 0x3C: return v.visitRefError3d();
            case 0x3D: return v.visitAreaError3d();
            default: return v.visitUnsupported();
        }
    }

    /** Reads a string constant at the position (its length and characters); peek leaves the position. */
    public String readString(boolean peek) {
        int length;
        int start;
        boolean wide = true;
        if (legacy) {
            length = data[position] & 0xFF;
            wide = (data[position + 1] & 1) != 0;
            start = position + 2;
        } else {
            length = BitConverter.readUInt16(data, position);
            start = position + 2;
        }
        int bytes = wide ? 2 * length : length;
        String text = new String(data, start, bytes, wide ? StandardCharsets.UTF_16LE : StandardCharsets.ISO_8859_1);
        if (!peek) {
            position = start + bytes;
        }
        return text;
    }

    /** Moves past an array token to its values in the extra data. */
    public void beginArray() {
        position += 8;
    }

    /** The size of the array: rows << 32 | columns. */
    public long readArraySize() {
        int columns = BitConverter.readUInt16(data, extraPosition) + 1;
        int rows = BitConverter.readUInt16(data, extraPosition + 2) + 1;
        extraPosition += 4;
        return (long) rows << 32 | columns;
    }

    public ArrayItem nextArrayItem() {
        int type = data[extraPosition++];
        switch (type) {
            case 1: {
                double value = BitConverter.readDouble(data, extraPosition);
                extraPosition += 8;
                return new ArrayDoubleItem(value);
            }
            case 2: {
                int length = BitConverter.readUInt16(data, extraPosition);
                String text = new String(data, extraPosition + 2, 2 * length, StandardCharsets.UTF_16LE);
                extraPosition += 2 + 2 * length;
                return new ArrayStringItem(text);
            }
            case 4:
                return new ArrayBoolItem(data[extraPosition++] != 0);
            case 16:
                return new ArrayErrorItem(data[extraPosition++]);
            default:
                return EmptyValue.instance;
        }
    }

    /** Reads a cell reference token (ptgRef). */
    public NestedWriter readRef() {
        NestedWriter ref = NestedWriter.cell(readRow(position + 1), BitConverter.readUInt16(data, position + 1 + rowSize()));
        position += 3 + rowSize();
        return ref;
    }

    /** Reads an area reference token (ptgArea). */
    public NestedWriter readArea() {
        int at = position + 1;
        NestedWriter ref = NestedWriter.area(readRow(at), BitConverter.readUInt16(data, at + 2 * rowSize()),
            readRow(at + rowSize()), BitConverter.readUInt16(data, at + 2 + 2 * rowSize()));
        position += 5 + 2 * rowSize();
        return ref;
    }

    /** A row of a relative reference: the base row plus the offset the token keeps (16 or 20 bits, signed). */
    private int relativeRow(int row, int column, int base) {
        return (column & 0x8000) == 0 ? row : base + (legacy ? (short) row : (row << 12) >> 12);
    }

    private int relativeColumn(int column, int base) {
        if ((column & 0x4000) == 0) {
            return column;
        }
        int offset = legacy ? (byte) column : ((column & 0x3FFF) << 18) >> 18;
        return column & 0xC000 | (base + offset) & 0x3FFF;
    }

    /** Reads a reference of a shared formula (ptgRefN), relative to the given cell. */
    public NestedWriter readRefN(int row, int column) {
        int r = readRow(position + 1);
        int c = BitConverter.readUInt16(data, position + 1 + rowSize());
        position += 3 + rowSize();
        return NestedWriter.cell(relativeRow(r, c, row), relativeColumn(c, column));
    }

    /** Reads an area of a shared formula (ptgAreaN), relative to the given cell. */
    public NestedWriter readAreaN(int row, int column) {
        int at = position + 1;
        int r1 = readRow(at);
        int r2 = readRow(at + rowSize());
        int c1 = BitConverter.readUInt16(data, at + 2 * rowSize());
        int c2 = BitConverter.readUInt16(data, at + 2 + 2 * rowSize());
        position += 5 + 2 * rowSize();
        return NestedWriter.area(relativeRow(r1, c1, row), relativeColumn(c1, column), relativeRow(r2, c2, row),
            relativeColumn(c2, column));
    }

    private ExternSheetItem sheetItem(FormulaContext context) {
        return ((FormulaContextBase) context).workbook.getExternSheets().get(BitConverter.readUInt16(data, position + 1));
    }

    /** Reads a reference to another sheet (ptgRef3d). */
    public NestedWriter readRef3d(FormulaContext context) {
        ExternSheetItem item = sheetItem(context);
        position += 2;
        NestedWriter ref = readRef();
        return item == null ? ref : ref.withSheet(item);
    }

    /** Reads an area of another sheet (ptgArea3d). */
    public NestedWriter readArea3d(FormulaContext context) {
        ExternSheetItem item = sheetItem(context);
        position += 2;
        NestedWriter ref = readArea();
        return item == null ? ref : ref.withSheet(item);
    }

    /** Moves past a name token (ptgName or ptgNameX), keeping its name and external sheet indexes. */
    public void beginName() {
        if ((data[position] & 0x1F) == 0x19) {
            externIndex = BitConverter.readUInt16(data, position + 1);
            nameIndex = BitConverter.readInt32(data, position + 3) - 1;
            position += 7;
        } else {
            externIndex = -1;
            nameIndex = BitConverter.readInt32(data, position + 1) - 1;
            position += 5;
        }
    }

    /** The 0-based index of the name of the last name token. */
    public int getNameIndex() {
        return nameIndex;
    }

    public int getExternIndex() {
        return externIndex;
    }

    public void skipMemArea() {
        position += 7;
        int count = BitConverter.readUInt16(data, extraPosition);
        extraPosition += 2 + count * (legacy ? 8 : 16);
    }

    public void skipMemError() {
        position += 7;
    }

    public void skipMemNoMemory() {
        position += 7;
    }

    public void skipMemFunction() {
        position += 3;
    }

    public void skipMemAreaN() {
        position += 3;
    }

    public void skipMemNoMemN() {
        position += 3;
    }

    public void skipRefError() {
        position += 3 + rowSize();
    }

    public void skipAreaError() {
        position += 5 + 2 * rowSize();
    }

    /** Moves past a deleted reference to another sheet; the texts of the sheet stay for writeSheetPrefix. */
    public void skipRefError3d() {
        position += relativeMode ? 3 + rowSize() : 5 + rowSize();
    }

    public void skipAreaError3d() {
        position += 7 + 2 * rowSize();
    }

    /** Moves past an attribute token (ptgAttr), with the jump table of a CHOOSE attribute. */
    public void skipAttribute() {
        int flags = data[position + 1] & 0xFF;
        position += (flags & 0x04) != 0 ? 4 + 2 * (BitConverter.readUInt16(data, position + 2) + 1) : 4;
    }

    private String readExtraText() {
        int length = BitConverter.readUInt16(data, extraPosition);
        String text = new String(data, extraPosition + 2, 2 * length, StandardCharsets.UTF_16LE);
        extraPosition += 2 + 2 * length;
        return text;
    }

    private static void appendSheetText(StringBuilder output, String book, String first, String last,
            FormulaTextWriter writer) {
        String sheets = last.isEmpty() || last.equals(first) ? first : first + ":" + last;
        String text = book.isEmpty() ? sheets : "[" + book + "]" + sheets;
        if (text.isEmpty()) {
            return;
        }
        if (ReservedNameChecker.sheetNeedsQuotesFor(sheets, writer)) {
            text = "'" + text.replace("'", "''") + "'";
        }
        output.append(text).append('!');
    }

    /** Writes the book and sheets of a relative-mode reference (its texts in the extra data) with the '!'. */
    public void writeSheetPrefix(StringBuilder output, FormulaTextWriter writer) {
        String book = readExtraText();
        String first = readExtraText();
        String last = readExtraText();
        appendSheetText(output, book, first, last, writer);
    }

    private void appendName(StringBuilder output) {
        int builtIn = data[extraPosition + 2] & 0xFF;
        extraPosition += 3;
        String name = readExtraText();
        output.append(builtIn > 0 ? DefinedName.builtInName(builtIn - 1) : name);
    }

    /** Writes a relative-mode name (sheet id, built-in index and text in the extra data). */
    public void writeName(StringBuilder output, FormulaTextWriter writer) {
        appendName(output);
        position += 6;
    }

    /** Writes a relative-mode external name: its book and sheets (or the workbook's own sheet) and its text. */
    public void writeExternName(StringBuilder output, FormulaTextWriter writer) {
        if (data[extraPosition] == 1 && data[extraPosition + 1] == 2) {
            extraPosition += 3;
            appendName(output);
        } else {
            writeSheetPrefix(output, writer);
            extraPosition++;
            output.append(readExtraText());
        }
        position += 8;
    }
}
