/*
 * Creates, parses, resolves and serializes formula operands: single cells, areas, whole rows and
 * columns, sheet-qualified references, #REF! placeholders, defined and external names, and pivot
 * item references. A cell position travels as one packed long. Its low 32 bits hold the row; the
 * upper bits hold the column, two relative flags and row-only and column-only markers. The parsers
 * produce that value, the operand classes store it, and the write helpers split it into token
 * fields. Sheet and book text is resolved against the workbook's extern sheet table, adding
 * entries when asked. Each operand is measured into a FormulaWriteBuffer before it is written, and
 * either step may return a replacement operand.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.core.io.ByteWriter;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.system.base.io.Path;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;

import java.util.ArrayList;

/**
 * Utility for creating/writing/parsing formula operands
 */
class FormulaOperands
{
    /**
     * Builds a row-only value. The row sits in the low 32 bits, 0x0010_0000_0000_0000 marks that
     * no column is present, and 0x0000_8000_0000_0000 marks the row as relative. Row 4, relative,
     * gives 0x0010_8000_0000_0004. The row is ORed in as an int, so it must not be negative or it
     * would spread over the flag bits.
     */
    public static long encodeRowRef(int row, boolean rowRelative)
    {
        return rowRelative ? (0x0010_8000_0000_0000L | row) : (0x0010_0000_0000_0000L | row);
    }

    /**
     * Builds a column-only value. The column is shifted into bits 32 and up, 0x0020_0000_0000_0000
     * marks that no row is present, and 0x0000_4000_0000_0000 marks the column as relative. Column
     * 2, absolute, gives 0x0020_0002_0000_0000.
     */
    public static long encodeColumnRef(int column, boolean columnRelative)
    {
        return columnRelative ? (0x0020_4000_0000_0000L | ((long) column << 32)) : (0x0020_0000_0000_0000L | ((long) column << 32));
    }

    /**
     * Combines a row and a column in the same layout with neither the row-only nor the column-only
     * marker; each relative flag is the same bit the single-axis encoders use. Row 4 relative with
     * column 2 absolute gives 0x0000_8002_0000_0004.
     */
    public static long encodeCellRef(int row, boolean rowRelative, int column, boolean columnRelative)
    {
        long cellRef = row | ((long) column << 32);
        if (rowRelative)
            cellRef |= 0x0000_8000_0000_0000L;
        if (columnRelative)
            cellRef |= 0x0000_4000_0000_0000L;
        return cellRef;
    }

    /**
     * Wraps an already packed value as given; no range or flag checks are made here, so the caller
     * is responsible for a valid layout.
     */
    static FormulaOperand cellOperand(long packed)
    {
        return new CellRef(packed);
    }

    /**
     * The sheet reference is stored as given; it is only resolved or redirected later, when the
     * operand is written or turned into a range.
     */
    static FormulaOperand externCellOperand(CellReference sheetRef, long packed)
    {
        return new ExternSheetCellRef(sheetRef, packed);
    }

    static FormulaOperand areaOperand(long packedFirst, long packedLast)
    {
        return new AreaRef(packedFirst, packedLast);
    }

    static FormulaOperand externAreaOperand(CellReference sheetRef, long packedFirst, long packedLast)
    {
        return new ExternSheetAreaRef(sheetRef, packedFirst, packedLast);
    }

    /**
     * Converts a range back into an operand. A range that carries a sheet index becomes a
     * sheet-qualified operand through a reference built from that index; otherwise an area or a
     * single cell is produced. Masking the column to 16 bits keeps bits 14 and 15 of the column
     * word, and after the shift they land exactly on the column- and row-relative flags. A range
     * built by toRange with 0x8000 in its columns therefore comes back with the row-relative flag
     * set.
     */
    static FormulaOperand operandFromRange(NestedWriter range)
    {
        if (range.hasSheet())
        {
            CellReference sheetRef = CellReference.fromIndex(range.getSheetIndex());
            return externOperandFromRange(sheetRef, range);
        }
        else if (range.isArea())
        {
            // Example: first row 1 and first column 2 give 0x0000_0002_0000_0001; the row is not
            // masked, so it must already be a non-negative index.
            long packedFirst = range.getFirstRow() | ((long) (range.getFirstColumn() & 0xffff) << 32);
            long packedLast = range.getLastRow() | ((long) (range.getLastColumn() & 0xffff) << 32);
            return new AreaRef(packedFirst, packedLast);
        }
        else
        {
            long packedFirst = range.getFirstRow() | ((long) (range.getFirstColumn() & 0xffff) << 32);
            return new CellRef(packedFirst);
        }
    }

    /**
     * Same packing as operandFromRange but always attaches the given sheet reference; any sheet
     * index carried by the range itself is ignored here.
     */
    static FormulaOperand externOperandFromRange(CellReference sheetRef, NestedWriter range)
    {
        if (range.isArea())
        {
            long packedFirst = range.getFirstRow() | ((long) (range.getFirstColumn() & 0xffff) << 32);
            long packedLast = range.getLastRow() | ((long) (range.getLastColumn() & 0xffff) << 32);
            return new ExternSheetAreaRef(sheetRef, packedFirst, packedLast);
        }
        else
        {
            long packed = range.getFirstRow() | ((long) (range.getFirstColumn() & 0xffff) << 32);
            return new ExternSheetCellRef(sheetRef, packed);
        }
    }

    /**
     * Produces an operand that writes a sheet-qualified reference error instead of a position; it
     * carries the parsers' failure value as its packed value.
     */
    static FormulaOperand errRefOperand(CellReference sheetRef)
    {
        return new ExternErrRef(sheetRef);
    }

    static FormulaOperand nameOperand(String name)
    {
        return new NameRef(name);
    }

    /**
     * The index is zero-based here; NameRef stores it plus one, so index 0 is kept as 1 and
     * written as 1.
     */
    static FormulaOperand nameOperandByIndex(int index)
    {
        return new NameRef(index);
    }

    static FormulaOperand externNameOperand(CellReference sheetRef, String name)
    {
        return new ExternNameRef(sheetRef, name);
    }

    static FormulaOperand externNameOperandByIndex(CellReference sheetRef, int index)
    {
        return new ExternNameRef(sheetRef, index);
    }

    /**
     * The first argument becomes the function name that ExternalBookName registers on an add-in
     * entry, while the second is the text its operand is cached under in the parser.
     */
    static FormulaOperand externDocNameOperand(String bookName, String name)
    {
        return new ExternalBookName(bookName, name);
    }

    /**
     * Unlike nameOperand, the resulting DefinedNameRef always looks the name up at workbook scope
     * when written and never evaluates to a value.
     */
    static FormulaOperand definedNameOperand(String name)
    {
        return new DefinedNameRef(name);
    }

    static FormulaOperand definedNameOperandByIndex(int index)
    {
        return new DefinedNameRef(index);
    }

    /**
     * Turns name text, optionally prefixed by a sheet, into an operand. Pivot and table names are
     * tried first, then the defined-names collection in the matching scope. A name that is still
     * unknown is validated unless reserved names are allowed; an invalid one records an error and
     * yields null. A valid one becomes a by-text operand that write can later add to the workbook.
     */
    static FormulaOperand resolveNameOperand(CellReference sheetRef, String name, FormulaParser parser)
    {
        // A sheet of any kind other than 1 keeps the name as text for later resolution; no
        // special-name lookup, scope search or validation happens for it.
        if (sheetRef != null && sheetRef.getKind(parser) != 1)
            return new ExternNameRef(sheetRef, name);

        FormulaOperand operand = resolveSpecialName(name, parser);
        if (operand != null)
            return operand;

        // Lookup uses the invariant form so localized names match the stored ones; the translated
        // text is also what by-text operands keep from here on.
        if (parser.translateNames)
            name = parser.host.getSettings().getNameLocalizer().toInvariantName(name);

        // -1 means workbook scope. A sheet prefix supplies the first sheet of its extern entry,
        // and 0xfffe there is mapped to -1 as well; without a prefix the current sheet, if there
        // is one, sets the scope.
        int sheetIndex = -1;
        if (sheetRef != null)
        {
            sheetIndex = sheetRef.getExternSheet(parser).firstSheet & 0xffff;
            if (sheetIndex == 0xfffe)
                sheetIndex = -1;
        }
        else if (parser.currentSheet != null)
        {
            sheetIndex = parser.currentSheet.getIndex();
        }

        // find returns a zero-based index or a negative value; the operand constructors store a
        // found index as index + 1.
        int nameIndex = parser.workbook.getNames().find(name, sheetIndex, true);
        if (nameIndex > -1)
        {
            if (sheetRef != null)
                return new ExternNameRef(sheetRef, nameIndex);
            else
                return new NameRef(nameIndex);
        }

        // Validation only applies to names that were not found; an error message from validateName
        // is recorded on the parser and null tells the caller that no operand was produced.
        if (!parser.allowReservedNames)
        {
            String nameError = DefinedName.validateName(name, parser.workbook);
            if (nameError != null)
            {
                parser.addError(nameError);
                return null;
            }
        }

        if (sheetRef != null)
            return new ExternNameRef(sheetRef, name);
        else
            return new NameRef(name);
    }

    /**
     * Handles names that are not workbook defined names. For formula types 10 and 11 the parser
     * context supplies the lookup, and an unknown name records an error and returns null.
     * Otherwise the workbook's named items are searched with the upper-cased name, and a table
     * whose index is not -1 becomes its own range operand. A null result makes resolveNameOperand
     * continue with the ordinary lookup.
     */
    static FormulaOperand resolveSpecialName(String name, FormulaParser parser)
    {
        if (parser.formulaType == 10)
        {
            // The context object's type is tied to formulaType; if the parser was set up with
            // another context type the cast throws ClassCastException.
            ExternNameWriter writer = (ExternNameWriter) parser.context;
            int index = writer.indexOf(name);
            if (index < 0)
                parser.addError("References, names and arrays are not supported in the PivotTable formulas.");
            else
                return new PivotTableRef(index);

            return null;
        }

        if (parser.formulaType == 11)
        {
            CalculatedItemResolver resolver = (CalculatedItemResolver) parser.context;
            int index = resolver.indexOf(name);
            if (index < 0)
                parser.addError("Pivot table can only refer to items in the same field as calculated item");
            else
                return new PivotTableRef(index);

            return null;
        }

        // The key is the upper-cased name, so the match does not depend on the case typed in the
        // formula as long as stored keys are upper-cased too.
        SheetTable colInfo = (SheetTable) parser.workbook.namedItems.get(name.toUpperCase());
        if (colInfo != null && colInfo.getIndex() != -1)
        {
            return NamedRangeFactory.create(colInfo);
        }

        return null;
    }

    /**
     * Reads the sheet reference by operand type code: -6 for cells, -5 for areas, -8 for names.
     * Plain operands return null, the sheet-qualified subclasses their sheet, and ExternalBookName
     * a fresh add-in reference. ExternErrRef shares code -6 but keeps CellRef's getter, so it
     * yields null; any other type, such as a pivot reference, also yields null.
     */
    static CellReference sheetOfOperand(FormulaOperand operand)
    {
        if (operand.getType() == -6)
        {
            return ((CellRef) operand).getSheetRef();
        }
        else if (operand.getType() == -5)
        {
            return ((AreaRef) operand).getSheetRef();
        }
        else if (operand.getType() == -8)
        {
            return ((NameRef) operand).getSheetRef();
        }
        return null;
    }

    /**
     * Uses toRange rather than asRange, so sheet-qualified operands come back without their sheet
     * attached and without resolving their sheet reference; names and other types give null.
     */
    static NestedWriter rangeOfOperand(FormulaOperand operand, FormulaParser parser)
    {
        if (operand.getType() == -6)
        {
            return ((CellRef) operand).toRange(parser);
        }
        else if (operand.getType() == -5)
        {
            return ((AreaRef) operand).toRange(parser);
        }
        return null;
    }

    /**
     * Rewraps a cell, area or name operand with the given sheet, keeping its packed values or its
     * name value. Subclass behaviour is not kept: a DefinedNameRef or ExternalBookName becomes a
     * plain ExternNameRef, and an already qualified operand simply gets the new sheet. Any other
     * type returns null.
     */
    static FormulaOperand toExternOperand(CellReference sheetRef, FormulaOperand operand)
    {
        switch (operand.getType())
        {
            case -8:
                return new ExternNameRef(sheetRef, (NameRef) operand);
            case -6:
                return new ExternSheetCellRef(sheetRef, ((CellRef) operand).packed);
            case -5:
            {
                AreaRef area = (AreaRef) operand;
                return new ExternSheetAreaRef(sheetRef, area.firstPacked, area.lastPacked);
            }
            default:
                return null;
        }
    }

    /**
     * Parses an A1-style reference occupying formula[offset..size) and returns the packed value,
     * or the failure value 13510798882111488L for malformed input or a number past maxRowCount or
     * maxColCount. Letters alone give a column-only value and digits alone a row-only value. The
     * reference must reach exactly to size, so any trailing character fails; offset must be below
     * size on entry.
     */
    public static long parseCellRef(char[] formula, int offset, int size, int maxRowCount, int maxColCount)
    {
        char ch;
        boolean columnRelative = true;
        boolean rowRelative = true;

        // A leading '$' is first taken to fix the column; the check after the letter loop hands it
        // to the row when no letters follow.
        if (formula[offset] == '$')
        {
            ++offset;
            columnRelative = false;
            if (offset >= size)
                return 13510798882111488L;
        }

        // Parse column letters
        int col = 0;
        // ORing 32 lower-cases ASCII letters and leaves digits unchanged, so one range test
        // accepts both cases.
        ch = (char) (formula[offset] | 32);
        while (ch >= 'a' && ch <= 'z')
        {
            // Letters count in bijective base 26 and col stays one-based here: 'A' gives 1, 'Z'
            // 26, 'AA' 27. The limit is checked after each letter, so overlong input fails as soon
            // as it passes maxColCount.
            col = 26 * col + (ch - 'a') + 1;
            if (col > maxColCount)
                return 13510798882111488L;

            ++offset;
            // Letters that reach the end of the text form a whole-column reference, and col - 1
            // makes it zero-based. Example: "$C" returns 0x0020_0000_0000_0000 | (2 << 32) with no
            // relative flag.
            if (offset >= size)
                return 0x0020_0000_0000_0000L | ((long) (col - 1) << 32) | (columnRelative ? 0x0000_4000_0000_0000L : 0);

            ch = (char) (formula[offset] | 32);
        }

        // The decrement makes the column zero-based, and -1 means no letters were read. Example:
        // "$5" therefore gives an absolute row-only value for row index 4, while "5" gives a
        // relative one.
        if (--col < 0)
        {
            // no column letters: the leading '$' belongs to the row
            rowRelative = columnRelative;
            columnRelative = false;
        }
        else if (formula[offset] == '$')
        {
            rowRelative = false;
            ++offset;
            if (offset >= size)
                return 13510798882111488L;
        }

        // Parse the row number
        int row = 0;
        ch = formula[offset];
        while (ch >= '0' && ch <= '9')
        {
            // Rows are read as one-based decimal numbers and checked against maxRowCount after
            // each digit. Row 0 is only rejected once the text ends, so a leading zero as in "A05"
            // still parses to row 5 while "A0" fails.
            row = (10 * row) + (ch - '0');
            if (row > maxRowCount)
                return 13510798882111488L;

            ++offset;
            if (offset >= size)
            {
                if (row < 1)
                    return 13510798882111488L;

                // Without letters the result is row-only, using the rowRelative value the '$'
                // handling set above.
                if (col < 0)
                    return 0x0010_0000_0000_0000L | (row - 1) | (rowRelative ? 0x0000_8000_0000_0000L : 0);

                // Both axes combined; "$B3" gives 2 | (1 << 32) | 0x0000_8000_0000_0000, that is
                // row index 2 relative and column 1 absolute.
                return ((long) (row - 1) | ((long) col << 32) |
                        (columnRelative ? 0x0000_4000_0000_0000L : 0) |
                        (rowRelative ? 0x0000_8000_0000_0000L : 0));
            }

            ch = formula[offset];
        }

        // Reached when the row digits stop before the end, or when letters are followed by
        // something that is neither '$' nor a digit.
        return 13510798882111488L;
    }

    /**
     * Parses an R1C1-style reference in formula[offset..size) against the context's base cell and
     * limits, returning a packed value or the failure value. Accepted forms include R, C, R2, C3,
     * R[-1], R2C3, RC[4] and R[1]C[]; with localizedR1C1 the letters are Z and S instead. Relative
     * offsets are converted to absolute zero-based indexes that wrap around the sheet edges, and
     * the relative flag is kept so the writers can turn them back into offsets.
     */
    public static long parseAreaRef(FormulaContextBase context, char[] formula, int offset, int size)
    {
        boolean columnRef = false;
        boolean sign = false;
        boolean relative = false;

        // First part: row (R/Z) or column (C/S)
        char ch = (char) (formula[offset] | 32);
        // The lower-cased first letter decides whether a row or a column comes first; any other
        // letter fails immediately.
        if (context.localizedR1C1)
        {
            if (ch == 's')
                columnRef = true;
            else if (ch != 'z')
                return 13510798882111488L;
        }
        else
        {
            if (ch == 'c')
                columnRef = true;
            else if (ch != 'r')
                return 13510798882111488L;
        }

        // A lone letter means the base row or column, relative: "R" returns encodeRowRef(baseRow,
        // true).
        if (++offset == size)
        {
            if (columnRef)
                return FormulaOperands.encodeColumnRef(context.baseColumn, true);
            else
                return FormulaOperands.encodeRowRef(context.baseRow, true);
        }

        ch = formula[offset];
        // After '[' an optional sign is consumed; only '-' makes the offset negative, and running
        // out of text right after '[' or after the sign fails.
        if (ch == '[')
        {
            relative = true;
            if (++offset == size)
                return 13510798882111488L;

            ch = formula[offset];
            if (ch == '-')
            {
                if (++offset == size)
                    return 13510798882111488L;
                ch = formula[offset];
                sign = true;
            }
            else if (ch == '+')
            {
                if (++offset == size)
                    return 13510798882111488L;
                ch = formula[offset];
            }
        }

        int row;
        // For a reference that starts with C, the variable row holds the column number throughout
        // this block.
        if (ch >= '0' && ch <= '9')
        {
            row = ch - '0';
            int maxCount;
            // Limits are 255 columns and 65535 rows in legacy format outside sourceType 2,
            // otherwise 16383 and 1048575. Absolute numbers are one-based, so their limit is one
            // larger: R1048576 is accepted and becomes index 1048575, while the offset R[1048576]
            // is rejected.
            if (context.legacyFormat && context.sourceType != 2)
                maxCount = columnRef ? 255 : 65535;
            else
                maxCount = columnRef ? 16383 : 1048575;

            if (!relative)
                maxCount++;

            while (true)
            {
                // Text ending inside the digits is only valid for an absolute single-axis
                // reference such as "R5" or "C5"; a relative form still needs its ']'.
                if (++offset == size)
                {
                    if (relative)
                        return 13510798882111488L;
                    if (--row < 0)
                        return 13510798882111488L;
                    return columnRef ? FormulaOperands.encodeColumnRef(row, false) : FormulaOperands.encodeRowRef(row, false);
                }

                ch = formula[offset];
                if (ch < '0' || ch > '9')
                    break;

                row = row * 10 + (ch - '0');
                if (row > maxCount)
                    return 13510798882111488L;
            }

            // A relative offset must close with ']' right after its digits; anything else fails.
            if (relative)
            {
                if (ch != ']')
                    return 13510798882111488L;
                ++offset;
            }

            if (columnRef)
            {
                // A column-first reference cannot be followed by anything, so "C3R2" fails.
                if (offset != size)
                    return 13510798882111488L;

                if (relative)
                {
                    // Column offsets wrap instead of failing: with baseColumn 0 and maxColumn
                    // 16383, C[-1] gives -1 and then 16383 + 0 = 16383; with baseColumn 16383,
                    // C[1] gives 16384 - 16384 = 0.
                    if (sign)
                        row = context.baseColumn - row;
                    else
                        row = context.baseColumn + row;
                    if (row < 0)
                        row = context.maxColumn + (row + 1);
                    else if (row > context.maxColumn)
                        row = row - (context.maxColumn + 1);
                }
                else
                {
                    // C0 is rejected because absolute columns are one-based; C1 becomes index 0.
                    if (row == 0)
                        return 13510798882111488L;
                    --row;
                }

                return FormulaOperands.encodeColumnRef(row, relative);
            }
            else
            {
                if (relative)
                {
                    // Row offsets wrap the same way: with baseRow 2, R[-5] gives -3, which becomes
                    // maxRow - 2.
                    if (sign)
                        row = context.baseRow - row;
                    else
                        row = context.baseRow + row;
                    if (row < 0)
                        row = context.maxRow + (row + 1);
                    else if (row > context.maxRow)
                        row = row - (context.maxRow + 1);
                }
                else
                {
                    // R0 fails because absolute rows are one-based; R1 becomes index 0.
                    if (--row < 0)
                        return 13510798882111488L;
                }
            }
        }
        else
        {
            // No digits after R means the base row, relative, as in "RC2"; after C digits are
            // required, so "Cx" fails.
            if (columnRef)
                return 13510798882111488L;

            relative = true;
            row = context.baseRow;
        }

        // Second part: column (C/S)
        if (offset == size)
            return FormulaOperands.encodeRowRef(row, relative);

        // Only a column letter may follow the row part; any other character fails.
        char chLower = (char) (formula[offset] | 32);
        if (context.localizedR1C1)
        {
            if (chLower != 's')
                return 13510798882111488L;
        }
        else
        {
            if (!(chLower == 'c'))
                return 13510798882111488L;
        }

        // "RC" or "R2C" with nothing after the C refers to the base column, relative.
        if (++offset == size)
            return FormulaOperands.encodeCellRef(row, relative, context.baseColumn, true);

        boolean columnRelative = false;
        boolean columnSign = false;
        ch = formula[offset];
        if (ch == '[')
        {
            columnRelative = true;
            if (++offset == size)
                return 13510798882111488L;

            ch = formula[offset];
            if (ch == '-')
            {
                if (++offset == size)
                    return 13510798882111488L;
                ch = formula[offset];
                columnSign = true;
            }
            else if (ch == '+')
            {
                if (++offset == size)
                    return 13510798882111488L;
                ch = formula[offset];
            }

            // Empty brackets refer to the current column
            if (ch == ']')
            {
                // Empty brackets must end the text; the result keeps the base column but marks it
                // absolute, unlike a bare C, which marks it relative.
                if (offset + 1 != size)
                    return 13510798882111488L;
                return FormulaOperands.encodeCellRef(row, relative, context.baseColumn, false);
            }
        }

        int col;
        if (ch >= '0' && ch <= '9')
        {
            col = ch - '0';
            int maxCount;
            // Column limit of 255 or 16383 as for the first part, one larger for absolute numbers.
            if (context.legacyFormat && context.sourceType != 2)
                maxCount = 255;
            else
                maxCount = 16383;

            if (!columnRelative)
                maxCount++;

            while (true)
            {
                // Ending inside the digits is only valid for an absolute column: R2C3 gives row
                // index 1 and column index 2, both absolute.
                if (++offset == size)
                {
                    if (columnRelative)
                        return 13510798882111488L;
                    if (--col < 0)
                        return 13510798882111488L;
                    return FormulaOperands.encodeCellRef(row, relative, col, false);
                }

                ch = formula[offset];
                if (ch < '0' || ch > '9')
                    break;

                col = col * 10 + (ch - '0');
                if (col > maxCount)
                    return 13510798882111488L;
            }

            // A relative column must close with ']' as the last character; the offset then wraps
            // like the row offset. With baseColumn 5, C[-2] gives column 3 with the relative flag
            // set.
            if (columnRelative && ch == ']' && offset + 1 == size)
            {
                if (columnSign)
                    col = context.baseColumn - col;
                else
                    col = context.baseColumn + col;
                if (col < 0)
                    col = context.maxColumn + (col + 1);
                else if (col > context.maxColumn)
                    col = col - (context.maxColumn + 1);

                return FormulaOperands.encodeCellRef(row, relative, col, true);
            }

            // Digits followed by anything else, or a relative column whose ']' is missing or not
            // last, fail.
            return 13510798882111488L;
        }

        // Reached when no digit follows C or its bracket and sign, and the brackets were not
        // empty.
        return 13510798882111488L;
    }

    /**
     * Turns the sheet part of a reference into a CellReference. sepChar is the position of the
     * character between the first and last sheet names of a range, or negative for a single sheet.
     * Three shapes are tried in order: an indexed book prefix such as "[1]Sheet1" when allowed, a
     * "[Book]Sheet" prefix, and plain sheet text resolved against the workbook itself. createSheet
     * lets the helpers add missing extern sheet entries and sheet names; without it they return
     * unresolved references built from the text.
     */
    public static CellReference resolveReference(FormulaParser parser, String token, int sepChar, boolean createSheet)
    {
        // workbook reference
        if (parser.allowBookIndexes && token.charAt(0) == '[')
        {
            ExternalBookList externBooks = parser.workbook.getExternalBooks();
            if (externBooks != null)
            {
                int bookCount = externBooks.getCount();
                if (bookCount > 0)
                {
                    int endChar = token.indexOf(']');
                    // Evaluated as (endChar > 1 && sepChar < 0) || endChar < sepChar, so with a
                    // sheet range the ']' has to come before the separator.
                    if (endChar > 1 && sepChar < 0 || endChar < sepChar)   // eliminate case with sheet ']' and book '[67]'
                    {
                        int bookIndex = 0;
                        // Reads the digits between the brackets; any non-digit, or a value above
                        // the book count, abandons the indexed form and falls through to the
                        // name-based parsing below.
                        for (int i = 1; i < endChar; i++)
                        {
                            char ch = token.charAt(i);
                            if (ch >= '0' && ch <= '9')
                            {
                                bookIndex = (bookIndex * 10) + (ch - '0');
                                if (bookIndex > bookCount)
                                {
                                    bookIndex = -1;
                                    break;
                                }
                                // An index equal to the book count is only accepted for fileFormat
                                // 16; with three books "[3]" is rejected in other formats and
                                // falls through to the name-based parsing.
                                if (bookIndex == bookCount && parser.fileFormat != 16)
                                {
                                    bookIndex = -1;
                                    break;
                                }
                            }
                            else
                            {
                                bookIndex = -1;
                                break;
                            }
                        }

                        if (bookIndex > -1)
                        {
                            // fileFormat 16 counts books from one, so positive indexes are shifted
                            // down: "[3]" becomes book 2 there, while "[0]" stays 0.
                            if (bookIndex > 0 && parser.fileFormat == 16)
                                bookIndex--;

                            if (sepChar < 0)
                            {
                                return resolveSheetRange(parser, token, bookIndex, token.substring(endChar + 1), null, createSheet);
                            }
                            else
                            {
                                // The first sheet is the text between ']' and the separator, the
                                // second everything after the separator.
                                return resolveSheetRange(parser, token, bookIndex, token.substring(endChar + 1, 0 + (endChar + 1 + (sepChar - endChar - 1))), token.substring(sepChar + 1), createSheet);
                            }
                        }
                    }
                }
            }
        }

        // sheet range/ref
        if (sepChar > -1)
        {
            // check for a '[Book]Sheet' prefix
            int startBookChar = token.lastIndexOf(']', sepChar - 1);
            // A book prefix needs at least one character between '[' and ']', which is why the
            // search for '[' starts two places before the ']'.
            if (startBookChar > 1)
            {
                int endBookChar = token.lastIndexOf('[', startBookChar - 2);
                if (endBookChar > -1)
                {
                    String bookName;
                    // Text before '[' is kept as a path prefix and joined with the bracketed name:
                    // "dir/[Book.xlsx]Sheet1" gives the book "dir/Book.xlsx".
                    if (endBookChar != 0)
                        bookName = token.substring(0, 0 + endBookChar) + token.substring(endBookChar + 1, 0 + (endBookChar + 1 + (startBookChar - endBookChar - 1)));
                    else
                        bookName = token.substring(1, 0 + (1 + (startBookChar - 1)));
                    return resolveSheetReference(parser, token, bookName, token.substring(startBookChar + 1, startBookChar + 1 + (sepChar - startBookChar - 1)), token.substring(sepChar + 1), createSheet);
                }
            }

            // Without a book prefix, both names are first looked up as sheets of the workbook
            // itself.
            CellReference ref = resolveSheetRange(parser, token, parser.workbook.getSelfBookIndex(), token.substring(0, 0 + sepChar), token.substring(sepChar + 1), createSheet);
            if (ref != null)
                return ref;

            // When that fails, the text after the separator is treated as a sheet name and the
            // whole token is passed as the book text. The name is cut at its last '.' and to at
            // most 31 characters: "x:Report.csv" gives the sheet "Report".
            String sheetName = token.substring(sepChar + 1);
            int extChar = sheetName.lastIndexOf('.');
            if (extChar > 0)
                sheetName = sheetName.substring(0, 0 + Math.min(extChar, 31));
            else if (sheetName.length() > 31)
                sheetName = sheetName.substring(0, 31);

            return resolveSheetReference(parser, token, token, sheetName, null, createSheet);
        }

        // sheet ref
        int startBookChar = token.lastIndexOf(']');
        // Single-sheet reference with a "[Book]" prefix; the sheet is everything after the last
        // ']'.
        if (startBookChar > 1)
        {
            int endBookChar = token.lastIndexOf('[', startBookChar - 2);
            if (endBookChar > -1)
            {
                String bookName = null;
                if (endBookChar != 0)
                    bookName = token.substring(0, 0 + endBookChar) + token.substring(endBookChar + 1, 0 + (endBookChar + 1 + (startBookChar - endBookChar - 1)));
                else
                    bookName = token.substring(1, 0 + (1 + (startBookChar - 1)));

                return resolveSheetReference(parser, token, bookName, token.substring(startBookChar + 1), null, createSheet);
            }
        }

        // No prefix and no separator: the whole token serves as the book text and no sheet name is
        // passed.
        return resolveSheetReference(parser, token, token, null, null, createSheet);
    }

    /**
     * The sheet text (as resolveReference reads it) as an index into the external sheet table; null when it names no
     * sheet, or names one not in the table yet and createSheet does not allow adding it.
     */
    static ParsedSheetReference resolveSheet(FormulaParser parser, String token, int sepChar, boolean createSheet)
    {
        CellReference ref = resolveReference(parser, token, sepChar, createSheet);
        // A ParsedSheetReference already carries its index and is passed through unchanged.
        if (ref instanceof ParsedSheetReference)
            return (ParsedSheetReference) ref;
        // An unresolved reference is only resolved when createSheet allows adding entries; a
        // resolve that still fails also gives null.
        if (ref == null || (ref.isUnresolved() && !createSheet))
            return null;
        CellReference resolved = ref.resolve(parser);
        return resolved == null ? null : ParsedSheetReference.of(resolved.getIndex());
    }

    /**
     * Resolves book text to an external-book index and then the sheet text within that book. A
     * result of -2 from resolveExternalIndex yields parser.getRefErrorRef() when createSheet is
     * set, else an unresolved book reference. Empty sheet text selects the book-level extern
     * entry, found or added through findOrAddBook. For the workbook itself, a two-sheet range is
     * first tried as the single text "First:Last" through lookupNameRef; everything else goes to
     * resolveSheetRange.
     */
    public static CellReference resolveSheetReference(FormulaParser parser, String token, String workbook, String sheet, String exSheet, boolean createSheet)
    {
        int bookIndex = parser.resolveExternalIndex(workbook, createSheet, sheet);
        if (bookIndex == -2)
        {
            if (createSheet)
                return parser.getRefErrorRef();
            return CellReference.forBook(token, workbook, sheet, exSheet);
        }
        if (bookIndex == parser.workbook.getSelfBookIndex())
        {
            if (StringHelper.isNullOrEmpty(sheet))
                return CellReference.fromIndex((short) parser.workbook.getExternSheets().findOrAddBook(bookIndex, true));
            else if (!StringHelper.isNullOrEmpty(exSheet))
            {
                CellReference ref = parser.lookupNameRef(sheet + ":" + exSheet);
                if (ref != null)
                    return ref;
            }
        }
        else if (StringHelper.isNullOrEmpty(sheet))
        {
            return CellReference.fromIndex((short) parser.workbook.getExternSheets().findOrAddBook(bookIndex, true));
        }

        return resolveSheetRange(parser, token, bookIndex, sheet, exSheet, createSheet);
    }

    /**
     * Finds or creates the extern sheet entry for sheet1, or for the range sheet1 to sheet2, in
     * the book at bookIndex. Internal books are resolved through the parser's lookupNameRef; other
     * books are searched in their stored sheet-name list. With createSheet, missing names are
     * appended to the book and a new entry is added; without it, a missing entry gives an
     * unresolved reference carrying the text or the sheet positions.
     */
    public static CellReference resolveSheetRange(FormulaParser parser, String token, int bookIndex, String sheet1, String sheet2, boolean createSheet)
    {
        if (StringHelper.isNullOrEmpty(sheet1))
        {
            return CellReference.fromIndex((short) parser.workbook.getExternSheets().findOrAddBook(bookIndex, true));
        }

        // bookIndex must name an existing entry of the external book list, because the entry is
        // used without a null check.
        ExternSheetEntry externSheetEntry = parser.workbook.getExternalBooks().get(bookIndex);
        // Equal names collapse to a single sheet, so "Sheet1:Sheet1" behaves like "Sheet1".
        if (StringHelper.isNullOrEmpty(sheet2) || StringHelper.areEqual(sheet1, sheet2))
        {
            if (externSheetEntry.isInternal())
            {
                // resolve external arg
                if (parser.externalizing)
                {
                    CellReference ref = parser.lookupNameRef(sheet1);
                    if (ref != null)
                        return ref;
                    return CellReference.forBookSheets(token, parser.workbook.getSelfBookIndex(), sheet1, sheet2);
                }
                else
                    return parser.lookupNameRef(sheet1);
            }

            if (externSheetEntry.getSheetNames() != null && externSheetEntry.getSheetNames().length > 0)
            {
                // The matching position i in the book's name list is used for both ends of the
                // entry.
                for (int i = 0; i < externSheetEntry.getSheetNames().length; i++)
                {
                    if (StringHelper.areEqual(externSheetEntry.getSheetNames()[i], sheet1))
                    {
                        if (createSheet)
                            return CellReference.fromIndex((short) parser.workbook.getExternSheets().findOrAdd(bookIndex, i, i, true));
                        else
                        {
                            int index = parser.workbook.getExternSheets().indexOf(bookIndex, i, i);
                            if (index < 0)
                                return CellReference.forBookSheets(token, bookIndex, sheet1, sheet2);
                            return CellReference.fromIndex((short) index);
                        }
                    }
                }
            }

            // Appending the name makes its position the last index of the list, which then becomes
            // both ends of a newly added entry.
            if (createSheet)
            {
                externSheetEntry.addSheetName(sheet1);
                int sheetIndex = externSheetEntry.getSheetNames().length - 1;
                return CellReference.fromIndex((short) parser.workbook.getExternSheets().add(bookIndex, sheetIndex, sheetIndex));
            }
            else
                return CellReference.forBookSheets(token, bookIndex, sheet1, sheet2);
        }
        else
        {
            // For internal books each name is looked up separately and must resolve to an entry of
            // this workbook or of another internal book that covers exactly one sheet; otherwise
            // the result is null. The two sheet positions then form the range entry.
            if (externSheetEntry.isInternal())
            {
                CellReference ref = parser.lookupNameRef(sheet1);
                if (ref != null && !ref.isUnresolved())
                {
                    ExternSheetTable externTable = parser.workbook.getExternSheets();
                    ExternSheetItem start = externTable.get(ref.getIndex() & 0xffff);
                    if ((start.bookIndex & 0xffff) != parser.workbook.getSelfBookIndex() &&
                            !parser.workbook.getExternalBooks().get(start.bookIndex & 0xffff).isInternal())
                    {
                        return null;
                    }

                    // col1 and col2 hold sheet positions taken from the two resolved entries.
                    int col1 = start.firstSheet & 0xffff;
                    if ((start.lastSheet & 0xffff) != col1)
                        return null;

                    ref = parser.lookupNameRef(sheet2);
                    if (ref != null && !ref.isUnresolved())
                    {
                        ExternSheetItem end = externTable.get(ref.getIndex() & 0xffff);
                        if ((end.bookIndex & 0xffff) != parser.workbook.getSelfBookIndex() &&
                                !parser.workbook.getExternalBooks().get(end.bookIndex & 0xffff).isInternal())
                        {
                            return null;
                        }

                        int col2 = end.firstSheet & 0xffff;
                        if ((end.lastSheet & 0xffff) != col2)
                            return null;

                        if (createSheet)
                            return CellReference.fromIndex((short) externTable.findOrAdd(bookIndex, col1, col2, true));
                        else
                        {
                            int index = parser.workbook.getExternSheets().indexOf(bookIndex, col1, col2);
                            if (index < 0)
                                return CellReference.forBookSheetRange(token, bookIndex, col1, col2);
                            return CellReference.fromIndex((short) index);
                        }
                    }

                    // The second name did not resolve: externalizing keeps the text as an
                    // unresolved self-book reference, otherwise null.
                    if (parser.externalizing)
                        return CellReference.forBookSheets(token, parser.workbook.getSelfBookIndex(), sheet1, sheet2);
                    return null;
                }

                if (parser.externalizing)
                    return CellReference.forBookSheets(token, parser.workbook.getSelfBookIndex(), sheet1, sheet2);
                return null;
            }

            // The scan accepts the two names in either order and stops at the first complete pair,
            // and the entry always takes sheet1's position as its first sheet. With names [A, B,
            // C], "A:C" gives (0, 2) and "C:A" gives (2, 0).
            int index1 = -1;
            int index2 = -1;
            if (externSheetEntry.getSheetNames() != null && externSheetEntry.getSheetNames().length > 0)
            {
                for (int i = 0; i < externSheetEntry.getSheetNames().length; i++)
                {
                    if (index1 < 0)
                    {
                        if (StringHelper.areEqual(externSheetEntry.getSheetNames()[i], sheet1))
                        {
                            if (index2 > -1)
                            {
                                if (createSheet)
                                    return CellReference.fromIndex((short) parser.workbook.getExternSheets().findOrAdd(bookIndex, i, index2, true));
                                else
                                {
                                    int index = parser.workbook.getExternSheets().indexOf(bookIndex, i, index2);
                                    if (index < 0)
                                        return CellReference.forBookSheetRange(token, bookIndex, i, index2);
                                    return CellReference.fromIndex((short) index);
                                }
                            }
                            index1 = i;
                        }
                        else if (index2 < 0)
                        {
                            if (StringHelper.areEqual(externSheetEntry.getSheetNames()[i], sheet2))
                            {
                                index2 = i;
                            }
                        }
                    }
                    else if (StringHelper.areEqual(externSheetEntry.getSheetNames()[i], sheet2))
                    {
                        if (createSheet)
                            return CellReference.fromIndex((short) parser.workbook.getExternSheets().findOrAdd(bookIndex, index1, i, true));
                        else
                        {
                            int index = parser.workbook.getExternSheets().indexOf(bookIndex, index1, i);
                            if (index < 0)
                                return CellReference.forBookSheetRange(token, bookIndex, index1, i);
                            return CellReference.fromIndex((short) index);
                        }
                    }
                }
            }

            if (createSheet)
            {
                // sourceType 3 never adds sheets here and yields parser.getRefErrorRef() instead.
                if (parser.sourceType == 3)
                    return parser.getRefErrorRef();

                // Only names not found during the scan are appended, sheet1 first, so their
                // positions follow the existing names.
                if (index1 < 0)
                {
                    externSheetEntry.addSheetName(sheet1);
                    index1 = externSheetEntry.getSheetNames().length - 1;
                }
                if (index2 < 0)
                {
                    externSheetEntry.addSheetName(sheet2);
                    index2 = externSheetEntry.getSheetNames().length - 1;
                }

                return CellReference.fromIndex((short) parser.workbook.getExternSheets().add(bookIndex, index1, index2));
            }
            else
            {
                return CellReference.forBookSheets(token, bookIndex, sheet1, sheet2);
            }
        }
    }

    /**
     * Writes the row field of a packed value, its low 32 bits, as 2 bytes in legacy format or 4
     * otherwise. In relative mode a row marked relative is written as its offset from
     * parser.baseRow, with a negative offset wrapped: baseRow 10 and row 7 give -3, written as
     * maxRow - 2.
     */
    public static void writeColumnRef(long packed, FormulaParser parser, FormulaWriteBuffer buffer)
    {
        if (parser.relativeMode && (packed & 0x0000_8000_0000_0000L) != 0)
        {
            int refOffset = ((int) (packed & 0xffff_ffff)) - parser.baseRow;
            if (refOffset < 0)
                refOffset = parser.maxRow + (refOffset + 1);

            if (parser.legacyFormat)
                buffer.position += ByteWriter.writeShort(buffer.data, buffer.position, (short) refOffset);
            else
                buffer.position += ByteWriter.writeInt(buffer.data, buffer.position, refOffset);
        }
        else
        {
            // Legacy format keeps only the low 16 bits of the row, so rows above 65535 cannot be
            // represented there.
            if (parser.legacyFormat)
                buffer.position += ByteWriter.writeShort(buffer.data, buffer.position, (short) (packed & 0x0000_0000_0000_ffffL));
            else
                buffer.position += ByteWriter.writeInt(buffer.data, buffer.position, (int) (packed & 0xffff_ffff));
        }
    }

    /**
     * Writes the 16-bit column field of a packed value. Bits 46 and 47, the column- and
     * row-relative flags, become bits 14 and 15 of that field, leaving 14 bits for the column. In
     * relative mode a column marked relative is written as its offset from parser.baseColumn,
     * wrapped like rows: baseColumn 3 and column 1 give maxColumn - 1.
     */
    public static void writeRowRef(long packed, FormulaParser parser, FormulaWriteBuffer buffer)
    {
        if (parser.relativeMode && (packed & 0x0000_4000_0000_0000L) != 0)
        {
            int refOffset = ((int) ((packed >> 32) & 0x0000_0000_0000_3fffL)) - parser.baseColumn;
            if (refOffset < 0)
                refOffset = parser.maxColumn + (refOffset + 1);

            if (parser.legacyFormat)
            {
                // Legacy layout is one byte for the offset and then a byte holding only the flags;
                // shifting by 40 moves bits 46 and 47 down to bits 6 and 7.
                buffer.data[buffer.position++] = (byte) refOffset;
                buffer.data[buffer.position++] = (byte) ((packed >> 40) & 0x00c0);
            }
            else
                buffer.position += ByteWriter.writeShort(buffer.data, buffer.position, (short) (refOffset | ((packed >> 32) & 0x0000_c000)));
        }
        else
        {
            // Absolute columns keep their flag bits, except for formula types 3 and 12, where the
            // mask 0x3fff clears them.
            if (parser.formulaType != 3 && parser.formulaType != 12)
                buffer.position += ByteWriter.writeShort(buffer.data, buffer.position, (short) ((packed >> 32) & 0x0000_0000_0000_ffffL));
            else
                buffer.position += ByteWriter.writeShort(buffer.data, buffer.position, (short) ((packed >> 32) & 0x0000_0000_0000_3fffL));
        }
    }

    /**
     * Resolves a sheet reference for writing. When it points at a whole external book of type 0
     * (first sheet 0xfffe, the value resolveNameOperand treats as no sheet), it is redirected to a
     * sheet named after the book's file. That name is the file name up to its first '.', replaced
     * by "Sheet1" when 32 characters or longer; an existing sheet of that name is reused,
     * otherwise it is appended. Formula type 2 skips the redirect.
     */
    static CellReference resolveSheetOfOperand(CellReference sheetRef, char[] formula, FormulaParser parser)
    {
        CellReference resolved = sheetRef.resolve(parser);
        if (parser.formulaType == 2)
            return resolved;

        ExternSheetItem externSheet = parser.workbook.getExternSheets().get(resolved.getIndex() & 0xffff);
        if (externSheet == null || (externSheet.firstSheet & 0xffff) != 0xfffe)
            return resolved;

        ExternSheetEntry ext = parser.workbook.getExternalBooks().get(externSheet.bookIndex & 0xffff);
        if (ext.getType() != 0)
            return resolved;

        // use the file name without extension as the sheet name
        String sheetName = Path.getFileName(ext.getPath());
        // indexOf takes the first '.', so "a.b.xlsx" gives "a".
        int sepChar = sheetName.indexOf('.');
        if (sepChar != -1)
            sheetName = sheetName.substring(0, 0 + sepChar);

        if (sheetName.length() >= 32)
            sheetName = "Sheet1";

        if (ext.getSheetNames() != null && ext.getSheetNames().length > 0)
        {
            for (int i = 0; i < ext.getSheetNames().length; i++)
            {
                if (StringHelper.areEqual(ext.getSheetNames()[i], sheetName))
                {
                    return CellReference.fromIndex((short) parser.workbook.getExternSheets().findOrAdd(externSheet.bookIndex & 0xffff, i, i, true));
                }
            }
        }

        ext.addSheetName(sheetName);
        int sheetIndex = ext.getSheetNames().length - 1;
        return CellReference.fromIndex((short) parser.workbook.getExternSheets().add(externSheet.bookIndex & 0xffff, sheetIndex, sheetIndex));
    }

    /**
     * A single cell, whole row or whole column without a sheet, held as one packed value. For
     * formula types 2, 3 and 12 it hands off to an ExternSheetCellRef so those formulas always
     * carry a sheet. Its subclasses reuse its body writers after emitting their own token and
     * sheet index.
     */
    static class CellRef implements FormulaOperand
    {
        /**
         * Packed position in the encoders' layout; ExternErrRef stores the parsers' failure value
         * here instead.
         */
        long packed;

        CellRef(long packed)
        {
            this.packed = packed;
        }

        /**
         * Renders a packed value in A1 style, adding '$' for each absolute part and skipping the
         * part that a row-only or column-only value lacks. Only 14 bits of the column are read,
         * which excludes the flags, and the row is printed one-based. Row 2 relative with column 1
         * absolute prints "$B3"; an absolute column-only value for column 2 prints "$C".
         */
        static void appendPacked(long packed, StringBuilder sb)
        {
            if ((packed & 0x0010_0000_0000_0000L) == 0)
            {
                if ((packed & 0x0000_4000_0000_0000L) == 0)
                    sb.append('$');
                DateConverter.appendColumnName(sb, (int) ((packed >> 32) & 0x3fffL));
            }

            if ((packed & 0x0020_0000_0000_0000L) == 0)
            {
                if ((packed & 0x0000_8000_0000_0000L) == 0)
                    sb.append('$');
                sb.append((packed & 0xffff_ffffL) + 1);
            }
        }

        @Override
        public boolean isOperator()
        {
            return false;
        }

        @Override
        public boolean isOperand()
        {
            return true;
        }

        @Override
        public int getPriority()
        {
            return 0x20;
        }

        @Override
        public boolean addChild(FormulaOperand operand, FormulaParser parser)
        {
            parser.addError("Simple operand should not have child.");
            return false;
        }

        @Override
        public byte getType()
        {
            return -6;
        }

        @Override
        public FormulaOperand prepare(char[] formula, FormulaParser parser)
        {
            return this;
        }

        public CellReference getSheetRef()
        {
            return null;
        }

        /**
         * Adds the size write will emit: 5 bytes in legacy format (token, 2-byte row, 2-byte
         * column) or 7 otherwise, and 9 or 13 for whole rows and columns, which are written as
         * areas. The hand-off cases return the sheet-qualified operand's own result.
         */
        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            switch (parser.formulaType)
            {
                case 3:
                case 12:
                    // With sourceType 1 and no current sheet there is no sheet to take, so a blank
                    // external reference is used; measure asks for it with false and write with
                    // true.
                    if (parser.sourceType == 1 && parser.currentSheet == null)
                        return new ExternSheetCellRef(parser.getExternalBlankRef(false), this.packed).measure(formula, parser, buffer);
                    else
                        return new ExternSheetCellRef(parser.getCellRef(), this.packed).measure(formula, parser, buffer);
                case 2:
                    return new ExternSheetCellRef(parser.getExternalBlankRef(false), this.packed).measure(formula, parser, buffer);
            }

            // The mask covers both the row-only and the column-only marker.
            if ((this.packed & 0x0030_0000_0000_0000L) != 0)
            {
                buffer.position += parser.legacyFormat ? 9 : 13;
            }
            else
            {
                buffer.position += parser.legacyFormat ? 5 : 7;
            }
            return this;
        }

        /**
         * Writes a whole row as an area: the row field twice, then columns 0 through maxColumn.
         * The row-relative flag is repeated as bit 15 of both column words (0x80 in the second
         * byte of the first one), the same place writeRowRef puts it.
         */
        protected void writeRelativeRef(FormulaParser parser, FormulaWriteBuffer buffer)
        {
            // row, duplicated for the last row
            int offset = buffer.position;
            writeColumnRef(this.packed, parser, buffer);
            // Copying the just-written bytes to directly after themselves duplicates the field
            // whatever its width, and source and destination do not overlap.
            System.arraycopy(buffer.data, offset, buffer.data, buffer.position, buffer.position - offset);
            buffer.position += buffer.position - offset;

            // columns from the first to the last one
            buffer.data[buffer.position++] = 0;
            if ((this.packed & 0x0000_8000_0000_0000L) != 0)
            {
                buffer.data[buffer.position++] = (byte) 0x80;
                buffer.position += ByteWriter.writeShort(buffer.data, buffer.position, (short) (0x8000 | parser.maxColumn));
            }
            else
            {
                buffer.data[buffer.position++] = 0;
                buffer.position += ByteWriter.writeShort(buffer.data, buffer.position, (short) parser.maxColumn);
            }
        }

        /**
         * Writes a whole column as an area: rows 0 through maxRow, then the column word twice.
         */
        protected void writeRefBody(FormulaParser parser, FormulaWriteBuffer buffer)
        {
            // first row
            buffer.data[buffer.position++] = 0;
            buffer.data[buffer.position++] = 0;

            // last row
            if (parser.legacyFormat)
                buffer.position += ByteWriter.writeShort(buffer.data, buffer.position, (short) parser.maxRow);
            else
            {
                // Outside legacy format the first row takes 4 bytes, so these two zeros complete
                // it before the 4-byte last row.
                buffer.data[buffer.position++] = 0;
                buffer.data[buffer.position++] = 0;
                buffer.position += ByteWriter.writeInt(buffer.data, buffer.position, parser.maxRow);
            }

            // column, duplicated for the last column
            int offset = buffer.position;
            writeRowRef(this.packed, parser, buffer);
            System.arraycopy(buffer.data, offset, buffer.data, buffer.position, buffer.position - offset);
            buffer.position += buffer.position - offset;
        }

        /**
         * Emits the token byte, then the body, in a layout that must match measure byte for byte.
         * A forced token is used as is when its low four bits are 5 or 13 (4 or 12 for cells).
         * Otherwise the base token is 5, or 13 in relative mode, for whole rows and columns, and 4
         * or 12 for cells, ORed with the parser's reference class.
         */
        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            switch (parser.formulaType)
            {
                case 3:
                case 12:
                    if (parser.sourceType == 1 && parser.currentSheet == null)
                        return new ExternSheetCellRef(parser.getExternalBlankRef(true), this.packed).write(formula, parser, buffer);
                    else
                        return new ExternSheetCellRef(parser.getCellRef(), this.packed).write(formula, parser, buffer);
                case 2:
                    return new ExternSheetCellRef(parser.getExternalBlankRef(true), this.packed).write(formula, parser, buffer);
            }

            if ((this.packed & 0x0020_0000_0000_0000L) != 0)
            {
                if (parser.forcedToken != -1 && (parser.forcedToken & 0xff & 0xf) == 5 ||
                        (parser.forcedToken & 0xff & 0xf) == 13)
                {
                    buffer.data[buffer.position++] = parser.forcedToken;
                }
                else
                {
                    int baseToken = parser.relativeMode ? 13 : 5;
                    buffer.data[buffer.position++] = (byte) (baseToken | parser.getRefClass());
                }
                writeRefBody(parser, buffer);
            }
            else if ((this.packed & 0x0010_0000_0000_0000L) != 0)
            {
                if (parser.forcedToken != -1 && (parser.forcedToken & 0xff & 0xf) == 5 ||
                        (parser.forcedToken & 0xff & 0xf) == 13)
                {
                    buffer.data[buffer.position++] = parser.forcedToken;
                }
                else
                {
                    int baseToken = parser.relativeMode ? 13 : 5;
                    buffer.data[buffer.position++] = (byte) (baseToken | parser.getRefClass());
                }
                writeRelativeRef(parser, buffer);
            }
            else
            {
                if (parser.forcedToken != -1 && (parser.forcedToken & 0xff & 0xf) == 4 ||
                        (parser.forcedToken & 0xff & 0xf) == 12)
                {
                    buffer.data[buffer.position++] = parser.forcedToken;
                }
                else
                {
                    // Relative mode uses 12 only when at least one part is relative; a fully
                    // absolute cell keeps 4.
                    int baseToken = parser.relativeMode && (this.packed & 0x0000_c000_0000_0000L) != 0 ? 12 : 4;
                    buffer.data[buffer.position++] = (byte) (baseToken | parser.getRefClass());
                }

                writeColumnRef(this.packed, parser, buffer);
                writeRowRef(this.packed, parser, buffer);
            }
            return this;
        }

        /**
         * Converts to a NestedWriter range. Whole columns span rows 0 to maxRow, and whole rows
         * span columns 0 to maxColumn, with 0x8000 added to both column bounds when the row is
         * relative. Column bounds come from the upper 32 bits as they are, so any flag bits stay
         * in them.
         */
        public NestedWriter toRange(FormulaParser parser)
        {
            if ((this.packed & 0x0020_0000_0000_0000L) != 0)
            {
                int refOffset = (int) (this.packed >> 32);
                return NestedWriter.area(0, refOffset, parser.maxRow, refOffset);
            }
            else if ((this.packed & 0x0010_0000_0000_0000L) != 0)
            {
                int refOffset = (int) (this.packed & 0xffff_ffff);
                if ((this.packed & 0x0000_8000_0000_0000L) != 0)
                    return NestedWriter.area(refOffset, 0x8000, refOffset, 0x8000 | parser.maxColumn);
                else
                    return NestedWriter.area(refOffset, 0x0000, refOffset, parser.maxColumn);
            }

            return NestedWriter.cell((int) (this.packed & 0xffff_ffff), (int) (this.packed >> 32));
        }

        /**
         * Plain cells carry no sheet; the sheet-qualified subclasses override this to resolve and
         * attach theirs.
         */
        public NestedWriter asRange(FormulaParser parser)
        {
            return toRange(parser);
        }

        @Override
        public Formula evaluate(char[] formula, FormulaParser parser)
        {
            // Evaluates to the referenced range tagged with the parser's reference class; no cell
            // values are read here.
            return new FormulaResult(parser.getRefClass(), asRange(parser));
        }

        @Override
        public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb)
        {
            appendPacked(this.packed, sb);
        }

        @Override
        public void describe(StringBuilder sb)
        {
            appendPacked(this.packed, sb);
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            describe(sb);
            return StringConverter.toText(sb);
        }
    }

    /**
     * A rectangular area, or a span of whole rows or whole columns, held as two packed values.
     * Whether it is a row span or a column span is read from the first value only, so both ends
     * must be of the same kind.
     */
    private static class AreaRef implements FormulaOperand
    {
        /**
         * Both ends use the encoders' layout; relative flags are applied per end when written.
         */
        public final long firstPacked;
        public final long lastPacked;

        AreaRef(long firstPacked, long lastPacked)
        {
            this.firstPacked = firstPacked;
            this.lastPacked = lastPacked;
        }

        @Override
        public boolean isOperator()
        {
            return false;
        }

        @Override
        public boolean isOperand()
        {
            return true;
        }

        @Override
        public int getPriority()
        {
            return 0x20;
        }

        @Override
        public boolean addChild(FormulaOperand operand, FormulaParser parser)
        {
            parser.addError("Simple operand should not have child.");
            return false;
        }

        @Override
        public byte getType()
        {
            return -5;
        }

        @Override
        public FormulaOperand prepare(char[] formula, FormulaParser parser)
        {
            return this;
        }

        public CellReference getSheetRef()
        {
            return null;
        }

        /**
         * Always 9 bytes in legacy format (token, two 2-byte rows, two 2-byte columns) and 13
         * otherwise, where each row takes 4 bytes.
         */
        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            switch (parser.formulaType)
            {
                case 3:
                case 12:
                    // treat as sheet ref
                    if (parser.sourceType == 1 && parser.currentSheet == null)
                        return new ExternSheetAreaRef(parser.getExternalBlankRef(false), this.firstPacked, this.lastPacked).measure(formula, parser, buffer);
                    else
                        return new ExternSheetAreaRef(parser.getCellRef(), this.firstPacked, this.lastPacked).measure(formula, parser, buffer);
                case 2:
                    // treat as sheet ref
                    return new ExternSheetAreaRef(parser.getExternalBlankRef(false), this.firstPacked, this.lastPacked).measure(formula, parser, buffer);
            }

            buffer.position += parser.legacyFormat ? 9 : 13;
            return this;
        }

        /**
         * Writes the token byte and the area body. Column spans get fixed row bounds, 0 up to the
         * bytes 0xff 0xff in legacy format or 0xff 0xff 0x0f 0 otherwise, followed by both column
         * words. Row spans get both row fields followed by fixed column bounds; plain areas get
         * both rows and then both columns.
         */
        protected void writeRangeTokens(FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.forcedToken != -1 && (parser.forcedToken & 0xff & 0xf) == 5 ||
                    (parser.forcedToken & 0xff & 0xf) == 13)
            {
                buffer.data[buffer.position++] = parser.forcedToken;
            }
            else
            {
                int baseToken = parser.relativeMode ? 13 : 5;
                buffer.data[buffer.position++] = (byte) (baseToken | parser.getRefClass());
            }

            if ((this.firstPacked & 0x0020_0000_0000_0000L) != 0)
            {
                if (parser.legacyFormat)
                {
                    // first row
                    buffer.data[buffer.position++] = 0;
                    buffer.data[buffer.position++] = 0;

                    // last row
                    buffer.data[buffer.position++] = (byte) 0xff;
                    buffer.data[buffer.position++] = (byte) 0xff;
                }
                else
                {
                    // first row
                    buffer.data[buffer.position++] = 0;
                    buffer.data[buffer.position++] = 0;
                    buffer.data[buffer.position++] = 0;
                    buffer.data[buffer.position++] = 0;

                    // last row
                    buffer.data[buffer.position++] = (byte) 0xff;
                    buffer.data[buffer.position++] = (byte) 0xff;
                    buffer.data[buffer.position++] = (byte) 0x0f;
                    buffer.data[buffer.position++] = 0;
                }
                writeRowRef(this.firstPacked, parser, buffer);
                writeRowRef(this.lastPacked, parser, buffer);
            }
            else if ((this.firstPacked & 0x0010_0000_0000_0000L) != 0)
            {
                writeColumnRef(this.firstPacked, parser, buffer);
                writeColumnRef(this.lastPacked, parser, buffer);

                // Column bounds for a row span: the first column is 0, and the last is the bytes
                // 0xff then 0 in legacy format or 0xff then 0x3f otherwise, with 0x80 added to the
                // second byte of either word when that end's row is relative.
                if ((this.firstPacked & 0x0000_8000_0000_0000L) != 0)
                {
                    buffer.data[buffer.position++] = 0;
                    buffer.data[buffer.position++] = (byte) 0x80;
                }
                else
                {
                    buffer.data[buffer.position++] = 0;
                    buffer.data[buffer.position++] = 0;
                }

                buffer.data[buffer.position++] = (byte) 0xff;

                if ((this.lastPacked & 0x0000_8000_0000_0000L) != 0)
                {
                    if (parser.legacyFormat)
                        buffer.data[buffer.position++] = (byte) 0x80;
                    else
                        buffer.data[buffer.position++] = (byte) 0xbf;
                }
                else
                {
                    if (parser.legacyFormat)
                        buffer.data[buffer.position++] = 0;
                    else
                        buffer.data[buffer.position++] = 0x3f;
                }
            }
            else
            {
                writeColumnRef(this.firstPacked, parser, buffer);
                writeColumnRef(this.lastPacked, parser, buffer);
                writeRowRef(this.firstPacked, parser, buffer);
                writeRowRef(this.lastPacked, parser, buffer);
            }
        }

        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            switch (parser.formulaType)
            {
                case 3:
                case 12:
                    // treat as sheet ref
                    if (parser.sourceType == 1 && parser.currentSheet == null)
                        return new ExternSheetAreaRef(parser.getExternalBlankRef(true), this.firstPacked, this.lastPacked).write(formula, parser, buffer);
                    else
                        return new ExternSheetAreaRef(parser.getCellRef(), this.firstPacked, this.lastPacked).write(formula, parser, buffer);
                case 2:
                    // treat as sheet ref
                    return new ExternSheetAreaRef(parser.getExternalBlankRef(true), this.firstPacked, this.lastPacked).write(formula, parser, buffer);
            }

            writeRangeTokens(parser, buffer);
            return this;
        }

        /**
         * Builds the bounds the same way CellRef.toRange does, taking the second row or column
         * from lastPacked.
         */
        public NestedWriter toRange(FormulaParser parser)
        {
            if ((this.firstPacked & 0x0020_0000_0000_0000L) != 0)
            {
                return NestedWriter.area(0, (int) (this.firstPacked >> 32), parser.maxRow, (int) (this.lastPacked >> 32));
            }
            else if ((this.firstPacked & 0x0010_0000_0000_0000L) != 0)
            {
                return NestedWriter.area((int) (this.firstPacked & 0xffff_ffff), (this.firstPacked & 0x0000_8000_0000_0000L) != 0 ? 0x8000 : 0,
                        (int) (this.lastPacked & 0xffff_ffff), (this.lastPacked & 0x0000_8000_0000_0000L) != 0 ? 0x8000 | parser.maxColumn : parser.maxColumn);
            }

            return NestedWriter.area((int) (this.firstPacked & 0xffff_ffff), (int) (this.firstPacked >> 32),
                    (int) (this.lastPacked & 0xffff_ffff), (int) (this.lastPacked >> 32));
        }

        public NestedWriter asRange(FormulaParser parser)
        {
            return toRange(parser);
        }

        @Override
        public Formula evaluate(char[] formula, FormulaParser parser)
        {
            return new FormulaResult(parser.getRefClass(), asRange(parser));
        }

        @Override
        public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb)
        {
            describe(sb);
        }

        @Override
        public void describe(StringBuilder sb)
        {
            CellRef.appendPacked(this.firstPacked, sb);
            sb.append(':');
            CellRef.appendPacked(this.lastPacked, sb);
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            describe(sb);
            return StringConverter.toText(sb);
        }
    }

    // Sheet related
    private static class ExternSheetCellRef extends CellRef
    {
        /**
         * The sheet this cell belongs to; measure, write and asRange may replace it with an
         * externalized, redirected or resolved reference, so it changes as the operand is written.
         */
        private CellReference sheetRef;

        public ExternSheetCellRef(CellReference sheetRef, long packed)
        {
            super(packed);
            this.sheetRef = sheetRef;
        }

        @Override
        public CellReference getSheetRef()
        {
            return sheetRef;
        }

        /**
         * Two bytes more than CellRef: 7 or 9 for cells, 11 or 15 for whole rows and columns. When
         * externalizing, the sheet reference is converted first and measures its own output.
         */
        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.externalizing)
            {
                sheetRef = sheetRef.externalize(parser);
                sheetRef.measure(parser, buffer);
            }

            if ((this.packed & 0x0030_0000_0000_0000L) != 0)
            {
                buffer.position += parser.legacyFormat ? 11 : 15;
            }
            else
            {
                buffer.position += parser.legacyFormat ? 7 : 9;
            }
            return this;
        }

        /**
         * Externalizing writes the byte 91, or 90 for cells, at the current position and moves on
         * three bytes. Otherwise the sheet is resolved, redirected if it names a whole book, and
         * written after a token built from 0x1b (0x1a for cells) and the reference class; a forced
         * token contributes only its 0x60 bits. The body then follows through the same helpers
         * CellRef uses.
         */
        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.externalizing)
            {
                sheetRef = sheetRef.externalize(parser);
                sheetRef.write(parser, buffer);
            }
            else
            {
                // The redirected reference replaces the stored one, so later writes and asRange
                // use the sheet chosen here.
                sheetRef = resolveSheetOfOperand(sheetRef, formula, parser);
            }

            if ((this.packed & 0x0020_0000_0000_0000L) != 0)
            {
                if (parser.externalizing)
                {
                    buffer.data[buffer.position] = 91;
                    buffer.position += 3;
                }
                else
                {
                    if (parser.forcedToken != -1)
                        buffer.data[buffer.position++] = (byte) (parser.forcedToken & 0xff & 0x60 | 0x1b);
                    else
                        buffer.data[buffer.position++] = (byte) (0x1b | parser.getRefClass());
                    sheetRef = sheetRef.write(parser, buffer);
                }
                writeRefBody(parser, buffer);
            }
            else if ((this.packed & 0x0010_0000_0000_0000L) != 0)
            {
                if (parser.externalizing)
                {
                    buffer.data[buffer.position] = 91;
                    buffer.position += 3;
                }
                else
                {
                    if (parser.forcedToken != -1)
                        buffer.data[buffer.position++] = (byte) (parser.forcedToken & 0xff & 0x60 | 0x1b);
                    else
                        buffer.data[buffer.position++] = (byte) (0x1b | parser.getRefClass());
                    sheetRef = sheetRef.write(parser, buffer);
                }
                writeRelativeRef(parser, buffer);
            }
            else
            {
                if (parser.externalizing)
                {
                    buffer.data[buffer.position] = 90;
                    buffer.position += 3;
                }
                else
                {
                    if (parser.forcedToken != -1)
                        buffer.data[buffer.position++] = (byte) (parser.forcedToken & 0xff & 0x60 | 0x1a);
                    else
                        buffer.data[buffer.position++] = (byte) (0x1a | parser.getRefClass());
                    sheetRef = sheetRef.write(parser, buffer);
                }

                // write reference
                writeColumnRef(this.packed, parser, buffer);
                writeRowRef(this.packed, parser, buffer);
            }
            return this;
        }

        @Override
        public NestedWriter asRange(FormulaParser parser)
        {
            NestedWriter range = toRange(parser);
            // The resolved reference replaces the stored one; its extern sheet item is attached to
            // the range.
            sheetRef = sheetRef.resolve(parser);
            return range.withSheet(parser.workbook.getExternSheets().get(sheetRef.getIndex() & 0xffff));
        }

        @Override
        public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb)
        {
            sheetRef.appendTo(parser, sb);
            sb.append('!');
            super.appendFormula(formula, parser, sb);
        }

        @Override
        public void describe(StringBuilder sb)
        {
            sb.append("ExternSheet[");
            sb.append(sheetRef);
            sb.append("]!");
            super.describe(sb);
        }
    }

    /**
     * The area counterpart of ExternSheetCellRef: a sheet reference plus two packed ends, written
     * as token, sheet index and then the same body AreaRef writes.
     */
    private static class ExternSheetAreaRef extends AreaRef
    {
        private CellReference sheetRef;

        public ExternSheetAreaRef(CellReference sheetRef, long packedFirst, long packedLast)
        {
            super(packedFirst, packedLast);
            this.sheetRef = sheetRef;
        }

        @Override
        public CellReference getSheetRef()
        {
            return sheetRef;
        }

        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.externalizing)
            {
                sheetRef = sheetRef.externalize(parser);
                sheetRef.measure(parser, buffer);
            }
            // AreaRef's 9 or 13 bytes plus two, whatever the kind of area.
            buffer.position += parser.legacyFormat ? 11 : 15;
            return this;
        }

        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.externalizing)
            {
                buffer.data[buffer.position++] = 91;
                buffer.position++;
                sheetRef = sheetRef.externalize(parser);
                sheetRef.write(parser, buffer);
            }
            else
            {
                sheetRef = resolveSheetOfOperand(sheetRef, formula, parser);
                if (parser.forcedToken != -1)
                    buffer.data[buffer.position++] = (byte) (parser.forcedToken & 0xff & 0x60 | 0x1b);
                else
                    buffer.data[buffer.position++] = (byte) (0x1b | parser.getRefClass());
                sheetRef = sheetRef.write(parser, buffer);
                // Stepping back one byte lets the token byte that writeRangeTokens always emits
                // fall on the last byte of the sheet index; that byte is saved and restored below,
                // so the body follows the sheet index directly.
                --buffer.position;
            }
            // write area body, keeping the byte that the token would overwrite
            int bodyOffset = buffer.position;
            byte value = buffer.data[bodyOffset];
            writeRangeTokens(parser, buffer);
            buffer.data[bodyOffset] = value;
            return this;
        }

        @Override
        public NestedWriter asRange(FormulaParser parser)
        {
            NestedWriter range = toRange(parser);
            sheetRef = sheetRef.resolve(parser);
            return range.withSheet(parser.workbook.getExternSheets().get(sheetRef.getIndex() & 0xffff));
        }

        @Override
        public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb)
        {
            sheetRef.appendTo(parser, sb);
            sb.append('!');
            super.appendFormula(formula, parser, sb);
        }

        @Override
        public void describe(StringBuilder sb)
        {
            sb.append("ExternSheet[");
            sb.append(sheetRef);
            sb.append("]!");
            super.describe(sb);
        }
    }

    /**
     * A reference error tied to a sheet. It keeps the failure value as its packed value, writes a
     * fixed-size body, evaluates to the reference-error item and cannot become a range. It does
     * not override getSheetRef, so sheetOfOperand gives null for it.
     */
    private static class ExternErrRef extends CellRef
    {
        private CellReference sheetRef;

        ExternErrRef(CellReference sheetRef)
        {
            super(13510798882111488L);
            this.sheetRef = sheetRef;
        }

        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            // The size is fixed and does not depend on the packed value, unlike CellRef.
            buffer.position += parser.legacyFormat ? 7 : 9;

            if (parser.externalizing)
            {
                sheetRef = sheetRef.externalize(parser);
                sheetRef.measure(parser, buffer);
            }
            return this;
        }

        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.externalizing)
            {
                buffer.data[buffer.position++] = 92;
                sheetRef = sheetRef.externalize(parser);
                sheetRef.write(parser, buffer);
            }
            else
            {
                if (parser.forcedToken != -1)
                    buffer.data[buffer.position++] = (byte) (parser.forcedToken & 0xff & 0x60 | 0x1c);
                else
                    buffer.data[buffer.position++] = (byte) (0x1c | parser.operandClass);
                sheetRef = sheetRef.write(parser, buffer);
            }
            // After the token and sheet reference the remaining 4 or 6 bytes are skipped, not
            // written, so they keep whatever the buffer held.
            buffer.position += parser.legacyFormat ? 4 : 6;
            return this;
        }

        @Override
        public NestedWriter asRange(FormulaParser parser)
        {
            parser.reportError("RefErr3d to range");
            return null;
        }

        @Override
        public Formula evaluate(char[] formula, FormulaParser parser)
        {
            return ArrayErrorItem.refError;
        }

        @Override
        public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb)
        {
            sheetRef.appendTo(parser, sb);
            sb.append("!#REF!");
        }

        @Override
        public void describe(StringBuilder sb)
        {
            sb.append("ExternErrRef[");
            sb.append(sheetRef);
            sb.append("]!#REF!");
        }
    }

    // Name related
    private static class NameRef implements FormulaOperand
    {
        /**
         * Holds the name text, a one-based index into the workbook's names as an Integer, or, once
         * externalizing has run, the built name bytes. Lookups replace text with the index as soon
         * as a match is found, so later passes skip the search; each use tests which type is
         * present.
         */
        protected Object value;

        public NameRef(String value)
        {
            this.value = value;
        }

        public NameRef(int index)
        {
            this.value = index + 1;
        }

        public NameRef(NameRef operand)
        {
            this.value = operand.value;
        }

        @Override
        public boolean isOperator()
        {
            return false;
        }

        @Override
        public boolean isOperand()
        {
            return true;
        }

        @Override
        public int getPriority()
        {
            return 0x20;
        }

        @Override
        public boolean addChild(FormulaOperand operand, FormulaParser parser)
        {
            parser.addError("Simple operand should not have child.");
            return false;
        }

        @Override
        public byte getType()
        {
            return -8;
        }

        @Override
        public FormulaOperand prepare(char[] formula, FormulaParser parser)
        {
            return this;
        }

        public CellReference getSheetRef()
        {
            return null;
        }

        /**
         * Used for formula type 3 to wrap this name with a sheet. A name scoped to a sheet (sheet
         * number above 0, one-based) gets that sheet's reference; any other name gets the current
         * cell's. The wrapper shares this operand's value, which may have just been replaced by
         * the found index.
         */
        private ExternNameRef resolveExternName(FormulaParser parser)
        {
            int index;
            if (this.value instanceof String)
            {
                String name = (String) this.value;
                if (parser.translateNames)
                    name = parser.host.getSettings().getNameLocalizer().toInvariantName(name);

                index = parser.workbook.getNames().find(name, parser.currentSheet == null ? -1 : parser.currentSheet.getIndex(), true);
                if (index > -1)
                    this.value = index + 1;
            }
            else
            {
                index = (Integer) this.value - 1;
            }

            if (index > -1)
            {
                DefinedName definedName = parser.workbook.getNames().get(index);
                if (definedName.getSheetNumber() > 0)
                {
                    return new ExternNameRef(parser.getRefByIndex(definedName.getSheetNumber() - 1), this);
                }
            }

            return new ExternNameRef(parser.getCurrentCellRef(), this);
        }

        /**
         * 5 bytes: token and 4-byte index. While externalizing, the name bytes are built once,
         * cached in value and counted in extraPosition for write to copy. Otherwise measure only
         * records whether a volatile name is used, and skips that once hasVolatileName is already
         * set or a token is forced.
         */
        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.formulaType == 3)
                return resolveExternName(parser).measure(formula, parser, buffer);

            if (parser.externalizing)
            {
                byte[] nameBytes;
                if (this.value instanceof byte[])
                {
                    nameBytes = (byte[]) this.value;
                }
                else
                {
                    nameBytes = buildNameBytes(parser, parser.currentSheet == null ? -1 : parser.currentSheet.getIndex(), 0);
                    this.value = nameBytes;
                }

                buffer.position += 5;
                buffer.extraPosition += nameBytes.length;
                return this;
            }

            if (!parser.hasVolatileName && parser.forcedToken == -1)
            {
                if (this.value instanceof String)
                {
                    String name = (String) this.value;
                    if (parser.translateNames)
                        name = parser.host.getSettings().getNameLocalizer().toInvariantName(name);
                    int index = parser.workbook.getNames().find(name, parser.currentSheet == null ? -1 : parser.currentSheet.getIndex(), true);
                    if (index > -1)
                    {
                        if (parser.workbook.getNames().get(index).info.isVolatile(parser.legacyFormat))
                            parser.hasVolatileName = true;
                        this.value = index + 1;
                    }
                }
                else if (parser.workbook.getNames().get((Integer) this.value - 1).info.isVolatile(parser.legacyFormat))
                {
                    parser.hasVolatileName = true;
                }
            }

            buffer.position += 5;
            return this;
        }

        /**
         * Encodes a name for externalized output: the sheet's id, or 0xffff for workbook scope, as
         * a short at offset, followed by the encoded name. Built-in names are encoded from empty
         * text, with their built-in index plus one in the byte at offset + 2. offset leaves room
         * for a caller's own leading bytes; ExternNameRef passes 3.
         */
        protected byte[] buildNameBytes(FormulaParser parser, int sheetIndex, int offset)
        {
            String name;
            if (this.value instanceof String)
                name = (String) this.value;
            else
                name = parser.workbook.getNames().get((Integer) this.value - 1).info.name;

            if (parser.translateNames)
                name = parser.host.getSettings().getNameLocalizer().toInvariantName(name);

            int predefIndex = DefinedName.getBuiltInIndex(name);
            byte[] nameBytes;
            if (predefIndex > -1)
            {
                nameBytes = StringBytes.encode("", true, offset + 3, 0);
                nameBytes[offset + 2] = (byte) (predefIndex + 1);
            }
            else
            {
                nameBytes = StringBytes.encode(name, true, offset + 3, 0);
            }
            ByteWriter.writeShort(nameBytes, offset, (short) (sheetIndex < 0 ? 0xffff : parser.workbook.getWorksheet(sheetIndex).getSheetId()));
            return nameBytes;
        }

        /**
         * Externalizing writes the byte 67, moves on five more bytes and copies the cached name
         * bytes to extraPosition. Otherwise it writes token 3 with the operand class (or the
         * forced token's 0x60 bits) and the one-based index as 4 bytes. An unknown name is added
         * to the workbook, so writing can grow the names collection.
         */
        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.formulaType == 3)
                return resolveExternName(parser).write(formula, parser, buffer);

            if (parser.externalizing)
            {
                byte[] nameBytes;
                if (this.value instanceof byte[])
                {
                    nameBytes = (byte[]) this.value;
                }
                else
                {
                    nameBytes = buildNameBytes(parser, parser.currentSheet == null ? -1 : parser.currentSheet.getIndex(), 0);
                    this.value = nameBytes;
                }

                buffer.data[buffer.position++] = 67;
                buffer.position += 5;

                System.arraycopy(nameBytes, 0, buffer.data, buffer.extraPosition, nameBytes.length);
                buffer.extraPosition += nameBytes.length;
                return this;
            }

            if (parser.forcedToken != -1)
                buffer.data[buffer.position++] = (byte) ((parser.forcedToken & 0xff & 0x60) | 3);
            else
                buffer.data[buffer.position++] = (byte) (3 | parser.operandClass);

            if (this.value instanceof String)
            {
                String name = (String) this.value;
                if (parser.translateNames)
                    name = parser.host.getSettings().getNameLocalizer().toInvariantName(name);
                int index = parser.workbook.getNames().find(name, parser.currentSheet == null ? -1 : parser.currentSheet.getIndex(), true);
                if (index < 0)
                {
                    // add the name to the names collection
                    DefinedName newDefinedName = new DefinedName(parser.workbook);
                    newDefinedName.info.name = name;

                    // Only for sourceType 1 with fileFormat 7, 9 or 10 does the new name get kind
                    // 1.
                    if (parser.sourceType == 1)
                    {
                        switch (parser.fileFormat)
                        {
                            case 7:
                            case 9:
                            case 10:
                                newDefinedName.setKind(1);
                                break;
                            default:
                                break;
                        }
                    }
                    index = parser.workbook.getNames().add(newDefinedName, true);
                }
                else if (!parser.hasVolatileName && parser.forcedToken == -1)
                {
                    if (parser.workbook.getNames().get(index).info.isVolatile(parser.legacyFormat))
                        parser.hasVolatileName = true;
                }

                // Converts the zero-based result to the one-based index that is both stored and
                // written.
                ++index;
                this.value = index;
                buffer.position += ByteWriter.writeInt(buffer.data, buffer.position, index);
            }
            else
            {
                int index = (Integer) this.value;
                if (!parser.hasVolatileName && parser.forcedToken == -1)
                {
                    if (parser.workbook.getNames().get(index - 1).info.isVolatile(parser.legacyFormat))
                        parser.hasVolatileName = true;
                }

                buffer.position += ByteWriter.writeInt(buffer.data, buffer.position, index);
            }
            return this;
        }

        /**
         * Looks the name up in the current sheet's scope and returns a reference to the defined
         * name, or the name error when it is unknown; unlike write, it never adds a name.
         */
        @Override
        public Formula evaluate(char[] formula, FormulaParser parser)
        {
            if (this.value instanceof String)
            {
                String name = (String) this.value;
                if (parser.translateNames)
                    name = parser.host.getSettings().getNameLocalizer().toInvariantName(name);
                int index = parser.workbook.getNames().find(name, parser.currentSheet == null ? -1 : parser.currentSheet.getIndex(), true);
                if (index < 0)
                    return ArrayErrorItem.nameError;
                this.value = index + 1;
                return new ValueReference(parser.operandClass, parser.workbook.getNames().get(index), -1);
            }
            return new ValueReference(parser.operandClass, parser.workbook.getNames().get((Integer) this.value - 1), -1);
        }

        /**
         * Text is printed as typed; an index prints the defined name's display name.
         */
        @Override
        public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb)
        {
            if (this.value instanceof String)
            {
                sb.append(this.value);
            }
            else
            {
                sb.append(parser.workbook.getNames().get((Integer) this.value - 1).getDisplayName());
            }
        }

        @Override
        public void describe(StringBuilder sb)
        {
            sb.append("Name[");
            sb.append(this.value);
            sb.append(']');
        }
    }

    /**
     * A name qualified by a sheet or book reference. Names of this workbook or of internal books
     * are looked up among defined names scoped to the entry's first sheet. Add-in books and other
     * external books keep their own name lists, which write can extend.
     */
    private static class ExternNameRef extends NameRef
    {
        private CellReference sheetRef;

        public ExternNameRef(CellReference sheetRef, String name)
        {
            super(name);
            this.sheetRef = sheetRef;
        }

        public ExternNameRef(CellReference sheetRef, int index)
        {
            super(index);
            this.sheetRef = sheetRef;
        }

        public ExternNameRef(CellReference sheetRef, NameRef operand)
        {
            super(operand);
            this.sheetRef = sheetRef;
        }

        @Override
        public CellReference getSheetRef()
        {
            return this.sheetRef;
        }

        /**
         * Builds the externalized form. For a sheet of kind 1 it reuses buildNameBytes with three
         * leading bytes, sets the first two to 0x01 and 0x02, and uses the entry's first sheet as
         * scope, or -1 when unresolved. For other sheets a scratch buffer measures the sheet
         * reference's extra output first, the name is encoded with that many bytes plus one in
         * front, and the sheet reference writes into the start. value must still be text here.
         */
        private byte[] buildExternNameBytes(FormulaParser parser)
        {
            String name = (String) this.value;
            if (parser.translateNames)
                name = parser.host.getSettings().getNameLocalizer().toInvariantName(name);
            if (sheetRef.getKind(parser) == 1)
            {
                int refIndex;
                if (sheetRef.isUnresolved())
                    refIndex = -1;
                else
                    refIndex = parser.workbook.getExternSheets().get(sheetRef.getIndex() & 0xffff).firstSheet & 0xffff;

                byte[] nameBytes = buildNameBytes(parser, refIndex, 3);

                nameBytes[0] = 0x01;
                nameBytes[1] = 0x02;
                return nameBytes;
            }
            else
            {
                sheetRef = sheetRef.prepareForName(parser);
                FormulaWriteBuffer nameBuffer = new FormulaWriteBuffer();
                sheetRef.measure(parser, nameBuffer);
                // Resetting extraPosition after swapping in the new array makes the sheet
                // reference write from the array's start, into the room that measuring sized.
                nameBuffer.data = StringBytes.encode(name, true, nameBuffer.extraPosition + 1, 0);
                nameBuffer.extraPosition = 0;
                sheetRef.write(parser, nameBuffer);
                return nameBuffer.data;
            }
        }

        /**
         * 7 bytes: token, sheet index and 4-byte name index, plus the cached name bytes in the
         * extra area when externalizing. The volatile-name check only runs for a resolved sheet of
         * this workbook or an internal book, and it may replace text with the found index.
         */
        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.externalizing)
            {
                byte[] nameBytes;
                if (this.value instanceof byte[])
                {
                    nameBytes = (byte[]) this.value;
                }
                else
                {
                    nameBytes = buildExternNameBytes(parser);
                    this.value = nameBytes;
                }

                buffer.position += 7;
                buffer.extraPosition += nameBytes.length;
                return this;
            }

            if (!parser.hasVolatileName && !sheetRef.isUnresolved() && parser.forcedToken == -1)
            {
                ExternSheetItem externSheet = parser.workbook.getExternSheets().get(sheetRef.getIndex() & 0xffff);
                if ((externSheet.bookIndex & 0xffff) == parser.workbook.getSelfBookIndex() ||
                        parser.workbook.getExternalBooks().get(externSheet.bookIndex & 0xffff).isInternal())
                {
                    if (this.value instanceof String)
                    {
                        String name = (String) this.value;
                        if (parser.translateNames)
                        {
                            name = parser.host.getSettings().getNameLocalizer().toInvariantName(name);
                        }

                        // check this name for specific flags
                        int index = parser.workbook.getNames().find(name, externSheet.firstSheet & 0xffff, true);
                        if (index > -1)
                        {
                            if (parser.workbook.getNames().get(index).info.isVolatile(parser.legacyFormat))
                                parser.hasVolatileName = true;
                            this.value = index + 1;
                        }
                    }
                    else if (parser.workbook.getNames().get((Integer) this.value - 1).info.isVolatile(parser.legacyFormat))
                    {
                        parser.hasVolatileName = true;
                    }
                }
            }

            buffer.position += 7;
            return this;
        }

        /**
         * Writes token 0x19 with the operand class, then the sheet reference, then the one-based
         * name index. Text names are resolved now and entries are added as needed: a defined name
         * for this workbook or an internal book, an add-in name, or an external name in the book's
         * own list.
         */
        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.externalizing)
            {
                byte[] nameBytes;
                if (this.value instanceof byte[])
                {
                    nameBytes = (byte[]) this.value;
                }
                else
                {
                    nameBytes = buildExternNameBytes(parser);
                    this.value = nameBytes;
                }

                buffer.data[buffer.position++] = 89;
                buffer.position += 7;

                System.arraycopy(nameBytes, 0, buffer.data, buffer.extraPosition, nameBytes.length);
                buffer.extraPosition += nameBytes.length;

                return this;
            }

            if (parser.forcedToken != -1)
                buffer.data[buffer.position++] = (byte) (parser.forcedToken & 0xff & 0x60 | 0x19);
            else
                buffer.data[buffer.position++] = (byte) (0x19 | parser.operandClass);
            sheetRef = sheetRef.write(parser, buffer);

            if (this.value instanceof String)
            {
                int index;
                ExternSheetItem externSheet = parser.workbook.getExternSheets().get(sheetRef.getIndex() & 0xffff);
                if ((externSheet.bookIndex & 0xffff) == parser.workbook.getSelfBookIndex() ||
                        parser.workbook.getExternalBooks().get(externSheet.bookIndex & 0xffff).isInternal())
                {
                    String name = (String) this.value;
                    if (parser.translateNames)
                    {
                        name = parser.host.getSettings().getNameLocalizer().toInvariantName(name);
                    }

                    index = parser.workbook.getNames().find(name, externSheet.firstSheet & 0xffff, true);
                    if (index < 0)
                    {
                        // add the name to the names collection
                        DefinedName newDefinedName = new DefinedName(parser.workbook);
                        newDefinedName.info.name = name;
                        // name should relate to specific sheet rather than to all workbook
                        if (externSheet.firstSheet == externSheet.lastSheet && (externSheet.firstSheet & 0xffff) > -1
                                && (externSheet.firstSheet & 0xffff) < 0xfffe)
                        {
                            newDefinedName.info.sheetIndex = externSheet.firstSheet & 0xffff;
                        }
                        index = parser.workbook.getNames().add(newDefinedName, true);
                    }
                    else
                    {
                        if (!parser.hasVolatileName && parser.forcedToken == -1 &&
                                parser.workbook.getNames().get(index).info.isVolatile(parser.legacyFormat))
                        {
                            parser.hasVolatileName = true;
                        }
                    }
                }
                else
                {
                    ExternSheetEntry externEntry = parser.workbook.getExternalBooks().get(externSheet.bookIndex & 0xffff);
                    int externSheetType = externEntry.getType();
                    // Add-in books (types 3 and 4) keep their names with a trailing
                    // "StdDocumentName" entry. The first name added brings that entry after
                    // itself, and later names are inserted before it: with [F, StdDocumentName],
                    // adding G gives [F, G, StdDocumentName] and index 1. The search runs from the
                    // end, so a repeated name matches its last copy.
                    if (externSheetType == 3 || externSheetType == 4)
                    {
                        // AddIns
                        String name = (String) this.value;
                        ArrayList addIns = externEntry.getNames();

                        index = -1;
                        for (int i = addIns.size() - 1; i > -1; i--)
                        {
                            if (StringHelper.areEqual(((ExternalBookSheet) addIns.get(i)).getName(), name))
                            {
                                index = i;
                                break;
                            }
                        }

                        if (index < 0)
                        {
                            if (addIns.size() == 0)
                            {
                                index = 0;
                                ExternalBookSheet externBook = new ExternalBookSheet(externEntry);
                                externBook.setName(name);
                                CollectionUtil.add(addIns, externBook);

                                // and Library entry in the end in this case
                                externBook = new ExternalBookSheet(externEntry);
                                externBook.setName("StdDocumentName");
                                CollectionUtil.add(addIns, externBook);
                            }
                            else
                            {
                                ExternalBookSheet externBook = new ExternalBookSheet(externEntry);
                                externBook.setName(name);
                                if ("StdDocumentName".equals(((ExternalBookSheet) addIns.get(addIns.size() - 1)).getName()))
                                {
                                    index = addIns.size() - 1;
                                    addIns.add(index, externBook);
                                }
                                else
                                {
                                    CollectionUtil.add(addIns, externBook);
                                    index = addIns.size() - 1;
                                }
                            }
                        }
                    }
                    else
                    {
                        index = externEntry.findName((String) this.value, externSheet.firstSheet & 0xffff, true);
                        if (index < 0)
                        {
                            ExternalBookSheet externName = new ExternalBookSheet(parser.workbook.getExternalBooks().get(externSheet.bookIndex & 0xffff));
                            externName.setName((String) this.value);
                            // The stored sheet index is one-based, with 0 for a book-level entry
                            // whose first sheet is 0xfffe.
                            externName.setSheetIndex((externSheet.firstSheet & 0xffff) == 0xfffe ? 0 : (externSheet.firstSheet & 0xffff) + 1);
                            index = CollectionUtil.add(parser.workbook.getExternalBooks().get(externSheet.bookIndex & 0xffff).getNames(), externName);
                        }
                    }
                }

                // Every branch leaves a zero-based index, which is stored and written one-based.
                ++index;
                this.value = index;
                buffer.position += ByteWriter.writeInt(buffer.data, buffer.position, index);
            }
            else
            {
                int index = (Integer) this.value;
                if (!parser.hasVolatileName && parser.forcedToken == -1)
                {
                    ExternSheetItem externSheet = parser.workbook.getExternSheets().get(sheetRef.getIndex() & 0xffff);
                    if (((externSheet.bookIndex & 0xffff) == parser.workbook.getSelfBookIndex() ||
                            parser.workbook.getExternalBooks().get(externSheet.bookIndex & 0xffff).isInternal())
                            && parser.workbook.getNames().get(index - 1).info.isVolatile(parser.legacyFormat))
                    {
                        parser.hasVolatileName = true;
                    }
                }

                buffer.position += ByteWriter.writeInt(buffer.data, buffer.position, index);
            }
            return this;
        }

        /**
         * Resolves the sheet first. Names of this workbook or an internal book come from the
         * defined names scoped to the entry's first sheet, other books' names from their own list.
         * Text names in add-in books give the reference error and unknown names the name error;
         * the extern sheet index travels with the result.
         */
        @Override
        public Formula evaluate(char[] formula, FormulaParser parser)
        {
            sheetRef = sheetRef.resolve(parser);
            int externSheetIndex = sheetRef.getIndex() & 0xffff;
            ExternSheetItem externSheet = parser.workbook.getExternSheets().get(externSheetIndex);
            if ((externSheet.bookIndex & 0xffff) == parser.workbook.getSelfBookIndex() ||
                    parser.workbook.getExternalBooks().get(externSheet.bookIndex & 0xffff).isInternal())
            {
                // local XTI - local names
                if (this.value instanceof String)
                {
                    int index = parser.workbook.getNames().find((String) this.value, externSheet.firstSheet & 0xffff, true);
                    if (index < 0)
                        return ArrayErrorItem.nameError;
                    return new ValueReference(parser.operandClass, parser.workbook.getNames().get(index), externSheetIndex);
                }
                return new ValueReference(parser.operandClass, parser.workbook.getNames().get((Integer) this.value - 1), externSheetIndex);
            }

            ExternSheetEntry externSheetEntry = parser.workbook.getExternalBooks().get(externSheet.bookIndex & 0xffff);
            if (this.value instanceof String)
            {
                int externSheetType = externSheetEntry.getType();
                if (externSheetType == 3 || externSheetType == 4)
                {
                    return ArrayErrorItem.refError;
                }

                int index = externSheetEntry.findName((String) this.value, externSheet.firstSheet & 0xffff, true);
                if (index < 0)
                    return ArrayErrorItem.nameError;
                return new ValueReference(parser.operandClass, (ExternalBookSheet) externSheetEntry.getNames().get(index), externSheetIndex);
            }
            else
            {
                return new ValueReference(parser.operandClass, (ExternalBookSheet) externSheetEntry.getNames().get((Integer) this.value - 1),
                        externSheetIndex);
            }
        }

        /**
         * The '!' is added only when appendTo reports that it wrote a prefix. Index values print
         * from the workbook's defined names for this workbook and for external books of type 1,
         * and from the book's own name list otherwise.
         */
        @Override
        public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb)
        {
            if (sheetRef.appendTo(parser, sb))
                sb.append('!');

            if (this.value instanceof String)
            {
                sb.append(this.value);
            }
            else
            {
                sheetRef = sheetRef.resolve(parser);
                ExternSheetItem externSheet = parser.workbook.getExternSheets().get(sheetRef.getIndex() & 0xffff);
                if ((externSheet.bookIndex & 0xffff) == parser.workbook.getSelfBookIndex())
                {
                    sb.append(parser.workbook.getNames().get((Integer) this.value - 1).getDisplayName());
                }
                else
                {
                    ExternSheetEntry externSheetEntry = parser.workbook.getExternalBooks().get(externSheet.bookIndex & 0xffff);
                    if (externSheetEntry.getType() == 1)
                    {
                        sb.append(parser.workbook.getNames().get((Integer) this.value - 1).getDisplayName());
                    }
                    else
                    {
                        sb.append(((ExternalBookSheet) externSheetEntry.getNames().get((Integer) this.value - 1)).getName());
                    }
                }
            }
        }

        @Override
        public void describe(StringBuilder sb)
        {
            sb.append("ExternName[");
            sb.append(sheetRef);
            sb.append("]!");
            sb.append(this.value);
        }
    }

    /**
     * A name always looked up at workbook scope (-1) when written; a missing one is added with
     * flags 0x0e. It keeps NameRef's measure, and its evaluate always gives the name error.
     */
    private static class DefinedNameRef extends NameRef
    {
        public DefinedNameRef(String value)
        {
            super(value);
        }

        public DefinedNameRef(int index)
        {
            super(index);
        }

        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.externalizing)
            {
                return super.write(formula, parser, buffer);
            }
            else
            {
                if (parser.forcedToken != -1)
                    buffer.data[buffer.position++] = (byte) (3 | (parser.forcedToken & 0xff & 0x60));
                else
                    buffer.data[buffer.position++] = (byte) (3 | parser.operandClass);
            }

            if (this.value instanceof String)
            {
                // Scope -1 is used whatever the current sheet is, unlike NameRef.write.
                int index = parser.workbook.getNames().find((String) this.value, -1, true);
                if (index < 0)
                {
                    // add the name to the names collection
                    DefinedName newDefinedName = new DefinedName(parser.workbook);
                    newDefinedName.info.name = (String) this.value;
                    newDefinedName.info.flags = 0x0e;
                    index = parser.workbook.getNames().add(newDefinedName, true);
                }
                ++index;
                this.value = index;
                buffer.position += ByteWriter.writeInt(buffer.data, buffer.position, index);
            }
            else
            {
                buffer.position += ByteWriter.writeInt(buffer.data, buffer.position, (Integer) this.value);
            }
            return this;
        }

        @Override
        public Formula evaluate(char[] formula, FormulaParser parser)
        {
            return ArrayErrorItem.nameError;
        }

        @Override
        public void describe(StringBuilder sb)
        {
            sb.append(this.value);
        }
    }

    /**
     * A function-style name to be served by an add-in entry: bookName is stored as the entry's
     * function name and the value is the text the operand is cached under.
     */
    private static class ExternalBookName extends NameRef
    {
        private String bookName;

        public ExternalBookName(String bookName, String name)
        {
            super(name);
            this.bookName = bookName;
        }

        @Override
        public CellReference getSheetRef()
        {
            return CellReference.forAddIn();
        }

        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.externalizing)
            {
                return new ExternNameRef(CellReference.forAddIn(), this).measure(formula, parser, buffer);
            }
            else
            {
                buffer.position += 7;
                return this;
            }
        }

        /**
         * Externalizing hands off to an ExternNameRef on the add-in reference. Otherwise the
         * parser's name cache is checked first, so a name used again reuses its first entry. On a
         * miss, the last add-in book without a book name is reused, or a new type 2 book with a
         * book-level entry (0xfffe, 0xfffe) is created; the name is appended, and the resulting
         * ExternNameRef is cached and written.
         */
        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            if (parser.externalizing)
            {
                return new ExternNameRef(CellReference.forAddIn(), this).write(formula, parser, buffer);
            }
            else
            {
                String name = (String) this.value;
                FormulaOperand formulaRef = parser.findNameFormula(name);
                // Comparing with this avoids writing the same operand again if it was itself
                // registered under the name.
                if (formulaRef != null && formulaRef != this)
                {
                    return formulaRef.write(formula, parser, buffer);
                }
                else
                {
                    // look for an existing add-in entry
                    ExternSheetEntry externEntry;
                    int sheetIndex;

                    ExternalBookList externBooks = parser.workbook.getExternalBooks();
                    // Searching from the end picks the most recently added matching book;
                    // sheetIndex ends at -1 when none matches.
                    for (sheetIndex = externBooks.getCount() - 1; sheetIndex > -1; sheetIndex--)
                    {
                        externEntry = externBooks.get(sheetIndex);
                        if (externEntry.isAddIn() && StringHelper.isNullOrEmpty(externEntry.getBookName()))
                        {
                            break;
                        }
                    }

                    // If there is no existing add-in reference - create it
                    int externIndex;
                    int sheetCount;
                    if (sheetIndex < 0)
                    {
                        externEntry = new ExternSheetEntry();
                        int bookCount = externBooks.getCount();
                        externBooks.add(externEntry);
                        externEntry.setType(2);
                        externIndex = parser.workbook.getExternSheets().add(bookCount, 0xfffe, 0xfffe);
                        sheetCount = 0;
                    }
                    else
                    {
                        externEntry = externBooks.get(sheetIndex);
                        externIndex = parser.workbook.getExternSheets().findOrAdd(sheetIndex, 0xfffe, 0xfffe, true);
                        // sheetCount is the zero-based index the new name takes once appended;
                        // ExternNameRef stores it plus one.
                        sheetCount = externEntry.getNames().size();
                    }

                    // add the name to external names
                    ExternalBookSheet sheetEntry = new ExternalBookSheet(externEntry);
                    sheetEntry.setFunctionName(this.bookName, !parser.legacyFormat);
                    CollectionUtil.add(externEntry.getNames(), sheetEntry);

                    // store it in defined names
                    formulaRef = new ExternNameRef(CellReference.fromIndex((short) externIndex), sheetCount);
                    // Registering before writing makes later uses of the name in this parser go
                    // through the cached operand instead of adding another entry.
                    parser.putNameFormula(name, formulaRef);

                    return formulaRef.write(formula, parser, buffer);
                }
            }
        }

        @Override
        public Formula evaluate(char[] formula, FormulaParser parser)
        {
            return ArrayErrorItem.nameError;
        }

        @Override
        public void describe(StringBuilder sb)
        {
            sb.append(this.value);
        }
    }

    // Pivot
    private static class PivotTableRef implements FormulaOperand
    {
        /**
         * Index found by the parser context's lookup in resolveSpecialName; written as a 4-byte
         * integer.
         */
        private int pivotIndex;

        public PivotTableRef(int pivotIndex)
        {
            this.pivotIndex = pivotIndex;
        }

        @Override
        public boolean isOperator()
        {
            return false;
        }

        @Override
        public boolean isOperand()
        {
            return true;
        }

        @Override
        public int getPriority()
        {
            return 0x20;
        }

        @Override
        public boolean addChild(FormulaOperand operand, FormulaParser parser)
        {
            parser.addError("Simple operand should not have child.");
            return false;
        }

        @Override
        public byte getType()
        {
            return -9;
        }

        @Override
        public FormulaOperand prepare(char[] formula, FormulaParser parser)
        {
            return this;
        }

        /**
         * Six bytes: two fixed bytes and the 4-byte index, matching write.
         */
        @Override
        public FormulaOperand measure(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            buffer.position += 6;
            return this;
        }

        @Override
        public FormulaOperand write(char[] formula, FormulaParser parser, FormulaWriteBuffer buffer)
        {
            buffer.data[buffer.position++] = 24;
            buffer.data[buffer.position++] = 29;
            buffer.position += ByteWriter.writeInt(buffer.data, buffer.position, this.pivotIndex);
            return this;
        }

        /**
         * Evaluates to the operand's own token bytes, written into a fresh six-byte array, rather
         * than to a computed value.
         */
        @Override
        public Formula evaluate(char[] formula, FormulaParser parser)
        {
            byte[] record = new byte[6];
            FormulaWriteBuffer buffer = new FormulaWriteBuffer(record);
            write(formula, parser, buffer);
            return new FormulaTokenBytes(buffer.data, 0);
        }

        @Override
        public void appendFormula(char[] formula, FormulaParser parser, StringBuilder sb)
        {
            describe(sb);
        }

        @Override
        public void describe(StringBuilder sb)
        {
            sb.append("PivotTableRef[");
            sb.append(this.pivotIndex);
            sb.append(']');
        }
    }
}
