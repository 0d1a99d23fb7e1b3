/*
 * Parses one sheet's part of a binary record stream into a new SheetPivotTable and appends it to
 * the sheet's object collection. readSheet reads record types in a loop and hands each one to a
 * reader. Each reader pulls the payload and decodes integers, bit flags and strings into the
 * table's fields, row and column lists, data and page fields, item rows, format references, filter
 * blocks and chart series. Records it does not model are either kept as raw bytes or skipped by
 * their length. Several readers run their own nested loops that consume child records until a
 * matching end type, so all of them share the stream cursor and the recordType and payload scratch
 * fields. Readers look fields up by index, so field records must come before the records that
 * refer to them.
 */
package com.aspose.gridweb;

import java.util.ArrayList;
import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;

class SheetRecordParser {
	private SheetContext context;

	/**
	 * Document that supplies the cancellation check in readSheet and the defined names searched by
	 * readAutoFilter.
	 */
	private SpreadsheetDocument options;

	private LoadContext formats;

	/**
	 * Font table of the current sheet, used to resolve font indices in readCell and readCellValue;
	 * set by readSheet.
	 */
	private FontTable fontTable;

	/**
	 * Set by readSheet; every reader advances this same stream, so nested loops and the main loop
	 * see one sequence of records.
	 */
	private RecordStream stream;

	/**
	 * Table under construction; a new one is created on each readSheet call.
	 */
	private SheetPivotTable worksheet;

	/**
	 * Scratch state that every reader overwrites: the last record type read, the last payload and
	 * the length of the last skipped record. Nested loops reuse these fields, so a value is only
	 * valid until the next read.
	 */
	private int recordType;

	private byte[] payload;

	private int skipSize;

	private ArrayList pending;

	/**
	 * Entry whose worksheet, font table and workbook pivot caches are used; set by readSheet.
	 */
	private SheetEntry sheetEntry;

	private Worksheet sheetInfo;

	/**
	 * Caches the document and render options of the context; stream and sheet state are set on
	 * each readSheet call.
	 */
	SheetRecordParser(SheetContext context) {
		this.context = context;
		this.options = context.document;
		this.formats = context.renderOptions;
		this.pending = new ArrayList<>();
	}

	/**
	 * Reads records until the end type 0x13b and then returns. Cancellation is checked once,
	 * before any record is consumed, so a canceled render leaves the stream untouched.
	 */
	void readSheet(SheetEntry sheetEntry, RecordStream stream)
			throws Exception {
		if (this.options.renderer.isCanceled())
			return;

		this.stream = stream;
		this.sheetEntry = sheetEntry;
		this.sheetInfo = sheetEntry.worksheet;
		this.fontTable = sheetEntry.worksheet.fonts;
		// The new table is added to the sheet's objects before parsing starts, so it stays
		// attached even if a reader throws part-way.
		this.worksheet = new SheetPivotTable(sheetInfo.getObjects());
		// Reset here and set to true only by readColumnInfos, so it records whether the stream
		// held that item block.
		this.worksheet.layoutRead = false;
		this.sheetInfo.getObjects().add(this.worksheet);
		while (true) {
			this.recordType = this.stream.readRecordType();
			switch (this.recordType) {
			case 0x25:
			case 0x26:
			case 0xc00:
				// These three types are kept verbatim, in order of appearance, as RawRecord
				// entries; the list is created lazily, so it stays null when none occur.
				if (worksheet.rawHeaderRecords == null)
					worksheet.rawHeaderRecords = new ArrayList<>();
				this.payload = this.stream.readRecord();
				// Read raw records
				RawRecord rr = new RawRecord(this.recordType);
				rr.data = this.payload;
				CollectionUtil.add(this.worksheet.rawHeaderRecords, rr);
				break;
			case 0x201:
				readSheetFlags();
				break;

			case 0x13a:
				readDimensions();
				break;

			case 0x12f:
				readHyperlink();
				break;

			case 0x118:
				readCellFormat();
				break;

			case 0x137:
				readColumnBlocks();
				break;

			case 0x135:
				readRowBlocks();
				break;

			case 0x125:
				readCellValue();
				break;

			case 0x12d:
				readRowInfos();
				break;

			case 0x11d:
				readCell();
				break;

			case 0x426:
				readPageSetup();
				break;

			case 0x259:
				readDrawingObject();
				break;

			case 0x12b:
				readColumnInfos();
				break;

			case 0x121:
				readCellStyle();
				break;

			case 0x47b:
				readChartSeries(this.worksheet.getChartGroup());
				break;

			case 0x22e:
				readChartGroup(this.worksheet.getChartGroup());
				break;
			// Each raw group below follows the same lazy-list pattern but fills its own list.
			case 0x140:
			case 0x141:
				// Read raw records
				if (worksheet.rawSizeRecords == null)
					worksheet.rawSizeRecords = new ArrayList<>();

				this.payload = this.stream.readRecord();
				rr = new RawRecord(this.recordType);
				rr.data = this.payload;
				CollectionUtil.add(this.worksheet.rawSizeRecords, rr);
				break;

			case 0x142:
			case 0x143:

				// Read raw records
				if (worksheet.rawAnchorRecords == null)
					worksheet.rawAnchorRecords = new ArrayList<>();

				this.payload = this.stream.readRecord();
				rr = new RawRecord(this.recordType);
				rr.data = this.payload;
				CollectionUtil.add(this.worksheet.rawAnchorRecords, rr);
				break;
			case 0x13c:
			case 0x13d:
			case 0x13e:
			case 0x13f:
			case 0x148:
			case 0x149:
			case 0x14a:
			case 0x14b:
				// Read raw records
				if (worksheet.rawLayoutRecords == null)
					worksheet.rawLayoutRecords = new ArrayList<>();

				this.payload = this.stream.readRecord();
				rr = new RawRecord(this.recordType);
				rr.data = this.payload;
				CollectionUtil.add(this.worksheet.rawLayoutRecords, rr);
				break;
			case 0x1388:
			case 0x1389:
				// Read raw records
				if (worksheet.rawExtraRecords == null)
					worksheet.rawExtraRecords = new ArrayList<>();

				this.payload = this.stream.readRecord();
				rr = new RawRecord(this.recordType);
				rr.data = this.payload;
				CollectionUtil.add(this.worksheet.rawExtraRecords, rr);
				break;
			// End of the sheet: the one byte after the type is consumed so the stream is left past
			// this record.
			case 0x13b:
				this.stream.skip(1L);
				return;
			// Any other type is skipped by reading its length and skipping that many bytes, so
			// unknown records cost no decoding.
			default:
				this.skipSize = this.stream.readLength();
				this.stream.skip((long) this.skipSize);
				break;
			}
		}
	}

	/**
	 * Decodes the table's main definition record: three flag words at offsets 0, 4 and 8, single
	 * bytes at 13 and 14, a color index at 20, the cache id at 28, then a run of optional strings
	 * from offset 32. Always returns true.
	 */
	private boolean readCellFormat() throws Exception {
		this.payload = this.stream.readRecord();
		// The first byte is also the low byte of mask, so version and the low flags of mask come
		// from the same bits.
		this.worksheet.version = this.payload[0];
		int mask = BitConverter.toInt32(this.payload, 0);
		int fmt = BitConverter.toInt32(this.payload, 4);
		int font = BitConverter.toInt32(this.payload, 8);

		// Each double mask reduces to its single bit, for example mask & 0xf00 & 0x100 equals mask
		// & 0x100. Several flags are stored inverted and test for == 0.
		worksheet.setShowDropZones((mask & 0xf00 & 0x100) != 0);
		worksheet.printTitles = (mask & 0xf00 & 0x200) != 0;
		worksheet.setShowHeaders((mask & 0xf00 & 0x400) == 0);
		worksheet.setShowRowTotals((mask & 0xf00000 & 0x100000) == 0);
		worksheet.setEditable((mask & 0xf00000 & 0x200000) != 0);
		worksheet.sortAscending = (mask & 0xf00000 & 0x400000) != 0;
		worksheet.setShowColumnTotals((mask & 0xf00000 & 0x800000) == 0);
		// Bits 24 to 30 hold the id: mask 0x05000000 gives 0x05000000 >> 24 = 5. Bit 31 is
		// excluded here and tested on the next line, where drill is enabled only when it is clear.
		worksheet.autoFormatId = (mask & 0x7f000000) >> 0x18;
		worksheet.setDrillEnabled((mask & 0x80000000 & 0x80000000) == 0);
		worksheet.setApplyNumberFormat((fmt & 0xf & 0x4) != 0);
		worksheet.setApplyBorder((fmt & 0xf & 0x8) != 0);
		worksheet.setApplyFont((fmt & 0xf0 & 0x10) != 0);
		worksheet.setApplyPattern((fmt & 0xf0 & 0x20) != 0);
		worksheet.setApplyAlignment((fmt & 0xf0 & 0x40) != 0);
		worksheet.setApplySize((fmt & 0xf0 & 0x80) != 0);
		worksheet.setShowMissing((fmt & 0xf00 & 0x100) != 0);
		worksheet.setShowErrors((fmt & 0xf00 & 0x200) != 0);
		worksheet.setShowCalculatedMembers((fmt & 0xf00 & 0x400) != 0);
		worksheet.setDataLayout((fmt & 0xf00 & 0x800) != 0 ? 1 : 0);
		worksheet.setVisualTotals((fmt & 0xf000 & 0x1000) != 0);
		worksheet.setShowMultipleLabels((fmt & 0xf000 & 0x2000) != 0);
		worksheet.setShowDataTips((fmt & 0xf000 & 0x4000) != 0);
		worksheet.setShowPropertyTips((fmt & 0xf000 & 0x8000) != 0);
		worksheet.setPageOverThenDown((fmt & 0xf0000 & 0x20000) != 0);
		worksheet.setSubtotalHiddenItems((fmt & 0xf0000 & 0x40000) != 0);
		// These locals only decide which optional strings follow the fixed part of the record.
		int UNotTrueHasHash = (fmt & 0xf0000 & 0x80000) != 0 ? 1 : 0;

		int A_EXIST = (fmt & 0xf00000 & 0x100000) != 0 ? 1 : 0;
		int B_EXIST = (fmt & 0xf00000 & 0x200000) != 0 ? 1 : 0;
		boolean C_EXIST = (fmt & 0xf00000 & 0x400000) != 0;
		worksheet.hasStyleName = C_EXIST;
		int DWB_EXIST = (fmt & 0xf00000 & 0x800000) != 0 ? 1 : 0;
		// The long literals widen fmt with sign extension, which does not affect the result
		// because only bit 30 is tested.
		int F_EXIST = (fmt & 0xf0000000L & 0x40000000L) != 0L ? 1 : 0;

		worksheet.compactLayout = (font & 0xf & 0x1) != 0;
		worksheet.outlineLayout = (font & 0xf & 0x2) != 0;
		worksheet.compactData = (font & 0xf & 0x4) != 0;
		worksheet.outlineData = (font & 0xf & 0x8) != 0;
		worksheet.published = (font & 0xf0 & 0x10) == 0;
		// Inverted: the error and missing captions are present when bits 0x40 and 0x80 of font are
		// clear.
		int LEFT_NO_STYLE = (font & 0xf0 & 0x40) == 0 ? 1 : 0;
		int RIGHT_NO_STYLE = (font & 0xf0 & 0x80) == 0 ? 1 : 0;
		int TOP_NO_STYLE = (font & 0xf00 & 0x400) != 0 ? 1 : 0;
		int BOTTOM_NO_STYLE = (font & 0xf00 & 0x800) != 0 ? 1 : 0;
		worksheet.setWizardEnabled((font & 0xf00 & 0x200) == 0);
		worksheet.setImmersive((font & 0xf000 & 0x1000) != 0);
		// (font & 0x4000) >> 12 is either 4 or 0, so the field list is visible only when bit
		// 0x4000 is clear.
		worksheet.setFieldListVisible((font & 0x4000) >> 0xc == 0);
		// Indent is taken as a signed byte, while the level byte at 14 is read unsigned, so 0xFF
		// gives 255.
		worksheet.setIndent(this.payload[13]);
		worksheet.indentSet = (true);
		worksheet.levelSet = (true);

		worksheet.maxLevel = (this.payload[14] & 0xff);
		worksheet.level = (this.payload[14] & 0xff);

		short colorIndex = BitConverter.toInt16(this.payload, 20);
		worksheet.setBackgroundColor(TextColorUtil.fromIndex(colorIndex));

		worksheet.cacheId = BitConverter.toInt32(this.payload, 28);
		// Resolves the cache by id from the workbook. readCell later reads cache.fields, so this
		// record must come before the field records for those fields to get a cacheField.
		worksheet.cache = this.sheetEntry.workbookInfo.pivotCaches.get(worksheet.cacheId);

		// curPos is a one-element cursor; the code relies on readString advancing curPos[0] past
		// each string so the next optional string is read after it.
		int[] curPos = { 32 };

		worksheet.info.name = ArrayCopier.readString(
				this.payload, curPos);

		// Order matters: the strings appear as name, alternate name, A, error caption, missing
		// caption, B, data caption, DWB, style name, row header caption and column header caption,
		// each only when its flag is set. The A, B and DWB strings are read only to move the
		// cursor forward.
		if (UNotTrueHasHash != 0) {
			worksheet.info.alternateName = ArrayCopier.readString(
					this.payload, curPos);
		}
		if (A_EXIST != 0) {
			ArrayCopier.readString(this.payload,
					curPos);
		}
		if (LEFT_NO_STYLE != 0) {
			worksheet.setErrorCaption(ArrayCopier.readString(
					this.payload, curPos));
		}
		if (RIGHT_NO_STYLE != 0) {
			worksheet.setMissingCaption(ArrayCopier.readString(
					this.payload, curPos));
		}
		if (B_EXIST != 0) {
			ArrayCopier.readString(this.payload,
					curPos);
		}
		if (C_EXIST) {
			worksheet.setDataCaption(ArrayCopier.readString(
					this.payload, curPos));
		}
		if (DWB_EXIST != 0) {
			ArrayCopier.readString(this.payload,
					curPos);
		}
		if (F_EXIST != 0) {
			worksheet.setStyleName(ArrayCopier.readString(
					this.payload, curPos));
		}
		if (BOTTOM_NO_STYLE != 0) {
			worksheet.setRowHeaderCaption(ArrayCopier.readString(
					this.payload, curPos));
		}
		if (TOP_NO_STYLE != 0) {
			worksheet.setColumnHeaderCaption(ArrayCopier.readString(
					this.payload, curPos));
		}

		return true;
	}

	/**
	 * Reads seven consecutive 32-bit integers at offsets 0 to 24 into the range bounds and the
	 * header row, data row and data column positions.
	 */
	private void readDimensions() {
		this.payload = this.stream.readRecord();
		this.worksheet.firstRow = BitConverter.toInt32(this.payload, 0);
		this.worksheet.lastRow = BitConverter.toInt32(this.payload, 4);
		this.worksheet.firstColumn = BitConverter.toInt32(this.payload, 8);
		this.worksheet.lastColumn = BitConverter.toInt32(this.payload, 12);
		this.worksheet.headerRow = BitConverter.toInt32(this.payload, 16);
		this.worksheet.dataRow = BitConverter.toInt32(this.payload, 20);
		this.worksheet.dataColumn = BitConverter.toInt32(this.payload, 24);
	}

	/**
	 * Appends a new field to the table, decodes its definition record, then consumes child records
	 * (auto-sort scope, items, extra flags) until the end type 0x11e. The field's index is its
	 * position in the field list, and a matching cache field is attached only when the cache holds
	 * more fields than that index.
	 */
	private void readCell() throws Exception {
		PivotViewField cell = new PivotViewField(this.worksheet.getFields());
		cell.owner = this.worksheet;
		cell.index = this.worksheet.getFields().getCount();
		if ((this.worksheet.cache != null)
				&& (this.worksheet.cache.fields != null)
				&& (cell.index <
				this.worksheet.cache.fields.size())) {
			cell.cacheField = ((PivotField) this.worksheet.cache.fields.get(this.worksheet
					.getFields().getCount()));
		}
		cell.setInsertBlankRow(true);
		cell.setServerBased(true);
		cell.setAutoShow(true);
		cell.setShowAll(true);
		this.worksheet.getFields().add(cell);

		this.payload = this.stream.readRecord();
		// Only the low nibble is kept, and the lowest set bit picks the axis: mask 0x6 gives axis
		// 2, and mask 0 leaves axis unchanged. Bit 0x8 also marks the field as a data field.
		int mask = this.payload[0] & 0xFF & 0xF;
		cell.setDataField((this.payload[0] & 0xFF & 0x8) != 0);

		if ((mask & 0x1) != 0)
			cell.axis = 1;
		else if ((mask & 0x2) != 0)
			cell.axis = 2;
		else if ((mask & 0x4) != 0)
			cell.axis = 4;
		else if ((mask & 0x8) != 0) {
			cell.axis = 8;
		}

		// The font index is a 32-bit value truncated to short before it is looked up in the
		// sheet's font table.
		short index = (short) BitConverter.toInt32(this.payload, 4);
		cell.fontInfo.fontIndex = index;
		cell.fontInfo.font = this.fontTable
				.getFont(cell.fontInfo.fontIndex);

		// Subtotal 0 is switched on when bit 0 of the 16-bit value at offset 1 is clear, unless
		// the field is a data-axis field on axis 8.
		short style = BitConverter.toInt16(this.payload, 1);
		if (((style & 0x1) == 0)
				&& ((cell.isDataAxisField() == false) || (cell.axis != 8))) {
			cell.setSubtotal(0, true);
		}

		byte flagsb4 = this.payload[3];
		cell.setServerBased((flagsb4 & 0xFF & 0x10) != 0);
		cell.showPropertyTips = ((flagsb4 & 0xFF & 0x80) != 0);

		// Flag word at offset 8; these values replace the defaults assigned before the field was
		// added.
		short flags = BitConverter.toInt16(this.payload, 8);
		cell.setDragToRow((flags & 0x1) != 0);
		cell.setDragToColumn((flags & 0x2) != 0);
		cell.setDragToPage((flags & 0x4) != 0);
		cell.setDragToData((flags & 0x8) != 0);
		cell.setDragOff((flags & 0x10) != 0);

		cell.setShowAll((flags & 0x20) != 0);
		cell.setInsertBlankRow((flags & 0x40) != 0);
		cell.setInsertPageBreak((flags & 0x80) != 0);
		cell.setAutoShow((flags & 0x100) != 0);
		cell.setTopAutoShow((flags & 0x800) != 0);
		cell.setHideNewItems((flags & 0x1000) != 0);
		cell.setOutline((flags & 0x2000) != 0);
		cell.setCompact((flags & 0x4000) != 0);
		cell.setSubtotalTop((flags & 0x8000) != 0);

		// Second flag word at offset 10; include-new-items is stored inverted.
		flags = BitConverter.toInt16(this.payload, 10);
		cell.setIncludeNewItems((flags & 0x4) == 0);
		cell.setMultipleItemSelection((flags & 0x8) != 0);
		// Optional strings start at offset 20: the caption, then the subtotal caption, each gated
		// by a bit of byte 3.
		int pos = 20;

		int readFormatCharacterLength = (flagsb4 & 0xFF & 0x20) != 0 ? 1 : 0;
		int readApostrophePrefix = (flagsb4 & 0xFF & 0x40) != 0 ? 1 : 0;

		if (readFormatCharacterLength != 0) {
			int[] curPos = { pos };
			cell.setCaption(ArrayCopier.readString(
					this.payload, curPos));
			pos = curPos[0];
		}
		if (readApostrophePrefix != 0) {
			int[] curPos = { pos };
			cell.subtotalCaption = ArrayCopier.readString(
					this.payload, curPos);
			int s = curPos[0];
		}

		while (true) {
			this.recordType = this.stream.readRecordType();
			switch (this.recordType) {
			// Reads this record's own payload, then reads the following legacy element records
			// into a new scope list until that list's end type.
			case 0x1cb:
				this.payload = this.stream.readRecord();
				cell.autoSortScope = new ChartElementList();
				readLegacyChartElements(cell.autoSortScope);
				if (cell.autoSortScope.references.size() > 0) {
					ChartElement ce = cell.autoSortScope.references.get(0);
					// If the first reference's field has low 16 bits equal to 65534 (field -2, for
					// example), it is retyped to 8 and its first item becomes the auto-sort field.
					if ((ce.getField() & 0xFFFF) == 65534) {
						ce.setType((byte) 8);
						if (ce.items.size() > 0) {
							cell.setAutoSortField(((Integer) ce.items.get(0))
									.intValue());
						}
					}
				}
				break;
			// Each item record appends one item to the field, in stream order.
			case 0x11a:
				readFormula(cell);
				break;
			case 0x425:
				readCellFlag(cell);
				break;
			default:
				this.skipSize = this.stream.readLength();
				this.stream.skip((long) this.skipSize);
				break;
			// End of the field: consume the byte after the type and stop.
			case 0x11e:
				this.stream.skip(1L);
				return;
			}
		}
	}

	/**
	 * Decodes one item record of a field and appends the item to the field's item list. The record
	 * holds a subtotal code in byte 0, a flag word at 1, the item index at 3 and a name from
	 * offset 7.
	 */
	private void readFormula(PivotViewField cell) throws Exception {
		this.payload = this.stream.readRecord();
		byte progressiveNumber = this.payload[0];
		// Codes 0 and 1 set no subtotal; any other code is mapped to a subtotal flag and switched
		// on, so several item records can switch on several subtotals.
		if ((progressiveNumber != 0)
				&& (progressiveNumber != 1)) {
			cell.setSubtotal(StyleCodeMapper.mapFlagsFromCode(
					progressiveNumber), true);
		}

		ArrayFormula formula = new ArrayFormula(cell.getItems());
		cell.getItems().add(formula);
		short flags = BitConverter.toInt16(this.payload, 1);
		formula.setHidden(((flags & 0x1) != 0));
		formula.setShowDetails(((flags & 0x2) != 0));

		if ((flags & 0x4) != 0) {
			formula.setFormula(true);
			// hasFormulaItems is only set here and never cleared, so one formula item marks the
			// whole field.
			cell.hasFormulaItems = true;
		} else {
			formula.setFormula(false);
		}
		formula.setMissing(((flags & 0x8) != 0));
		formula.expanded = ((flags & 0x20) != 0);
		formula.drillAcross = ((flags & 0x40) != 0);
		formula.hasChildren = ((flags & 0x100) != 0);

		int index = BitConverter.toInt32(this.payload, 3);
		formula.setIndex(index);
		int[] curPos = { 7 };
		formula.name = ArrayCopier.readString(
				this.payload, curPos);
		int s = curPos[0];
	}

	/**
	 * Builds the row field list from a count at offset 0 followed by that many 32-bit field
	 * indices. Index -2 creates a fresh data-position field on axis 1, replacing any earlier one.
	 * Any other index adds the existing field object at that position, so the field records must
	 * already have been read.
	 */
	private void readRowBlocks() {
		this.payload = this.stream.readRecord();
		int count = BitConverter.toInt32(this.payload, 0);
		CellList list = this.worksheet.getRowFields();
		int pos = 4;

		for (int i = 0; i < count; i++) {
			int index = BitConverter.toInt32(this.payload, pos);

			if (index == -2) {
				this.worksheet.dataPositionField = new PivotViewField(this.worksheet, this.worksheet
						.getDataFields());
				this.worksheet.dataPositionField.index = -2;
				this.worksheet.dataPositionField.axis = 1;
				list.add(this.worksheet.getDataPositionField());
			} else {
				PivotViewField newCell = this.worksheet.getFields()
						.get(index);
				newCell.index = index;
				list.add(newCell);
			}
			pos += 4;
		}
	}

	/**
	 * Mirror of readRowBlocks for the column list. Here a -2 entry puts the data-position field on
	 * axis 2, so whichever list names it last decides which field object the table keeps.
	 */
	private void readColumnBlocks() {
		this.payload = this.stream.readRecord();
		int count = BitConverter.toInt32(this.payload, 0);
		CellList list = this.worksheet.getColumnFields();
		int pos = 4;
		for (int i = 0; i < count; i++) {
			int index = BitConverter.toInt32(this.payload, pos);
			if (index == -2) {
				this.worksheet.dataPositionField = new PivotViewField(this.worksheet, this.worksheet
						.getDataFields());
				this.worksheet.dataPositionField.index = -2;
				this.worksheet.dataPositionField.axis = 2;
				list.add(this.worksheet.getDataPositionField());
			} else {
				PivotViewField newCell = this.worksheet.getFields()
						.get(index);
				newCell.index = index;
				list.add(newCell);
			}
			pos += 4;
		}
	}

	/**
	 * Registers an existing field as a page field and decodes its page selection. The record holds
	 * the field index at 0, the selected item at 4, the hierarchy level at 8, flags at 12, and
	 * optional name and caption strings from 13.
	 */
	private void readCellStyle() throws Exception {
		this.payload = this.stream.readRecord();
		int cellIndex = BitConverter.toInt32(this.payload, 0);
		PivotViewField cell = this.worksheet.getFields().get(
				cellIndex);
		this.worksheet.getPageFields().add(cell);
		cell.dataInfo = new PivotDataField();
		cell.pageInfo = new CellValue(cell);
		PivotDataField style = cell.dataInfo;
		cell.index = cellIndex;

		int index = BitConverter.toInt32(this.payload, 4);

		// The value 1048830 means no selected item is stored. Any other value is kept, truncated
		// to short, and used to fetch the selected item's value, so the field's items must already
		// have been read.
		if (index != 1048830) {
			cell.pageInfo.fieldIndex = ((short) index);
			cell.pageInfo.item = cell.items.get(index).getValue();
		}
		cell.pageInfo.hierarchyLevel = BitConverter.toInt32(this.payload, 8);
		byte flags = this.payload[12];
		int pos = 13;
		// Bit 0 gates the name and bit 1 the caption; when both are present, the caption is read
		// after the name.
		if ((flags & 0xFF & 0x1) == 1) {
			int[] curPos = { pos };
			cell.pageInfo.name = ArrayCopier.readString(
					this.payload, curPos);

			pos = curPos[0];
		}
		if ((flags & 0xFF & 0x2) != 0) {
			int[] curPos = { pos };
			cell.pageInfo.caption = ArrayCopier.readString(
					this.payload, curPos);

			int j = curPos[0];
		}
	}

	/**
	 * Appends a data field to the table's data list, links it to its base field by the index at
	 * offset 0, and decodes its aggregation settings. When a data-position field exists, that
	 * field also gets one item per data field, so its item indices follow data-field order.
	 */
	private void readCellValue() throws Exception {
		this.payload = this.stream.readRecord();
		CellList list = this.worksheet.getDataFields();
		PivotViewField cell = new PivotViewField();
		cell.ownerList = list;
		cell.setPosition(list.getCount());
		list.add(cell);

		int index = BitConverter.toInt32(this.payload, 0);
		cell.baseField = this.worksheet.getFields().get(index);
		cell.setDataField(true);
		PivotDataField style = cell.dataInfo = new PivotDataField();
		style.cell = cell;

		// Only codes 0 to 10 are copied; any other byte leaves function at the value the new
		// PivotDataField was created with.
		switch (this.payload[4]) {
		case 0:
			style.function = 0;
			break;
		case 1:
			style.function = 1;
			break;
		case 2:
			style.function = 2;
			break;
		case 3:
			style.function = 3;
			break;
		case 4:
			style.function = 4;
			break;
		case 5:
			style.function = 5;
			break;
		case 6:
			style.function = 6;
			break;
		case 7:
			style.function = 7;
			break;
		case 8:
			style.function = 8;
			break;
		case 9:
			style.function = 9;
			break;
		case 10:
			style.function = 10;
			break;
		}
		style.showDataAs = (this.payload[8] & 0xff);
		style.baseField = BitConverter.toInt32(this.payload, 12);
		// The base item is read unsigned: 0xFFFFFFFD (4294967293) is stored as 0, and any other
		// value is truncated to int, so 0xFFFFFFFF becomes -1.
		long rawValue = BitConverter.toUInt32(this.payload, 16);
		style.baseItem = ((int) ((rawValue & 0xffffffffL) == 4294967293L ? 0L : rawValue & 0xffffffffL));

		style.fontIndex = ((short) BitConverter.toInt32(this.payload, 20));
		style.font = this.fontTable
				.getFont(style.fontIndex);

		// A name string starts at offset 25 only when byte 24 is exactly 1.
		int pos = 25;

		if (this.payload[24] == 1) {
			int[] curPos = { pos };
			style.name = ArrayCopier.readString(
					this.payload, curPos);
			int s = curPos[0];
		}
		if (this.worksheet.getDataPositionField() != null) {
			ArrayFormula formula = new ArrayFormula(
					this.worksheet.dataPositionField.items);
			this.worksheet.dataPositionField.items.add(formula);
			// The item index is the new data field's position, so the third data field added gets
			// index 2.
			formula.setIndex(this.worksheet.getDataFields().getCount() - 1);
			formula.cell = cell;
		}
	}

	/**
	 * Reads the item rows for the row axis into worksheet.rowItems, ending on 0x12c. Each 0x129
	 * record yields an int array of width 4 plus the row-field count. Slot 0 holds how many
	 * leading indices are copied from the previous row, slot 1 the row type, slot 2 the filled
	 * count and slot 3 flag bits; the item indices start at slot 4.
	 */
	private void readColumnInfos() {
		this.worksheet.layoutRead = true;
		this.payload = this.stream.readRecord();
		int columns = BitConverter.toInt32(this.payload, 0);
		ArrayList list = null;
		int index = 0;
		this.worksheet.rowItems = (list = new ArrayList<>(columns));
		// The width depends on the row-field count, so the row field list must be complete before
		// this record is read.
		int width = 4 + this.worksheet.getRowFields().getCount();
		for (;;) {
			this.recordType = this.stream.readRecordType();
			switch (this.recordType) {
			case 0x129:
				int[] props = new int[width];
				// Index slots start as 32767 and keep that value only for row type 1; every other
				// type zeroes them below.
				for (int i = 4; i < width; i++) {
					props[i] = 32767;
				}

				CollectionUtil.add(list, props);

				// Bit 4096 marks each row when the data-position field sits on the row axis.
				if ((this.worksheet.getDataPositionField() != null)
						&& (this.worksheet.getDataPositionField().axis == 1)) {
					props[3] |= 4096;
				}

				this.payload = this.stream.readRecord();

				short numColumn = BitConverter.toInt16(this.payload, 0);
				short rowId = BitConverter.toInt16(this.payload, 2);
				// The value at offset 8 is shifted left by one, which leaves bit 0 free for the
				// multi-data flag that type 13 sets.
				props[3] |= BitConverter.toInt32(this.payload, 8) << 1;
				props[1] = rowId;

				// Type 13 adds 2560, plus 1 when there is more than one data field. Type 14
				// replaces every earlier bit with 8192, and type 1 adds 512.
				if (rowId == 13) {
					props[3] |= 2560;

					if (this.worksheet.getFields().getDataCount() > 1) {
						props[3] |= 1;
					}
				} else if (rowId == 14) {
					props[3] = 8192;
				} else if (rowId == 1) {
					props[3] |= 512;
				}

				if (rowId != 1)
					for (int i = 4; i < width; i++) {
						props[i] = 0;
					}
				props[0] = numColumn;

				// Leading indices are copied from the previous row, which sits at count - 2
				// because this row was already added. With only one row, prevProps is this same
				// array, so the copy changes nothing. For example, numColumn 2 copies slots 4 and
				// 5, and readColumnData then writes from slot 6.
				if (numColumn > 0) {
					int[] prevProps = null;

					ArrayList listProps = this.worksheet.rowItems;

					int count = listProps.size();

					if (count > 1)
						prevProps = (int[]) listProps.get(count - 2);
					else {
						prevProps = (int[]) listProps.get(count - 1);
					}

					for (int i = 0; i < numColumn; i++) {
						props[(4 + i)] = prevProps[(4 + i)];
					}
				}
				readColumnData(props, numColumn);
				break;
			case 0x12c:
				this.stream.skip(1L);
				return;
			default:
				this.skipSize = this.stream.readLength();
				this.stream.skip((long) this.skipSize);
			}
		}
	}

	/**
	 * Fills a row's index slots from 0x184 records until 0x185 or 0x12a. Writing starts after the
	 * copied prefix, at slot 4 + props[0], and each record contributes payload.length / 4
	 * integers. On 0x185, slot 2 becomes the prefix plus the number read: prefix 2 with three
	 * values fills slots 6 to 8 and sets slot 2 to 5. On 0x12a, slot 2 is left as it was.
	 */
	private void readColumnData(int[] props, int numCol) {
		int mark = 4;
		int counter = 0;
		int initMark = props[0];

		for (;;) {
			this.recordType = this.stream.readRecordType();
			switch (this.recordType) {
			case 0x12a:
				this.stream.skip(1L);
				return;
			case 0x184:
				this.payload = this.stream.readRecord();
				int total = this.payload.length / 4;

				for (int pos = 0, i = 0; i < total; i++) {
					props[(mark + initMark)] = BitConverter.toInt32(this.payload,
							pos);
					pos += 4;
					mark++;
					counter++;
				}

				break;
			case 0x185:
				props[2] = (counter + initMark);
				this.stream.skip(1L);
				return;
			default:
				this.skipSize = this.stream.readLength();
				this.stream.skip((long) this.skipSize);
			}
		}
	}

	/**
	 * Same layout as readColumnInfos, but for the column axis. Entries go to
	 * worksheet.columnItems, the width comes from the column-field count, bit 4096 is set when the
	 * data-position field is on axis 2, and the block ends on 0x12e.
	 */
	private void readRowInfos() {
		this.payload = this.stream.readRecord();
		int rows = BitConverter.toInt32(this.payload, 0);
		ArrayList list = null;
		int index = 0;
		this.worksheet.columnItems = (list = new ArrayList<>(rows));
		int width = 4 + this.worksheet.getColumnFields().getCount();
		for (;;) {
			this.recordType = this.stream.readRecordType();
			switch (this.recordType) {
			case 0x129:
				int[] props = new int[width];

				for (int i = 4; i < width; i++) {
					props[i] = 32767;
				}

				CollectionUtil.add(list, props);

				if ((this.worksheet.getDataPositionField() != null)
						&& (this.worksheet.getDataPositionField().axis == 2)) {
					props[3] |= 4096;
				}

				this.payload = this.stream.readRecord();
				short numRow = BitConverter.toInt16(this.payload, 0);
				short rowId = BitConverter.toInt16(this.payload, 2);

				props[3] |= BitConverter.toInt32(this.payload, 8) << 1;
				props[1] = rowId;

				if (rowId == 13) {
					props[3] |= 2560;

					if (this.worksheet.getFields().getDataCount() > 1) {
						props[3] |= 1;
					}
				} else if (rowId == 14) {
					props[3] = 8192;
				} else if (rowId == 1) {
					props[3] |= 512;
				}

				if (rowId != 1)
					for (int i = 4; i < width; i++) {
						props[i] = 0;
					}
				props[0] = numRow;

				if (numRow > 0) {
					int[] prevProps = null;

					ArrayList listProps = this.worksheet.columnItems;

					int count = listProps.size();

					// count - 2 is the previous entry because this row was already added; with a
					// single entry the copy reads from the same array.
					if (count > 1)
						prevProps = (int[]) listProps.get(count - 2);
					else {
						prevProps = (int[]) listProps.get(count - 1);
					}

					for (int i = 0; i < numRow; i++) {
						props[(4 + i)] = prevProps[(4 + i)];
					}
				}
				readColumnData(props, numRow);
				break;
			case 0x12e:
				this.stream.skip(1L);
				return;
			default:
				this.skipSize = this.stream.readLength();
				this.stream.skip((long) this.skipSize);
			}
		}
	}

	/**
	 * Decodes five option bits (0x2 to 0x20) from byte 0 and a data caption string starting at
	 * offset 2. The data caption is also set by readCellFormat, so whichever record comes later
	 * wins.
	 */
	private void readSheetFlags() throws Exception {
		this.payload = this.stream.readRecord();
		int flags = this.payload[0];
		this.worksheet.setAutoRefresh((flags & 0xFF & 0x2) != 0);
		this.worksheet.setPreserveFormatting((flags & 0xFF & 0x4) != 0);
		this.worksheet.setUseAutoFormat((flags & 0xFF & 0x8) != 0);
		this.worksheet.setShowDrill((flags & 0xFF & 0x10) != 0);
		this.worksheet.setPrintDrill(((flags & 0xFF & 0x20) != 0));
		int[] curPos = { 2 };
		this.worksheet.setDataCaption(ArrayCopier.readString(
				this.payload, curPos));
		int s = curPos[0];
	}

	/**
	 * Appends a format block to the table's filters and reads its child records until type 602.
	 * The record holds the field index, id, mapped type, evaluation order, measure index and
	 * member index at offsets 0 to 20, flags at 28, and up to three strings from 30.
	 */
	private void readDrawingObject() throws Exception {
		this.payload = this.stream.readRecord();
		FormatBlock formatBlock = new FormatBlock(this.sheetInfo);
		this.worksheet.filters.add(formatBlock);

		formatBlock.fieldIndex = BitConverter.toInt32(this.payload, 0);

		formatBlock.id = BitConverter.toInt32(this.payload, 4);
		formatBlock.type = StyleCodeMapper.mapBuiltInFormatCode(
				BitConverter.toInt32(this.payload, 8));
		formatBlock.evaluationOrder = BitConverter.toInt32(this.payload, 12);
		formatBlock.measureIndex = BitConverter.toInt32(this.payload, 16);
		formatBlock.memberIndex = BitConverter.toInt32(this.payload, 20);

		int flags = this.payload[28];
		int readFilter = (flags & 0xFF & 0x1) != 0 ? 1 : 0;
		int haveInsMarg = (flags & 0xFF & 0x4) != 0 ? 1 : 0;
		int haveOutMarg = (flags & 0xFF & 0x8) != 0 ? 1 : 0;

		int pos = 30;
		// Bit 0x1 gates the name, 0x4 the description and 0x8 the value; when present they follow
		// each other in that order.
		if (readFilter != 0) {
			int[] curPos = { pos };
			formatBlock.name = ArrayCopier
					.readString(this.payload, curPos);
			pos = curPos[0];
		}
		if (haveInsMarg != 0) {
			int[] curPos = { pos };
			formatBlock.description = ArrayCopier
					.readString(this.payload, curPos);
			pos = curPos[0];
		}
		if (haveOutMarg != 0) {
			int[] curPos = { pos };
			formatBlock.value = ArrayCopier
					.readString(this.payload, curPos);
			pos = curPos[0];
		}
		for (;;) {
			this.recordType = this.stream.readRecordType();
			switch (this.recordType) {
			case 0xa1:
				readAutoFilter(formatBlock.autoFilter);
				break;
			case 602:
				// At the end, every filter column of type 5 copies its criteria value onto the
				// block's field, so with several such columns the last one wins. The criteria is
				// cast to ValueToken, so a type-5 column must carry one.
				for (int i = 0; i < formatBlock.autoFilter.columns.size(); i++) {
					FilterColumn flt = formatBlock.autoFilter.columns.get(i);
					if (flt.getType() == 5) {
						this.worksheet.getFields()
								.get(formatBlock.fieldIndex).filterValue = ((ValueToken) flt.getCriteria())
								.getValue();
					}
				}
				this.stream.skip(1L);
				return;
			default:
				this.skipSize = this.stream.readLength();
				this.stream.skip((long) this.skipSize);
			}
		}
	}

	/**
	 * Reads one record and keeps only bit 0 of byte 4 as the field's default-drill flag. The
	 * caller must already have consumed the record type.
	 */
	private void readCellFlag(PivotViewField cell) {
		this.payload = this.stream.readRecord();
		cell.setDefaultAttributeDrill((this.payload[4] & 0xFF & 0x1) != 0);
	}

	/**
	 * Byte 4 holds the page order (inverted, from bit 0x10) and the page-header flag (bit 0x4).
	 * Two strings follow from offset 9, page style then tag, sharing one cursor.
	 */
	private void readPageSetup() throws Exception {
		this.payload = this.stream.readRecord();
		this.worksheet.pageDownThenOver = ((this.payload[4] & 0xFF & 0x10) == 0);
		this.worksheet.setShowPageHeaders((this.payload[4] & 0xFF & 0x4) != 0);
		int[] curPos = { 9 };
		this.worksheet.setPageStyle(ArrayCopier.readString(this.payload,
				curPos));
		this.worksheet.setTag(ArrayCopier.readString(this.payload, curPos));
		int s = curPos[0];
	}

	/**
	 * Takes the filter area from the sheet-scoped defined name _FILTERDATABASE when the document
	 * has one, then hands the stream to the shared auto-filter reader, which consumes the filter's
	 * records.
	 */
	private void readAutoFilter(AutoFilterTarget target) throws Exception {
		DefinedName name = this.options.getSheets()
				.getNames()
				.find("_FILTERDATABASE", this.sheetInfo.getIndex());

		if (name != null) {
			target.setArea(name.getArea());
		}
		SheetRecordReader.readAutoFilterRecords(target, this.stream);
	}

	/**
	 * Appends a format reference with an action byte at 0 and a format id at 2. The next record's
	 * type is read without being checked, and that record is decoded as a flag record for the
	 * reference's cell.
	 */
	private void readHyperlink() {
		this.payload = this.stream.readRecord();
		HyperlinkRef hyperlinkRef = new HyperlinkRef(this.worksheet.formats);
		this.worksheet.formats.add(hyperlinkRef);
		hyperlinkRef.action = this.payload[0];
		hyperlinkRef.formatId = BitConverter.toInt32(this.payload, 2);
		this.stream.readRecordType();
		readCellFlag(hyperlinkRef.cell);
	}

	/**
	 * Appends a series at the end of the chart group with type, scope and priority from offsets
	 * 20, 24 and 28. It then fills one new element list from the child records that follow.
	 */
	private void readChartSeries(ChartGroup chartGroup) {
		this.payload = this.stream.readRecord();

		ChartSeries chartSeries = chartGroup
				.addAt(chartGroup.getCount());

		chartSeries.type = StyleCodeMapper.mapPaneState(BitConverter
				.toInt32(this.payload, 20));

		chartSeries.scope = StyleCodeMapper.mapSheetState(
				BitConverter.toInt32(this.payload, 24));

		chartSeries.priority = BitConverter.toInt32(this.payload, 28);

		ChartElementList elementList = new ChartElementList();
		CollectionUtil.add(chartSeries.areas, elementList);

		readChartElements(elementList);
	}

	/**
	 * Consumes element-list child records until 0x48a. Type 0x489 sets the list's flags and
	 * optional range, 0x48d starts a new element, and 0x48f adds an integer item to the most
	 * recent element.
	 */
	private void readChartElements(ChartElementList elementList) {
		ChartElement element = null;
		for (;;) {
			this.recordType = this.stream.readRecordType();
			switch (this.recordType) {
			case 0x48a:
				this.stream.skip(1L);
				return;
			case 0x489:
				this.payload = this.stream.readRecord();

				elementList.type = this.payload[4];
				int mask = BitConverter.toInt32(this.payload, 8);
				// The low byte of mask is the field position; the flags tested below sit in bits 8
				// to 15.
				elementList.setFieldPosition(this.payload[8]);
				elementList.setDataOnly((mask & 0x100) != 0);
				elementList.setLabelOnly((mask & 0x200) != 0);
				elementList.setGrandRow((mask & 0x400) != 0);
				elementList.setGrandColumn((mask & 0x800) != 0);
				elementList.setCacheIndex((mask & 0x1000) != 0);
				elementList.setOutline((mask & 0x2000) != 0);
				elementList.setCollapsedLevelsAreSubtotals((mask & 0x4000) != 0);
				elementList.setOffsetSet((mask & 0x8000) != 0);

				elementList.setAxis((byte) (this.payload[10] & 0xFF & 0xF));
				// fieldLevel joins the high nibble of byte 10 with the low nibble of byte 11:
				// bytes 0x3A and 0x02 give 3 + (2 << 4) = 35.
				elementList.fieldLevel = (byte) (((this.payload[10] & 0xFF & 0xF0) >> 4) + ((this.payload[11] & 0xFF & 0xF) << 4));
				// Range bounds are read only when the list reports a range and the payload is
				// exactly 28 bytes; each bound is the single byte at the start of its 4-byte slot.
				if ((!elementList.hasRange()) || (this.payload.length != 28))
					break;
				elementList.firstRow = this.payload[12];
				elementList.lastRow = this.payload[16];
				elementList.firstColumn = this.payload[20];
				elementList.lastColumn = this.payload[24];

				break;
			case 0x48f:
				if (element == null)
					break;
				this.payload = this.stream.readRecord();
				if (element.items == null) {
					element.items = new ArrayList<>();
				}
				CollectionUtil.add(element.items,
						Integer.valueOf(BitConverter.toInt32(this.payload, 4)));

				break;
			case 0x48d:
				this.payload = this.stream.readRecord();
				element = new ChartElement();
				CollectionUtil.add(elementList.references, element);
				element.setField(BitConverter.toInt32(this.payload, 4));
				short flags = BitConverter.toInt16(this.payload, 12);

				// Selected is stored inverted; bits 0x2 to 0x1000 each switch on one subtotal
				// kind.
				element.selected = ((flags & 0x1) == 0);
				element.defaultSubtotal = ((flags & 0x2) != 0);
				element.sumSubtotal = ((flags & 0x4) != 0);
				element.countASubtotal = ((flags & 0x8) != 0);
				element.avgSubtotal = ((flags & 0x10) != 0);
				element.maxSubtotal = ((flags & 0x20) != 0);
				element.minSubtotal = ((flags & 0x40) != 0);
				element.productSubtotal = ((flags & 0x80) != 0);
				element.countSubtotal = ((flags & 0x100) != 0);
				element.stdDevSubtotal = ((flags & 0x200) != 0);
				element.stdDevPSubtotal = ((flags & 0x400) != 0);
				element.varSubtotal = ((flags & 0x800) != 0);
				element.varPSubtotal = ((flags & 0x1000) != 0);

				element.setRelative((this.payload[14] & 0xFF & 0x1) != 0);
				break;
			default:
				this.skipSize = this.stream.readLength();
				this.stream.skip((long) this.skipSize);
			}
		}
	}

	/**
	 * Same as readChartSeries, but type, scope and priority sit at offsets 0, 4 and 8, and the
	 * child records are read by readLegacyChartElements.
	 */
	private void readChartGroup(ChartGroup chartGroup) {
		this.payload = this.stream.readRecord();
		ChartSeries chartSeries = chartGroup
				.addAt(chartGroup.getCount());

		chartSeries.type = StyleCodeMapper.mapPaneState(BitConverter
				.toInt32(this.payload, 0));

		chartSeries.scope = StyleCodeMapper.mapSheetState(
				BitConverter.toInt32(this.payload, 4));

		chartSeries.priority = BitConverter.toInt32(this.payload, 8);

		ChartElementList elementList = new ChartElementList();
		CollectionUtil.add(chartSeries.areas, elementList);

		readLegacyChartElements(elementList);
	}

	/**
	 * Older form of readChartElements with end type 0xf8, list record 0xf7, element record 0xfb
	 * and item record 0x17e. Every offset is 4 lower, and a range is read only when the list
	 * payload is exactly 24 bytes. readCell also uses this method for a field's auto-sort scope.
	 */
	private void readLegacyChartElements(ChartElementList elementList) {
		ChartElement element = null;
		for (;;) {
			this.recordType = this.stream.readRecordType();
			switch (this.recordType) {
			case 0xf8:
				this.stream.skip(1L);
				return;
			case 0x17e:
				if (element == null)
					break;
				this.payload = this.stream.readRecord();
				if (element.items == null) {
					element.items = new ArrayList<>();
				}
				CollectionUtil.add(element.items,
						Integer.valueOf(BitConverter.toInt32(this.payload, 0)));

				break;
			case 0xf7:
				this.payload = this.stream.readRecord();

				elementList.type = this.payload[0];
				int mask = BitConverter.toInt32(this.payload, 4);
				elementList.setFieldPosition(this.payload[4]);
				elementList.setDataOnly((mask & 0x100) != 0);
				elementList.setLabelOnly((mask & 0x200) != 0);
				elementList.setGrandRow((mask & 0x400) != 0);
				elementList.setGrandColumn((mask & 0x800) != 0);
				elementList.setCacheIndex((mask & 0x1000) != 0);
				elementList.setOutline((mask & 0x2000) != 0);
				elementList.setCollapsedLevelsAreSubtotals((mask & 0x4000) != 0);
				elementList.setOffsetSet((mask & 0x8000) != 0);

				elementList.setAxis((byte) (this.payload[6] & 0xFF & 0xF));
				// Same nibble join as in readChartElements, using bytes 6 and 7.
				elementList.fieldLevel = (byte) (((this.payload[6] & 0xFF & 0xF0) >> 4) + ((this.payload[7] & 0xFF & 0xF) << 4));
				if ((!elementList.hasRange()) || (this.payload.length != 24))
					break;
				elementList.firstRow = this.payload[8];
				elementList.lastRow = this.payload[12];
				elementList.firstColumn = this.payload[16];
				elementList.lastColumn = this.payload[20];

				break;
			case 0xfb:
				this.payload = this.stream.readRecord();

				element = new ChartElement();
				CollectionUtil.add(elementList.references, element);

				element.setField(BitConverter.toInt32(this.payload, 0));
				short flags = BitConverter.toInt16(this.payload, 8);

				element.selected = ((flags & 0x1) == 0);
				element.defaultSubtotal = ((flags & 0x2) != 0);
				element.sumSubtotal = ((flags & 0x4) != 0);
				element.countASubtotal = ((flags & 0x8) != 0);
				element.avgSubtotal = ((flags & 0x10) != 0);
				element.maxSubtotal = ((flags & 0x20) != 0);
				element.minSubtotal = ((flags & 0x40) != 0);
				element.productSubtotal = ((flags & 0x80) != 0);
				element.countSubtotal = ((flags & 0x100) != 0);
				element.stdDevSubtotal = ((flags & 0x200) != 0);
				element.stdDevPSubtotal = ((flags & 0x400) != 0);
				element.varSubtotal = ((flags & 0x800) != 0);
				element.varPSubtotal = ((flags & 0x1000) != 0);

				element.setRelative((this.payload[10] & 0xFF & 0x1) != 0);
				break;
			default:
				this.skipSize = this.stream.readLength();
				this.stream.skip((long) this.skipSize);
			}
		}
	}
}
