/*
 * Writes a SpreadsheetDocument as an Excel 97-2003 OLE2 file. write builds a SheetModel and an
 * InternalHeaderRecord for every sheet around one shared SSTRecord, then calls writeGlobals.
 * writeGlobals emits the globals substream (writeStyles, writeReferences, writeDrawingGroup) and
 * returns where each BOUNDSHEET record starts. write then patches each sheet's stream offset into
 * its BOUNDSHEET record, writes that sheet's substream and wraps the bytes in a new POIFS file
 * system. When the workbook has parse contexts it adds the revision log streams, and it copies any
 * other entries of the storage the book was read from.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.MemoryStream;
import com.aspose.gridweb.system.base.io.Stream;
import com.aspose.gridweb.common.system.BitConverter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import org.apache.poi.hssf.record.BOFRecord;
import org.apache.poi.hssf.record.BackupRecord;
import org.apache.poi.hssf.record.BookBoolRecord;
import org.apache.poi.hssf.record.BoundSheetRecord;
import org.apache.poi.hssf.record.CodepageRecord;
import org.apache.poi.hssf.record.CountryRecord;
import org.apache.poi.hssf.record.DSFRecord;
import org.apache.poi.hssf.record.DateWindow1904Record;
import org.apache.poi.hssf.record.ExternSheetRecord;
import org.apache.poi.hssf.record.ExternalNameRecord;
import org.apache.poi.hssf.record.FnGroupCountRecord;
import org.apache.poi.hssf.record.FontRecord;
import org.apache.poi.hssf.record.FormatRecord;
import org.apache.poi.hssf.record.HideObjRecord;
import org.apache.poi.hssf.record.InterfaceEndRecord;
import org.apache.poi.hssf.record.InterfaceHdrRecord;
import org.apache.poi.hssf.record.MMSRecord;
import org.apache.poi.hssf.record.NameRecord;
import org.apache.poi.hssf.record.PasswordRecord;
import org.apache.poi.hssf.record.PasswordRev4Record;
import org.apache.poi.hssf.record.PrecisionRecord;
import org.apache.poi.hssf.record.ProtectRecord;
import org.apache.poi.hssf.record.ProtectionRev4Record;
import org.apache.poi.hssf.record.RefreshAllRecord;
import org.apache.poi.hssf.record.SSTRecord;
import org.apache.poi.hssf.record.StyleRecord;
import org.apache.poi.hssf.record.SupBookRecord;
import org.apache.poi.hssf.record.UseSelFSRecord;
import org.apache.poi.hssf.record.WindowOneRecord;
import org.apache.poi.hssf.record.WindowProtectRecord;
import org.apache.poi.hssf.record.WriteAccessRecord;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.EntryUtils;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.formula.ptg.Area3DPtg;
import org.apache.poi.ss.formula.ptg.ErrPtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.util.LittleEndianByteArrayInputStream;

/**
 * Writes a document as an Excel 97-2003 workbook: the workbook globals (fonts, number formats, XFs, the sheets with
 * their positions, the sheet references of formulas, the autofilter names, the drawing group, shared strings), then
 * each sheet through WorksheetRecordWriter, in the Workbook stream of an OLE2 file that keeps the other streams the
 * file was read with.
 */
class WorkbookRecordWriter extends DocumentWriter {
    private final SpreadsheetDocument document;
    private final SaveOptions options;

    WorkbookRecordWriter(SpreadsheetDocument document, SaveOptions options) {
        this.document = document;
        this.options = options;
    }

    @Override
    void write(Stream stream) throws Exception {
        // The workbook is also used as scratch state here: each sheet's default width and COLINFO
        // list are written into it just before that sheet is written.
        FontTable book = document.getSheets();
        SSTRecord strings = new SSTRecord();
        // the sheets' models and cell tables first: their drawings and texts go into the globals
        SheetModel[] models = new SheetModel[book.getCount()];
        InternalHeaderRecord[] headers = new InternalHeaderRecord[book.getCount()];
        // Models and headers are built in the same index order as the sheets, so index i means the
        // same sheet in models, headers and sheetPositions.
        for (int i = 0; i < headers.length; i++) {
            models[i] = new SheetModel(document, (SheetCells) book.get(i).getCells());
            headers[i] = new InternalHeaderRecord(book.get(i).getCells(), strings);
        }
        MemoryStream data = new MemoryStream();
        BinaryOutput output = new BinaryOutput(data);
        // Every BOUNDSHEET is written with a placeholder stream offset; the returned positions let
        // the loop below fill the real ones in once each sheet's start is known.
        long[] sheetPositions = writeGlobals(output, book, strings, models);
        for (int i = 0; i < headers.length; i++) {
            SheetCells cells = models[i].getSheetData();
            // The sheet substream starts at the current end of the output. The code jumps back
            // past the BOUNDSHEET record's 4-byte header to the offset field, writes this position
            // there, then returns to write the sheet.
            long position = output.getPosition();
            output.seek(sheetPositions[i] + 4);
            output.write(position);
            output.seek(position);
            // These values replace the previous sheet's, so they must be set before this sheet's
            // writer runs.
            book.defaultWidth = cells.getColumnStore().getDefaultWidth();
            book.getColumnInfos().clear();
            for (ColumnData column : cells.getColumnStore()) {
                // Only columns 0 through 255 get a COLINFO record, the xls column range; wider
                // columns are dropped from the list.
                if (column.getColumn() <= 255) {
                    book.getColumnInfos().add(columnRecord(column));
                }
            }
            new WorksheetRecordWriter(models[i], headers[i], options, null).write(output, null);
        }
        POIFSFileSystem file = new POIFSFileSystem();
        file.createDocument(new ByteArrayInputStream(data.toByteArray()), "Workbook");
        // The Revision Log and User Names streams are added only when the workbook has parse
        // contexts, the blocks of a shared workbook's change log.
        if (!book.getParseContexts().isEmpty()) {
            writeRevisionLog(file);
        }
        if (book.getOleStorage() != null) {
            // An entry of the read storage is copied unless it is the old Workbook or Book
            // document stream or its name is already in the new root, so the streams written above
            // win.
            book.getOleStorage().fileSystem.getRoot().forEach(entry -> {
                if (!(entry instanceof DocumentEntry && (entry.getName().equals("Workbook")
                        || entry.getName().equals("Book"))) && !file.getRoot().hasEntry(entry.getName())) {
                    try {
                        EntryUtils.copyNodeRecursively(entry, file.getRoot());
                    } catch (java.io.IOException e) {
                        // forEach takes a lambda that cannot throw checked exceptions, so a copy
                        // failure is rethrown unchecked and ends the write.
                        throw new IllegalStateException(e);
                    }
                }
            });
        }
        // The whole file system is serialized into memory first, then copied to the target stream
        // in one write and flushed.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        file.writeFilesystem(bytes);
        file.close();
        stream.write(bytes.toByteArray(), 0, bytes.size());
        stream.flush();
    }

    /**
     * The revision log of a shared workbook through BiffWriter, with the User Names stream it goes with (the user
     * count, the check, the user record size and the user list, as Excel and LibreOffice write them).
     */
    private void writeRevisionLog(POIFSFileSystem file) throws Exception {
        MemoryStream log = new MemoryStream();
        // The log is produced by BiffWriter into its own memory stream before it becomes a
        // document of the file system.
        new BiffWriter(document).writeWorkbook(new BinaryOutput(log));
        file.createDocument(new ByteArrayInputStream(log.toArray()), "Revision Log");
        MemoryStream users = new MemoryStream();
        BinaryOutput output = new BinaryOutput(users);
        byte[] size = new byte[512];
        size[0] = 0x22;
        // The four User Names records are written in this order, each framed by writeRecord with
        // its record type.
        output.writeRecord(0x0191, new byte[2]);
        output.writeRecord(0x0198, new byte[] {6, 0, 0, 0});
        output.writeRecord(0x0192, size);
        output.writeRecord(0x0197, new byte[2]);
        file.createDocument(new ByteArrayInputStream(users.toArray()), "User Names");
    }

    /** Writes the globals substream, with the records Excel writes; returns the position of each BOUNDSHEET record. */
    private long[] writeGlobals(BinaryOutput output, FontTable book, SSTRecord strings, SheetModel[] models)
            throws Exception {
        // BOF version 0x0600 marks a BIFF8 globals substream; the build and history values are
        // fixed constants.
        BOFRecord bof = new BOFRecord();
        bof.setVersion(0x0600);
        bof.setType(BOFRecord.TYPE_WORKBOOK);
        bof.setBuild(0x0DBB);
        bof.setBuildYear(0x07CC);
        bof.setHistoryBitMask(0x80C9);
        bof.setRequiredVersion(0x0306);
        output.write(bof.serialize());
        // 1200 is the UTF-16 code page, declared both here and in the CODEPAGE record below.
        output.write(new InterfaceHdrRecord(1200).serialize());
        output.write(new MMSRecord().serialize());
        output.write(InterfaceEndRecord.instance.serialize());
        output.write(new WriteAccessRecord().serialize());
        CodepageRecord codepage = new CodepageRecord();
        codepage.setCodepage((short) 1200);
        output.write(codepage.serialize());
        output.write(new DSFRecord(false).serialize());
        TabIdRecord tabIds = new TabIdRecord();
        // The TABID list holds the sheet indexes 0 to count-1 in workbook order.
        for (int i = 0; i < book.getCount(); i++) {
            tabIds.add((byte) i);
        }
        tabIds.write(output);
        FnGroupCountRecord functionGroups = new FnGroupCountRecord();
        functionGroups.setCount((short) 14);
        output.write(functionGroups.serialize());
        output.write(new WindowProtectRecord(false).serialize());
        output.write(new ProtectRecord(false).serialize());
        output.write(new PasswordRecord(0).serialize());
        output.write(new ProtectionRev4Record(false).serialize());
        output.write(new PasswordRev4Record(0).serialize());
        // The window's size and position values are fixed; only the active tab comes from the
        // workbook, with exactly one tab selected.
        WindowOneRecord window = new WindowOneRecord();
        window.setHorizontalHold((short) 0x168);
        window.setVerticalHold((short) 0x10E);
        window.setWidth((short) 0x3A5C);
        window.setHeight((short) 0x23BE);
        window.setOptions((short) 0x38);
        window.setActiveSheetIndex(book.getActiveIndex());
        window.setNumSelectedTabs((short) 1);
        window.setTabWidthRatio((short) 600);
        output.write(window.serialize());
        output.write(new BackupRecord().serialize());
        output.write(new HideObjRecord().serialize());
        DateWindow1904Record date1904 = new DateWindow1904Record();
        // Windowing 1 selects the 1904 date system, 0 the 1900 one, taken from the workbook
        // setting.
        date1904.setWindowing((short) (book.isDate1904() ? 1 : 0));
        output.write(date1904.serialize());
        PrecisionRecord precision = new PrecisionRecord();
        precision.setFullPrecision(true);
        output.write(precision.serialize());
        output.write(new RefreshAllRecord(false).serialize());
        output.write(new BookBoolRecord().serialize());
        writeStyles(output, book);
        output.write(new UseSelFSRecord(false).serialize());
        // Sheets are bound in workbook order, and hidden is set for each sheet that is not
        // visible.
        long[] sheetPositions = new long[book.getCount()];
        for (int i = 0; i < book.getCount(); i++) {
            Worksheet sheet = book.get(i);
            BoundSheetRecord bound = new BoundSheetRecord(sheet.getName());
            bound.setHidden(!sheet.isVisible());
            sheetPositions[i] = output.getPosition();
            output.write(bound.serialize());
        }
        // POI places the records it adds to a workbook (drawing group, sheet references) after COUNTRY
        CountryRecord country = new CountryRecord();
        country.setDefaultCountry((short) 1);
        country.setCurrentCountry((short) 1);
        output.write(country.serialize());
        writeReferences(output, book);
        writeDrawingGroup(output, models);
        // The SST's start offset is captured before it is serialized, because EXTSST is built from
        // it to index the string buckets.
        long position = output.getPosition();
        output.write(strings.serialize());
        output.write(strings.createExtSSTRecord((int) position).serialize());
        // EOF closes the globals; each sheet substream follows it in the output.
        new EofRecord().write(output);
        return sheetPositions;
    }

    /**
     * The FONT, FORMAT, XF and STYLE records: the fonts and custom number formats the styles use are added to the
     * workbook's own first, so that each XF finds its font and format by index.
     */
    private void writeStyles(BinaryOutput output, FontTable book) {
        StyleTable styles = book.getStyles();
        for (int i = 0; i < styles.getCount(); i++) {
            Style style = styles.get(i);
            // A style whose display font is not yet in the workbook's font list gets a copy
            // appended, so the XF written later can refer to it by index.
            if (XfRecord.fontIndex(book, style.getDisplayFont()) < 0) {
                FontInfo font = new FontInfo(book, null, false);
                font.copyFrom(style.getDisplayFont(), null);
                book.getFonts().add(font);
            }
            // When the style has custom number-format text and formatId gives back the style's own
            // number format id, that text is registered as a new FORMAT entry.
            if (style.getCustom() != null && XfRecord.formatId(book, style) == style.getNumberFormat()) {
                SheetName format = new SheetName();
                // New custom format indexes start at 164. From a maximum of 0 the next index is
                // max(0,163)+1 = 164; from 170 it is 171.
                book.setMaxFormatIndex(Math.max(book.getMaxFormatIndex(), 163) + 1);
                format.set(style.getCustom(), book.getMaxFormatIndex());
                book.getFormats().add(format);
            }
        }
        // A one-slot array serves as an out parameter filled by toIndex; its value is not read
        // here.
        boolean[] themed = new boolean[1];
        for (FontInfo font : book.getFonts()) {
            FontRecord record = new FontRecord();
            // FONT heights are in twentieths of a point, so 11 pt becomes 220.
            record.setFontHeight((short) Math.round(font.getSize() * 20));
            record.setItalic(font.isItalic());
            record.setStrikeout(font.isStrikeout());
            record.setColorPaletteIndex((short) font.getColor().toIndex(book, 0x7FFF, true, themed));
            record.setBoldWeight((short) (font.isBold() ? 700 : 400));
            record.setSuperSubScript(font.getScript());
            // The underline setting is clamped to 0..4 and mapped through the table. 3 gives 0x21
            // and 4 gives 0x22; an out-of-range 7 clamps to 4 and also gives 0x22.
            record.setUnderline((byte) new int[] {0, 1, 2, 0x21, 0x22}[Math.max(0, Math.min(4, font.getUnderline()))]);
            record.setFamily(font.family);
            record.setCharset(font.charSet);
            record.setFontName(font.getName());
            output.write(record.serialize());
        }
        for (SheetName format : book.getFormats()) {
            output.write(new FormatRecord(format.getIndex(), format.getName()).serialize());
        }
        // The XF records come after all FONT and FORMAT records, because the loop above may have
        // added entries they refer to.
        new XfRecord(styles, PointConverter.convert(book)).write(output);
        // A single STYLE record maps the built-in Normal style, id 0, to XF 0.
        StyleRecord normal = new StyleRecord();
        normal.setXFIndex(0);
        normal.setBuiltinStyle(0);
        normal.setOutlineStyleLevel(0xFF);
        output.write(normal.serialize());
    }

    /**
     * The SUPBOOK and EXTERNSHEET records of the sheet references of formulas (the workbook's external sheet table),
     * then the hidden _FilterDatabase name of each sheet's autofilter range.
     */
    private void writeReferences(BinaryOutput output, FontTable book) {
        ExternSheetTable table = book.getExternSheets();
        int self = book.getSelfBookIndex();
        for (int i = 0; i < book.getCount(); i++) {
            // Each sheet is entered into the extern sheet table when it has an autofilter or the
            // workbook has any defined names. This way the sheet references the names and filter
            // ranges need exist before the table is written.
            if (book.get(i).hasAutoFilter() || book.getNames().getCount() > 0) {
                table.resolve(self, i);
            }
        }
        // With an empty table no SUPBOOK, EXTERNSHEET or NAME record is written at all, defined
        // names included.
        if (table.getCount() == 0) {
            return;
        }
        ExternalBookList books = book.getExternalBooks();
        for (int i = 0; i < books.getCount(); i++) {
            ExternSheetEntry entry = books.get(i);
            // The SUPBOOK kind follows the entry. An internal book carries the sheet count, an
            // add-in is written as such, and an external book carries its path and sheet names, an
            // empty list when there are none.
            SupBookRecord supBook = entry.isInternal() ? SupBookRecord.createInternalReferences((short) book.getCount())
                : entry.isAddIn() ? SupBookRecord.createAddInFunctions()
                : SupBookRecord.createExternalReferences(entry.getPath(), entry.getSheetNames() == null ? new String[0]
                    : entry.getSheetNames());
            output.write(supBook.serialize());
            // an add-in's functions, as the formulas call them through its EXTERNNAME records
            for (int n = 0; entry.isAddIn() && n < entry.getNames().size(); n++) {
                ExternalNameRecord name = new ExternalNameRecord();
                name.setText(((ExternalBookSheet) entry.getNames().get(n)).getName());
                // Each add-in name is written with a #REF! definition; only its text is used to
                // resolve the function calls.
                name.setParsedExpression(new Ptg[] {ErrPtg.REF_INVALID});
                output.write(name.serialize());
            }
        }
        ExternSheetRecord externSheet = new ExternSheetRecord();
        // REF entries are added in table order, which is the index formulas use to name their
        // sheets.
        for (int i = 0; i < table.getCount(); i++) {
            ExternSheetItem item = table.get(i);
            externSheet.addRef(item.bookIndex, item.firstSheet, item.lastSheet);
        }
        output.write(externSheet.serialize());
        // the defined names in the order of the workbook's list, the order the formulas' name tokens count them in
        FormulaConverter converter = new FormulaConverter(new RawTokenReader(), null);
        for (DefinedName defined : book.getNames()) {
            int builtIn = DefinedName.getBuiltInIndex(defined.getName());
            // Built-in names are identified by their built-in index and sheet; any other name
            // carries its own text and sheet number.
            NameRecord name = builtIn < 0 ? new NameRecord() : new NameRecord((byte) builtIn, defined.getSheetIndex());
            if (builtIn < 0) {
                name.setNameText(defined.getName());
                name.setSheetNumber(defined.getSheetIndex());
            }
            // Bit 0x01 of the name's flags marks it hidden.
            name.setHidden((defined.info.flags & 0x01) != 0);
            // a name the document's change to the BIFF8 layout turned already is written as it is
            byte[] tokens = converter.update(defined.formula.data, 0, -1) ? converter.getData()
                : defined.formula.data != null ? defined.formula.data : new byte[2];
            // The first two bytes of the token data are the token stream's byte size, and the
            // tokens follow at offset 2. The two-byte fallback therefore gives an empty
            // definition.
            name.setNameDefinition(Ptg.readTokens(BitConverter.readUInt16(tokens, 0),
                new LittleEndianByteArrayInputStream(tokens, 2)));
            output.write(name.serialize());
        }
        for (int i = 0; i < book.getCount(); i++) {
            Worksheet sheet = book.get(i);
            // The hidden _FilterDatabase name is only added for a sheet that has no such name
            // already. Its sheet number is 1-based, so sheet 0 is written as 1.
            if (sheet.hasAutoFilter() && book.getNames().find("_FilterDatabase", i, false) < 0) {
                CellRange range = sheet.getAutoFilter().getRange();
                NameRecord name = new NameRecord(NameRecord.BUILTIN_FILTER_DB, i + 1);
                name.setHidden(true);
                // The four false flags make the filter range absolute on both ends; its sheet is
                // the extern index resolve gives for this sheet.
                name.setNameDefinition(new Ptg[] {new Area3DPtg(range.startRow, range.endRow, range.startColumn,
                    range.endColumn, false, false, false, false, table.resolve(self, i))});
                output.write(name.serialize());
            }
        }
    }

    /**
     * The MSODRAWINGGROUP record of the sheets' drawings: the drawing group's largest shape id, shape and drawing
     * counts, the id cluster of each drawing (its id and shape count, the patriarch's counted), then the blip store
     * of the pictures.
     */
    private static void writeDrawingGroup(BinaryOutput output, SheetModel[] models) throws Exception {
        ArrayList<Integer> drawings = new ArrayList<>();
        ArrayList<ByteBuffer> images = new ArrayList<>();
        ArrayList<byte[]> store = new ArrayList<>();
        int shapes = 0;
        int lastId = 0;
        int storeSize = 0;
        for (SheetModel model : models) {
            if (model.getShapes() != null && !model.getShapes().isEmpty()) {
                // A sheet's last shape id packs the drawing id above bit 10 and the highest shape
                // number below it. For example, 1026 means drawing 1 with shape number 2, so 2+1 =
                // 3 shapes are counted.
                int last = model.getShapes().get(model.getShapes().size() - 1).getId();
                drawings.add(last);
                shapes += (last & 0x3FF) + 1;
                lastId = Math.max(lastId, last);
                for (DrawingObject shape : model.getShapes()) {
                    // Pictures of all sheets are collected into the same lists, so one blip store
                    // serves every drawing.
                    ShapeWriter.storePictures(shape, images, store);
                }
            }
        }
        if (drawings.isEmpty()) {
            return;
        }
        for (byte[] record : store) {
            storeSize += record.length;
        }
        // 32 bytes cover the container header, the FDGG header and its 16-byte body; each drawing
        // adds an 8-byte cluster, and a non-empty blip store adds its 8-byte header plus its
        // records.
        ByteBuffer b = ByteBuffer.allocate(32 + 8 * drawings.size() + (store.isEmpty() ? 0 : 8 + storeSize))
            .order(ByteOrder.LITTLE_ENDIAN);
        // Container header: version 0xF, type 0xF000, and a length that excludes these 8 bytes.
        b.putShort((short) 0x000F).putShort((short) 0xF000).putInt(b.capacity() - 8);
        // The FDGG holds the next shape id (lastId+1), the cluster count plus one, the counted
        // shapes and the drawing count.
        b.putShort((short) 0).putShort((short) 0xF006).putInt(16 + 8 * drawings.size()).putInt(lastId + 1)
            .putInt(drawings.size() + 1).putInt(shapes).putInt(drawings.size());
        for (int last : drawings) {
            // Each cluster is the drawing id and its shape count, the same values summed above.
            b.putInt(last >> 10).putInt((last & 0x3FF) + 1);
        }
        if (!store.isEmpty()) {
            // The blip store's instance field, the upper 12 bits of the first short, holds the
            // record count; 3 pictures give 0x003F.
            b.putShort((short) (0x000F | store.size() << 4)).putShort((short) 0xF001).putInt(storeSize);
            for (byte[] record : store) {
                b.put(record);
            }
        }
        output.writeRecord(0x00EB, b.array());
    }

    /** The COLINFO record of a column with a record of its own: width, style, hidden, outline level, collapsed. */
    private static ColInfoRecord columnRecord(ColumnData column) {
        ColInfoRecord record = new ColInfoRecord();
        record.firstColumn = column.getColumn();
        record.lastColumn = column.getColumn();
        // COLINFO widths are in 1/256 of a character, so a width of 8.43 becomes round(2158.08) =
        // 2158.
        record.width = (int) Math.round(column.getWidth(false) * 256);
        record.styleIndex = column.getType();
        // Options bits: 0x1 hidden, 0x2 when the column's own width field is not negative, outline
        // level 0-7 in bits 8-10, and 0x1000 collapsed. A hidden column with a width and level 2
        // gives 0x203.
        record.options = (column.isHidden() ? 1 : 0) | (column.width >= 0 ? 2 : 0) | (column.getOutlineLevel() & 7) << 8
            | (column.isCollapsed() ? 0x1000 : 0);
        return record;
    }
}
