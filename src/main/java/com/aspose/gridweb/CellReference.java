package com.aspose.gridweb;

import com.aspose.gridweb.core.io.ByteWriter;
import com.aspose.gridweb.internal.util.CellNameUtil;
import java.util.ArrayList;

/**
 * A sheet reference of a formula: an index into the workbook's external sheet table, or a reference not resolved
 * yet (a book and sheets named in the text, an add-in, a link, the blank book), which formulas resolve when they are
 * written. The same record carries a cell range link: a hyperlink (address, display text, screen tip, the cells it
 * covers), which the record writer reads as its title, message and reference.
 */
public class CellReference {
    static final int RESOLVED = 0;
    static final int BOOK = 1;
    static final int BOOK_SHEETS = 2;
    static final int BOOK_SHEET_RANGE = 3;
    static final int ADD_IN = 4;
    static final int LINK = 5;
    static final int BLANK = 6;
    static final int EXTERNAL = 7;

    private final int kind;
    /**
     * -1 until a table index is set; only resolved references read it.
     */
    short index = -1;
    String token;
    private String book;
    private String sheet1;
    private String sheet2;
    private int bookIndex;
    private int first;
    private int last;

    /** The hyperlink target (address) and text, or the validation title, message and reference. */
    String address;
    private String displayText;
    /** The link's target part (the relationship target of an external link); dropped when copied to another book. */
    String target;
    /** The tokens of the link's place in the document as a formula, in the layout of the records they came from. */
    byte[] formula;
    private String screenTip;
    private CellReferenceList owner;
    CellArea area;
    private final ArrayList<RowCell> cells = new ArrayList<>();

    public CellReference() {
        this(RESOLVED);
    }

    /** A hyperlink of the collection over a range of cells. */
    public CellReference(CellReferenceList owner, CellArea range) {
        this(RESOLVED);
        this.owner = owner;
        this.area = range;
    }

    CellReference(int kind) {
        this.kind = kind;
    }

    static CellReference fromIndex(short index) {
        CellReference ref = new CellReference(RESOLVED);
        ref.index = index;
        return ref;
    }

    /** A sheet of a book named in the text, resolved when the formula is written. */
    static CellReference forBook(String token, String book, String sheet, String lastSheet) {
        CellReference ref = new CellReference(BOOK);
        ref.token = token;
        ref.book = book;
        ref.sheet1 = sheet;
        ref.sheet2 = lastSheet;
        return ref;
    }

    static CellReference forBookSheets(String token, int bookIndex, String sheet, String lastSheet) {
        CellReference ref = new CellReference(BOOK_SHEETS);
        ref.token = token;
        ref.bookIndex = bookIndex;
        ref.sheet1 = sheet;
        ref.sheet2 = lastSheet;
        return ref;
    }

    static CellReference forBookSheetRange(String token, int bookIndex, int first, int last) {
        CellReference ref = new CellReference(BOOK_SHEET_RANGE);
        ref.token = token;
        ref.bookIndex = bookIndex;
        ref.first = first;
        ref.last = last;
        return ref;
    }

    static CellReference forAddIn() {
        return new CellReference(ADD_IN);
    }

    /** The index into the external sheet table. */
    public short getIndex() {
        return index;
    }

    public boolean isUnresolved() {
        return kind != RESOLVED;
    }

    /** 1 when the reference is to sheets of the workbook itself, 0 otherwise. */
    public int getKind(FormulaParser parser) {
        int bookAt;
        if (kind == RESOLVED) {
            // The mask reads the short as unsigned, so an index above 32767 does not go negative.
            ExternSheetItem item = parser.workbook.getExternSheets().get(index & 0xFFFF);
            if (item == null) {
                return 0;
            }
            bookAt = item.bookIndex;
        } else if (kind == BOOK_SHEETS || kind == BOOK_SHEET_RANGE) {
            bookAt = bookIndex;
        } else {
            // Books named only in the text, add-ins, links, blank and external references give 0
            // without resolving.
            return 0;
        }
        // A book counts as the workbook itself when it is the self entry or an external entry
        // marked internal.
        return bookAt == parser.workbook.getSelfBookIndex() || parser.workbook.getExternalBooks().get(bookAt).isInternal()
            ? 1 : 0;
    }

    /** The item of the external sheet table the reference points at, resolving the reference first. */
    ExternSheetItem getExternSheet(FormulaParser parser) {
        // Resolving can add entries to the table, so this call may change the workbook.
        return parser.workbook.getExternSheets().get(resolve(parser).index & 0xFFFF);
    }

    /** The reference as an index into the external sheet table, adding the books and sheets it names. */
    public CellReference resolve(ParseContextBase context) {
        FormulaParser parser = (FormulaParser) context;
        switch (kind) {
            case BOOK:
                return FormulaOperands.resolveSheetReference(parser, token, book, sheet1, sheet2, true);
            case BOOK_SHEETS:
                return FormulaOperands.resolveSheetRange(parser, token, bookIndex, sheet1, sheet2, true);
            case BOOK_SHEET_RANGE:
                return fromIndex((short) parser.workbook.getExternSheets().findOrAdd(bookIndex, first, last, true));
            case ADD_IN:
                return parser.getExternalFuncRef(true);
            case LINK:
                return parser.getExternalNameRef(token, true);
            case BLANK:
                return parser.getExternalBlankRef(true);
            default:
                // Resolved and external references are returned unchanged.
                return this;
        }
    }

    /** The reference described by its book path and sheet names, as formulas kept outside the workbook store it. */
    public CellReference externalize(FormulaParser parser) {
        if (kind == EXTERNAL) {
            return this;
        }
        CellReference resolved = resolve(parser);
        ExternSheetItem item = parser.workbook.getExternSheets().get(resolved.index & 0xFFFF);
        CellReference ref = new CellReference(EXTERNAL);
        // Empty strings rather than null, so appendTo and externalBytes can use them when no table
        // item is found.
        ref.book = "";
        ref.sheet1 = "";
        ref.sheet2 = "";
        if (item != null) {
            ExternSheetEntry entry = parser.workbook.getExternalBooks().get(item.bookIndex);
            boolean own = entry.isInternal();
            // The workbook's own sheets get an empty book, so their text has no [Book] prefix.
            ref.book = own ? "" : String.valueOf(entry.getPath());
            ref.sheet1 = sheetName(parser, entry, own, item.firstSheet);
            ref.sheet2 = sheetName(parser, entry, own, item.lastSheet);
        }
        return ref;
    }

    private static String sheetName(FormulaParser parser, ExternSheetEntry entry, boolean own, int sheet) {
        // Sheet numbers from 0xFFFE up have no name here and give an empty string.
        if (sheet >= 0xFFFE) {
            return "";
        }
        if (own) {
            return sheet < parser.workbook.getSheetCount() ? parser.workbook.getSheet(sheet).getName() : "";
        }
        String[] names = entry.getSheetNames();
        // A sheet number past the known names gives an empty string rather than failing.
        return names != null && sheet < names.length ? names[sheet] : "";
    }

    /** The reference as an external name stores it. */
    public CellReference prepareForName(FormulaParser parser) {
        return externalize(parser);
    }

    private byte[] externalBytes() {
        // Book, first sheet and last sheet are encoded back to back. measure and write must use
        // the same layout, or the extra area goes out of step.
        byte[][] parts = {StringBytes.encode(book, true, 0, 0), StringBytes.encode(sheet1, true, 0, 0),
            StringBytes.encode(sheet2, true, 0, 0)};
        byte[] bytes = new byte[parts[0].length + parts[1].length + parts[2].length];
        int at = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, bytes, at, part.length);
            at += part.length;
        }
        return bytes;
    }

    /** Counts the bytes the reference takes: the names after the tokens when externalized. */
    public void measure(FormulaParser parser, FormulaWriteBuffer buffer) {
        if (kind == EXTERNAL) {
            // Names go in the extra area after the tokens, so only extraPosition grows.
            buffer.extraPosition += externalBytes().length;
        } else {
            buffer.position += 2;
        }
    }

    /** Writes the reference: the 2-byte table index, or the names after the tokens when externalized. */
    public CellReference write(FormulaParser parser, FormulaWriteBuffer buffer) {
        if (kind == EXTERNAL) {
            byte[] bytes = externalBytes();
            // The buffer must be sized from measure; the names are copied at extraPosition without
            // a bounds check.
            System.arraycopy(bytes, 0, buffer.data, buffer.extraPosition, bytes.length);
            buffer.extraPosition += bytes.length;
            return this;
        }
        CellReference resolved = resolve(parser);
        // Advances by the number of bytes written for the 2-byte index.
        buffer.position += ByteWriter.writeShort(buffer.data, buffer.position, resolved.index);
        // Returns the resolved reference so the caller can keep it and not resolve again.
        return resolved;
    }

    /** Appends the sheet text (Sheet1, 'My sheet', [Book]Sheet1, Sheet1:Sheet3); false when there is none. */
    public boolean appendTo(FormulaParser parser, StringBuilder sb) {
        String text;
        switch (kind) {
            case RESOLVED: {
                CellReference ext = externalize(parser);
                // A single sheet prints alone when both names match or the last is empty:
                // Sheet1:Sheet1 becomes Sheet1.
                text = ext.sheet1.equals(ext.sheet2) || ext.sheet2.isEmpty() ? ext.sheet1 : ext.sheet1 + ":" + ext.sheet2;
                if (!ext.book.isEmpty()) {
                    text = "[" + ext.book + "]" + text;
                }
                break;
            }
            case ADD_IN:
            case BLANK:
                return false;
            default:
                // Unresolved kinds print the token as it was written.
                text = token;
                break;
        }
        // Nothing is appended when there is no text, and the caller learns this from false.
        if (text == null || text.isEmpty()) {
            return false;
        }
        // The quote check covers the whole text, including any [Book] prefix.
        boolean quote = ReservedNameChecker.sheetNeedsQuotes(text);
        sb.append(quote ? "'" + text.replace("'", "''") + "'" : text);
        return true;
    }

    public String getAddress() {
        return address;
    }

    /** Sets the link target; a target with '#' keeps the part after it as the place in the document. */
    public void setAddress(String value, boolean parse) {
        address = value;
        // Only with parse set: "#Sheet1!A1" is stored as "Sheet1!A1"; otherwise the '#' stays.
        if (parse && value != null && value.startsWith("#")) {
            address = value.substring(1);
        }
    }

    public void setDisplayText(String value) {
        displayText = value;
    }

    public String getTarget() {
        return target;
    }

    public void setScreenTip(String value) {
        screenTip = value;
    }

    public CellArea getArea() {
        return area;
    }

    public CellArea getRange() {
        return area;
    }

    public void setRange(CellRange value) {
        // Copies the edges into a new CellArea, so later changes to value do not move the link.
        area = CellArea.create(value.startRow, value.startColumn, value.endRow, value.endColumn);
    }

    /** Lets a record visitor rewrite the link's formula tokens. */
    void applyFilter(FilterContext param) {
        // The tokens are replaced only when the filter reports a rewrite.
        if (formula != null && param.filter(formula, 0, formula.length)) {
            formula = param.getResult();
        }
    }

    /** Adds a cell the link covers. */
    public void addCell(RowCell cell) {
        cells.add(cell);
    }

    /** The link's target, as the record writer names it. */
    public String getTitle() {
        return address;
    }

    /** The link's screen tip. */
    public String getMessage() {
        return screenTip;
    }

    /** The cells the link covers in A1 notation. */
    public String getReference() {
        // Always two cells joined by a colon, so one cell gives "B2:B2", unlike
        // CellRange.toAddressString.
        return area == null ? null : CellNameUtil.cellIndexToName(area.firstRow, area.firstColumn) + ":"
            + CellNameUtil.cellIndexToName(area.lastRow, area.lastColumn);
    }

    @Override
    public String toString() {
        return kind == RESOLVED ? "XTI " + index : token != null ? token : "kind " + kind;
    }

    /**
     * The kind of the link's target: 2 a place in the book (a range of a sheet of the book, or one of its names),
     * 0 a web or mail address (with a scheme), 1 a file.
     */
    public int getLinkType(FontTable book) {
        if (address == null) {
            // A link with no address counts as a place in the book.
            return 2;
        }
        // Quotes are removed before the sheet lookup, so 'My sheet'!A1 finds My sheet.
        int bang = address.lastIndexOf('!');
        if (bang > 0 && book.getByName(address.substring(0, bang).replace("'", "")) != null
                || book.getNames().find(address, -1, true) >= 0) {
            return 2;
        }
        // a scheme has two letters at least, so a drive ("C:\\x") is a file
        return address.matches("(?i)[a-z][a-z0-9+.-]+:.*") ? 0 : 1;
    }
}
