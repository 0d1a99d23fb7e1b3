/*
 * Serializes a SpreadsheetDocument's workbook options and its per-sheet parsed records into a
 * binary stream of length-prefixed records. writeWorkbook drives the whole run. It sets the output
 * and an 8228-byte scratch buffer, then writes three fixed header records. For each sheet it then
 * writes a sheet-info record, a column-index record and one record per parsed entry, and it ends
 * with a closing four-byte record. Most records share one prefix: two fixed tag bytes, then two
 * bytes holding the length of everything after those first four. Every writer method relies on
 * writeWorkbook having set output and buffer first.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.core.io.ByteWriter;
import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.internal.system.StringHelper;
import java.util.ArrayList;

class BiffWriter
{
    /**
     * Also used by writeFont to resolve the font colour index against the document's sheets.
     */
    private SpreadsheetDocument model;
    /**
     * Read once in the constructor; every header record and the per-sheet loop draw from this
     * object.
     */
    private WorkbookOptions settings;
    private BinaryOutput output;
    /**
     * One formula writer is reused for every formula value; writeValue hands it the shared buffer
     * and the current position before each call.
     */
    private FormulaWriter formulaWriter = new FormulaWriter();
    /**
     * Allocated at 8228 bytes by writeWorkbook and reused by the move, insert/delete, entry,
     * change-cell and value writers, so each record built here must fit in it and be flushed
     * before the next one starts; a formula write may replace the array with the formula writer's
     * buffer.
     */
    private byte[] buffer; //used to fill records

    BiffWriter(SpreadsheetDocument model)
    {
        this.model = model;
        this.settings = model.getSheets().workbookOptions;
    }

    /**
     * A fresh scratch buffer is allocated on each call; sheets are written in index order from 0
     * to getSheetCount() - 1, and finish is called only after the closing four bytes.
     */
    void writeWorkbook(BinaryOutput output) throws Exception
    {
        this.output = output;
        buffer = new byte[8228];

        writeFileHeader();
        writeHeader();
        writeCreatedInfo();

        for (int i = 0; i < settings.getSheetCount(); i++)
            writeSheet(settings.getSheet(i));

        output.write(new byte[]{0x0a, 0x00, 0x00, 0x00});
        output.finish();
    }

    /**
     * Builds a 54-byte record whose length byte 0x32 = 50 covers the bytes after the prefix:
     * version, flags, two 16-byte ids, file number, revision, a second flag word and a trailer
     * code; 4+4+2+16+16+4+4+2+2 = 54, so offset equals the array size when it is written.
     */
    private void writeFileHeader() throws Exception
    {
        byte[] buf = new byte[54];
        int offset = 0;

        buf[offset++] = (byte)0x96;
        buf[offset++] = (byte)0x01;
        buf[offset++] = (byte)0x32;
        offset++;

        System.arraycopy(BitConverter.getBytes(settings.formatVersion), 0, buf, offset, 2);
        // Only two bytes of the version are copied but four are reserved, so the upper two stay
        // zero.
        offset += 4;

        short flags = 0;
        if (settings.flag0001)
            flags |= 0x0001;
        if (settings.flag0002)
            flags |= 0x0002;
        if (settings.flag0004)
            flags |= 0x0004;
        if (settings.flag0008)
            flags |= 0x0008;
        if (settings.flag0010)
            flags |= 0x0010;
        System.arraycopy(BitConverter.getBytes(flags), 0, buf, offset, 2);
        offset += 2;

        System.arraycopy(settings.fileId, 0, buf, offset, 16);
        offset += 16;

        // When no original id is set, the current id is written into both 16-byte slots.
        System.arraycopy(settings.originalFileId == null ? settings.fileId : settings.originalFileId, 0, buf, offset, 16);
        offset += 16;

        System.arraycopy(BitConverter.getBytes(settings.fileNumber), 0, buf, offset, 4);
        offset += 4;

        System.arraycopy(BitConverter.getBytes(settings.fileRevision), 0, buf, offset, 4);
        offset += 4;

        short flags1 = 0;
        // Bit 0x0001 of the second flag word is the inverse of flag0004: it is set only when
        // flag0004 is false.
        if (!settings.flag0004) flags1 |= 0x0001;
        if (settings.extendedFlag) flags1 |= 0x0002;
        System.arraycopy(BitConverter.getBytes(flags1), 0, buf, offset, 2);
        offset += 2;

        System.arraycopy(BitConverter.getBytes(settings.trailerCode), 0, buf, offset, 2);
        offset += 2;

        output.write(buf, 0, offset);
    }

    /**
     * Fixed 166-byte record (length byte 0xa2 = 162 = 166 - 4); the title kind takes two bytes
     * plus two zero bytes, the title is cut to at most 52 characters, and all 166 bytes are
     * written even with no title, so unused space stays zero.
     */
    private void writeHeader()  throws Exception
    {
        byte[] buf = new byte[166];
        int offset = 0;

        buf[offset++] = (byte)0x95;
        buf[offset++] = (byte)0x01;
        buf[offset++] = (byte)0xa2;
        offset++;

        System.arraycopy(BitConverter.getBytes(settings.titleKind), 0, buf, offset, 2);
        offset += 4;

        String title = settings.title;
        if (title != null && title.length() > 52) title = title.substring(0, 52);
        if (title != null)
        {
            byte[] tmp = BiffStrings.encode(title);
            BiffStrings.writeEncoded(buf, offset, tmp, title);
        }

        output.write(buf, 0, 166);
    }

    /**
     * Same 166-byte layout as writeHeader: a flag byte padded to four bytes, an 8-byte creation
     * time, then the user name cut to 54 characters.
     */
    private void writeCreatedInfo()  throws Exception
    {
        byte[] buf = new byte[166];
        int offset = 0;

        buf[offset++] = (byte)0x94;
        buf[offset++] = (byte)0x01;
        buf[offset++] = (byte)0xa2;
        offset++;

        if (settings.createdFlag) buf[offset] = 0x01;
        offset += 4;

        // A stored time of zero means unset, and the current time is written instead as a two-byte
        // year, then month, day, hour, minute, second and a zero byte; that is also eight bytes,
        // so the user name starts at the same offset either way.
        if (settings.createdTime != 0)
        {
            System.arraycopy(BitConverter.getBytes(settings.createdTime), 0, buf, offset, 8);
            offset += 8;
        }
        else
        {
            DateTime dt = DateTime.getNow();
            ByteWriter.write(buf, offset, (short)(dt.getYear()));
            offset += 2;

            buf[offset++] = (byte)(dt.getMonth());
            buf[offset++] = (byte)(dt.getDay());
            buf[offset++] = (byte)(dt.getHour());
            buf[offset++] = (byte)(dt.getMinute());
            buf[offset++] = (byte)(dt.getSecond());
            buf[offset++] = 0;
        }

        String user = settings.userName;
        if (user != null && user.length() > 54) user = user.substring(0, 54);
        if (user != null)
        {
            byte[] tmp = BiffStrings.encode(user);
            BiffStrings.writeEncoded(buf, offset, tmp, user);
        }

        output.write(buf, 0, 166);

    }


    // Sheet Writing
    // -------------------------------------------------------------------------

    private void writeSheet(ParseContext parseCtx) throws Exception
    {
        // Every sheet begins with its info record and its column-index record; its parsed records
        // follow in list order.
        writeSheetInfo(parseCtx);

        writeColumnIndexes(parseCtx);

        for (int i = 0; i < parseCtx.records.getCount(); i++)
        {
            ParsedRecord rec = parseCtx.records.get(i);

            // Types 0-3, 5-8 and 10-12 are dispatched; any other type, including the type-9
            // entries that move and insert/delete records embed, is skipped at this level.
            switch (rec.getType())
            {
                case 0: writeGuid((GuidRecord)rec); break;
                case 1: writeDefName((RrdDefNameRecord)rec); break;
                case 2: writeChangeCell((RrdChgCellRecord)rec); break;
                case 3: writeWindow((FontRecord)rec); break;
                case 5: writeNote((NoteRevisionRecord)rec); break;
                case 6: writeRangeList((RangeListRecord)rec); break;
                case 7: writeInsertSheet((RrInsertShRecord)rec); break;
                case 8: writeMove((RrdMoveRecord)rec); break;
                case 10: writeProperty((PropertyRecord)rec); break;
                case 11: writeInsDel((RrdInsDelRecord)rec); break;
                case 12: writeRenameSheet((RrdRenSheetRecord)rec); break;
            }
        }
    }

    /**
     * Emits an opening four-byte marker, then the move record, then the group's change-cell and
     * range-list children as separate records, then a closing marker. The body holds two 8-byte
     * ranges, a two-byte kind, a four-byte count of the type-9 children and those entries in
     * order.
     */
    private void writeMove(RrdMoveRecord group) throws Exception
    {
        output.write(new byte[]{0x4e, 0x01, 0x00, 0x00});

        RecordHeader hdr = new RecordHeader(group);
        int offset = 0;
        buffer[offset++] = 0x40;
        buffer[offset++] = 0x01;
        // The length bytes are left blank here and patched once the entries have been appended.
        offset += 2;
        offset = hdr.write(buffer, offset);

        writeRange(group.firstRange, buffer, offset);
        offset += 8;

        writeRange(group.secondRange, buffer, offset);
        offset += 8;

        System.arraycopy(BitConverter.getBytes(group.kind), 0, buffer, offset, 2);
        offset += 2;

        ArrayList<EntryRecord> entries = new ArrayList<EntryRecord>();
        if (group.children != null)
        {
            // Only type-9 children become inline entries; the other children are written after
            // this record in the loop below.
            for (ParsedRecord r : (Iterable<ParsedRecord>) group.children)
                if (r.getType() == 9) entries.add((EntryRecord)r);
        }

        System.arraycopy(BitConverter.getBytes(entries.size()), 0, buffer, offset, 4);
        offset += 4;
        for (EntryRecord r : entries)
            offset = writeEntry(r, offset);

        // The length is offset - 4 so it excludes the prefix; a body ending at offset 60 stores
        // 56. It must be patched before output.write takes the bytes.
        System.arraycopy(BitConverter.getBytes(offset - 4), 0, buffer, 2, 2);
        output.write(buffer, 0, offset);

        if (group.children != null)
            for (ParsedRecord r : (Iterable<ParsedRecord>) group.children)
            {
                switch (r.getType())
                {
                    case 2: writeChangeCell((RrdChgCellRecord)r); break;
                    case 6: writeRangeList((RangeListRecord)r); break;
                }
            }

        output.write(new byte[]{0x4f, 0x01, 0x00, 0x00});
    }

    /**
     * Works like writeMove, but the opening and closing markers appear only when the group has at
     * least one child; the body holds an enabled byte with a zero pad, one range and the entry
     * list.
     */
    private void writeInsDel(RrdInsDelRecord group) throws Exception
    {
        if (group.children != null && group.children.getCount() != 0)
            output.write(new byte[]{0x50, 0x01, 0x00, 0x00});

        RecordHeader hdr = new RecordHeader(group, true);
        int offset = 0;
        buffer[offset++] = 0x37;
        buffer[offset++] = 0x01;
        offset += 2;
        offset = hdr.write(buffer, offset);

        buffer[offset] = (byte)(group.isEnabled ? 1 : 0);
        buffer[offset + 1] = 0;
        offset += 2;
        writeRange(group.range, buffer, offset);
        offset += 8;

        // entries stays null when there are no children; the count is then written as 0 and no
        // entries follow.
        ArrayList<EntryRecord> entries = null;
        if (group.children != null)
        {
            entries = new ArrayList<EntryRecord>();
            for (ParsedRecord r : (Iterable<ParsedRecord>) group.children)
            {
                if (r.getType() == 9) entries.add((EntryRecord)r);
            }
        }
        System.arraycopy(BitConverter.getBytes(entries == null ? 0 : entries.size()), 0, buffer, offset, 4);
        offset += 4;
        if (entries != null)
            for (EntryRecord r : entries)
                offset = writeEntry(r, offset);

        System.arraycopy(BitConverter.getBytes(offset - 4), 0, buffer, 2, 2);
        output.write(buffer, 0, offset);

        if (group.children != null)
        {
            for (ParsedRecord r : (Iterable<ParsedRecord>) group.children)
            {
                switch (r.getType())
                {
                    case 2: writeChangeCell((RrdChgCellRecord)r); break;
                    case 6: writeRangeList((RangeListRecord)r); break;
                }
            }
        }

        if (group.children != null && group.children.getCount() != 0)
            output.write(new byte[]{0x51, 0x01, 0x00, 0x00});
    }

    /**
     * Appends one entry at offset in the shared buffer and returns the offset just past it. It
     * writes four zero bytes, a two-byte index, the kind byte, a flag byte (0x1 range, 0x2
     * secondary) and an 8-byte area slot. It then writes either three two-byte range fields or a
     * format word, the text options and the text.
     */
    private int writeEntry(EntryRecord rec, int offset)
    {
        buffer[offset] = 0;
        buffer[offset + 1] = 0;
        buffer[offset + 2] = 0;
        buffer[offset + 3] = 0;
        offset += 4;


        System.arraycopy(BitConverter.getBytes(rec.index), 0, buffer, offset, 2);
        offset += 2;

        buffer[offset] = rec.kind;
        offset++;

        int flags = 0;
        if (rec.isRange) flags |= 1;
        if (rec.secondaryFlag) flags |= 2;

        buffer[offset] = (byte)flags;
        offset++;
        // Kind 24 is followed by five extra bytes that are skipped, not written.
        if (rec.kind == 24) offset += 5;

        // Only the low five bits of the kind choose the area form, so kind 36 (0x24) is handled
        // like 4. Kinds 4 and 26 store only the first and last row, 5 and 27 store the full range,
        // and other kinds leave the slot untouched; the offset always advances by 8.
        switch (rec.kind & 0xff & 31)
        {
            case 4:
            case 26:
                System.arraycopy(BitConverter.getBytes(rec.range.firstRow), 0, buffer, offset, 2);
                System.arraycopy(BitConverter.getBytes(rec.range.lastRow), 0, buffer, offset + 2, 2);
                break;

            case 5:
            case 27:
                writeRange(rec.range, buffer, offset);
                break;
        }
        offset += 8;

        if (rec.isRange)
        {
            System.arraycopy(BitConverter.getBytes(rec.format), 0, buffer, offset, 2);
            offset += 2;

            System.arraycopy(BitConverter.getBytes(rec.rangeStart), 0, buffer, offset, 2);
            offset += 2;

            System.arraycopy(BitConverter.getBytes(rec.rangeEnd), 0, buffer, offset, 2);
            offset += 2;
        }
        else
        {
            System.arraycopy(BitConverter.getBytes(rec.format), 0, buffer, offset, 2);
            offset += 2;

            buffer[offset++] = rec.textOptions;
            // A non-zero text options byte is followed by three zero bytes before the string.
            if (rec.textOptions != 0)
            {
                buffer[offset] = 0;
                buffer[offset + 1] = 0;
                buffer[offset + 2] = 0;
                offset += 3;
            }
            offset = BiffStrings.writeString(buffer, offset, rec.text);
        }

        return offset;
    }

    /**
     * Writes one change-cell record into the shared buffer, then each child recursively. The
     * parent is flushed before the children run, so restarting at offset 0 never overwrites unsent
     * bytes. The body holds flags, outline and extra-flag bytes, format id, version, the first
     * value's size, the child count, the optional blocks, then the first and second values.
     */
    private void writeChangeCell(RrdChgCellRecord rec) throws Exception
    {
        RecordHeader hdr = new RecordHeader(rec);
        int offset = 0;
        buffer[offset++] = (byte)0x3b;
        buffer[offset++] = (byte)0x01;
        offset += 2; //size fill later
        // A header size of 0 is replaced with 76 before the header is written.
        if (hdr.size == 0) hdr.size = 76;
        offset = hdr.write(buffer, offset);

        int flags = 0;
        int flag2 = 0;

        // The second value's type bits go in unshifted and the first value's are shifted left by
        // three, so both share one flag word.
        if (rec.secondValue != null) flags |= BorderMapper.getTypeBits(rec.secondValue.valueType);
        if (rec.firstValue != null) flags |= BorderMapper.getTypeBits(rec.firstValue.valueType) << 3;

        if (rec.flag0040) flags |= 0x0040;
        if (rec.flag0080) flags |= 0x0080;
        // 0x0100 marks that a first block is expected and 0x0200 is added when that block is null;
        // 0x1000 and 0x2000 do the same for the second block.
        if (rec.hasFirstBlock)
        {
            flags |= 0x0100;
            if (rec.firstBlock == null)
                flags |= 0x0200;
        }
        if (rec.flag0400) flags |= 0x0400;
        if (rec.flag0800) flags |= 0x0800;
        if (rec.hasSecondBlock)
        {
            flags |= 0x1000;
            if (rec.secondBlock == null)
                flags |= 0x2000;
        }

        System.arraycopy(BitConverter.getBytes(flags), 0, buffer, offset, 2);
        offset += 2;

        int outline = 0;
        // Levels outside 1..59 are stored as 0: 60 and -1 both give 0, while 12 stays 12.
        if ((rec.outlineLevel > 0) && (rec.outlineLevel <= 59))
            outline = rec.outlineLevel;
        buffer[offset++] = (byte)outline;

        if (rec.extraFlag1) flag2 |= 0x1;
        if (rec.extraFlag2) flag2 |= 0x2;
        if (rec.extraFlag4) flag2 |= 0x4;

        buffer[offset++] = (byte)flag2;


        System.arraycopy(BitConverter.getBytes(rec.formatId), 0, buffer, offset, 2);
        offset += 2;

        System.arraycopy(BitConverter.getBytes(rec.version), 0, buffer, offset, 2);
        offset += 2;

        // The stored size comes from valueSize, not from the bytes writeValue later emits; it is 0
        // when there is no first value.
        System.arraycopy(BitConverter.getBytes(valueSize(rec.firstValue, false)), 0, buffer, offset, 4);
        offset += 4;

        System.arraycopy(BitConverter.getBytes(rec.children == null ? 0 : rec.children.length), 0, buffer, offset, 2);
        offset += 2;

        if (rec.firstBlock != null)
        {
            ByteBlock bf = new ByteBlock(rec.firstBlock);
            System.arraycopy(bf.getBytes(), 0, buffer, offset, bf.getBytes().length);
            offset += bf.getBytes().length;
        }

        if (rec.secondBlock != null)
        {
            ByteBlock bf = new ByteBlock(rec.secondBlock);
            System.arraycopy(bf.getBytes(), 0, buffer, offset, bf.getBytes().length);
            offset += bf.getBytes().length;
        }

        // The first value is written before the second, although its type bits sit above the
        // second's in the flag word.
        if (rec.firstValue!=null) 
            offset = writeValue(rec.firstValue, offset, false);

        if (rec.secondValue!=null) offset = writeValue(rec.secondValue, offset, true);

        // Patched last because the block and value sizes are known only after they have been
        // written.
        System.arraycopy(BitConverter.getBytes(offset - 4), 0, buffer, 2, 2);

        output.write(buffer, 0, offset);

        if (rec.children != null)
            for (int i = 0; i < rec.children.length; i++)
                writeChangeCell(rec.children[i]);
    }

    /**
     * Writes the value at offset in the shared buffer according to its valueType and returns the
     * new offset; type 0 and unknown types add nothing. Binary data returns early because it is
     * followed by one zero byte instead of going through the switch.
     */
    private int writeValue(ArgInfo value, int offset, boolean absolute) throws Exception
    {
		if (value.valueType == 5) //binary data
        {
			byte[] data = ((BinaryValue)value.value).data;
			System.arraycopy(data, 0, buffer, offset, data.length);
            offset = offset + data.length;

            buffer[offset] = (byte)0; offset++; 
            return offset;
        }

		switch (value.valueType)
        {
			case 1: //double
				{
					ByteWriter.write(buffer, offset, ((Double)value.value).doubleValue());
					offset += 8;
					break;
				}

			// A 1 byte is followed by the inverted flag: true is stored as 0 and false as 1.
			case 2: //boolean
				buffer[offset] = (byte)1;
				buffer[offset + 1] = (byte)(((Boolean)value.value).booleanValue() ? 0x0 : 0x1);
				offset += 2;
				break;

			case 3: //byte
				buffer[offset] = (byte)0;
				buffer[offset + 1] = ((Byte)value.value).byteValue(); offset += 2;
				break;

			// The formula writer works on the shared buffer from offset and may hand back a
			// different array, so both buffer and offset are taken back from it afterwards.
			case 4: //formula 
				formulaWriter.setBuffer(buffer);
				formulaWriter.position = offset;
                formulaWriter.write((FormulaValue)value.value, false, output);
				buffer = formulaWriter.getBuffer();
				offset = formulaWriter.position;
				break;

			case 6: //integer
				{
					ByteWriter.write(buffer, offset, ((Integer)value.value).intValue());
					offset += 4;
					break;
				}
		}
        return offset;
    }

	/**
	 * Gives the size that writeChangeCell records for a value: 0 for null or type 0, 8 for a
	 * double, 2 for a boolean or byte, 4 for an integer, and a computed size for binary and
	 * formula values.
	 */
	private int valueSize(ArgInfo value, boolean arr)
    {
		if (value == null)
			return 0;
		if (value.valueType == 5) //binary data
		{
			int size = ((BinaryValue)value.value).data.length;
			// Binary sizes are at least 24: 10 bytes of data report 24, and 30 bytes report 30.
			if (size < 24) size = 24;
			return size;
		}

		switch (value.valueType)
        {
			case 0: return 0;
			case 1: return 8;
			case 2:
			case 3:
				return 2;
			case 4:
				// Two bytes per formula character plus six, so a 3-character text gives 12.
				return ((FormulaValue)value.value).text.length() * 2 + 6;
			case 6:
				return 4;
        }
		return 0;
    }

	/**
	 * Builds a fixed 94-byte record (length byte 90 = 94 - 4) from a font description. It holds
	 * height, the name as a length byte, a 1 byte and a 62-byte character slot, then colour value,
	 * style flags, weight, script, underline, family, charset and a colour index. Zero padding
	 * sits between some fields: 4+2+2+62+4+4+2+2+1+1+1+1+2+6 = 94.
	 */
	private void writeFont(FontInfo fontInfo) throws Exception
    {
		byte[] data = new byte[94];
		int pos = 0;

		data[pos] = (byte)84; pos++;
		data[pos] = (byte)1; pos++;
		data[pos] = (byte)90; pos++;
		pos++;

		//FONT RECORD
		System.arraycopy(BitConverter.getBytes(fontInfo.getHeight()), 0, data, pos, 2);
		pos += 2;

		String fontName = fontInfo.getName();
		// 31 characters at two bytes each fill the 62-byte slot exactly, which bounds the name at
		// 31.
		if (fontName.length() > 31) fontName = fontName.substring(0, 31);
		data[pos] = (byte)fontName.length(); pos++;
		data[pos] = (byte)1; pos++;
		System.arraycopy(TextCodec.getInstance().getBytes(fontName), 0, data, pos, fontName.length() * 2);
		pos += 62;

		System.arraycopy(BitConverter.getBytes(fontInfo.getColorValue()), 0, data, pos, 4);
		pos += 4;

		// Only italic (0x2) and strikeout (0x80) are set in this flag word.
		int flags = 0;
		if (fontInfo.isItalic())
			flags |= 0x2;
		if (fontInfo.isStrikeout())
			flags |= 0x80;
		System.arraycopy(BitConverter.getBytes(flags), 0, data, pos, 4);
		pos += 4;

		System.arraycopy(BitConverter.getBytes(fontInfo.getWeight()), 0, data, pos, 2);
		pos += 2;

		data[pos] = fontInfo.getScript();
		pos += 2;
		// Underline kinds 0-2 are stored as they are, 3 becomes 33 and 4 becomes 34; anything else
		// is stored as 0.
		switch (fontInfo.getUnderline())
        {
			case 0:
				data[pos] = (byte)0;
				break;
			case 1:
				data[pos] = (byte)1;
				break;
			case 2:
				data[pos] = (byte)2;
				break;
			case 3:
				data[pos] = (byte)33;
				break;
			case 4:
				data[pos] = (byte)34;
				break;
			default:
				data[pos] = (byte)0;
				break;
        }
		pos++;
		data[pos] = fontInfo.family;
		pos++;
		data[pos] = fontInfo.charSet;
		pos++;
		pos++;

        boolean[] escapeTheme = new boolean[] { false };
        // The colour is resolved against the document's sheets with 64 as the second argument, and
        // only the low byte of the result is stored, followed by a zero byte.
        int mod = fontInfo.getColor().toIndex(model.getSheets(), 64, true, escapeTheme);
        boolean escapedTheme = escapeTheme[0];

		data[pos] = (byte)mod;
		pos += 2;

		pos += 6;
		output.write(data, 0, pos);
    }

	/**
	 * Writes a range-list record from its own array sized for the ranges, then sends the block
	 * bytes, if any, as a separate write after it. The size is 22 bytes plus 8 per range plus the
	 * block length, so the stored length counts the block too; two ranges and no block give 38 and
	 * a stored length of 34.
	 */
	private void writeRangeList(RangeListRecord rec) throws Exception
    {
		int size = 22;
        if (rec.ranges!= null && rec.ranges.size() > 0)
				size += 8 * rec.ranges.size();

		ByteBlock bf = null;
        if (rec.data != null && rec.data.content != null)
        {
			bf = new ByteBlock(rec.data);
			size += bf.getLength();
        }
		// This local array shadows the shared buffer field, so a range list never disturbs a
		// record being built there.
		byte[] buffer = new byte[size];

		int pos = 0;

		buffer[pos] = 0x4a; pos++;
		buffer[pos] = (byte)1; pos++;
		System.arraycopy(BitConverter.getBytes(size - 4), 0, buffer, pos, 2);
		pos += 2;

		// The header is written with size + 2 and with a revision one higher than the record's.
		RecordHeader rech = new RecordHeader(rec);
		rech.size = size + 2;
		rech.revision++;
		pos = rech.write(buffer, pos);

		int mask = 0;
		// 0x1 marks a block, 0x2 is added when that block has no content, and 0x4 marks an
		// inverted list; the mask byte is followed by a zero pad byte.
		if (rec.hasBlock)
        {
			mask = mask |= 0x0001;
			if (bf == null)
				mask = mask |= 0x0002;
        }
		if (rec.inverted)
			mask = mask |= 0x0004;

		buffer[pos] = (byte)mask;
		pos += 2;

		pos = writeRangeRefs(rec.ranges, buffer, pos);
		output.write(buffer, 0, pos);

		if (bf != null)
			output.write(bf.getBytes(), 0, bf.getLength());
    }

	/**
	 * Writes a two-byte count, then 8 bytes per area, and returns the next position; a null list
	 * writes a count of 0.
	 */
	private int writeRangeRefs(ArrayList<CellArea> ranges, byte[] data, int offset)
    {
		int pos = offset;
		int count = ranges == null ? 0 : ranges.size();

		System.arraycopy(BitConverter.getBytes(count), 0, data, pos, 2);
		pos = pos + 2;

		for (int i = 0; i < count; i++)
        {
			writeRange(ranges.get(i), data, pos);
			pos = pos + 8;
        }

		return pos;
    }

	/**
	 * The array is 53 bytes plus the encoded name plus 2, and its length minus four is stored in a
	 * single byte with the next byte left zero.
	 */
	private void writeNote(NoteRevisionRecord name) throws Exception
    {
		byte[] nm = BiffStrings.encode(name.getName());
		byte[] data = new byte[53 + nm.length + 2];

		int pos = 0;
		data[pos] = (byte)28; pos++;
		data[pos] = (byte)0; pos++;
		data[pos] = (byte)(data.length - 4); pos++;
		pos++;

		RecordHeader hdr = new RecordHeader(name);
		pos = hdr.write(data, pos);

		// Representation 0 is stored as 2 and any other value as 1, followed by a zero pad byte.
		data[pos] = (byte)(name.representation == 0 ? 2 : 1); pos += 2;

		System.arraycopy(BitConverter.getBytes(name.scope), 0, data, pos, 2);
		pos += 2;

		System.arraycopy(BitConverter.getBytes(name.index), 0, data, pos, 2);
		pos += 2;

		int mask = 0;

		if (name.hidden)
			mask |= 0x0002;

		if (name.flag0080)
			mask |= 0x0080;

        if (name.flag0100)
            mask |= 0x0100;

		System.arraycopy(BitConverter.getBytes(mask), 0, data, pos, 2);
		pos += 2;

		System.arraycopy(name.id, 0, data, pos, 16);
		pos += 16;

		System.arraycopy(BitConverter.getBytes(name.startPosition), 0, data, pos, 4);
		pos += 4;

		// The stored value is the span, not the end: a start of 100 and an end of 150 give 50.
		System.arraycopy(BitConverter.getBytes(name.endPosition - name.startPosition), 0, data, pos, 4);
		pos = pos + 4;

		// writeEncoded's result is added to pos, so it serves as the number of bytes written; two
		// more bytes follow it.
		pos = pos + BiffStrings.writeEncoded(data, pos, nm, name.getName());
		pos = pos + 2;

		output.write(data, 0, pos);
    }

	/**
	 * Fixed 34-byte record (length byte 30 = 34 - 4): the prefix, the record header and the
	 * 16-byte id.
	 */
	private void writeGuid(GuidRecord rec) throws Exception
    {
		byte[] b = new byte[34];
		int i = 0;
		b[i++] = (byte)0xac;
		b[i++] = 1;
		b[i++] = 30;
		i++;

		RecordHeader rh = new RecordHeader(rec);
		i = rh.write(b, i);

		System.arraycopy(rec.guid, 0, b, i, 16);
		i += 16;

		output.write(b, 0, i);
    }

	/**
	 * Writes a fixed 280-byte record whatever the text length, with a stored length of 280 - 2 - 2
	 * = 276; the kind takes two bytes plus two zero bytes before the text.
	 */
	private void writeInsertSheet(RrInsertShRecord record) throws Exception
    {
		byte[] buff = new byte[280];
		int pos = 0;
		buff[pos++] = 0x4d;
		buff[pos++] = 0x01;
		System.arraycopy(BitConverter.getBytes(buff.length - pos - 2), 0, buff, pos, 2);
		pos += 2;

		RecordHeader rh = new RecordHeader(record);
		pos = rh.write(buff, pos);


		System.arraycopy(BitConverter.getBytes(record.kind), 0, buff, pos, 2);
		pos += 4;

		BiffStrings.writeString(buff, pos, record.text);

		output.write(buff, 0, buff.length);
    }

	/**
	 * Writes the path and the name into fixed 257-byte slots after the header; the stored length
	 * is 532 - 4 = 528, while only the bytes up to the end of the name slot are sent.
	 */
	private void writeRenameSheet(RrdRenSheetRecord record) throws Exception
    {
		byte[] data = new byte[532];
		int pos = 0;

		data[pos++] = 0x3e;
		data[pos++] = 0x01;
		System.arraycopy(BitConverter.getBytes(data.length - pos - 2), 0, data, pos, 2);
		pos += 2;

		RecordHeader idsRec = new RecordHeader(record);
		pos = idsRec.write(data, pos);

		BiffStrings.writeString(data, pos, record.path);
		pos += 256 + 1;

		BiffStrings.writeString(data, pos, record.name);
		pos += 256 + 1;

		output.write(data, 0, pos);
    }
	// ------------------------------------------------------------------------

	private static void writeRange(CellArea range, byte[] data, int offset)
    {
		// Each area takes 8 bytes: first row, last row, first column and last column at two bytes
		// each; callers advance their own offset by 8.
		System.arraycopy(BitConverter.getBytes(range.firstRow), 0, data, offset, 2);
		System.arraycopy(BitConverter.getBytes(range.lastRow), 0, data, offset + 2, 2);
		System.arraycopy(BitConverter.getBytes(range.firstColumn), 0, data, offset + 4, 2);
		System.arraycopy(BitConverter.getBytes(range.lastColumn), 0, data, offset + 6, 2);
    }

    /**
     * Sizes the array from the optional parts, then writes the style id and a built-in byte. It
     * then writes two sub-blocks, each a two-byte lead, a flag pair and the present strings,
     * followed by the style kind, the encoded name and the block tails. The size sums and the
     * writes must stay in step.
     */
    private void writeDefName(RrdDefNameRecord record) throws Exception
    {
		int size = 35;
		if (record.styleKind != 0)
			size += 3;

		byte[] styleName = BiffStrings.encode(record.name);
		// Three bytes are reserved alongside the encoded name; a null encoding contributes only
		// those three.
		size += 3 + (styleName == null ? 0 : styleName.length);

		// Only length - 2 is added for each block, since its first two bytes go into the fixed
		// lead slot and the rest is appended after the name.
		if (record.firstBlock != null)
			size += record.firstBlock.length - 2;

		// Empty strings add nothing here and are also skipped when writing, so the size and the
		// content agree on which strings exist.
		size += stringSize(record.firstCaption);
		size += stringSize(record.firstText);
		size += stringSize(record.firstNote);
		size += stringSize(record.firstComment);

		if (record.secondBlock != null)
			size += record.secondBlock.length - 2;

		size += stringSize(record.secondCaption);
		size += stringSize(record.secondText);
		size += stringSize(record.secondNote);
		size += stringSize(record.secondComment);

		byte[] data = new byte[size];
		int pos = 0;

		data[pos++] = 0x53;
		data[pos++] = 0x01;
		System.arraycopy(BitConverter.getBytes(data.length - pos - 2), 0, data, pos, 2);
		pos += 2;

		RecordHeader hdr = new RecordHeader(record);
		pos = hdr.write(data, pos);

		System.arraycopy(BitConverter.getBytes(record.styleId), 0, data, pos, 2);
		pos += 2;
		if (record.builtIn)
			data[pos] = (byte)1;
		pos += 2;

		if (record.firstBlock != null)
			System.arraycopy(record.firstBlock, 0, data, pos, 2);
		else
        {
			data[pos] = (byte)0;
			data[pos + 1] = (byte)0;
        }

		pos += 2;

		int f1 = 0;
		if (record.firstVisible)
			f1 |= 0x2;
		// The style is shifted into bits 2-7 and cut to one byte, and the kind fills the high
		// byte. Bit 0x1 is set when any of the four strings is present. For example, style 3, kind
		// 5, visible and with a caption gives 0x0C | 0x0500 | 0x2 | 0x1 = 0x050F.
		f1 |= ((record.getFirstStyle() & 0xff) << 2) & 0xff;
		f1 |= (record.getFirstKind() & 0xff) << 8;

		int f2 = 0;
		// f2 holds 0x1 for locked and one bit per present string: caption 0x2, text 0x4, note 0x8,
		// comment 0x10.
		if (record.firstLocked)
			f2 |= 0x1;
		if (!StringHelper.isNullOrEmpty(record.firstCaption))
        {
			f2 |= 0x2;
			f1 |= 0x1;
        }
		if (!StringHelper.isNullOrEmpty(record.firstText))
        {
			f2 |= 0x4;
			f1 |= 0x1;
        }
		if (!StringHelper.isNullOrEmpty(record.firstNote))
        {
			f2 |= 0x8;
			f1 |= 0x1;
        }
		if (!StringHelper.isNullOrEmpty(record.firstComment))
        {
			f2 |= 0x10;
			f1 |= 0x1;
        }

		System.arraycopy(BitConverter.getBytes(f1), 0, data, pos, 2);
		pos += 2;
		System.arraycopy(BitConverter.getBytes(f2), 0, data, pos, 2);
		pos += 2;

		if (record.secondBlock != null)
			System.arraycopy(record.secondBlock, 0, data, pos, 2);
		else
        {
			data[pos] = (byte)0;
			data[pos + 1] = (byte)0;
        }
		pos += 2;

		// The second sub-block repeats the same flag layout using the second-side fields.
		f1 = 0;
		if (record.secondVisible)
			f1 |= 0x2;
		f1 |= ((record.getSecondStyle() & 0xff) << 2) & 0xff;
		f1 |= (record.getSecondKind() & 0xff) << 8;

		f2 = 0;
		if (record.secondLocked)
			f2 |= 0x1;
		if (!StringHelper.isNullOrEmpty(record.secondCaption))
        {
			f2 |= 0x2;
			f1 |= 0x1;
        }
		if (!StringHelper.isNullOrEmpty(record.secondText))
        {
			f2 |= 0x4;
			f1 |= 0x1;
        }
		if (!StringHelper.isNullOrEmpty(record.secondNote))
        {
			f2 |= 0x8;
			f1 |= 0x1;
        }
		if (!StringHelper.isNullOrEmpty(record.secondComment))
        {
			f2 |= 0x10;
			f1 |= 0x1;
        }

		System.arraycopy(BitConverter.getBytes(f1), 0, data, pos, 2);
		pos += 2;
		System.arraycopy(BitConverter.getBytes(f2), 0, data, pos, 2);
		pos += 2;

		data[pos] = record.styleKind;
		pos += 1;
		// A non-zero style kind reserves three extra bytes, matching the 3 added to the size.
		if (record.styleKind != 0)
			pos += 3;

		pos += BiffStrings.writeEncoded(data, pos, styleName, record.name);
		if (record.firstBlock != null)
        {
			System.arraycopy(record.firstBlock, 2, data, pos, record.firstBlock.length - 2);
			pos += record.firstBlock.length - 2;
        }

		// Strings appear only when non-empty, in caption, text, note, comment order, the same
		// order as their f2 bits, so a reader can tell which ones follow.
		if (!StringHelper.isNullOrEmpty(record.firstCaption)) pos = writeString(data, pos, record.firstCaption);
		if (!StringHelper.isNullOrEmpty(record.firstText)) pos = writeString(data, pos, record.firstText);
		if (!StringHelper.isNullOrEmpty(record.firstNote)) pos = writeString(data, pos, record.firstNote);
		if (!StringHelper.isNullOrEmpty(record.firstComment)) pos = writeString(data, pos, record.firstComment);

		if (record.secondBlock != null)
        {
			System.arraycopy(record.secondBlock, 2, data, pos, record.secondBlock.length - 2);
			pos += record.secondBlock.length - 2;
        }

		if (!StringHelper.isNullOrEmpty(record.secondCaption)) pos = writeString(data, pos, record.secondCaption);
		if (!StringHelper.isNullOrEmpty(record.secondText)) pos = writeString(data, pos, record.secondText);
		if (!StringHelper.isNullOrEmpty(record.secondNote)) pos = writeString(data, pos, record.secondNote);
		if (!StringHelper.isNullOrEmpty(record.secondComment)) pos = writeString(data, pos, record.secondComment);

		output.write(data, 0, pos);
    }

	/**
	 * Writes a two-byte character count, a width flag and the encoded bytes, then returns the next
	 * position. A null or empty value writes nothing and only advances pos by 3. The flag is 0
	 * when the codec produced one byte per character and 1 otherwise; "abc" encoded to 6 bytes
	 * gets flag 1.
	 */
	private static int writeString(byte[] data, int pos, String value)
    {
		if (StringHelper.isNullOrEmpty(value))
			return pos + 3;

		System.arraycopy(BitConverter.getBytes(value.length()), 0, data, pos, 2);
		pos = pos + 2;

		byte[] tmp = TextCodec.getInstance().getBytes(value);
		boolean singleByte = tmp.length == value.length();

		data[pos++] = singleByte ? (byte)0 : (byte)1;

		System.arraycopy(tmp, 0, data, pos, tmp.length);
		pos += tmp.length;

		return pos;
    }

	/**
	 * Sizes a string as if every character took two bytes: "Note" gives 2 + 1 + 8 = 11, and a null
	 * or empty value gives 0.
	 */
	private int stringSize(String value)
    {
		if (StringHelper.isNullOrEmpty(value))
			return 0;

		return 2 + 1 + 2 * value.length();
    }

	/**
	 * Fixed 32-byte record (length byte 0x1c = 28 = 32 - 4) holding the header, an 8-byte
	 * timestamp, the code and the value; the value's two bytes are followed by two zero bytes.
	 */
	private void writeWindow(FontRecord rec) throws Exception
    {
		byte[] bytes = new byte[32];
		RecordHeader hdr = new RecordHeader(rec);
		int offset = 0;
		bytes[offset++] = 0x08;
		bytes[offset++] = 0x08;
		bytes[offset++] = 0x1c;
		offset++;
		offset = hdr.write(bytes, offset);

		writeDateTime(rec.timestamp, bytes, offset);
		offset += 8;
		System.arraycopy(BitConverter.getBytes(rec.code), 0, bytes, offset, 2);
		offset += 2;

		System.arraycopy(BitConverter.getBytes(rec.value), 0, bytes, offset, 2);
		offset += 4;

		output.write(bytes, 0, offset);
    }

	/**
	 * The id slot is 16 bytes when formatVersion is 12 and 8 otherwise, and the first length byte
	 * is 26 plus that slot, four less than the array. A second fixed four-byte prefix sits between
	 * the first and the id.
	 */
	private void writeProperty(PropertyRecord rec) throws Exception
    {
		int typeSize;
		if (settings.formatVersion == 12)
			typeSize = 16;
		else
			typeSize = 8;
		byte[] data = new byte[26 + typeSize + 4];

		int pos = 0;
		data[pos++] = (byte)0x08;
		data[pos++] = (byte)0x08;
		data[pos++] = (byte)(26 + typeSize); //size
		pos++;

		data[pos++] = (byte)0x08;
		data[pos++] = (byte)0x08;
		data[pos++] = (byte)1;
		pos++;

		if (settings.formatVersion == 12)
        {
			ArrayCopier.write(rec.id, data, pos);
			pos += 16;
        }
		else
        {
			ArrayCopier.write(rec.id, data, pos);
			pos = pos + 8;
        }

		RecordHeader hdr = new RecordHeader(rec);
		pos = hdr.write(data, pos);
		System.arraycopy(BitConverter.getBytes(rec.value), 0, data, pos, 4);
		pos += 4;

		output.write(data, 0, pos);
    }

	/**
	 * Writes eight bytes: a two-byte year, then month, day, hour, minute and second as single
	 * bytes, then the day of the week with 0 mapped to 7, so 0 becomes 7 and 3 stays 3.
	 */
	private static void writeDateTime(DateTime value, byte[] data, int offset)
    {
		System.arraycopy(BitConverter.getBytes(value.getYear()), 0, data, offset, 2);
		data[offset + 2] = (byte)(value.getMonth());
		data[offset + 3] = (byte)(value.getDay());
		data[offset + 4] = (byte)(value.getHour());
		data[offset + 5] = (byte)(value.getMinute());
		data[offset + 6] = (byte)(value.getSecond());

		int day = value.getDayOfWeek();
		if (day == 0)
			day = 7;
		data[offset + 7] = (byte)day;
    }

	/**
	 * Fixed 162-byte record (length byte 158 = 162 - 4). It holds the header, the 16-byte sheet
	 * id, a two-byte index, the name cut to 54 characters in a 116-byte slot, the sheet time and
	 * two flag bytes.
	 */
	private void writeSheetInfo(ParseContext ctx) throws Exception
    {
		byte[] bytes = new byte[162];

		int offset = 0;
		bytes[offset++] = 0x38;
		bytes[offset++] = 0x01;
		bytes[offset++] = (byte)158;
		offset++;

		RecordHeader header = new RecordHeader(ctx);
		offset = header.write(bytes, offset);

		SheetHeader sheetInfo = ctx.header;
		System.arraycopy(sheetInfo.id, 0, bytes, offset, 16);
		offset += 16;

		System.arraycopy(BitConverter.getBytes(sheetInfo.index), 0, bytes, offset, 2);
		offset += 2;

		String title = sheetInfo.name;
		if (title != null && title.length() > 54) title = title.substring(0, 54);
		byte[] tmp = BiffStrings.encode(title);
		BiffStrings.writeEncoded(bytes, offset, tmp, title);
		offset += 116;

		writeDateTime(sheetInfo.time, bytes, offset);
		offset += 8;

		System.arraycopy(BitConverter.getBytes(sheetInfo.flags), 0, bytes, offset, 2);
		offset += 2;

		output.write(bytes, 0, offset);
    }

	/**
	 * Writes two bytes per column index after the four-byte prefix; three indexes give a 10-byte
	 * array with a stored length of 6, and a null array gives a length of 0.
	 */
	private void writeColumnIndexes(ParseContext ctx) throws Exception
    {
		int size = 4;
		if (ctx.header.columnIndexes != null)
			size += (ctx.header.columnIndexes.length) * 2;

		byte[] bytes = new byte[size];
		int offset = 0;

		bytes[offset++] = 0x3d;
		bytes[offset++] = 0x01;
		System.arraycopy(BitConverter.getBytes(bytes.length - offset - 2), 0, bytes, offset, 2);
		offset += 2;

		if (ctx.header.columnIndexes != null)
			for (int i = 0; i < ctx.header.columnIndexes.length; i++)
            {
				System.arraycopy(BitConverter.getBytes(ctx.header.columnIndexes[i]), 0, bytes, offset, 2);
				offset += 2;
            }

		output.write(bytes, 0, offset);
    }
}
