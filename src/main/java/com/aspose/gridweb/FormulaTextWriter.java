/*
 * Turns a tokenized spreadsheet formula back into formula text, acting as the visitor that a
 * TokenReader calls back for each token. buildFormula hands the reader this writer. Operand
 * visitors push the output position where the operand starts and write a one-character
 * list-separator placeholder before the operand text. Operator and function visitors pop those
 * positions, overwrite placeholders with operator characters or insert function names and
 * parentheses. When one operand remains, its placeholder becomes the leading '='. Sheet, book and
 * name prefixes are memoized in two maps that clear() discards.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.resources.text.encoding.StringDecoder;
import com.aspose.gridweb.internal.common.DebugLog;
import com.aspose.gridweb.core.util.DoubleText;
import com.aspose.gridweb.internal.util.IntParser;
import com.aspose.gridweb.system.base.io.Path;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.common.system.BitConverter;
import java.util.HashMap;
import java.util.Stack;

/**
 Serializes parsed spreadsheet formulas back to readable text.
*/
class FormulaTextWriter extends FormulaContextBase implements FormulaTokenVisitor
{
    /**
     * Per external book, a one-based number that counts only books that are kept (see the
     * constructor); removed or skipped books hold 0. It is filled only when the constructor turns
     * on index labels and the workbook has external books, and formatExternalBookPrefix reads it
     * for "[n]" book labels.
     */
    private int[] tableColumnIndex;
    /**
     * Memoizes rendered name text. visitName keys it by an Integer name index and visitNameX by a
     * Long that packs the extern and name indices, so the two kinds never collide because an
     * Integer key never equals a Long key.
     */
    private HashMap nameTextCache;
    
    /**
     * One map holds three kinds of prefix, kept apart by key range: extern-sheet indices below
     * sheetCount, single sheets at sheetCount plus the sheet index, and the own-book prefix at
     * sheetNameKeyBase. The ranges stay disjoint while sheet indices stay below the workbook's
     * sheet count.
     */
    private HashMap sheetPrefixCache;
    
    /**
     * The workbook's own file-name prefix, computed once by getOwnBookPrefix and then reused.
     */
    private String sheetPrefix = null;
    
    /**
     * True only when the target is 2 and the format code is 6, 7, 8, 9 or 10. It makes
     * formatExternalBookPrefix label books with tableColumnIndex numbers and always show external
     * sheet names.
     */
    private final boolean useIndexLabels;
    
    /**
     * True only for format codes 6 and 8 with target 2. Together with owner type 1 and the
     * removesUnsupportedFunctions setting, it makes both function visitors drop listed functions
     * instead of writing them.
     */
    private final boolean legacyFunctionMode;
    
    /**
     * Chosen from binaryTokens at construction and reloaded for every formula, so one writer
     * formats one formula at a time.
     */
    private final TokenReader tokenReader;
    
    /**
     * Count of extern-sheet entries, fixed at construction; it is the base offset for per-sheet
     * keys in sheetPrefixCache.
     */
    private final int sheetCount;
    
    /**
     * Key for the own-book prefix: sheetCount plus the workbook's sheet count, one past the
     * highest per-sheet key.
     */
    private final int sheetNameKeyBase;
    
    // Start positions in the output of the operands not yet consumed by an operator
    private final Stack operandStack = new Stack();
    
    /**
     * The builder for the formula in progress. buildFormula sets it and every visitor writes to
     * it, so visitors only work while buildFormula is running.
     */
    private StringBuilder output;
    
    /**
     * Passes 255 as the format code, which the main constructor reads as "take the code from
     * source.getFileFormat()".
     */
    public FormulaTextWriter(SpreadsheetDocument source, int target)
    {
        this(source, target, false, 255);
    }
    
    /**
     * Like the four-argument variant, this takes the lenient flag from source.isLargeGrid().
     */
    public FormulaTextWriter(SpreadsheetDocument source, int target, boolean integerFlag)
    {
        this(source, target, integerFlag, 255, source.isLargeGrid());
    }
    
    public FormulaTextWriter(SpreadsheetDocument source, int target, boolean integerFlag, int boolFlag)
    {
        this(source, target, integerFlag, boolFlag, source.isLargeGrid());
    }
    
    public FormulaTextWriter(Worksheet source, int target)
    {
        this(source, target, false);
    }
    
    /**
     * Builds from the worksheet's document and then calls setWorksheet with the worksheet.
     */
    public FormulaTextWriter(Worksheet source, int target, boolean integerFlag)
    {
        this(source.getDocument(), target, integerFlag, 255);
        setWorksheet(source);
    }
    
    /**
     * Main constructor. The label and function modes are decided only when target is 2; for any
     * other target both stay false and tableColumnIndex stays null.
     */
    public FormulaTextWriter(SpreadsheetDocument source, int target, boolean integerFlag, int boolFlag, boolean lenient)
    {
        super(source, target, integerFlag, boolFlag, lenient);
        sheetCount = workbook.getExternSheets().getCount();
        sheetNameKeyBase = sheetCount + workbook.getSheetCount();
        if (binaryTokens)
            tokenReader = new BinaryTokenReader();
        else 
            tokenReader = new RawTokenReader();
        
        if (target == 2)
        {
            // Pick the label and function modes from the file format
            boolean modernTokens = false;
            boolean legacyIndexMode = false;
            // A boolFlag of 255 means the document's own format code is used; any other value
            // overrides it. Code 15 only sets alternateFormat and leaves both modes off.
            switch (boolFlag == 255 ? source.getFileFormat() : boolFlag)
            {
                case 6:
                case 8:
                    modernTokens = true;
                    legacyIndexMode = true;
                    break;

                case 7:
                case 9:
                case 10:
                    modernTokens = true;
                    break;

                case 15:
                    alternateFormat = true;
                    break;

            }

            if (modernTokens)
            {
                // Starts at -1 so the first kept book gets number 1. With books kept, removed,
                // kept the loop assigns 1, 0 and 2: the removed book raises skipped to 0, and the
                // third book gets 2 - 0.
                int skipped = -1;
                ExternalBookList list = workbook.getExternalBooks();
                if (list.getCount() > 0)
                {
                    tableColumnIndex = new int[list.getCount()];
                    for (int i = 0; i < tableColumnIndex.length; i++)
                    {
                        ExternSheetEntry value = list.get(i);
                        if (value.isRemoved())
                        {
                            skipped++;
                        }
                        else 
                        {
                            // A book is numbered when it has a nonzero type while binary tokens
                            // are read, or when its path is not blank; any other book is skipped
                            // like a removed one.
                            if ((value.getType() != 0 && binaryTokens) || (value.getPath() != null && !"".equals(value.getPath().trim())))
                                tableColumnIndex[i] = i - skipped;
                            else 
                                skipped++;
                        }
                    }

                }

            }

            useIndexLabels = modernTokens;
            legacyFunctionMode = legacyIndexMode;
        }
        else 
        {
            useIndexLabels = false;
            legacyFunctionMode = false;
        }
    
    }
    
    /**
     * Drops both caches, the external-book numbering and the output builder after the base class
     * clears its own state; the next buildFormula sets output again.
     */
    @Override
    public void clear()
    {
        super.clear();
        tableColumnIndex = null;
        if (nameTextCache != null)
        {
            nameTextCache.clear();
            nameTextCache = null;
        }
    
        if (sheetPrefixCache != null)
        {
            sheetPrefixCache.clear();
            sheetPrefixCache = null;
        }
    
        output = null;
    }
    
    @Override
    public int getFormulaType()
    {
        return 2;
    }
    
    /**
     * Reports the token reader's relative mode, the same flag that setRelativeMode sets.
     */
    public boolean isAtEnd()
    {
        return tokenReader.isRelativeMode();
    }
    
    public void setRelativeMode(boolean value)
    {
        tokenReader.setRelativeMode(value);
    }
    
    /**
     * Loads the bytes into the shared reader and returns it so a caller can drive it directly; the
     * next load replaces this content.
     */
    public TokenReader loadTokens(byte[] data, int offset, int length)
    {
        tokenReader.load(data, offset, length);
        return tokenReader;
    }
    
    /**
     * Null data gives empty text. Otherwise a builder sized to the byte count is filled by
     * buildFormula, which makes output refer to it, so the returned text is the new formula. An
     * aborted read leaves it empty, and an empty operand stack leaves it without a leading '='.
     */
    public String parseToString(byte[] data, int offset, int length)
    {
        if (data == null)
            return "";
    
        tokenReader.load(data, offset, length);
        StringBuilder sb = new StringBuilder(data.length);
        buildFormula(sb);
        return StringConverter.toText(output);
    }
    
    /**
     * Appends to the caller's builder; text already in it is kept because buildFormula works from
     * the builder's current length.
     */
    public void parseInto(byte[] data, int offset, int length, StringBuilder target)
    {
        if (data == null)
            return ;
    
        tokenReader.load(data, offset, length);
        buildFormula(target);
    }
    
    /**
     * Runs the reader over the loaded tokens with this writer as visitor and then checks the
     * operand stack. If accept returns true, the current byte is reported and the first written
     * character still becomes '='. An aborted read removes everything written. If more than one
     * operand remains, that is reported and '=' is still written; if none remains, that is only
     * logged and no '=' is written.
     */
    public void buildFormula(StringBuilder sb)
    {
        // Clearing first keeps positions from an earlier formula out of this run.
        operandStack.clear();
        output = sb;
        // The first operand's placeholder lands at outerPos, so this is the slot for the leading
        // '='.
        int outerPos = sb.length();
        if (tokenReader.accept((FormulaTokenVisitor)this))
        {
            StringBuilder tbl = new StringBuilder();
            tbl.append(StringDecoder.decode(new byte[] {  }));
            StringConverter.append(tbl, tokenReader.currentByte());
            tbl.append("]");
            reportIssue(tbl);
            if (output.length() > outerPos)
                output.setCharAt(outerPos, '=');
            
            return ;
        }
    
        if (tokenReader.isAborted())
        {
            sb.setLength(outerPos);
            return ;
        }
    
        // Exactly one operand left means every operator and function consumed its inputs.
        if (operandStack.size() != 1)
        {
            if (operandStack.size() < 1)
            {
                if (DebugLog.isEnabled())
                {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(StringDecoder.decode(new byte[] {  }));
                    appendContext(sb2);
                    DebugLog.write(StringConverter.toText(sb2));
                }
            
                return ;
            }
        
            reportMessage(StringDecoder.decode(new byte[] {  }));
        }
    
        output.setCharAt(outerPos, '=');
    }
    
    /**
     * Pushes the operand's start and writes the placeholder. The reference object then writes its
     * own text, with this writer passed in for prefixes and localized errors.
     */
    private void appendNested(NestedWriter visitor)
    {
        operandStack.push(output.length());
        output.append(listSeparator);
        visitor.write(output, this);
    }
    
    /**
     * Finishes a binary operator of one character. The right operand's start is popped and its
     * placeholder overwritten, so ",A1,B1" with '+' becomes ",A1+B1". The left operand's entry
     * stays on the stack and stands for the combined expression. Then the reader moves past the
     * one token byte.
     */
    private void finishUnary(char prefix)
    {
        int pos = (int)operandStack.pop();
        output.setCharAt(pos, prefix);
        tokenReader.advance(1);
    }
    
    /**
     * Works like finishUnary but for two-character operators: op2 overwrites the placeholder and
     * op1 is inserted before it, so ",A1,B1" with '<' and '=' becomes ",A1<=B1".
     */
    private void finishBinaryOperator(char op1, char op2)
    {
        int pos = (int)operandStack.pop();
        output.setCharAt(pos, op2);
        output.insert(pos, op1);
        tokenReader.advance(1);
    }
    
    /**
     * Localizes the function name that occupies len characters at pos. A name starting with
     * "_xlfn." keeps that prefix and only the rest is localized; "| 32" lowercases the letters for
     * the comparison. A name starting with "_xll." keeps its five characters the same way, and any
     * other name is localized whole. The text is replaced only when the localizer returns
     * something different, so for "_XLFN.FOO" only "FOO" is passed on.
     */
    private void translateFunctionName(int pos, int len)
    {
        if (len > 5 && output.charAt(pos) == '_' && ((output.charAt(pos + 1) | 32) == 'x' && (output.charAt(pos + 2) | 32) == 'l'))
        {
            if (len > 6 && output.charAt(pos + 5) == '.' && ((output.charAt(pos + 3) | 32) == 'f' && (output.charAt(pos + 4) | 32) == 'n'))
            {
                String fmla = output.substring(pos + 6, pos + 6 + (len - 6));
                String result = environment.getSettings().getLocalizer().localizeFunction(fmla);
                if (!StringHelper.areEqual(fmla, result))
                    StringHelper.replace(output, pos + 6, fmla.length(), result);
            
                return ;
            }
        
            if (output.charAt(pos + 4) == '.' && (output.charAt(pos + 3) | 32) == 'l')
            {
                String fmla = output.substring(pos + 5, pos + 5 + (len - 5));
                String result = environment.getSettings().getLocalizer().localizeFunction(fmla);
                if (!StringHelper.areEqual(fmla, result))
                    StringHelper.replace(output, pos + 5, fmla.length(), result);
            
                return ;
            }
        
        }
    
        String fmla = output.substring(pos, pos + len);
        String result = environment.getSettings().getLocalizer().localizeFunction(fmla);
        if (!StringHelper.areEqual(fmla, result))
            StringHelper.replace(output, pos, fmla.length(), result);
    }
    
    /**
     * Drops a function call instead of writing it and leaves one empty operand in its place. With
     * no arguments it pushes a new empty operand. Otherwise it pops all entries but the first
     * argument's start and deletes everything after that argument's placeholder: two arguments
     * ",A1,B1" become ",".
     */
    private void finishList(int count)
    {
        if (count == 0)
        {
            operandStack.push(output.length());
            output.append(listSeparator);
        }
        else 
        {
            if (count > 1)
            {
                while (count > 1)
                {
                    operandStack.pop();
                    count--;
                }
            
            }
        
            int pos = (int)operandStack.peek() + 1;
            output.delete(pos, pos + (output.length() - pos));
        }
    
        output.append("");
    }
    
    /**
     * Writes a call to fmla over the top argCount operands and localizes the name first when
     * localized is set. With no arguments it pushes a new operand "name()". Otherwise it pops all
     * entries but the first argument's, inserts the name and '(' right after that placeholder and
     * appends ')', so the inner placeholders become argument separators: ",A1,B1" with SUM and two
     * arguments becomes ",SUM(A1,B1)".
     */
    private void appendFunction(String fmla, int argCount)
    {
        if (localized)
            fmla = environment.getSettings().getLocalizer().localizeFunction(fmla);
    
        if (argCount == 0)
        {
            operandStack.push(output.length());
            output.append(listSeparator);
            output.append(fmla);
            output.append("()");
        }
        else 
        {
            if (argCount > 1)
            {
                while (argCount > 1)
                {
                    operandStack.pop();
                    argCount--;
                }
            
            }
        
            output.insert((int)operandStack.peek() + 1, fmla + "(");
            output.append(')');
        }
    
    }
    
    /**
     * Writes a structured table reference for the extended token at the reader's position. The
     * flag byte at offset 5 and the extern-sheet index at offset 2 decide whether the reference is
     * valid. A table in an external book is read from the reader's extra data; a local table comes
     * from the table index at offset 6 and the column indices at offsets 10 and 12. A missing
     * sheet, table or column writes a localized "#REF!" instead. Then the item flags pick the
     * special-item form, and the type (0 no column, 1 one column, 2 a column range) picks the
     * column part.
     */
    private void appendReference()
    {
        byte[] bytes = tokenReader.getData();
        int offset = tokenReader.getPosition();
        // Bit 16 of the flag byte marks the whole reference invalid.
        if (((bytes[offset + 5]) & 255 & 16) != 0)
        {
            output.append(localizeName("#REF!"));
            return ;
        }
    
        // Unsigned 16-bit extern-sheet index; an index past the list or an unresolved entry writes
        // "#REF!".
        int refIndex = (BitConverter.readInt16(bytes, offset + 2) & 65535);
        if (refIndex >= workbook.getExternSheets().getCount())
        {
            output.append(localizeName("#REF!"));
            return ;
        }
    
        CellRef cellRef = workbook.getExternSheets().get(refIndex);
        if (cellRef == null)
        {
            output.append(localizeName("#REF!"));
            return ;
        }
    
        int extInd = (cellRef.bookIndex & 65535);
        int type = 0;
        String col1 = null;
        String col2 = null;
        boolean isCurrSheet = true;
        int cellRefFlags;
        String sheetteName;
    
        // The external branch runs when the book is not this workbook and either that book has
        // tables or the flag bits 16 and 32 read exactly 32.
        if (extInd != workbook.getSelfBookIndex() && (((bytes[offset + 5]) & 255 & 48) == 32 || workbook.getExternalBooks().get(extInd).hasTables()))
        {
            // Table in an external workbook: its name and columns follow the token data
            isCurrSheet = false;
    
            // external workbook prefix
            output.append(formatExternalBookPrefix(extInd, 65534, 65534));

            // Extra data read here: a structured flag byte, a byte whose low five bits are the
            // item flags, one skipped byte, then a 16-bit length doubled into a byte count, then
            // the table name. A structured reference goes on, after two more bytes, with a type
            // byte, four skipped bytes and a length-prefixed first column; when the type is 2, a
            // second column follows after three more bytes.
            int fieldEnd = 0;
            int position = tokenReader.getExtraPosition();
            boolean isStructuredRef = bytes[position] != 0;
            cellRefFlags = (bytes[position + 1]) & 255 & 31;
    
            int start = position + 3;
    
            int refLen = (BitConverter.readInt16(bytes, start) & 65535) << 1;
            start += 2;
            sheetteName = TextCodec.getInstance().decode(bytes, start, refLen);
            fieldEnd = start + refLen;
        
            if (isStructuredRef)
            {
                fieldEnd += 2;
                type = bytes[fieldEnd] & 255;
                fieldEnd += 4;
                refLen = (BitConverter.readInt16(bytes, fieldEnd) & 65535) << 1;
                fieldEnd += 2;
                col1 = TextCodec.getInstance().decode(bytes, fieldEnd, refLen);
                fieldEnd += refLen;
                if (type == 2)
                {
                    fieldEnd += 3;
                    refLen = (BitConverter.readInt16(bytes, fieldEnd) & 65535) << 1;
                    fieldEnd += 2;
                    col2 = TextCodec.getInstance().decode(bytes, fieldEnd, refLen);
                    fieldEnd += refLen;
                }
            
            }
        
            // Records where this token's extra data ends so the reader resumes after the decoded
            // names.
            tokenReader.setExtraEnd(fieldEnd);
        }
        else 
        {
            // A local table lives on the extern entry's first sheet, which must be a sheet of this
            // workbook.
            int extSheetTe = cellRef.firstSheet & 65535;
            if (extSheetTe < 0 || extSheetTe >= workbook.getSheetCount())
            {
                output.append(localizeName("#REF!"));
                return ;
            }
        
            int tblIndex = BitConverter.readInt32(bytes, offset + 6);
            SheetTable table = workbook.getSheet(extSheetTe).getTables().get(tblIndex);
            // Bit 32 also invalidates a local reference, and so does a table index with no table.
            if (table == null || ((bytes[offset + 5]) & 255 & 32) != 0)
            {
                output.append(localizeName("#REF!"));
                return ;
            }
        
            sheetteName = table.getName();
            // The byte at offset 4 holds the type in its low two bits and the item flags in the
            // next five: a byte of 17 gives type 1 and flags 4.
            byte range = bytes[offset + 4];
            type = range & 255 & 3;
            cellRefFlags = ((range & 255) >> 2) & 31;
            // The reference counts as being on the current sheet only when the writer's current
            // cell lies inside the table's row and column bounds on the same sheet. Only then may
            // a single-column reference leave out the table name.
            isCurrSheet = this.currentSheet != null && this.currentSheet.getIndex() == extSheetTe && (row >= table.getStartRow() && row <= table.getEndRow()) && (column >= table.getStartCol() && column <= table.getEndCol());
            if (type == 1)
            {
                int idx = BitConverter.readInt16(bytes, offset + 10) & 65535;
                if (idx >= table.getCells().getCount())
                {
                    output.append(localizeName("#REF!"));
                    return ;
                }
            
                col2 = table.getCells().get(idx).getName();
                col1 = col2;
            }
            else if (type == 2)
            {
                int idx1 = BitConverter.readInt16(bytes, offset + 10) & 65535;
                int idx2 = BitConverter.readInt16(bytes, offset + 12) & 65535;
                if (idx1 >= table.getCells().getCount())
                {
                    output.append(localizeName("#REF!"));
                    return ;
                }
            
                // A second column index that is out of range falls back to the first, so the range
                // becomes a single column.
                if (idx2 >= table.getCells().getCount())
                    idx2 = idx1;
            
                col1 = table.getCells().get(idx1).getName();
                col2 = table.getCells().get(idx2).getName();
            }
        }
    
        // Item flags 1, 2, 4, 8 and 16 and the combinations 6 and 12 each have their own form; any
        // other value, 0 included, goes on to the plain form after the switch. Localized forms
        // take their item words from the localizer: flags 4 with type 1 give the table name, then
        // "[[#", the data word, "],[" and "Qty]]".
        switch (cellRefFlags)
        {
            case 1:
                // For owner type 12, flag 1 is not written here; the break leads to the plain form
                // below.
                if (ownerType == 12)
                    break;
            
                output.append(sheetteName);
                if (type == 0)
                {
                    if (localized)
                    {
                        output.append("[#");
                        output.append(environment.getSettings().getLocalizer().getAllText());
                        output.append(']');
                    }
                    else 
                        output.append(StringDecoder.decode(new byte[] {  }));
                
                }
                else 
                {
                    if (localized)
                    {
                        output.append("[[#");
                        output.append(environment.getSettings().getLocalizer().getAllText());
                        output.append("],[");
                    }
                    else 
                        output.append(StringDecoder.decode(new byte[] {  }));
                
                    appendColumnName(col1, 0);
                    if (type > 1)
                    {
                        output.append("]:[");
                        appendColumnName(col2, 0);
                    }
                
                    output.append("]]");
                }
            
                return ;

            case 16:
                // For flag 16 with target 2, fixed prefix text is written instead of '@'.
                // Otherwise the '@' form follows: "[@Qty]", "Table1[@[A]:[B]]" for a range, and
                // with mode 2 a column "Unit Price" becomes "[@[Unit Price]]". The table name is
                // left out only for a single column on the current sheet.
                if (targetFormat == 2)
                {
                    output.append(sheetteName);
                    if (type == 0)
                        output.append(StringDecoder.decode(new byte[] {  }));
                    else 
                    {
                        output.append(StringDecoder.decode(new byte[] {  }));
                        appendColumnName(col1, 0);
                        if (type != 1)
                        {
                            output.append("]:[");
                            appendColumnName(col2, 0);
                        }
                    
                        output.append("]]");
                    }
                
                    return ;
                }
            
                if (!isCurrSheet || type != 1)
                    output.append(sheetteName);
            
                output.append('[');
                output.append('@');
                if (type == 1)
                    appendColumnName(col1, 2);
                else if (type > 1)
                {
                    output.append('[');
                    appendColumnName(col1, 0);
                    output.append(']');
                    output.append(':');
                    output.append('[');
                    appendColumnName(col2, 0);
                    output.append(']');
                }
            
                output.append(']');
                return ;

            case 4:
                output.append(sheetteName);
                if (type == 0)
                {
                    if (localized)
                    {
                        output.append("[#");
                        output.append(environment.getSettings().getLocalizer().getDataText());
                        output.append(']');
                    }
                    else 
                        output.append(StringDecoder.decode(new byte[] {  }));
                
                }
                else 
                {
                    if (localized)
                    {
                        output.append("[[#");
                        output.append(environment.getSettings().getLocalizer().getDataText());
                        output.append("],[");
                    }
                    else 
                        output.append(StringDecoder.decode(new byte[] {  }));
                
                    appendColumnName(col1, 0);
                    if (type > 1)
                    {
                        output.append("]:[");
                        appendColumnName(col2, 0);
                    }
                
                    output.append("]]");
                }
            
                return ;

            case 2:
                output.append(sheetteName);
                if (type == 0)
                {
                    if (localized)
                    {
                        output.append("[#");
                        output.append(environment.getSettings().getLocalizer().getHeadersText());
                        output.append(']');
                    }
                    else 
                        output.append(StringDecoder.decode(new byte[] {  }));
                
                }
                else 
                {
                    if (localized)
                    {
                        output.append("[[#");
                        output.append(environment.getSettings().getLocalizer().getHeadersText());
                        output.append("],[");
                    }
                    else 
                        output.append(StringDecoder.decode(new byte[] {  }));
                
                    appendColumnName(col1, 0);
                    if (type > 1)
                    {
                        output.append("]:[");
                        appendColumnName(col2, 0);
                    }
                
                    output.append("]]");
                }
            
                return ;

            case 6:
                output.append(sheetteName);
                if (localized)
                {
                    output.append("[[#");
                    output.append(environment.getSettings().getLocalizer().getHeadersText());
                    output.append("");
                    output.append(environment.getSettings().getLocalizer().getDataText());
                }
                else 
                    output.append(StringDecoder.decode(new byte[] {  }));
            
                if (type > 0)
                {
                    output.append("],[");
                    appendColumnName(col1, 0);
                    if (type > 1)
                    {
                        output.append("]:[");
                        appendColumnName(col2, 0);
                    }
                
                }
            
                output.append("]]");
                return ;

            case 12:
                output.append(sheetteName);
                if (localized)
                {
                    output.append("[[#");
                    output.append(environment.getSettings().getLocalizer().getDataText());
                    output.append("");
                    output.append(environment.getSettings().getLocalizer().getTotalsText());
                }
                else 
                    output.append(StringDecoder.decode(new byte[] {  }));
            
                if (type > 0)
                {
                    output.append("],[");
                    appendColumnName(col1, 0);
                    if (type > 1)
                    {
                        output.append("]:[");
                        appendColumnName(col2, 0);
                    }
                
                }
            
                output.append("]]");
                return ;

            case 8:
                output.append(sheetteName);
                if (type == 0)
                {
                    if (localized)
                    {
                        output.append("[#");
                        output.append(environment.getSettings().getLocalizer().getTotalsText());
                        output.append(']');
                    }
                    else 
                        output.append(StringDecoder.decode(new byte[] {  }));
                
                }
                else 
                {
                    if (localized)
                    {
                        output.append("[[#");
                        output.append(environment.getSettings().getLocalizer().getTotalsText());
                        output.append("],[");
                    }
                    else 
                        output.append(StringDecoder.decode(new byte[] {  }));
                
                    appendColumnName(col1, 0);
                    if (type > 1)
                    {
                        output.append("]:[");
                        appendColumnName(col2, 0);
                    }
                
                    output.append("]]");
                }
            
                return ;

        }
    
        // Plain form. Type 0 writes only the table name, with "[]" after it for target 2. Type 1
        // writes "[Qty]", with the table name unless the cell is on the current sheet inside the
        // table. A range writes "Table1[[A]:[B]]".
        if (type == 0)
        {
            output.append(sheetteName);
            if (targetFormat == 2)
                output.append("[]");
        
            return ;
        }
    
        if (!isCurrSheet || type != 1)
            output.append(sheetteName);
    
        output.append('[');
        if (type == 1)
            appendColumnName(col1, 1);
        else 
        {
            output.append('[');
            appendColumnName(col1, 0);
            output.append("]:[");
            appendColumnName(col2, 0);
            output.append(']');
        }
    
        output.append(']');
    }
    
    // Appends a table column name, escaping special characters; modes 1 and 2 wrap it in brackets when needed
    private void appendColumnName(String source, int target)
    {
        // The characters '#', apostrophe, '@', '[' and ']' get an apostrophe written before them,
        // so "a[b" is written "a'[b". Those and the other listed punctuation set both flags, while
        // the plain space and the ideographic space (12288) set only hasSpaces.
        char[] schars = source.toCharArray();
        int pos = output.length();
        boolean hasReservedChars = false;
        boolean hasSpaces = false;
        for (int i = 0; i < schars.length; i++)
        {
            switch (schars[i])
            {
                case ' ':
                case 12288:
                    hasSpaces = true;
                    output.append(schars[i]);
                    break;

                case 35:
                case 39:
                case 64:
                case 91:
                case 93:
                    hasReservedChars = true;
                    hasSpaces = true;
                    output.append('\'');
                    output.append(schars[i]);
                    break;

                case 33:
                case 34:
                case 36:
                case 37:
                case 38:
                case 40:
                case 41:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 59:
                case 60:
                case 61:
                case 62:
                case 92:
                case 123:
                case 124:
                case 125:
                case 126:
                    hasReservedChars = true;
                    hasSpaces = true;
                    output.append(schars[i]);
                    break;

                default:
                    output.append(schars[i]);
                    break;

            }
        }
    
        // Mode 1 wraps the name only when it has no reserved characters but starts or ends with a
        // space, so " Qty" becomes "[ Qty]". Mode 2 wraps it on any space or reserved character,
        // so "Unit Price" becomes "[Unit Price]". Mode 0 never wraps.
        if (target == 1)
        {
            if (!hasReservedChars && (schars[0] == ' ' || schars[schars.length - 1] == ' '))
            {
                output.insert(pos, '[');
                output.append(']');
            }
        
        }
        else if (target == 2 && hasSpaces)
        {
            output.insert(pos, '[');
            output.append(']');
        }
    
    }
    
    /**
     * Values of at least 1e21 and values whose magnitude is at most 1e-21, zero included, go
     * through DoubleText.format, with '.' swapped for the decimal separator when localized. All
     * other values go to NumberFormatter with the separator passed in: 0 takes the first path and
     * 2.5 the second.
     */
    public void appendNumber(double value, StringBuilder sb)
    {
        if (value >= 1e+21 || Math.abs(value) <= 1e-21)
        {
            if (localized && decimalSeparator != '.')
                sb.append(DoubleText.format(value).replace('.', decimalSeparator));
            else 
                sb.append(DoubleText.format(value));
        }
        else 
            NumberFormatter.append(value, sb, decimalSeparator);
    }
    
    /**
     * Localized output asks the localizer for the word; otherwise the fixed English words are
     * used.
     */
    public String formatBoolean(boolean value)
    {
        if (localized)
            return environment.getSettings().getLocalizer().formatBoolean(value);
    
        return value ? "TRUE" : "FALSE";
    }
    
    /**
     * Sends error literals such as "#REF!" and "#NAME?" through the localizer's error translation
     * when localized; otherwise returns them unchanged.
     */
    public String localizeName(String name)
    {
        if (localized)
            return environment.getSettings().getLocalizer().localizeError(name);
    
        return name;
    }
    
    /**
     * Maps the error byte to its text through ArrayErrorItem.errorText and then localizes that
     * text like localizeName.
     */
    public String formatErrorCode(byte errorCode)
    {
        if (localized)
            return environment.getSettings().getLocalizer().localizeError(ArrayErrorItem.errorText(errorCode));
    
        return ArrayErrorItem.errorText(errorCode);
    }
    
    /**
     * Renders an external-name reference: refIndex selects the extern-sheet entry and index
     * selects the name. If the entry's book is out of range or removed, the name is a defined name
     * of this workbook and gets a prefix by scope. A workbook-level name (sheet index 0) gets no
     * prefix for owner type 3 without indexed refs, "[0]!" or the own-book prefix when the first
     * sheet is 65534, and the extern-sheet prefix otherwise. A sheet-level name gets the prefix of
     * sheet index minus one when the first sheet is 65534. Names in other books go to
     * formatNameRef.
     */
    public String getCellReference(int refIndex, int index)
    {
        CellRef cellRef = workbook.getExternSheets().get(refIndex);
        // With target 2, an entry whose first sheet is 65535 is rendered as an unlocalized "#REF!"
        // right away.
        if (cellRef == null || (targetFormat == 2 && (cellRef.firstSheet & 65535) == 65535))
            return "#REF!";
    
        String prefix = null;
        ExternSheetEntry value = null;
    
        if (workbook.getExternalBooks() != null && (cellRef.bookIndex & 65535) < workbook.getExternalBooks().getCount())
        {
            value = workbook.getExternalBooks().get(cellRef.bookIndex & 65535);
            if (value.isRemoved())
                value = null;
        
        }
    
        if (value == null)
        {
            DefinedName value2 = workbook.getNames().get(index);
            if (value2.getSheetIndex() == 0)
            {
                if (!indexedExternalRefs && this.ownerType == 3)
                    prefix = "";
                else if ((cellRef.firstSheet & 65535) == 65534)
                    prefix = indexedExternalRefs ? "[0]!" : getOwnBookPrefix();
                else 
                    prefix = getExternSheetPrefix(refIndex);
            
            }
            else 
            {
                if ((cellRef.firstSheet & 65535) == 65534)
                    prefix = getSheetPrefix(value2.getSheetIndex() - 1);
                else 
                    prefix = getExternSheetPrefix(refIndex);
            
            }
        
            // Kind 0 names are localized. With quoteNames set, a name that needs quotes is wrapped
            // in apostrophes with inner apostrophes doubled, so it's becomes 'it''s' after the
            // prefix.
            if (localized && value2.getKind() == 0)
                return prefix + environment.getSettings().getLocalizer().localizeName(value2.label.text);
            else if (quoteNames && ReservedNameChecker.nameNeedsQuotesFor(value2.label.text, this))
            {
                StringBuilder sb1 = new StringBuilder(prefix.length() + value2.label.text.length() + 8);
                sb1.append(prefix);
                sb1.append('\'');
                sb1.append(StringHelper.replace(value2.label.text, "'", "''"));
                sb1.append('\'');
                return StringConverter.toText(sb1);
            }
        
            return prefix + value2.label.text;
        }
    
        // When localized, only built-in names of the external book are translated.
        if (localized)
        {
            ExternalBookSheet readName = (ExternalBookSheet)value.getNames().get(index);
            return formatNameRef(refIndex, value.getType(), readName.isBuiltIn() ? environment.getSettings().getLocalizer().localizeName(readName.label.text) : readName.label.text);
        }
    
        return formatNameRef(refIndex, value.getType(), ((ExternalBookSheet)value.getNames().get(index)).label.text);
    }
    
    /**
     * Takes the book type through the extern-sheet entry and lets formatNameRef render the name;
     * the entry and its book must exist.
     */
    public String getNamedReference(int refIndex, String name)
    {
        CellRef cellRef = workbook.getExternSheets().get(refIndex);
        int extInd = cellRef.bookIndex & 65535;
        int type = workbook.getExternalBooks().get(extInd).getType();
    
        return formatNameRef(refIndex, type, name);
    }
    
    /**
     * Type 0 uses the extern-sheet prefix, strips a leading "_xlfn." unless the target is 2, and
     * otherwise quotes when needed. Type 2 never has a prefix and strips "_xlfn." or "_xll."
     * unless the target is 2. Type 3 always quotes after the prefix. Type 4 quotes only when
     * needed. Any other type quotes when needed, without a prefix. Quoting doubles inner
     * apostrophes.
     */
    private String formatNameRef(int refIndex, int type, String name)
    {
        String prefix = null;
    
        switch (type)
        {
            case 0:
                prefix = getExternSheetPrefix(refIndex);
                if (targetFormat != 2 && name.startsWith("_xlfn."))
                {
                    return prefix + name.substring(6);
                }
                else 
                {
                    if (ReservedNameChecker.nameNeedsQuotesFor(name, this))
                    {
                        StringBuilder sb1 = new StringBuilder(prefix.length() + name.length() + 8);
                        sb1.append(prefix);
                        sb1.append('\'');
                        sb1.append(StringHelper.replace(name, "'", "''"));

                        sb1.append('\'');
                        return StringConverter.toText(sb1);
                    }
                    else 
                        return prefix + name;
                
                }

            case 2:
                if (name.length() > 5 && name.charAt(0) == '_' && (name.charAt(1) | 32) == 'x' && (name.charAt(2) | 32) == 'l')
                {
                    if (name.length() > 6 && name.charAt(5) == '.' && (name.charAt(3) | 32) == 'f' && (name.charAt(4) | 32) == 'n')
                    {
                        if (targetFormat != 2)
                            return name.substring(6);
                        else 
                            return name;
                    
                    }
                    else if (name.charAt(4) == '.' && (name.charAt(3) | 32) == 'l')
                    {
                        if (targetFormat != 2)
                            return name.substring(5);
                        else 
                            return name;
                    
                    }
                
                }
            
                if (targetFormat == 2)
                {
                    FunctionInfo fmlares = FunctionInfo.forName(name);
                    if (fmlares == null || fmlares.getIndex() >= 485)
                        return "" + name;
                
                }
            
                return name;

            case 3:
                prefix = getExternSheetPrefix(refIndex);
                StringBuilder sb2 = new StringBuilder(prefix.length() + name.length() + 8);
                sb2.append(prefix);
                sb2.append('\'');
                sb2.append(StringHelper.replace(name, "'", "''"));
                sb2.append('\'');
                return StringConverter.toText(sb2);

            case 4:
                prefix = getExternSheetPrefix(refIndex);
                if (ReservedNameChecker.nameNeedsQuotesFor(name, this))
                {
                    StringBuilder sb = new StringBuilder(prefix.length() + name.length() + 8);
                    sb.append(prefix);
                    sb.append('\'');
                    sb.append(StringHelper.replace(name, "'", "''"));
                    sb.append('\'');
                    return StringConverter.toText(sb);
                }
                else 
                    return prefix + name;

            default:
                if (ReservedNameChecker.nameNeedsQuotesFor(name, this))
                {
                    StringBuilder sb = new StringBuilder(name.length() + 8);
                    sb.append('\'');
                    sb.append(StringHelper.replace(name, "'", "''"));
                    sb.append('\'');
                    return StringConverter.toText(sb);
                }
                else 
                    return name;

        }
    }
    
    /**
     * Returns the workbook's own file name from Path.fileNameOf as a prefix ending in '!'. An
     * empty name gives an empty prefix. A name that needs quotes is wrapped, so it's becomes
     * 'it''s'!.
     */
    private String getOwnBookPrefix()
    {
        if (sheetPrefixCache == null)
        {
            sheetPrefixCache = new HashMap();
        }
    
        else 
        {
            Object value = sheetPrefixCache.get(sheetNameKeyBase);
            if (value != null)
                return (String)value;
        
        }
    
        // Computed once into sheetPrefix; later cache misses, such as after the map is recreated,
        // reuse it and store it again under sheetNameKeyBase.
        if (sheetPrefix == null)
        {
            sheetPrefix = Path.fileNameOf(environment.getFileName());
            if (StringHelper.isNullOrEmpty(sheetPrefix))
                sheetPrefix = "";
            else if (ReservedNameChecker.nameNeedsQuotesFor(sheetPrefix, this))
            {
                StringBuilder sb = new StringBuilder(sheetPrefix.length() + 8);
                sb.append('\'');
                sb.append(StringHelper.replace(sheetPrefix, "'", "''"));
                sb.append("'!");
                sheetPrefix = StringConverter.toText(sb);
            }
            else 
                sheetPrefix += "!";
        
        }
    
        sheetPrefixCache.put(sheetNameKeyBase, sheetPrefix);
        return sheetPrefix;
    }
    
    /**
     * Memoized formatSheetRange for one sheet, stored under sheetCount plus the sheet index;
     * formatExternSheet uses the same entries.
     */
    public String getSheetPrefix(int index)
    {
        if (sheetPrefixCache == null)
        {
            sheetPrefixCache = new HashMap();
        }
    
        else 
        {
            Object value = sheetPrefixCache.get(sheetCount + index);
            if (value != null)
                return (String)value;
        
        }
    
        String prefix = formatSheetRange(index, index);
        sheetPrefixCache.put(sheetCount + index, prefix);
        return prefix;
    }
    
    /**
     * Memoized formatExternSheet keyed by extern-sheet index; a missing entry's "#REF!" is cached
     * as well.
     */
    public String getExternSheetPrefix(int index)
    {
        if (sheetPrefixCache == null)
        {
            sheetPrefixCache = new HashMap();
        }
    
        else 
        {
            Object value = sheetPrefixCache.get(index);
            if (value != null)
                return (String)value;
        
        }
    
        String prefix = formatExternSheet(workbook.getExternSheets().get(index));
        sheetPrefixCache.put(index, prefix);
        return prefix;
    }
    
    /**
     * External books of any type other than 1 get the external-book prefix, and a book index past
     * the list gives "#REF!". Entries for this workbook or a type-1 book render the sheet span
     * locally: a range such as Sheet1:Sheet3 is not cached, and a single sheet uses the same cache
     * key as getSheetPrefix.
     */
    public String formatExternSheet(CellRef cellRef)
    {
        if (cellRef == null)
            return "#REF!";
    
        int extInd = cellRef.bookIndex & 65535;
        if (extInd != workbook.getSelfBookIndex())
        {
            if (workbook.getExternalBooks() == null || extInd >= workbook.getExternalBooks().getCount())
                return "#REF!";
        
            ExternSheetEntry value = workbook.getExternalBooks().get(extInd);
            if (value.getType() != 1)
                return formatExternalBookPrefix(extInd, cellRef.firstSheet & 65535, cellRef.lastSheet & 65535);
        
        }
    
        int beg = cellRef.firstSheet & 65535;
        if (beg != (cellRef.lastSheet & 65535))
            return formatSheetRange(beg, cellRef.lastSheet & 65535);
    
        Object value = sheetPrefixCache == null ? null : sheetPrefixCache.get(sheetCount + beg);
        if (value != null)
            return (String)value;
    
        String prefix = formatSheetRange(beg, beg);
        if (sheetPrefixCache == null)
            sheetPrefixCache = new HashMap();
    
        sheetPrefixCache.put(sheetCount + beg, prefix);
        return prefix;
    }
    
    /**
     * First sheet 65535 gives "#REF!", 65534 gives the own-book prefix, and an index past the
     * workbook's sheets gives "#REF!". Otherwise the name, or "first:last" when last differs and
     * exists, gets a '!' and is quoted if either name needs it: "Sheet1:Sheet3!", or
     * "'it''s:Sheet3'!" when the first name needs quotes. In compatibility mode, owner type 2 gets
     * a leading '$' and the plain quoting check is used.
     */
    private String formatSheetRange(int first, int last)
    {
        if (first == 65535)
            return "#REF!";
        else if (first == 65534)
            return getOwnBookPrefix();
    
        if (first >= workbook.getSheetCount())
            return "#REF!";
    
        StringBuilder sb = new StringBuilder();
        String name = workbook.getSheet(first).getName();
        boolean useQuote;
        if (compatibilityMode)
        {
            if (ownerType == 2)
                sb.append('$');
        
            useQuote = ReservedNameChecker.sheetNeedsQuotes(name);
        }
        else 
            useQuote = ReservedNameChecker.sheetNeedsQuotesFor(name, this);
    
        if (first != last && last < workbook.getSheetCount())
        {
            String lastName = workbook.getSheet(last).getName();
            if (!useQuote)
            {
                if (compatibilityMode)
                    useQuote = ReservedNameChecker.sheetNeedsQuotes(lastName);
                else 
                    useQuote = ReservedNameChecker.sheetNeedsQuotesFor(lastName, this);
            
            }
        
            name += ":" + lastName;
        }
    
        if (useQuote)
        {
            sb.append('\'');
            sb.append(StringHelper.replace(name, "'", "''"));
            sb.append('\'');
        }
        else 
            sb.append(name);
    
        sb.append('!');
        return StringConverter.toText(sb);
    }
    
    /**
     * Builds the prefix for sheets of external book extInd. The sheet part is "#REF" for 65535 or
     * an index outside the book's sheet names and empty for 65534. Otherwise it is the sheet name,
     * or "first:last", when index labels are on or the book shows names. The book part is "[n]" in
     * indexed mode (from tableColumnIndex with index labels, else extInd + 1) unless the type is
     * 5, "part0|part1" for types 3 and 4, or else the quoted path. An empty path with an empty
     * sheet part returns "".
     */
    private String formatExternalBookPrefix(int extInd, int first, int last)
    {
        ExternSheetEntry value = workbook.getExternalBooks().get(extInd);
        String name = "";
        boolean useQuote = false;
        StringBuilder sb = new StringBuilder();
        if (first == 65535)
            name = "#REF";
        else if (first == 65534)
            ;
        else if (value.getSheetNames() == null || first < 0 || first >= value.getSheetNames().length)
            name = "#REF";
        else if (useIndexLabels || !value.hidesSheetNames())
        {
            name = value.getSheetNames()[first];
            if (name == null)
                name = "";
            else 
            {
                if (first != last && last > -1 && last < value.getSheetNames().length)
                {
                    StringBuilder sb2 = new StringBuilder(name.length() << 1);
                    sb2.append(name);
                    sb2.append(':');
                    sb2.append(value.getSheetNames()[last]);
                    name = StringConverter.toText(sb2);
                }
            
                // With index labels, owner type 2 and its sheet flag set, the sheet part is always
                // quoted; the opening apostrophe is written here and the closing one after the
                // name.
                if (useIndexLabels && ownerType == 2 && ((HasSheetFlag)owner).isSet())
                    useQuote = true;
                else if (compatibilityMode)
                    useQuote = ReservedNameChecker.sheetNeedsQuotes(name);
                else 
                    useQuote = ReservedNameChecker.sheetNeedsQuotesFor(name, this);
            
                if (useQuote)
                {
                    sb.append('\'');
                    name = StringHelper.replace(name, "'", "''");
                }
            
            }
        
        }
    
        // Without index labels, extInd 0 is shown as "[1]".
        if (indexedExternalRefs)
        {
            if (value.getType() != 5)
            {
                sb.append('[');
                if (useIndexLabels)
                    sb.append(tableColumnIndex[extInd]);
                else 
                    sb.append(extInd + 1);
            
                sb.append(']');
            }
        
        }
        else if (value.getType() == 3 || value.getType() == 4)
        {
            String[] vals = value.getLinkParts();
            sb.append(vals[0]);
            sb.append("|");
            if (ReservedNameChecker.nameNeedsQuotesFor(vals[1], this))
            {
                sb.append('\'');
                sb.append(StringHelper.replace(vals[1], "'", "''"));
                sb.append('\'');
            }
            else 
                sb.append(vals[1]);
        
        }
        else if (value.getType() != 5)
        {
            // Path "C:\data\b.xlsx" with sheet "S1" gives "'C:\data\[b.xlsx]S1'!": the quote opens
            // before the path, the split comes after the last '\', ':' or '/', and the file name
            // goes in brackets. With first sheet 65534 the whole path is written without brackets.
            String book = value.getBookPath(environment);
            if (StringHelper.isNullOrEmpty(book))
            {
                if ("".equals(name))
                    return "";
            
            }
            else 
            {
                String book2;
                if (useQuote)
                    book2 = StringHelper.replace(book, "'", "''");
                else 
                {
                    // An opening quote goes before the path unless quoting the sheet part already
                    // wrote one.
                    useQuote = true;
                    sb.append('\'');
                    book2 = StringHelper.replace(book, "'", "''");
                }
            
                if (first == 65534)
                    sb.append(book2);
                else 
                {
                    int i = Math.max(book2.lastIndexOf(92), book2.lastIndexOf(58));
                    i = Math.max(book2.lastIndexOf(47), i);
                    if (i > -1)
                    {
                        sb.append(book2, 0, 0 + i + 1);
                        book2 = book2.substring(i + 1);
                        sb.append('[');
                        sb.append(book2);
                        sb.append(']');
                    }
                    else if (StringHelper.isNullOrEmpty(name))
                    {
                        sb.append(book2);
                        if (useQuote)
                        {
                            useQuote = ReservedNameChecker.nameNeedsQuotesFor(book2, this);
                            if (!useQuote)
                                sb.delete(0, 1);
                        
                        }
                    
                    }
                    else 
                    {
                        // A bare file name with a sheet is bracketed; for a simple book the need
                        // for quotes is decided again from the file name alone, and the opening
                        // quote is deleted when it comes out false.
                        sb.append('[');
                        sb.append(book2);
                        sb.append(']');
                        if (useQuote && value.isSimpleBook())
                        {
                            useQuote = ReservedNameChecker.nameNeedsQuotes(book2);
                            if (!useQuote)
                                sb.delete(0, 1);
                        
                        }
                    
                    }
                
                }
            
            }
        
        }
    
        sb.append(name);
        if (useQuote)
            sb.append('\'');
    
        sb.append('!');
        return StringConverter.toText(sb);
    }
    
    /**
     * Appends a book-and-sheet prefix from a path (source) and a sheet name (index). A path is
     * always quoted, with apostrophes doubled and '/' turned into '\'. Without a sheet the result
     * is "'path'!". With one, the file name after the last '\' (or after a two-character drive) is
     * bracketed, so "C:/d/b.xlsx" and "S1" give "'C:\d\[b.xlsx]S1'!". Without a path, an empty
     * sheet writes nothing and a sheet name is quoted only if it needs quotes.
     */
    public void appendExternalPath(String source, String index, StringBuilder target)
    {
        boolean useQuote = false;
        if (!StringHelper.isNullOrEmpty(source))
        {
            useQuote = true;
            target.append('\'');
            String book = StringHelper.replace(source, "'", "''").replace('/', '\\');
            if (StringHelper.isNullOrEmpty(index))
            {
                target.append(book);
                target.append("'!");
                return ;
            }
        
            int i = book.lastIndexOf('\\');
            if (i < 0)
            {
                if (book.length() > 2 && book.charAt(1) == ':')
                {
                    target.append(book, 0, 0 + 2);
                    book = book.substring(2);
                }
            
            }
            else 
            {
                target.append(book, 0, 0 + i + 1);
                book = book.substring(i + 1);
            }
        
            target.append('[');
            target.append(book);
            target.append(']');
        }
        else if (StringHelper.isNullOrEmpty(index))
            return ;
    
        if (!useQuote)
        {
            if (compatibilityMode)
                useQuote = ReservedNameChecker.sheetNeedsQuotes(index);
            else 
                useQuote = ReservedNameChecker.sheetNeedsQuotesFor(index, this);
        
            if (useQuote)
                target.append('\'');
        
        }
    
        if (useQuote)
            index = StringHelper.replace(index, "'", "''");
    
        target.append(index);
        if (useQuote)
            target.append('\'');
    
        target.append('!');
    }
    
    /**
     * Header tokens carry no formula text. Returning true is how a visitor here signals a token it
     * does not render, as visitUnsupported also does; every rendering visitor returns false.
     */
    @Override
    public boolean visitExpHeader()
    {
        if (DebugLog.isEnabled())
            DebugLog.write("HeaderExp should not be used directly to build formula string");
    
        return true;
    }
    
    @Override
    public boolean visitTableHeader()
    {
        if (DebugLog.isEnabled())
            DebugLog.write("HeaderTbl should not be used directly to build formula string");
    
        return true;
    }
    
    /**
     * Each one-character binary operator overwrites the right operand's placeholder through
     * finishUnary; the left operand's entry then stands for the whole expression.
     */
    @Override
    public boolean visitAdd()
    {
        finishUnary('+');
        return false;
    }
    
    @Override
    public boolean visitSubtract()
    {
        finishUnary('-');
        return false;
    }
    
    @Override
    public boolean visitMultiply()
    {
        finishUnary('*');
        return false;
    }
    
    @Override
    public boolean visitDivide()
    {
        finishUnary('/');
        return false;
    }
    
    @Override
    public boolean visitPower()
    {
        finishUnary('^');
        return false;
    }
    
    @Override
    public boolean visitConcat()
    {
        finishUnary('&');
        return false;
    }
    
    @Override
    public boolean visitLess()
    {
        finishUnary('<');
        return false;
    }
    
    /**
     * Two-character comparisons go through finishBinaryOperator, which writes the second character
     * over the placeholder and inserts the first before it.
     */
    @Override
    public boolean visitLessOrEqual()
    {
        finishBinaryOperator('<', '=');
        return false;
    }
    
    @Override
    public boolean visitEqual()
    {
        finishUnary('=');
        return false;
    }
    
    @Override
    public boolean visitGreaterOrEqual()
    {
        finishBinaryOperator('>', '=');
        return false;
    }
    
    @Override
    public boolean visitGreater()
    {
        finishUnary('>');
        return false;
    }
    
    @Override
    public boolean visitNotEqual()
    {
        finishBinaryOperator('<', '>');
        return false;
    }
    
    /**
     * Intersection is written as one space between its operands.
     */
    @Override
    public boolean visitIntersection()
    {
        finishUnary(' ');
        return false;
    }
    
    /**
     * Outside that case the placeholder is overwritten with listSeparator, the character it
     * already holds, so ",A1,B1" keeps its text and only the stack shrinks by one.
     */
    @Override
    public boolean visitUnion()
    {
        // In compatibility mode with owner type 3 the union is written as a space
        if (compatibilityMode && ownerType == 3)
            finishUnary(' ');
        else 
            finishUnary(listSeparator);
    
        return false;
    }
    
    /**
     * Joins the top two operands into a range: ",A1,B1" becomes ",A1:B1".
     */
    @Override
    public boolean visitRange()
    {
        finishUnary(':');
        return false;
    }
    
    /**
     * A sign goes right after the top operand's placeholder without popping it, so ",A1" becomes
     * ",+A1"; visitUnaryMinus works the same way.
     */
    @Override
    public boolean visitUnaryPlus()
    {
        output.insert((int)operandStack.peek() + 1, '+');
        tokenReader.advance(1);
        return false;
    }
    
    @Override
    public boolean visitUnaryMinus()
    {
        output.insert((int)operandStack.peek() + 1, '-');
        tokenReader.advance(1);
        return false;
    }
    
    /**
     * Wraps the top operand in place without touching the stack: ",A1+B1" becomes ",(A1+B1)".
     */
    @Override
    public boolean visitParentheses()
    {
        output.insert((int)operandStack.peek() + 1, '(');
        output.append(')');
        tokenReader.advance(1);
        return false;
    }
    
    /**
     * Percent is a postfix on the operand just written, so it is appended to the end.
     */
    @Override
    public boolean visitPercent()
    {
        output.append('%');
        tokenReader.advance(1);
        return false;
    }
    
    /**
     * A missing argument is an operand with no text, so IF over ",A1", "," and ",B1" becomes
     * ",IF(A1,,B1)".
     */
    @Override
    public boolean visitMissingArgument()
    {
        operandStack.push(output.length());
        output.append(listSeparator);
        tokenReader.advance(1);
        return false;
    }
    
    /**
     * The reader moves past the token byte before the string is read; inner double quotes are
     * doubled, so a"b becomes "a""b".
     */
    @Override
    public boolean visitString()
    {
        operandStack.push(output.length());
        output.append(listSeparator);
        output.append('"');
        tokenReader.advance(1);
        String str = StringHelper.replace(tokenReader.readString(false), "\"", "\"\"");
        output.append(str);
        output.append('"');
        return false;
    }
    
    /**
     * The byte after the token picks the subtype. Every branch pushes an operand first, even one
     * that writes nothing. Subtype 29 lets owners of type 11 or 10 write an item chosen by a
     * 32-bit index.
     */
    @Override
    public boolean visitExtended()
    {
        int offset = tokenReader.getPosition();
        operandStack.push(output.length());
        output.append(listSeparator);
        switch (tokenReader.getData()[offset + 1])
        {
            case 29:
                if (this.ownerType == 11)
                {
                    int fieldIndex = BitConverter.readInt32(tokenReader.getData(), offset+2);
            
                    CalculatedItemResolver resolver = (CalculatedItemResolver)this.owner;
                    resolver.appendItem(output, fieldIndex, false);
                }
                else if (this.ownerType == 10)
                {
                    int itemIndex = BitConverter.readInt32(tokenReader.getData(), offset+2);
            
                    ExternNameWriter writer = (ExternNameWriter)this.owner;
                    writer.appendItem(output, itemIndex);
                }
        
                tokenReader.advance(6);
                break;

            case 6:
                // The row is stored zero-based and shown one-based as a whole-row range: a stored
                // 4 gives "5:5".
                String num = IntParser.format((BitConverter.readInt16(tokenReader.getData(), offset + 2) & 65535) + 1);
                output.append(num);
                output.append(':');
                output.append(num);
                tokenReader.advance(6);
                break;

            case 7:
                // The dependency is found by the 16-bit key at offset 2 together with the byte at
                // offset 4. Text is written only for a type-4 formula value or for a type-5 binary
                // value that holds type-4 text; anything else leaves an empty operand.
                ArgInfo info = new ArgInfo((tokenReader.getData()[offset + 4]) & 255 & 255);
                ArgInfo result = currentSheet.getCells().dependencies.values.find(BitConverter.readInt16(tokenReader.getData(), offset + 2) & 65535, info, 4);
                if (result != null)
                {
                    if (result.type == 4)
                    {
                        FormulaValue fmlaVal = (FormulaValue)result.value;
                        output.append(fmlaVal.text);
                    }
                    else if (result.type == (4 | 1))
                    {
                        BinaryValue binVal = (BinaryValue)result.value;
                        if (binVal.type == 4)
                        {
                            output.append((String)binVal.value);
                        }
                    
                    }
                
                }
            
                tokenReader.advance(6);
                break;

            case 25:
                appendReference();
                // appendReference reads its offsets from the current position, so the 14-byte
                // token is consumed only after it returns.
                tokenReader.advance(14);
                break;

            default:
                tokenReader.advance(6);
                break;

        }
    
        return false;
    }
    
    /**
     * The byte after the attribute token decides the case. A value of 16 is a sum over the top
     * operand, written as SUM with one argument, and the token uses four bytes in all. Any other
     * attribute writes nothing.
     */
    @Override
    public boolean visitAttribute()
    {
    
        tokenReader.advance(1);
        if (tokenReader.currentByte() == 16)
        {
            // Sum attribute: written as SUM over the last operand
            appendFunction("SUM", 1);
            tokenReader.advance(3);
        }
        else 
        {
            // Steps back so skipAttribute starts at the token byte.
            tokenReader.advance(-1);
            tokenReader.skipAttribute();
        }
    
        return false;
    }
    
    /**
     * Error literal: the token byte, then one code byte that formatErrorCode turns into text.
     */
    @Override
    public boolean visitError()
    {
        operandStack.push(output.length());
        output.append(listSeparator);
        tokenReader.advance(1);
        output.append(formatErrorCode(tokenReader.currentByte()));
        tokenReader.advance(1);
        return false;
    }
    
    /**
     * Boolean literal: any nonzero byte after the token byte is true.
     */
    @Override
    public boolean visitBoolean()
    {
        operandStack.push(output.length());
        output.append(listSeparator);
        tokenReader.advance(1);
        output.append(formatBoolean(tokenReader.currentByte() != 0));
        tokenReader.advance(1);
        return false;
    }
    
    /**
     * Integer literal: the 16-bit value after the token byte, three bytes in all.
     */
    @Override
    public boolean visitInteger()
    {
        operandStack.push(output.length());
        output.append(listSeparator);
        output.append((int)(BitConverter.readInt16(tokenReader.getData(), tokenReader.getPosition() + 1)));
        tokenReader.advance(3);
        return false;
    }
    
    /**
     * Number literal: an 8-byte double after the token byte, nine bytes in all, formatted by
     * appendNumber.
     */
    @Override
    public boolean visitNumber()
    {
        operandStack.push(output.length());
        output.append(listSeparator);
        appendNumber(BitConverter.readDouble(tokenReader.getData(), tokenReader.getPosition() + 1), output);
        tokenReader.advance(9);
        return false;
    }
    
    /**
     * Columns sit in the low 32 bits of the array size and rows in the high 32. Each item is
     * followed by the column separator; the last one in each row is replaced by the row separator
     * and the very last by '}', so with ',' and ';' as separators a 2-by-2 array gives
     * "{1,2;3,4}". Nil items and reported invalid items leave an empty slot.
     */
    @Override
    public boolean visitArray()
    {
        operandStack.push(output.length());
        output.append(listSeparator);
        ArrayItem item;
    
        tokenReader.beginArray();
        long dims = tokenReader.readArraySize();
    
        int cols = (int)(dims & 4294967295L);
        int rows = (int)((dims >> 32) & 4294967295L);
    
        output.append('{');
        while (rows > 0)
        {
            for (int i = cols; i > 0; i--)
            {
                item = tokenReader.nextArrayItem();
                switch (item.getType())
                {
                    case 1:
                        appendNumber(((ArrayDoubleItem)item).getValue(), output);
                        break;

                    case 2:
                        output.append('"');
                        output.append(StringHelper.replace(((ArrayStringItem)item).getValue(), "\"", "\"\""));
                        output.append('"');
                        break;

                    case 3:
                        // ArrayBool Value
                        output.append(formatBoolean(((ArrayBoolItem)item).getValue()));
                        break;

                    case 4:
                        // ArrayError Value
                        output.append(localizeName(((ArrayErrorItem)item).getValue()));
                        break;

                    case 5:
                        // ArrayNil Value
                        break;

                    default:
                        StringBuilder sb = new StringBuilder();
                        sb.append("Invalid item of array[");
                        item.describe(sb, this);
                        sb.append(']');
                        reportError(sb);
                        break;

                }
            
                output.append(arrayColumnSeparator);
            }
        
            // replace the trailing column separator with the row separator
            output.setCharAt(output.length() - 1, arrayRowSeparator);
            rows--;
        }
    
        // replace the trailing row separator with '}'
        output.setCharAt(output.length() - 1, '}');
        return false;
    }
    
    /**
     * Fixed-arity function: a 16-bit index after the token byte selects the FunctionInfo, whose
     * signature gives the argument count, and an unknown index returns true. With fewer operands
     * than the signature wants, the shortfall is reported and the count is lowered to the stack
     * size, so appendFunction never pops past the stack.
     */
    @Override
    public boolean visitFunction()
    {
        FunctionInfo param = FunctionInfo.forIndex(BitConverter.readInt16(tokenReader.getData(), tokenReader.getPosition() + 1) & 65535);
        if (param == null)
            return true;
    
        // Index 215 takes one argument. It is written as WIDECHAR only when the region code is 5
        // and compatibility mode is not combined with target 2.
        if (param.getIndex() == 215)
        {
            String fmlaName = "";
            if (compatibilityMode && targetFormat == 2)
                fmlaName = "";
            else 
            {
                if (environment.getRegionCode() == 5)
                    fmlaName = "WIDECHAR";
            
            }
        
            appendFunction(fmlaName, 1);
            tokenReader.advance(3);
            return false;
        }
    
        int argCount = param.getSignature().getArgCount();
        if (operandStack.size() < argCount)
        {
            StringBuilder sb1 = new StringBuilder();
            sb1.append(StringDecoder.decode(new byte[] {  }));
            sb1.append(param.getName());
            sb1.append(" function: expected ");
            sb1.append(argCount);
            sb1.append(" but was ");
            sb1.append(operandStack.size());
            reportIssue(sb1);
            argCount = operandStack.size();
        }
    
        // In legacy function mode with owner type 1 and the removal setting on, a function whose
        // index has bit 32768 set or is in the listed set is dropped with finishList, leaving an
        // empty operand.
        if (legacyFunctionMode && ownerType == 1 && environment.getSettings().removesUnsupportedFunctions())
        {
            if ((param.getIndex() & 32768) != 0)
                finishList(argCount);
            else 
            {
                switch (param.getIndex())
                {
                    case 53:
                    case 186:
                    case 223:
                    case 225:
                    case 254:
                    case 256:
                    case 257:
                    case 265:
                    case 266:
                        finishList(argCount);
                        break;

                    default:
                        appendFunction(param.getName(), argCount);
                        break;

                }
            }
        
        }
        else 
            appendFunction(param.getName(), argCount);
    
        tokenReader.advance(3);
        return false;
    }
    
    /**
     * Variable-arity call: argument-count byte at offset 1 and a 16-bit function index at offset
     * 2, four bytes in all. A shortfall in operands is reported and the count is lowered to the
     * stack size.
     */
    @Override
    public boolean visitFunctionVarArgs()
    {
        int offset = tokenReader.getPosition();
        int argCount = (tokenReader.getData()[offset + 1]) & 255 & 255;
        int fmlaIndex = BitConverter.readInt16(tokenReader.getData(), offset+2) & 65535;
    
        if (operandStack.size() < argCount)
        {
            StringBuilder sb1 = new StringBuilder();
            sb1.append(StringDecoder.decode(new byte[] {  }));
            sb1.append(fmlaIndex);
            sb1.append("]: expected ");
            sb1.append(argCount);
            sb1.append(" but was ");
            sb1.append(operandStack.size());
            reportIssue(sb1);
            argCount = operandStack.size();
        }
    
        // Index 255 means the function name was pushed as the first operand, so argCount counts
        // the name as well.
        if (fmlaIndex == 255)
        {
            // Function whose name is the first operand
            if (argCount == 1)
            {
                // function without any arguments
                if (localized)
                {
                    int tp = (int)operandStack.peek() + 1;
                    translateFunctionName(tp, output.length() - tp);
                }
            
                output.append("()");
            }
            else if (argCount == 2)
            {
                int pos = (int)operandStack.pop();
                // [pos-6..pos) - .SINGLE
                // [pos-11..pos) - .ANCHORARRAY
                if (targetFormat != 2)
                {
                    // A name matching SINGLE is replaced, together with the placeholder after it,
                    // by "@", so ",SINGLE,A1" becomes ",@A1". For ANCHORARRAY both are removed and
                    // '#' is appended, so ",ANCHORARRAY,A1" becomes ",A1#". Any other name gets
                    // '(' in the placeholder and ')' at the end.
                    int tp2 = (int)operandStack.peek() + 1;
                    // SINGLE is written as an '@' prefix and ANCHORARRAY as a '#' suffix
                    if ((pos - tp2 == 6 || (pos - tp2 > 6 && output.charAt(pos - 6) == '.')) && StringHelper.sameText(FunctionInfo.nameAt(output, tp2, pos - tp2), "SINGLE"))
                    {
                        StringHelper.replace(output, tp2, pos - tp2 + 1, "@");
                    }
                    else if ((pos - tp2 == 11 || (pos - tp2 > 11 && output.charAt(pos - 11) == '.')) && StringHelper.sameText(FunctionInfo.nameAt(output, tp2, pos - tp2), "ANCHORARRAY"))
                    {
                        StringHelper.replace(output, tp2, pos - tp2 + 1, "");
                        output.append('#');
                    }
                    else 
                    {
                        output.setCharAt(pos, '(');
                        if (localized)
                            translateFunctionName(tp2, pos - tp2);
                    
                        output.append(')');
                    }
                
                }
                else 
                {
                    // With target 2 the call is always written as name(arg), with no '@' or '#'
                    // form.
                    output.setCharAt(pos, '(');
                    if (localized)
                    {
                        int tp2 = (int)operandStack.peek() + 1;
                        translateFunctionName(tp2, pos - tp2);
                    }
                
                    output.append(')');
                }
            }
            else 
            {
                // Pop all list members others than last one
                do 
                {
                    operandStack.pop();
                }

                while (((argCount -= 1 & 255) & 255) != 2);
                // The loop pops argCount - 2 entries, so this pop yields the first argument's
                // start. For operands (name, a, b, c) it pops c and b, then a; a's placeholder
                // becomes '(' and those of b and c stay as separators.
                int pos = (int)operandStack.pop();
                output.setCharAt(pos, '(');
                if (localized)
                {
                    int tp2 = (int)operandStack.peek() + 1;
                    translateFunctionName(tp2, pos - tp2);
                }
            
                output.append(')');
            }
        
        }
        else if (legacyFunctionMode && ownerType == 1 && environment.getSettings().removesUnsupportedFunctions())
        {
            // Same removal rule as visitFunction with its own list of indices; an index
            // FunctionInfo does not know is dropped too.
            if ((fmlaIndex & 32768) != 0)
            {
                finishList(argCount);
            }
            else 
            {
                switch (fmlaIndex)
                {
                    case 54:
                    case 55:
                    case 84:
                    case 145:
                    case 146:
                    case 147:
                    case 149:
                    case 150:
                    case 151:
                    case 152:
                    case 153:
                    case 154:
                    case 155:
                    case 156:
                    case 157:
                    case 158:
                    case 159:
                    case 161:
                    case 185:
                    case 187:
                    case 188:
                    case 224:
                    case 226:
                    case 248:
                    case 251:
                    case 253:
                    case 258:
                    case 259:
                    case 260:
                    case 262:
                    case 263:
                    case 264:
                    case 267:
                        finishList(argCount);
                        break;

                    default:
                        FunctionInfo param = FunctionInfo.forIndex(fmlaIndex);
                        if (param == null)
                            finishList(argCount);
                        else 
                            appendFunction(param.getName(), argCount);
                    
                        break;

                }
            }
        
        }
        else 
        {
            // Function known by its index
            FunctionInfo param = FunctionInfo.forIndex(fmlaIndex);
            // An unknown index is dropped for target 2. Otherwise it is written as MACRO when bit
            // 32768 is set and as UNKNOWN if not, so its arguments still appear.
            if (param == null)
            {
                if (targetFormat == 2)
                    finishList(argCount);
                else if ((fmlaIndex & 32768) != 0)
                    appendFunction("MACRO", argCount);
                else 
                    appendFunction("UNKNOWN", argCount);
            
            }
            else 
                appendFunction(param.getName(), argCount);
        
        }
    
        tokenReader.advance(4);
    
        return false;
    }
    
    /**
     * Defined-name operand; in relative mode the reader writes the name itself. Otherwise the text
     * is cached by name index. An index past the name table gives a localized "#NAME?". When
     * localized, kind-0 names are translated. For targets other than 2, "_xlfn." and then "_xlws."
     * are stripped. With quoteNames set, names that need quotes are quoted.
     */
    @Override
    public boolean visitName()
    {
        operandStack.push(output.length());
        output.append(listSeparator);
        if (tokenReader.isRelativeMode())
        {
            tokenReader.writeName(output, this);
            return false;
        }
    
        tokenReader.beginName();
        int index = tokenReader.getNameIndex();
    
        if (nameTextCache == null)
        {
            nameTextCache = new HashMap();
        }
    
        else 
        {
            Object value = nameTextCache.get(index);
    
            if (value != null)
            {
                output.append(value);
                return false;
            }
        
        }
    
        String name;
        if (index >= workbook.getNames().getCount())
            name = localizeName("#NAME?");
        else 
        {
            DefinedName value = workbook.getNames().get(index);
            if (localized && value.getKind() == 0)
                name = environment.getSettings().getLocalizer().localizeName(value.label.text);
            else if (targetFormat != 2 && value.label.text.startsWith("_xlfn."))
            {
                name = value.label.text.substring(6);
                if (name.startsWith("_xlws."))
                    name = name.substring(6);
            
            }
            else if (quoteNames && ReservedNameChecker.nameNeedsQuotesFor(value.label.text, this))
            {
                StringBuilder sb2 = new StringBuilder(value.label.text.length() + 8);
                sb2.append('\'');
                sb2.append(StringHelper.replace(value.label.text, "'", "''"));
                sb2.append('\'');
                name = StringConverter.toText(sb2);
            }
            else 
                name = value.label.text;
        
        }
    
        nameTextCache.put(index, name);
        output.append(name);
        return false;
    }
    
    /**
     * Plain references are written by the reader's reference objects through appendNested.
     */
    @Override
    public boolean visitRef()
    {
        appendNested(tokenReader.readRef());
        return false;
    }
    
    @Override
    public boolean visitArea()
    {
        appendNested(tokenReader.readArea());
        return false;
    }
    
    /**
     * Memory tokens produce no operand; the reader only skips them, so the stack is unchanged.
     */
    @Override
    public boolean visitMemArea()
    {
        tokenReader.skipMemArea();
        return false;
    }
    
    @Override
    public boolean visitMemError()
    {
        tokenReader.skipMemError();
        return false;
    }
    
    @Override
    public boolean visitMemNoMemory()
    {
        tokenReader.skipMemNoMemory();
        return false;
    }
    
    @Override
    public boolean visitMemFunction()
    {
        tokenReader.skipMemFunction();
        return false;
    }
    
    /**
     * A deleted reference becomes a localized "#REF!" operand, and its token bytes are skipped.
     */
    @Override
    public boolean visitRefError()
    {
    
        operandStack.push(output.length());
        output.append(listSeparator);
        output.append(localizeName("#REF!"));
        tokenReader.skipRefError();
    
        return false;
    }
    
    @Override
    public boolean visitAreaError()
    {
        operandStack.push(output.length());
        output.append(listSeparator);
        output.append(localizeName("#REF!"));
        tokenReader.skipAreaError();
        return false;
    }
    
    /**
     * Relative references are resolved against the writer's current row and column.
     */
    @Override
    public boolean visitRefN()
    {
        appendNested(tokenReader.readRefN(row, column));
        return false;
    }
    
    @Override
    public boolean visitAreaN()
    {
        appendNested(tokenReader.readAreaN(row, column));
        return false;
    }
    
    @Override
    public boolean visitMemAreaN()
    {
        tokenReader.skipMemAreaN();
        return false;
    }
    
    @Override
    public boolean visitMemNoMemN()
    {
        tokenReader.skipMemNoMemN();
        return false;
    }
    
    /**
     * External-name operand; in relative mode the reader writes it. Otherwise the getCellReference
     * text is cached under a Long key with the extern index in the high 32 bits and the name index
     * in the low bits, so indices 1 and 3 give 4294967299.
     */
    @Override
    public boolean visitNameX()
    {
        operandStack.push(output.length());
        output.append(listSeparator);
        if (tokenReader.isRelativeMode())
        {
            tokenReader.writeExternName(output, this);
            return false;
        }
    
        tokenReader.beginName();
        int extIndex = tokenReader.getExternIndex();
        int nameIndex = tokenReader.getNameIndex();
        long key = ((long)extIndex << 32) | (long)nameIndex;
    
        if (nameTextCache == null)
        {
            nameTextCache = new HashMap();
        }
    
        else 
        {
            Object value = nameTextCache.get(key);
            if (value != null)
            {
                output.append(value);
                return false;
            }
        
        }
    
        String fmla = getCellReference(extIndex, nameIndex);
    
        nameTextCache.put(key, fmla);
        output.append(fmla);
        return false;
    }
    
    /**
     * In relative mode the reader writes the sheet prefix, two bytes are skipped and the rest is
     * read as a plain reference. Otherwise the 3-D reference object writes itself, with this
     * writer supplying prefixes.
     */
    @Override
    public boolean visitRef3d()
    {
        if (tokenReader.isRelativeMode())
        {
            operandStack.push(output.length());
            output.append(listSeparator);
            tokenReader.writeSheetPrefix(output, this);
            tokenReader.advance(2);
            tokenReader.readRef().write(output, this);
            return false;
        }
    
        appendNested(tokenReader.readRef3d((FormulaContext)this));
        return false;
    }
    
    @Override
    public boolean visitArea3d()
    {
        if (tokenReader.isRelativeMode())
        {
            operandStack.push(output.length());
            output.append(listSeparator);
            tokenReader.writeSheetPrefix(output, this);
            tokenReader.advance(2);
            tokenReader.readArea().write(output, this);
            return false;
        }
    
        appendNested(tokenReader.readArea3d(this));
        return false;
    }
    
    /**
     * In relative mode the reader's relative flag is off only for the skip and is set again before
     * the reader writes the sheet prefix and "#REF!". Otherwise the 16-bit extern index after the
     * token byte picks the prefix, as in "Sheet1!#REF!". With target 2, a missing entry or a first
     * sheet of 65535 gives a bare "#REF!".
     */
    @Override
    public boolean visitRefError3d()
    {
        if (tokenReader.isRelativeMode())
        {
            operandStack.push(output.length());
            output.append(listSeparator);
            tokenReader.setRelativeMode(false);
    
            tokenReader.skipRefError3d();
    
            tokenReader.setRelativeMode(true);
            tokenReader.writeSheetPrefix(output, this);
            output.append(localizeName("#REF!"));
            return false;
        }
    
        operandStack.push(output.length());
        output.append(listSeparator);
        // The index is read before the skip because skipping moves the reader's position.
        int cellIndex = BitConverter.readInt16(tokenReader.getData(), tokenReader.getPosition() + 1) & 65535;
    
        tokenReader.skipRefError3d();
    
        if (targetFormat == 2)
        {
            CellRef cellRef = workbook.getExternSheets().get(cellIndex);
            if (cellRef == null || (cellRef.firstSheet & 65535) == 65535)
            {
                output.append(localizeName("#REF!"));
                return false;
            }
        
        }
    
        output.append(getExternSheetPrefix(cellIndex));
        output.append(localizeName("#REF!"));
        return false;
    }
    
    /**
     * Same as visitRefError3d, except that in relative mode the skip runs without changing the
     * reader's relative flag.
     */
    @Override
    public boolean visitAreaError3d()
    {
        if (tokenReader.isRelativeMode())
        {
            operandStack.push(output.length());
            output.append(listSeparator);
            tokenReader.skipAreaError3d();

            tokenReader.writeSheetPrefix(output, this);
            output.append(localizeName("#REF!"));
            return false;
        }
    
        operandStack.push(output.length());
        output.append(listSeparator);
        // Read before the skip for the same reason as in visitRefError3d.
        int cellIndex = BitConverter.readInt16(tokenReader.getData(), tokenReader.getPosition() + 1) & 65535;
    
        tokenReader.skipAreaError3d();
    
        if (targetFormat == 2)
        {
            CellRef cellRef = workbook.getExternSheets().get(cellIndex);
            if (cellRef == null || (cellRef.firstSheet & 65535) == 65535)
            {
                output.append(localizeName("#REF!"));
                return false;
            }
        
        }
    
        output.append(getExternSheetPrefix(cellIndex));
        output.append(localizeName("#REF!"));
    
        return false;
    }
    
    /**
     * Tokens this writer has no rendering for return true, like the header visitors.
     */
    @Override
    public boolean visitUnsupported()
    {
        return true;
    }
}
