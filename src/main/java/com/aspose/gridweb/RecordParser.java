/*
 * Decodes a stream of typed binary records into ParsedRecord objects that are appended to the
 * record list of a shared ParseContext. parse loops over type codes read from a RecordStream and
 * hands each known type to its reader. Unknown types are skipped by size, and parse returns when
 * the end-group type appears. Most readers take the record's data block, decode the common 14-byte
 * prefix with readHeader and then read fields at fixed offsets. The insert/delete, move,
 * change-cell and range-list readers then keep reading nested records from the same stream until
 * their own terminator type, collecting them as children. The buffer, type, length, stream and
 * context fields are shared mutable state: parse must run first, and one instance handles one
 * parse at a time.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;

class RecordParser
{
	/**
	 * Type code of the record most recently read; each nested loop overwrites it, so after a
	 * reader returns it holds that reader's terminator type.
	 */
	private int recordType;
	/**
	 * Data block of the record being decoded. readTextRun reads from this field rather than from a
	 * parameter, so it must still hold the change-cell data when that method runs.
	 */
	private byte[] buffer;
	/**
	 * Body size of a record being skipped; only used between readSize and skip.
	 */
	private int recordLength;
    /**
     * Source of type codes, sizes and data blocks; set only by parse, so the readers fail with a
     * null stream if called before it.
     */
    private RecordStream stream;
    /**
     * Supplies the sheet collection used to build font runs and to parse shape-text properties.
     */
    private SpreadsheetDocument factory;
    /**
     * Holds the record list that parse fills and that most records are constructed with; also set
     * only by parse.
     */
    private ParseContext context;
    /**
     * Supplies colour lookup and the formula context used when decoding value records.
     */
    private ParseSettings settings;
    
    RecordParser(SpreadsheetDocument excelFactory, ParseSettings parseSettings)
    {
        settings = parseSettings;
        factory = excelFactory;    
    }
    
    /**
     * Decodes the 14-byte prefix shared by most records, starting at pos. The layout is: size
     * int32 at 0, object id int32 at 4, type int16 at 8, a flag byte at 0x0A, and ordinal int16 at
     * 0x0C. Bits 0 to 3 of the flag byte give locked, hidden, printable and disabled. For example,
     * a flag byte of 0x05 yields locked and printable true, hidden and disabled false. pos is a
     * local copy, so the caller's offset does not move; every caller passes 0 and continues at 14.
     */
    static RecordHeader readHeader(byte[] buffer, int pos)
    {
        RecordHeader header = new RecordHeader();
        
        // 00
        header.size = BitConverter.readInt32(buffer, pos);
        pos += 4;
        
        // 04        
        header.objectId = BitConverter.readInt32(buffer, pos);
        pos += 4;        
        
        // 08
        header.type = BitConverter.readInt16(buffer, pos);
        pos += 2;

        // 0A
        header.isLocked = ((buffer[pos] & 0xff) & 1) != 0;
        header.isHidden = ((buffer[pos] & 0xff) & 2) != 0;
        header.isPrintable = ((buffer[pos] & 0xff) & 4) != 0;
        header.isDisabled = ((buffer[pos] & 0xff) & 8) != 0;
        // Steps over both the flag byte and the following byte, which is not read.
        pos += 2;
        
        // 0C
        header.ordinal = BitConverter.readInt16(buffer, pos);
        pos += 2;
  
        return header; 
    }

    /**
     * Stores the stream and context for the readers, then loops until record type 403 is met. Each
     * pass reads one type code. A known type calls a reader that consumes the record's data and
     * any nested records. Any other type is skipped by reading its size and skipping that many
     * bytes. Records are appended to context.records in stream order.
     */
    void parse(RecordStream bin, ParseContext context) throws Exception
    {
        stream = bin;
        this.context = context;

        for (;;)
        {
        	// The type code comes before the body, so each branch below must consume exactly one
        	// body (readData, or readSize plus skip) to keep the stream aligned.
        	recordType = bin.readType();

        	switch (recordType)
            {
                case 412:
                	context.records.add(readPattern());
                    break;
                    
                case 415:
                	context.records.add(readDefName());
                    break;
                    
                case 416:
                	context.records.add(readNote());
                    break;
                    
                case 421:
                	context.records.add(readFontRecord());
                    break;
                    
                case 409:
                    // readChangeCell has already drained its nested records even when it returns
                    // null, so skipping the add leaves the stream in step.
                    ParsedRecord p = readChangeCell();
                    if (p != null)
                    {
                    	context.records.add(p);
                    }
                    break;
                    
                case 413:
                	context.records.add(readRenameSheet());
                    break;
                    
                case 414:
                	context.records.add(readInsertSheet());
                    break;
                    
                case 418:
                	context.records.add(readTextFrame());
                    break;
                    
                case 407:
                	context.records.add(readMove());
                    break;
                    
                case 405:
                	context.records.add(readInsDel());
                    break;
                    
                case 419:
                	context.records.add(readTrendLine());
                    break;

                // The end-group body is skipped before returning, leaving the stream just past the
                // group.
                case 403: // End group
                	recordLength = bin.readSize();
                	bin.skip(recordLength);
                    return;

                default:
                	recordLength = bin.readSize();
                	bin.skip(recordLength);
                    break;
            }
        }
    }

    /**
     * Builds a PropertyRecord owned by the context owner. It takes ordinal and object id from the
     * prefix, a 16-byte class id at 0x0E and a data-size int32 at 0x1E (14 + 16 = 30). No nested
     * records are read.
     */
    private ParsedRecord readTextFrame()
    {
        PropertyRecord shape = new PropertyRecord(context.getOwner());

        buffer = stream.readData();
        RecordHeader header = readHeader(buffer, 0);
        shape.ordinal = header.ordinal;
        shape.objectId = header.objectId;

        int pos = 14;
        
        // 0E
        shape.classId = ArrayCopier.readGuid(buffer, pos);
        pos += 16;

        // 1E
        shape.dataSize = BitConverter.readInt32(buffer, pos);
        return shape;
    }

    /**
     * Uses its own layout from offset 0 instead of readHeader. The fields are: entry type uint16
     * at 0, version byte at 2, flag byte at 3, class GUID at 8, offset and length int32 at 0x18
     * and 0x1C, options int16 at 0x20, and an optional name at 0x22. Callers read the type code
     * first, as with every reader.
     */
    ParsedRecord readSeriesHeader() throws Exception
    {
        EntryRecord header = new EntryRecord(context.getOwner());

        buffer = stream.readData();
        int pos = 0;

        // 00
        header.entryType = BitConverter.readUInt16(buffer, pos) & 0xffff;
        pos += 2;

        // 02
        header.version = buffer[pos];
        pos++;

        // 03
        byte flags = buffer[pos];
        header.hasName = ((flags & 0xff) & 1) != 0;
        header.isEnabled = ((flags & 0xff) & 2) != 0;
        pos++;
        // Skips bytes 4 to 7 so that the class GUID is read from offset 8.
        pos += 4;
    
        // 08
        header.classId = ArrayCopier.readGuid(buffer, pos);
        pos += 16;

        // 18
        header.offset = BitConverter.readInt32(buffer, pos);
        pos += 4;

        // 1C
        header.length = BitConverter.readInt32(buffer, pos);
        pos += 4;

        // 20
        header.options = BitConverter.readInt16(buffer, pos);
        pos += 2;
        
        // The name is present only when bit 0 of the flag byte is set; otherwise it is left
        // unassigned.
        if (header.hasName)
        {
            // 22
            header.name = ArrayCopier.readString(buffer, pos);
        }

        return header;
    }

    /**
     * Reads a font description after the prefix: height int32 at 0x0E, weight int32 at 0x12 and a
     * 16-byte font GUID at 0x16. Only the ordinal is taken from the prefix.
     */
    ParsedRecord readFontRecord()
    {
        FontRecord font = new FontRecord(context.records);

        buffer = stream.readData();
        RecordHeader header = readHeader(buffer, 0);
        font.ordinal = header.ordinal;

        int pos = 14;
        
        // 0E
        font.height = BitConverter.readInt32(buffer, pos);
        pos += 4;

        // 12
        font.weight = BitConverter.readInt32(buffer, pos);
        pos += 4;

        // 16
        font.fontId = ArrayCopier.readGuid(buffer, pos);

        return font;
    }

    /**
     * Reads left and top int32 values at 0x0E and 0x12, then direction and state flags, 16 raw
     * GUID bytes, a start position, an end position and a trailing length-prefixed text.
     */
    ParsedRecord readNote() throws Exception
    {
        NoteRevisionRecord border = new NoteRevisionRecord(context.records);

        int pos;
        
        buffer = stream.readData();
        RecordHeader header = readHeader(buffer, 0);
        border.ordinal = header.ordinal;

        pos = 14;
        
        // 0E
        border.left = BitConverter.readInt32(buffer, pos);

        // 12
        border.top = BitConverter.readInt32(buffer, pos + 4);
        pos += 8;

        // 16
        if (((buffer[pos] & 0xff) & 2) != 0)
        {
            border.direction = 0;
        }

        if (((buffer[pos] & 0xff) & 1) != 0)
        {
            border.direction = 1;
        }

        // 18
        pos += 2;
        // At 0x18: bit 1 is enabled and bit 7 is checked; bit 0 of the next byte, 0x19, is
        // visible. The byte at 0x17 is passed over.
        border.isEnabled = ((buffer[pos] & 0xff) & 2) != 0;
        border.isChecked = ((buffer[pos] & 0xff) & 0x80) != 0;
        border.isVisible = ((buffer[pos + 1] & 0xff) & 1) != 0;
        
        // 1A
        pos += 2;
        // The GUID is kept as the 16 raw bytes at 0x1A rather than parsed.
        border.guidBytes = new byte[16];
        System.arraycopy(buffer, pos, border.guidBytes, 0, 16);

        // 2A        
        pos += 16;
        border.start = BitConverter.readInt32(buffer, pos);
        
        // 2E
        pos += 4;
        // The stored value is a length, turned into an end position by adding start. For example,
        // start 10 and a stored 5 give end 15.
        border.end = BitConverter.readInt32(buffer, pos) + border.start;
        
        // 32
        pos += 4;
        border.setText(ArrayCopier.readString(buffer, pos));
        return border;
    }

    /**
     * Reads a record with two parallel groups of settings ("first" and "second"), then a caption
     * and two blocks. Each block is followed by five strings: name, value, text, tag and note.
     * Strings are length-prefixed with 2 bytes per character. pos advances by 4 plus twice the
     * length, or by only the 4-byte prefix when readString yields null.
     */
    ParsedRecord readDefName() throws Exception
    {        
    	RrdDefNameRecord style = new RrdDefNameRecord(context.records);

    	int pos;
        
        buffer = stream.readData();
        RecordHeader header = readHeader(buffer, 0);
        style.objectId = header.objectId;
        style.isLocked = header.isLocked;
        style.isHidden = header.isHidden;
        // Only prefix type 0x22 marks the record as extended; every other type leaves it false.
        style.isExtended = header.type == 0x22;

        pos = 14;
        
        // 0E
        style.options = BitConverter.readInt16(buffer, pos);
        pos += 2;
        // Bits 0 and 1 of the byte at 0x10 give autoSize and wordWrap.
        style.autoSize = ((buffer[pos] & 0xff) & 1) != 0;
        style.wordWrap = ((buffer[pos] & 0xff) & 2) != 0;
        pos++;
        // Together with the previous step this moves from 0x10 to 0x13, passing over bytes 0x11
        // and 0x12.
        pos += 2;
        
        // 13
        style.firstEnabled = ((buffer[pos] & 0xff) & 2) != 0;
        // The upper six bits hold the kind and bit 1 holds the enabled flag. For example, byte
        // 0x0E gives firstEnabled true and kind 3.
        style.setFirstKind((byte)(((buffer[pos] & 0xff) >> 2)));
        style.setFirstSubKind(buffer[pos + 1]);
        pos += 2;
        
        // 15
        short flags = BitConverter.readInt16(buffer, pos);
        pos += 2;
        style.firstActive = (flags & 0x01) != 0;	
        // Skips the two bytes after the active flags so that the second group starts at 0x19, six
        // bytes after the first.
        pos += 2;
        
        // 19
        style.secondEnabled = ((buffer[pos] & 0xff) & 2) != 0;
        style.setSecondKind((byte)(((buffer[pos] & 0xff) >> 2)));
        style.setSecondSubKind(buffer[pos + 1]);
        pos += 2;

        // 1B
        flags = BitConverter.readInt16(buffer, pos);
        pos += 2;
        style.secondActive = (flags & 0x1) != 0;

        // Moves from 0x1D past eight unread bytes to the caption at 0x25.
        pos += 8;
        
        // 25
        style.caption = ArrayCopier.readString(buffer, pos);
        // For example, a 5-character caption advances pos by 4 + 10 = 14 bytes.
        pos += 4 + style.caption.length() * 2;
        
        // readBlock returns the whole block including both of its length prefixes, so adding its
        // length lands just after it.
        style.firstBlock = readBlock(buffer, pos);
        pos += style.firstBlock.length;

        style.firstName = ArrayCopier.readString(buffer, pos);
        pos += 4;
        if (style.firstName != null)
        {
            pos += style.firstName.length() * 2;
        }
        
        style.firstValue = ArrayCopier.readString(buffer, pos);
        pos += 4;
        if (style.firstValue != null)
        {
            pos += style.firstValue.length() * 2;
        }

        style.firstText = ArrayCopier.readString(buffer, pos);
        pos += 4;
        if (style.firstText != null)
        {
            pos += style.firstText.length() * 2;
        }
        
        style.firstTag = ArrayCopier.readString(buffer, pos);
        pos += 4;
        if (style.firstTag != null)
        {
            pos += style.firstTag.length() * 2;
        }
        
        style.firstNote = ArrayCopier.readString(buffer, pos);
        pos += 4;
        if (style.firstNote != null)
        {
            pos += style.firstNote.length() * 2;
        }
        
        // The second block starts right after the first group's note string, so every earlier
        // advance must be exact.
        style.secondBlock = readBlock(buffer, pos);
        pos += style.secondBlock.length;
        
        style.secondName = ArrayCopier.readString(buffer, pos);
        pos += 4;
        if (style.secondName != null)
        {
            pos += style.secondName.length() * 2;
        }
        
        style.secondValue = ArrayCopier.readString(buffer, pos);
        pos += 4;
        if (style.secondValue != null)
        {
            pos += style.secondValue.length() * 2;
        }
        
        style.secondText = ArrayCopier.readString(buffer, pos);
        pos += 4;
        if (style.secondText != null)
        {
            pos += style.secondText.length() * 2;
        }
        
        style.secondTag = ArrayCopier.readString(buffer, pos);
        pos += 4;
        if (style.secondTag != null)
        {
            pos += style.secondTag.length() * 2;
        }
        
        style.secondNote = ArrayCopier.readString(buffer, pos);
        pos += 4;
        if (style.secondNote != null)
        {
            pos += style.secondNote.length() * 2;
        }

        return style;
    }

    /**
     * Copies one block laid out as: int32 len, len bytes, int32 len2, len2 bytes. The result holds
     * all 8 + len + len2 bytes. For example, len 3 and len2 2 give a 13-byte copy, with the second
     * prefix read at index + 7.
     */
    private static byte[] readBlock(byte[] buf, int index)
    {
        // 4
        int len = BitConverter.readInt32(buf, index);

        // len
        // 4
        if (len < 0 || len > buf.length - index - 8)
        {
            throw new IllegalStateException("Invalid block length: " + len);
        }
        int len2 = BitConverter.readInt32(buf, index + len + 4);
        // The sum is computed in long arithmetic so that two large lengths cannot wrap past the
        // buffer-size check.
        if (len2 < 0 || 8L + len + len2 > buf.length - index)
        {
            throw new IllegalStateException("Invalid block length: " + len2);
        }

        byte[] res = new byte[8 + len + len2];
        System.arraycopy(buf, index, res, 0, res.length);
        return res;
    }

    /**
     * After the prefix it reads two consecutive length-prefixed strings from 0x0E: path, then
     * name. It copies object id, locked, hidden and ordinal from the prefix.
     */
    ParsedRecord readRenameSheet() throws Exception
    {
    	RrdRenSheetRecord label = new RrdRenSheetRecord(context.records);

    	int pos;
        
        buffer = stream.readData();
        RecordHeader header = readHeader(buffer, 0);

        label.objectId = header.objectId;
        label.isLocked = header.isLocked;
        label.isHidden = header.isHidden;
        label.ordinal = header.ordinal;
        pos = 14;

        // 0E
        label.path = ArrayCopier.readString(buffer, pos);
        pos += 4 + label.path.length() * 2;

        label.name = ArrayCopier.readString(buffer, pos);
        pos += 4 + label.name.length() * 2;
        
        return label;
    }

    /**
     * Reads a kind uint16 at 0x0E and a length-prefixed text at 0x10 after the prefix.
     */
    ParsedRecord readInsertSheet() throws Exception
    {
    	RrInsertShRecord axis = new RrInsertShRecord(context.records);

    	int pos;
        
        buffer = stream.readData();
        RecordHeader header = readHeader(buffer, 0);

        axis.objectId = header.objectId;
        axis.isLocked = header.isLocked;
        axis.isHidden = header.isHidden;
        axis.ordinal = header.ordinal;
        pos = 14;

        // 0E
        axis.kind = BitConverter.readUInt16(buffer, pos) & 0xffff;
        pos += 2;

        // 10
        axis.text = ArrayCopier.readString(buffer, pos);
        
        return axis;
    }

    /**
     * Prefix type 0x2c selects format 1; type 0x2b and any other type select 0. The 16 GUID bytes
     * at 0x0E are copied raw.
     */
    ParsedRecord readPattern()
    {
    	GuidRecord obj = new GuidRecord(context.records);

    	int pos;
        
        buffer = stream.readData();
        RecordHeader record = readHeader(buffer, 0);

        switch (record.type)
        {
            case 0x2b:
                obj.format = 0;
                break;
                
            case 0x2c:
                obj.format = 1;
                break;
                
            default:
                obj.format = 0;
                break;
        }

        pos = 14;
        
        // 0E
        obj.guid = new byte[16];
        System.arraycopy(buffer, pos, obj.guid, 0, 16);
        return obj;
    }

    /**
     * Reads the prefix, an enabled bit at 0x0E and a range at 0x0F, then collects nested records
     * until type 0x196. Children are change-cell records (0x199, the same code as 409 in parse,
     * kept only when not null), series headers (0x194) and range lists (0x1a3, the same as 419).
     */
    ParsedRecord readInsDel() throws Exception
    {
    	RrdInsDelRecord record = new RrdInsDelRecord(context.records);
    	boolean bStop;
    	
    	int pos;
        
        buffer = stream.readData();
        RecordHeader header = readHeader(buffer, 0);
        record.objectId = header.objectId;
        record.isLocked = header.isLocked;
        record.isHidden = header.isHidden;
        record.ordinal = header.ordinal;

        // Types 0 to 3 map to levels 5 down to 2, so level = 5 - type. Any other type leaves level
        // unchanged.
        switch (header.type)
        {
            case 0:
                record.level = 5;
                break;
                
            case 1:
                record.level = 4;
                break;
                
            case 2:
                record.level = 3;
                break;
                
            case 3:
                record.level = 2;
                break;
        }

        pos = 14;
        
        // 0E
        record.isEnabled = ((buffer[pos] & 0xff) & 1) != 0;
        pos++;
        
        // 0F
        record.range = ArrayCopier.readRange2(buffer, pos);
        bStop = false;

        while (!bStop)
        {
            recordType = stream.readType();

            // Case order inside the switch does not affect matching, so 0x196 still ends the loop
            // although it comes after default.
            switch (recordType)
            {
                case 0x199:
                    ParsedRecord series = readChangeCell();
                    if (series != null)
                    {
                        record.getChildren().add(series);
                    }
                    break;
                    
                case 0x194:
                    record.getChildren().add(readSeriesHeader());
                    break;
                    
                default:
                    recordLength = stream.readSize();
                    stream.skip(recordLength);
                    break;

                // The terminator's body is skipped so that the caller continues with the next
                // record.
                case 0x196:
                    recordLength = stream.readSize();
                    stream.skip(recordLength);
                    bStop = true;
                    break;
                    
                case 0x1a3:
                    record.getChildren().add(readTrendLine());
                    break;
            }
        }
        
        return record;
    }

    /**
     * Passes the prefix to applyTo, then reads two 16-byte ranges at 0x0E and 0x1E and a kind
     * uint16 at 0x2E. It collects the same kinds of children as readInsDel, but stops at type
     * 0x198.
     */
    ParsedRecord readMove() throws Exception
    {
        RrdMoveRecord record = new RrdMoveRecord(context.records);

        buffer = stream.readData();
        RecordHeader header = readHeader(buffer, 0);
        header.applyTo(record);

        int pos = 14;

        // 0E
        record.firstRange = ArrayCopier.readRange2(buffer, pos);
        pos += 16;

        // 1E
        record.secondRange = ArrayCopier.readRange2(buffer, pos);
        pos += 16;
 
        // 2E
        record.kind = BitConverter.readUInt16(buffer, pos) & 0xffff;

        boolean bStop = false;
        
        while (!bStop)
        {
            recordType = stream.readType();

            switch (recordType)
            {
                case 0x199:
                    ParsedRecord series = readChangeCell();
                    if (series != null)
                    {
                        record.getChildren().add(series);
                    }
                    break;
                    
                case 0x194:
                    record.getChildren().add(readSeriesHeader());
                    break;
                    
                default:
                    recordLength = stream.readSize();
                    stream.skip(recordLength);
                    break;

                case 0x198:
                    recordLength = stream.readSize();
                    stream.skip(recordLength);
                    bStop = true;
                    break;
                    
                case 0x1a3:
                    record.getChildren().add(readTrendLine());
                    break;
            }
        }
        
        return record;
    }
    
    /**
     * Reads a cell-change record and its nested value and shape-text records, and returns null
     * unless the prefix type is 8. Formatting flags and font runs are read only for type 8. Nested
     * records are drained in every case, up to type 0x19a. At most two values and two shapes are
     * kept. They are then placed into the first and second slots according to the flags.
     */
    ParsedRecord readChangeCell() throws Exception
    {
    	RrdChgCellRecord record = new RrdChgCellRecord(context.records);

    	int pos;
        
        buffer = stream.readData();
        RecordHeader recordPrefix = readHeader(buffer, 0);
        recordPrefix.applyTo(record);
        pos = 14;

        // 0E
        record.formatId = BitConverter.readInt32(buffer, pos);
        pos += 4;
        
        // The int32 at 0x12 is narrowed to short, so only its low 16 bits are kept.
        record.version = (short)BitConverter.readInt32(buffer, pos);
        pos += 4;

        boolean skipFirstShape = false;
        int trendType2 = 0;
        if (recordPrefix.type == 8)
        {
        	short flags = BitConverter.readInt16(buffer, pos);
        	pos += 2;

        	mapCode((flags & 7));
            // Bits 3 to 5 of the flags pass through mapCode. A nonzero result later routes the
            // first collected value to firstValue.
            trendType2 = mapCode((flags >> 3) & 7);
            
        	record.isHidden = (flags & 0x40) != 0;
        	record.isLocked = (flags & 0x80) != 0;
        	record.hasFirstShape = (flags & 0x100) != 0;
            
        	// Bit 9 cancels the first-shape slot even when bit 8 (hasFirstShape) is set.
        	skipFirstShape = ((flags & 0x200) != 0);
            
        	record.isPrintable = (flags & 0x400) != 0;
        	record.isDisabled = (flags & 0x800) != 0;
        	record.isAutoFill = (flags & 0x1000) != 0;
            
        	boolean hasCharts2 = ((flags & 0x2000) != 0);
            
            record.orientation = buffer[pos] & 0xff;
            pos++;
            
            record.isAutoLine = ((buffer[pos] & 0xff) & 1) != 0;
            record.isAutoScale = ((buffer[pos] & 0xff) & 2) != 0;
            record.isLinked = ((buffer[pos] & 0xff) & 4) != 0;
            boolean hasChart5 = ((buffer[pos] & 0xff) & 8) != 0;
            pos++;        
            
            // 18
            BitConverter.readInt32(buffer, pos);
            pos += 4;

            if (pos + 4 <= buffer.length)
            {
                // The stored value is divided by 100 to give the run count; for example, 300 gives
                // 3 runs. Each run read by readTextRun spans 100 bytes, or 104 when its first
                // height word is zero.
                int count = BitConverter.readInt32(buffer, pos) / 100; 
                pos += 4;
                // Rejects a negative count, or one whose 100-byte runs cannot fit in the bytes
                // left.
                if (count < 0 || count > (buffer.length - pos) / 100)
                {
                    throw new IllegalStateException("Invalid font run count: " + count);
                }

                record.fonts = new FontInfo[count];
                for (int i = 0; i < count; i++)
                {
                	record.fonts[i] = new FontInfo(factory.getSheets(), null, false);
                	// readTextRun reads from the buffer field, which still holds this record
                	// because no nested record has been read yet.
                	pos = readTextRun(record.fonts[i], pos);
                }
            }
        }

        // Fixed two-slot arrays. argNum and shNum count the filled slots, and extra records are
        // read and then dropped.
        ArgInfo[] argInfos = new ArgInfo[2];
        ShapeTextRecord[] shapes = new ShapeTextRecord[2];
        int argNum = 0;
        int shNum = 0;
        
        boolean bStop = false;        
        while (!bStop)
        {
            recordType = stream.readType();

            switch (recordType)
            {
                case 1:
                    // Data is read before the slot check so that the stream stays aligned even
                    // when the value is discarded.
                    byte[] buf1 = stream.readData();
                    if (argNum < 2)
                    {
                        ArgInfo argInfo1 = new ArgInfo(BitConverter.readInt32(buf1, 0));
                        argInfos[argNum++] = argInfo1;
                        // Only the low 24 bits of the int32 at offset 4 reach getColor; for
                        // example, 0x12345678 becomes 0x345678.
                        argInfo1.color = settings.getColor(BitConverter.readInt32(buf1, 4) & 0xffffff);
                    }
                    
                    break;
                    
                case 2:
                    byte[] buf6 = stream.readData();
                    if (argNum < 2)
                    {
                        ArgInfo argInfo6 = new ArgInfo(BitConverter.readInt32(buf6, 0));
                        argInfos[argNum++] = argInfo6;
                        argInfo6.color = settings.getColor(BitConverter.readInt32(buf6, 4) & 0xffffff);
                        argInfo6.valueType = 6;
                        argInfo6.value = BitConverter.readInt32(buf6, 8);
                    }
                    
                    break;
                    
                case 3:
                    byte[] buf3 = stream.readData();
                    if (argNum < 2)
                    {
                        ArgInfo argInfo3 = new ArgInfo(BitConverter.readInt32(buf3, 0));
                        argInfos[argNum++] = argInfo3;
                        argInfo3.color = settings.getColor(BitConverter.readInt32(buf3, 4) & 0xffffff);
                        argInfo3.valueType = 3;
                        argInfo3.value = buf3[8] & 0xff;
                    }
                    
                    break;
                    
                case 4:
                    byte[] buf2 = stream.readData();
                    if (argNum < 2)
                    {
                        ArgInfo argInfo2 = new ArgInfo(BitConverter.readInt32(buf2, 0));
                        argInfos[argNum++] = argInfo2;
                        argInfo2.color = settings.getColor(BitConverter.readInt32(buf2, 4) & 0xffffff);
                        argInfo2.valueType = 2;
                        // Any nonzero byte at offset 8 maps to TRUE_VALUE; only zero maps to
                        // FALSE_VALUE.
                        argInfo2.value = buf2[8] != 0 ? LineStyle.TRUE_VALUE : LineStyle.FALSE_VALUE;
                    }
                    
                    break;
                    
                case 5:
                    byte[] buf4 = stream.readData();
                    if (argNum < 2)
                    {
                        ArgInfo argInfo4 = new ArgInfo(BitConverter.readInt32(buf4, 0));
                        argInfos[argNum++] = argInfo4;
                        argInfo4.color = settings.getColor(BitConverter.readInt32(buf4, 4) & 0xffffff);
                        argInfo4.valueType = 1;
                        argInfo4.value = BitConverter.readDouble(buf4, 8);
                    }
                    
                    break;
                    
                case 6:
                    byte[] buf5 = stream.readData();
                    if (argNum < 2)
                    {
                        ArgInfo argInfo5 = new ArgInfo(BitConverter.readInt32(buf5, 0));
                        argInfos[argNum++] = argInfo5;
                        argInfo5.color = settings.getColor(BitConverter.readInt32(buf5, 4) & 0xffffff);
                        argInfo5.valueType = 4;
                        argInfo5.value = new FormulaValue(ArrayCopier.readString(buf5, 8));
                    }
                    
                    break;
                    
                case 8:
                    byte[] buf7 = stream.readData();
                    
                    // A one-element array passes the start offset (8) into readStringAt and
                    // receives the updated offset back.
                    int[] sizeHolder = new int[] {8};
                    String name = ArrayCopier.readStringAt(buf7, sizeHolder);
                    
                    int pos1 = sizeHolder[0];
                    pos1 += 2;
                    
                    if (argNum < 2)
                    {
                        ArgInfo argInfo7 = new ArgInfo(BitConverter.readInt32(buf7, 0));
                        argInfos[argNum++] = argInfo7;
                        argInfo7.color = settings.getColor(BitConverter.readInt32(buf7, 4) & 0xffffff);
                        argInfo7.valueType = 5;
                        
                        // The length counts 8 header bytes, a 4-byte prefix, 2 bytes per name
                        // character and 2 more bytes. For example, a 3-character name in a 30-byte
                        // buffer leaves 10 theme bytes.
                        byte[] themeData = new byte[buf7.length - 14 - name.length() * 2];
                        System.arraycopy(buf7, pos1, themeData, 0, themeData.length);
                        
                        ColorValue themeValue = new ColorValue(record.formatId, argInfo7.id, themeData);
                        argInfo7.value = themeValue;
                        themeValue.valueType = 4;
                        themeValue.value = name;
                    }
                    
                    break;
                    
                case 9:
                    byte[] buf8 = stream.readData();
                    if (argNum < 2)
                    {
                        ArgInfo argInfo8 = new ArgInfo(BitConverter.readInt32(buf8, 0));
                        argInfos[argNum++] = argInfo8;
                        argInfo8.color = settings.getColor(BitConverter.readInt32(buf8, 4) & 0xffffff);
                        argInfo8.valueType = 5;
                        
                        // The theme data starts at 18, after the double at 8 and two more bytes.
                        byte[] themeData = new byte[buf8.length - 18];
                        System.arraycopy(buf8, 18, themeData, 0, themeData.length);
                        
                        ColorValue themeValue = new ColorValue(record.formatId, argInfo8.id, themeData);
                        argInfo8.value = themeValue;
                        themeValue.valueType = 1;
                        themeValue.value = BitConverter.readDouble(buf8, 8);
                    }
                    
                    break;
                    
                case 0x3e:
                    byte[] buf9 = stream.readData();
                    // The formula is decoded before the slot check, so decoding happens even for a
                    // value that is then dropped.
                    FormulaValue formula = ObjectDecoder.decode(buf9, 8, settings.formulaContext);
                    if (argNum < 2)
                    {
                        ArgInfo argInfo9 = new ArgInfo(BitConverter.readInt32(buf9, 0));
                        argInfos[argNum++] = argInfo9;
                        argInfo9.color = settings.getColor(BitConverter.readInt32(buf9, 4) & 0xffffff);
                        argInfo9.valueType = 4;
                        argInfo9.value = formula;
                    }
                    
                    break;
                    
                case 0x19a:
                    recordLength = stream.readSize();
                    stream.skip(recordLength);
                    bStop = true;
                    break;
                    
                case 0x1f9: // Shape text
                    // readShapeText runs before the slot check so that the nested shape records
                    // are always consumed.
                    ShapeTextRecord sz = readShapeText();
                    if (shNum < 2)
                    {
                        shapes[shNum++] = sz;                        
                    }
                    
                    break;

                default:
                    recordLength = stream.readSize();
                    stream.skip(recordLength);
                    break;
            }
        }
        
        // The null return comes only after the loop, so nested records are consumed even for types
        // other than 8.
        if (recordPrefix.type != 8)
        {
        	return null;
        }

        int n = 0;

        // For example, with two shapes collected, hasFirstShape set and bit 9 clear, firstShape
        // gets shapes[0] and secondShape gets shapes[1]. Otherwise shapes[0] goes to secondShape.
        if (record.hasFirstShape && !skipFirstShape)
        {
        	record.firstShape = shapes[n++];
        }

        record.secondShape = shapes[n];

        n = 0;

        if (trendType2 != 0)
        {
        	record.firstValue = argInfos[n++];
        }

        // If trendType2 is nonzero but only one value was collected, secondValue receives the
        // empty slot argInfos[1], which is null.
        record.secondValue = argInfos[n];

        return record;
    }
    
    /**
     * Reads flag bits at 0x0E, a start index at 0x0F, a count at 0x13 and a range list at 0x17. It
     * then reads nested records up to type 0x1a4, keeping shape text.
     */
    ParsedRecord readTrendLine() throws Exception
    {
        RangeListRecord record = new RangeListRecord(context.records);

        buffer = stream.readData();
        RecordHeader header = readHeader(buffer, 0);
        record.ordinal = header.ordinal;

        int pos = 14;

        // 0E
        record.isEnabled = ((buffer[pos] & 0xff) & 1) != 0;
        boolean hasChart5 = ((buffer[pos] & 0xff) & 1) != 0;
        record.isFiltered = ((buffer[pos] & 0xff) & 4) != 0;
        pos++;
        
        // 0F
        record.startIndex = BitConverter.readInt32(buffer, pos);
        pos += 4;
        
        // 13
        record.count = BitConverter.readInt32(buffer, pos);
        // 0x7fffffff in the count field is treated as no count and stored as 0.
        if (record.count == 0x7fffffff)
        {
            record.count = 0;
        }

        pos += 4;

        // 17
        record.ranges = ArrayCopier.readRangeList(buffer, pos);

        boolean bStop = false;
        
        while (!bStop)
        {
        	recordType = stream.readType();
        	switch (recordType)
            {
                case 0x1f9: // Shape text
                    // Each shape-text record overwrites the previous one, so only the last is
                    // kept.
                    record.shapeText = readShapeText();
                    break;
                    
                case 0x1a4:
                	recordLength = stream.readSize();
                	stream.skip(recordLength);
                    bStop = true;
                    break;
                    
                default:
                	recordLength = stream.readSize();
                	stream.skip(recordLength);
                    break;
            }
        }
        
        return record;
    }

    /**
     * The caller has read the 0x1f9 type code, so this first skips that record's body. It then
     * reads until 0x1fa, building a ShapeTextRecord from each 0x1fb property record; the last one
     * wins. It returns null if no property record appears.
     */
    private ShapeTextRecord readShapeText() throws Exception
    {
        // Unused size
    	recordLength = stream.readSize();
    	stream.skip(recordLength);
        
        ShapeTextRecord record = null;
        boolean bStop = false;
        while (!bStop)
        {
        	recordType = stream.readType();
            switch (recordType)
            {
                case 0x1fa: // End shape text
                	recordLength = stream.readSize();
                	stream.skip(recordLength);
                    return record;
                    
                case 0x1fb: // Shape text properties
                    record = new ShapeTextRecord();
                    buffer = stream.readData();
                    // The properties are parsed from offset 0 of the data block, and their items
                    // and count are copied into the record.
                    ArrayRange prop = ChartBinaryReader.parseProperties(buffer, 0, factory.getSheets());
                    record.items = prop.items;
                    record.count = prop.count;
                    break;
                    
                default:
                	recordLength = stream.readSize();
                	stream.skip(recordLength);
                    break;
            }
        }

        return record;
    }
    
    /**
     * Reads one font run from the buffer field at pos and returns the offset just after it. The
     * layout is: a 64-byte fixed name; a height int32, where a zero value means the height is in
     * the following int32; 4 flag bytes (bit 1 italic, bit 7 strikeout); weight int16; a script
     * byte; an underline byte; family; charset; 9 unread bytes; a scheme byte; and an 8-byte
     * compact colour.
     */
    private int readTextRun(FontInfo runProps, int pos) throws Exception
    {
        runProps.setName(ArrayCopier.readFixedString(buffer, pos));
        pos += 64;
        int code = BitConverter.readInt32(buffer, pos);
        // A zero height word is passed over and the next int32 is used, which makes this run 4
        // bytes longer.
        if (code == 0)
        {
        	pos += 4;
        	code = BitConverter.readInt32(buffer, pos);
        }
        
        runProps.setHeight(code);
        pos += 4;
        runProps.setItalic(((buffer[pos] & 0xff) & 2) != 0);
        runProps.setStrikeout(((buffer[pos] & 0xff) & 0x80) != 0);
        pos += 4;
        
        runProps.setWeight(BitConverter.readInt16(buffer, pos));
        pos += 2;
        // Only 1 (superscript) and 2 (subscript) change the run; other values leave both unset.
        switch (buffer[pos])
        {
            case 1:
            	runProps.setSuperscript(true);
                break;
                
            case 2:
            	runProps.setSubscript(true);
                break;
        }
        
        pos += 2;
        // Underline values 1 to 4 are passed through unchanged; any other value leaves underline
        // unset.
        switch (buffer[pos])
        {
            case 1:
            	runProps.setUnderline(1);
                break;
                
            case 2:
            	runProps.setUnderline(2);
                break;
                
            case 3:
            	runProps.setUnderline(3);
                break;
                
            case 4:
            	runProps.setUnderline(4);
                break;
        }
        
        pos += 1;
        runProps.setFamily(buffer[pos]);
        pos += 1;
        runProps.setCharset((int)buffer[pos]);

    	pos += 1;
        // The first step moves past the charset byte; the second passes over 9 unread bytes before
        // the scheme byte.
        pos += 9;
        // Scheme byte 1 names "Major" and 2 names "Minor"; any other value leaves the scheme font
        // unset.
        switch (buffer[pos])
        {
            case 1:
                runProps.setSchemeFont("Major");
                break;
                
            case 2:
            	runProps.setSchemeFont("Minor");
                break;
        }
        
        pos += 4;
        
        boolean[] hasSomething = new boolean[] {false};
        // The colour is decoded at pos and taken to occupy 8 bytes, which brings the run to 100
        // bytes (or 104).
        runProps.setColor(ChartBinaryReader.readCompactValue(buffer, pos, hasSomething));
        pos += 8;
        
        return pos;
    }
    
    /**
     * Maps a 3-bit code as follows: 0→0, 1→6, 2→1, 3→4, 4→2 and 5→5; 6, 7 and any other value give
     * 0. For example, change-cell flags 0x0010 give bits 3 to 5 the value 2, which maps to 1, so a
     * first value is assigned. Flags 0x0030 give 6, which maps to 0, so it is not.
     */
    static int mapCode(int code)
    {
        switch (code)
        {
            case 0:
                return 0;
                
            case 1:
                return 6;
                
            case 2:
                return 1;
                
            case 3:
                return 4;
                
            case 4:
                return 2;
                
            case 5:
                return 5;
                
            default:
                return 0;
        }
    }
}
