package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.core.io.ByteWriter;
import com.aspose.gridweb.internal.util.CellNameUtil;
import com.aspose.gridweb.ooxml.packaging.ZipPackage;
import java.net.URI;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads an Excel binary workbook (.xlsb): its package, relationships, workbook part, shared strings and pivot cache
 * definitions, and hands the styles to ChartBinaryReader, each worksheet to SheetRecordReader and each pivot table
 * to SheetRecordParser.
 */
class XlsbReader {
    /**
     * Only this content type counts as a binary workbook; any other type for the main part makes
     * isXlsb false.
     */
    private static final String BINARY_WORKBOOK = "application/vnd.ms-excel.sheet.binary.macroEnabled.main";

    private final SpreadsheetDocument document;
    private final FontTable book;
    private final ZipPackage pkg;
    private final LoadContext options = new LoadContext();
    private final SheetEntry.WorkbookInfo workbookInfo;
    /** The part of each sheet in tab order (null for a sheet that is not a worksheet). */
    private final ArrayList<String> sheetParts = new ArrayList<>();
    /** The pivot cache definition part of each cache id. */
    private final HashMap<Integer, String> cacheParts = new HashMap<>();
    private int activeTab;

    XlsbReader(SpreadsheetDocument document, ZipPackage pkg) {
        this.document = document;
        this.book = document.getSheets();
        this.pkg = pkg;
        this.workbookInfo = new SheetEntry.WorkbookInfo(book);
    }

    /**
     * Whether the package's main part is a binary workbook: its content type, as [Content_Types].xml gives it (an
     * Override for the part, else the Default for its extension).
     */
    static boolean isXlsb(ZipPackage pkg) throws Exception {
        // PartName values in [Content_Types].xml start with a slash and relationship targets here
        // do not, so one is added before comparing.
        String part = "/" + workbookPart(pkg);
        // A part name without a dot gives lastIndexOf -1, so the whole name is taken as its
        // extension.
        String extension = part.substring(part.lastIndexOf('.') + 1);
        String type = null;
        XmlStreamReader reader = XmlReaderFactory.create(pkg, "[Content_Types].xml");
        // A package without [Content_Types].xml gives a null reader, so type stays null and the
        // result is false.
        while (reader != null && reader.read()) {
            if (reader.getNodeType() == 1 && "Override".equals(reader.getLocalName())
                    && part.equalsIgnoreCase(reader.getAttribute("PartName"))) {
                // The first Override for the part decides at once, even after a Default was seen,
                // because an Override takes precedence over a Default.
                return BINARY_WORKBOOK.equals(reader.getAttribute("ContentType"));
            }
            if (reader.getNodeType() == 1 && "Default".equals(reader.getLocalName())
                    && extension.equalsIgnoreCase(reader.getAttribute("Extension"))) {
                // The last matching Default is kept, and it is used only when no Override names
                // the part.
                type = reader.getAttribute("ContentType");
            }
        }
        return BINARY_WORKBOOK.equals(type);
    }

    /** The name of the package's main part, the target of its officeDocument relationship. */
    private static String workbookPart(ZipPackage pkg) throws Exception {
        // An empty part name reads the package relationships: slash is -1, so the .rels name
        // becomes "_rels/.rels".
        for (ResourceEntry entry : relationships(pkg, "").values()) {
            if (entry.type.endsWith("/officeDocument")) {
                return entry.target;
            }
        }
        // Used only when the package relationships have no officeDocument entry.
        return "xl/workbook.bin";
    }

    /** The relationships of a part (the .rels part beside it) by id; their targets as part names, external ones as written. */
    private static HashMap<String, ResourceEntry> relationships(ZipPackage pkg, String part) throws Exception {
        int slash = part.lastIndexOf('/');
        // For example, "xl/workbook.bin" gives "xl/_rels/workbook.bin.rels".
        String rels = part.substring(0, slash + 1) + "_rels/" + part.substring(slash + 1) + ".rels";
        // The map is a LinkedHashMap so iteration follows file order, and target() and readSheet
        // see relationships in the order they were written.
        HashMap<String, ResourceEntry> map = new LinkedHashMap<>();
        XmlStreamReader reader = XmlReaderFactory.create(pkg, rels);
        while (reader != null && reader.read()) {
            if (reader.getNodeType() == 1 && "Relationship".equals(reader.getLocalName())) {
                ResourceEntry entry = new ResourceEntry();
                entry.type = reader.getAttribute("Type");
                String target = reader.getAttribute("Target");
                entry.target = "External".equals(reader.getAttribute("TargetMode")) ? target
                        : URI.create("/" + part).resolve(target).getPath().substring(1);
                // A repeated Id replaces the earlier entry but keeps that entry's place in the
                // iteration order.
                map.put(reader.getAttribute("Id"), entry);
            }
        }
        return map;
    }

    /** The target of the first relationship of the type (the end of its type URI), or null. */
    private static String target(HashMap<String, ResourceEntry> relationships, String type) {
        for (ResourceEntry entry : relationships.values()) {
            // Matching on "/" plus the type keeps a short name such as "styles" from matching the
            // middle of a longer type URI.
            if (entry.type.endsWith("/" + type)) {
                return entry.target;
            }
        }
        return null;
    }

    /** Reads the workbook into the document, each sheet with the data filter of the load options. */
    void read(LoadOptions loadOptions) throws Exception {
        String main = workbookPart(pkg);
        HashMap<String, ResourceEntry> relationships = relationships(pkg, main);
        // The workbook part is read first because it fills sheetParts and cacheParts, which every
        // later step uses.
        readWorkbook(PartReader.read(pkg, main, true), relationships);
        // A workbook that declares no sheets still gets one blank sheet. Its null part keeps
        // sheetParts aligned with the sheet indexes, and a null part is never read.
        if (book.getCount() == 0) {
            book.addSheet();
            sheetParts.add(null);
        }
        // A null argument falls back to default load options.
        LoadOptions.LoadFilter filter = (loadOptions == null ? new LoadOptions() : loadOptions).getLoadFilter();
        SheetContext first = book.get(0);
        // Sheet 0 gets the options before the styles are read, because ChartBinaryReader is built
        // on that sheet.
        first.options = first.renderOptions = options;
        String styles = target(relationships, "styles");
        if (styles != null) {
            // Styles, shared strings and pivot caches are all read before any sheet, so the sheets
            // can refer to them by index and id.
            new ChartBinaryReader(first).readStream(new RecordStream(PartReader.read(pkg, styles, true)));
        }
        String strings = target(relationships, "sharedStrings");
        if (strings != null) {
            readSharedStrings(PartReader.read(pkg, strings, true));
        }
        // cacheParts is a HashMap, so caches are read in no set order; each cache is stored under
        // its own id.
        for (Map.Entry<Integer, String> cache : cacheParts.entrySet()) {
            workbookInfo.pivotCaches.put(cache.getKey(), readPivotCache(cache.getKey(), cache.getValue()));
        }
        for (int i = 0; i < sheetParts.size(); i++) {
            if (sheetParts.get(i) != null) {
                SheetContext sheet = book.get(i);
                sheet.options = sheet.renderOptions = options;
                // startSheet must run before getFlags because the filter's flags are per sheet.
                // The shared options object is therefore reset for each sheet.
                filter.startSheet(sheet);
                options.loadMode = options.legacyData = filter.getFlags();
                readSheet(sheet, sheetParts.get(i));
            }
        }
        // An active tab outside the sheet range falls back to 0; 0 is also used when no
        // BrtBookView was read.
        book.setActiveIndex(activeTab >= 0 && activeTab < book.getCount() ? activeTab : 0);
        // Revisions are read after the sheets, and WorkbookLoadHelper.prepare runs last on the
        // fully loaded document.
        readRevisions(relationships);
        WorkbookLoadHelper.prepare(document);
    }

    /**
     * The workbook part: the sheets (BrtBundleSh), the date system (BrtWbProp), the active tab (BrtBookView), the
     * external sheets 3-D references and names point at (BrtSupSelf/BrtSupSame and the other supporting books,
     * BrtExternSheet), the defined names (BrtName) and the pivot caches (BrtBeginPivotCacheID).
     */
    private void readWorkbook(byte[] data, HashMap<String, ResourceEntry> relationships) {
        RecordStream s = new RecordStream(data);
        HashSet<Integer> selfBooks = new HashSet<>();
        int books = 0;
        while (s.getPosition() < s.getLength()) {
            int type = s.readRecordType();
            byte[] d = s.readRecordData();
            switch (type) {
                case 156: {
                    // BrtBundleSh has two 4-byte fields before the relationship id (the first is
                    // the hidden state) and then the name. readString moves pos[0] past each
                    // string it reads.
                    int[] pos = {8};
                    ResourceEntry part = relationships.get(ArrayCopier.readString(d, pos));
                    Worksheet sheet = book.get(book.addSheet());
                    sheet.setName(ArrayCopier.readString(d, pos));
                    sheet.setVisible(BitConverter.readInt32(d, 0) == 0);
                    // A sheet is added even when its part is not a worksheet, so tab order and
                    // indexes hold; its null entry means it is not read.
                    sheetParts.add(part != null && part.type.endsWith("/worksheet") ? part.target : null);
                    break;
                }
                case 153:
                    book.getSettings().setDate1904((d[0] & 1) != 0);
                    break;
                case 158:
                    // With several BrtBookView records, the last one sets the active tab.
                    activeTab = BitConverter.readInt32(d, 24);
                    break;
                case 357:
                case 358:
                    // Supporting books are numbered in the order they appear. The self-book
                    // numbers are remembered so BrtExternSheet entries pointing at them can be
                    // mapped to the workbook's own index.
                    selfBooks.add(books++);
                    break;
                case 355:
                case 667:
                    books++;
                    break;
                case 362:
                    // The entry count is at offset 0, followed by 12-byte entries of book, first
                    // sheet and last sheet. A count of 2 puts the entries at offsets 4 and 16.
                    for (int i = 0, pos = 4; i < BitConverter.readInt32(d, 0); i++, pos += 12) {
                        int supBook = BitConverter.readInt32(d, pos);
                        book.getExternSheets().add(selfBooks.contains(supBook)
                                ? book.getExternSheets().getSelfBookIndex() : supBook,
                                BitConverter.readInt32(d, pos + 4) & 0xFFFF, BitConverter.readInt32(d, pos + 8) & 0xFFFF);
                    }
                    break;
                case 39:
                    readName(d);
                    break;
                case 386: {
                    // BrtBeginPivotCacheID holds the cache id at offset 0 and the relationship id
                    // at offset 4. A cache whose id has no relationship is skipped.
                    ResourceEntry part = relationships.get(ArrayCopier.readString(d, 4));
                    if (part != null) {
                        cacheParts.put(BitConverter.readInt32(d, 0), part.target);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** A defined name (BrtName): flags, sheet (-1 for the workbook), text and its formula (NameParsedFormula). */
    private void readName(byte[] d) {
        // itab is the sheet of a sheet-level name; a negative value means the name belongs to the
        // workbook.
        int itab = BitConverter.readInt32(d, 5);
        int[] pos = {9};
        DefinedName name = new DefinedName(book);
        name.info.flags = d[0] & 0x3F;
        // The stored index is 1-based, with 0 meaning the workbook: itab 2 is stored as 3.
        // XlsxWriter subtracts 1 again, so a workbook name becomes -1.
        name.info.sheetIndex = itab < 0 ? 0 : itab + 1;
        // the formula text writer reads the text from the label, the parser's names keep it in the info
        name.info.name = name.label.text = ArrayCopier.readString(d, pos);
        // The formula is copied with its length fields: a 4-byte token count cce, cce bytes of
        // tokens, a 4-byte extra length cb, then cb bytes. With cce 7 and cb 0, 15 bytes are
        // copied.
        int cce = BitConverter.readInt32(d, pos[0]);
        int end = pos[0] + 4 + cce;
        end += 4 + BitConverter.readInt32(d, end);
        // The copy starts at the cce field, so readers take the token length from offset 0 and the
        // tokens from offset 4.
        name.formula.data = Arrays.copyOfRange(d, pos[0], end);
        name.formula.sheetLevel = itab >= 0;
        book.getNames().add(name, false);
    }

    /** The shared strings (BrtSSTItem rich strings) in file order, the order the cells' indexes name them in. */
    private void readSharedStrings(byte[] data) {
        RecordStream s = new RecordStream(data);
        while (s.getPosition() < s.getLength()) {
            int type = s.readRecordType();
            byte[] d = s.readRecordData();
            if (type == 19) {
                // Strings are appended in record order, so a cell's shared-string index is the
                // position in this list; records of other types are skipped.
                book.columnList.append(RichTextDecoder.decode(d, 0, book));
            }
        }
    }

    /**
     * A pivot cache definition part: its worksheet source range (BrtBeginPCDSRange: defined-name and built-in
     * flags, flags 2 sheet name and 1 relationship id, then the range), and its fields (BrtBeginPCDField, the name
     * after 20 bytes of flags and numbers) with their shared items (missing, number, boolean, error, text, date).
     */
    private PivotTable readPivotCache(int cacheId, String part) {
        RecordStream s = new RecordStream(PartReader.read(pkg, part, true));
        PivotTable cache = null;
        PivotField field = null;
        while (s.getPosition() < s.getLength()) {
            int type = s.readRecordType();
            byte[] d = s.readRecordData();
            // Only a source given by sheet name (flag 2 set, first byte 0) creates a
            // worksheet-based cache here.
            if (type == 187 && d[0] == 0 && (d[2] & 2) != 0) {
                int[] pos = {3};
                String sheetName = ArrayCopier.readString(d, pos);
                if ((d[2] & 1) != 0) {
                    // The relationship id is read only to move pos past it to the range.
                    ArrayCopier.readString(d, pos);
                }
                CellRange range = ArrayCopier.readRange(d, pos[0]);
                Worksheet sheet = book.getByName(sheetName);
                // If the sheet name matches no sheet, no cache is made here, and the first field
                // then creates one on sheet 0.
                if (sheet != null) {
                    // Quotes in the sheet name are doubled: a sheet named Bob's with range A1:C10
                    // gives 'Bob''s'!A1:C10.
                    String text = "'" + sheetName.replace("'", "''") + "'!" + CellNameUtil.cellIndexToName(range.startRow,
                            range.startColumn) + ":" + CellNameUtil.cellIndexToName(range.endRow, range.endColumn);
                    cache = new PivotTable(sheet.getPivotTables(), (byte) 1, new String[] {text}, null, false, cacheId,
                            (SheetContext) sheet);
                }
            } else if (type == 183) {
                // A cache without a usable worksheet source is attached to the first sheet's pivot
                // tables, with its id set by hand.
                if (cache == null) {
                    cache = new PivotTable(book.get(0).getPivotTables());
                    cache.cacheId = cacheId;
                }
                if (cache.fields == null) {
                    cache.fields = new ArrayList();
                }
                field = new PivotField(cache, ArrayCopier.readString(d, 20), true);
                field.items = new ArrayList();
                cache.fields.add(field);
            } else if (field != null && (type >= 20 && type <= 25 || type >= 27 && type <= 32)) {
                PivotItem item = new PivotItem();
                // Types 27 to 32 are mapped onto 20 to 25 by subtracting 7: 28 is read like 21, a
                // number. Types 20 and 27 hit the default case and add an item with no value.
                switch (type > 26 ? type - 7 : type) {
                    case 21:
                        item.value = BitConverter.toDouble(d, 0);
                        break;
                    case 22:
                        item.value = d[0] != 0;
                        break;
                    case 23:
                        item.value = ByteWriter.toErrorValue(d[0]);
                        break;
                    case 24:
                        item.value = ArrayCopier.readString(d, 0);
                        break;
                    case 25:
                        // Year and month are 16-bit, followed by day, hour, minute and second
                        // bytes. LocalDateTime.of throws DateTimeException for an out-of-range
                        // field such as month 0.
                        item.value = new DateTime(LocalDateTime.of(BitConverter.readUInt16(d, 0),
                                BitConverter.readUInt16(d, 2), d[4], d[5], d[6], d[7]));
                        break;
                    default:
                        break;
                }
                field.items.add(item);
            }
        }
        // A part with neither a matching sheet source nor any field returns null, and that null is
        // still stored under the cache id.
        return cache;
    }

    /**
     * The revision log of a shared workbook: the user of the user names part (BrtUsr: GUID, date, name) and each
     * header of the revision headers part (BrtRRHeader: GUID, date, user name, the relationship id of its log part
     * and the sheet ids), its log part read by RecordParser into a ParseContext of the workbook.
     */
    private void readRevisions(HashMap<String, ResourceEntry> relationships) throws Exception {
        String users = target(relationships, "usernames");
        // With no user names part, the stream is empty and the loop does nothing.
        RecordStream s = new RecordStream(users == null ? new byte[0] : PartReader.read(pkg, users, true));
        while (s.getPosition() < s.getLength()) {
            int type = s.readRecordType();
            byte[] d = s.readRecordData();
            // Only the first BrtUsr is used, and only if no user name is set yet.
            if (type == 400 && book.getSettings().userName == null) {
                book.getSettings().userName = ArrayCopier.readString(d, 24);
            }
        }
        String headers = target(relationships, "revisionHeaders");
        // Without a revision headers part, fileNumber is left as it was.
        if (headers == null) {
            return;
        }
        HashMap<String, ResourceEntry> logs = relationships(pkg, headers);
        ParseSettings settings = book.getSettings().getParseSettings();
        // One ParseSettings object is shared by the parse of every revision log.
        settings.formulaContext = book;
        s = new RecordStream(PartReader.read(pkg, headers, true));
        while (s.getPosition() < s.getLength()) {
            int type = s.readRecordType();
            byte[] d = s.readRecordData();
            if (type == 411) {
                ParseContext context = new ParseContext();
                SheetHeader header = context.header = new SheetHeader();
                header.id = Arrays.copyOf(d, 16);
                header.time = new DateTime(LocalDateTime.of(BitConverter.readUInt16(d, 16),
                        BitConverter.readUInt16(d, 18), d[20], d[21], d[22], d[23]));
                int[] pos = {24};
                header.name = ArrayCopier.readString(d, pos);
                String log = logs.get(ArrayCopier.readString(d, pos)).target;
                // A count of sheet ids follows the two strings, each id a 4-byte value narrowed to
                // a short.
                header.columnIndexes = new short[BitConverter.readInt32(d, pos[0])];
                for (int i = 0; i < header.columnIndexes.length; i++) {
                    header.columnIndexes[i] = (short) BitConverter.readInt32(d, pos[0] + 4 + 4 * i);
                }
                new RecordParser(document, settings).parse(new RecordStream(PartReader.read(pkg, log, true)), context);
                book.getParseContexts().add(context);
                // Each header overwrites fileId, so it ends as the GUID of the last header.
                book.getSettings().fileId = header.id;
            }
        }
        // The file number is the number of parse contexts the workbook holds once all logs are
        // read.
        book.getSettings().fileNumber = book.getParseContexts().size();
    }

    /** A worksheet part through SheetRecordReader, then the pivot tables it relates to through SheetRecordParser. */
    private void readSheet(SheetContext sheet, String part) throws Exception {
        SheetEntry entry = new SheetEntry();
        entry.worksheet = sheet;
        entry.options = options;
        entry.workbookInfo = workbookInfo;
        // The sheet's relationships are read once and used both by SheetRecordReader and to find
        // its pivot table parts.
        entry.relationships = relationships(pkg, part);
        new SheetRecordReader(sheet).readSheet(entry, new RecordStream(PartReader.read(pkg, part, true)));
        for (Object relationship : entry.relationships.values()) {
            ResourceEntry pivot = (ResourceEntry) relationship;
            if (pivot.type.endsWith("/pivotTable")) {
                // Pivot tables are read after the sheet's own records, in the file order of their
                // relationships.
                new SheetRecordParser(sheet).readSheet(entry, new RecordStream(PartReader.read(pkg, pivot.target, true)));
            }
        }
    }
}
