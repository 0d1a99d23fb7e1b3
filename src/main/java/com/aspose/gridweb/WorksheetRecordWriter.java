/*
 * Serializes one worksheet of a SheetModel into binary records through a BinaryOutput, between a
 * version-info record and an EOF record. write drives the pass. It reserves an index record and a
 * 14-byte placeholder, and lets writeSheetSettings emit calculation, print, protection, column and
 * filter records. It then writes the InternalHeaderRecord and seeks back to patch the row range,
 * column range and block offsets. Only after that does writeSheetContent emit drawings, windows,
 * conditional-format records, hyperlinks, charts and feature records. Stream positions are the
 * shared state: bofPosition and the placeholder end are captured early and reused by the
 * seek-based helpers, which must run after the bytes they overwrite exist.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.system.base.io.Stream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Caches the sheet model, its cell data and document-level tables at construction; nothing reaches
 * the output until write runs, and the helpers rely on the positions and tracker that write
 * establishes.
 */
class WorksheetRecordWriter
{
	private SheetModel workbook;
	private SheetCells globals;
	private SpreadsheetDocument sheets;
	private FormatTable formats;
	private InternalHeaderRecord header;
	private SaveOptions options;
	private Stream resources;
	/**
	 * Starts at 3 and is replaced in write by byte 13 of the version-info data, so charts written
	 * later receive the value taken from the sheet's own version record.
	 */
	private byte biffMode = 3;
	/**
	 * Set by write from its argument; if that was null, the first chart in writeSheetContent
	 * creates one from the output and 8224 and stores it here, so later charts share that
	 * instance.
	 */
	private ProgressTracker tracker;

	/**
	 * Only reads references: sheet data, the document and the document's getSheets result go into
	 * fields so the write methods do not refetch them, while header, options and the resource
	 * stream are kept for header output, compaction and shape output.
	 */
	WorksheetRecordWriter(SheetModel contextDelegate, InternalHeaderRecord header, SaveOptions options,
			Stream resources)
	{
		this.workbook = contextDelegate;
		this.globals = workbook.getSheetData();
		this.sheets = contextDelegate.getDocument();
		this.formats = this.sheets.getSheets();
		this.header = header;
		this.options = options;
		this.resources = resources;
	}

	void write(BinaryOutput output, ProgressTracker tracker) throws Exception
	{
		this.tracker = tracker;
		  // The version-info record goes first; its data array must reach index 13, which is read
		  // to set biffMode before the record is written.
		  BiffVersionInfo biffVersionInfo = new BiffVersionInfo(workbook.getBiffVersion());
          biffMode = biffVersionInfo.getData()[13];
          biffVersionInfo.write(output);
          // Computed once so the finally block closes exactly the buffers opened here, even if the
          // shape list changes while writing.
          int hasShapes = workbook.getShapes() != null && workbook.getShapes().size() > 0 ? 1 : 0;
          try
          {
              // The record buffer is opened inside try so the finally block releases it on every
              // path; sheets with shapes additionally get a memory buffer and a drawing-state
              // session begun at 0.
              globals.recordBuffer = new RecordBuffer(globals, -1, 255);
              if (hasShapes != 0) {
                  globals.memoryBuffer = new MemoryBuffer(globals, 255);
                  globals.getDrawingState().begin(0);
              }
              if (sheets.getWorkbookSettings().getRecalcInfo().isUncalced()) {
            	  // These six raw bytes are emitted only when the recalculation info marks the
            	  // workbook uncalculated, and they sit between the version record and the index
            	  // record.
            	  output.write(new byte[]{(byte) 94, 0,2,0,0,0});
            }
          	// bofPosition marks where the index record starts; writeDefaultColumnWidth and
          	// writeDimensionsAndIndex seek relative to it, so it must be captured before
          	// writeIndex runs.
          	long bofPosition = output.getPosition();
          	writeIndex(output, header.blockOffsets.getCount());
              writeSheetSettings(output, bofPosition);
              // Code 512 with a declared length of 14, followed by 14 zero bytes that hold room
              // for the row and column range.
              output.writeUInt16(512);
              output.writeUInt16(14);
              for (int i = 0; i < 14; i ++) {
                  output.write((byte) 0);
              }
              // end of the placeholder dimensions record, patched after the header is written
              int hd_end_offset = (int)output.getPosition();
              // The header starts at hd_end_offset, which is why that same value is passed on as
              // posDiff to turn the header's block offsets into stream positions.
              header.write(output);
              // Must follow header.write, because it needs the header's final row and column
              // ranges; it leaves the stream back at the current end before content is appended.
              writeDimensionsAndIndex(header, output, bofPosition, hd_end_offset);
              writeSheetContent(output);
              // Compaction runs only after every record has been produced from the sheet data, and
              // only when the save options ask for it.
              if (this.options.isCompactAfterWrite()) {
            	  this.globals.compact();
              }
          }
          finally
          {
              // Runs even when a write throws; the memory buffer and drawing-state session are
              // closed only when they were opened, matching the hasShapes test at the start.
              globals.closeRecordBuffer();
              if (hasShapes != 0) {
                  globals.closeMemoryBuffer();
                  globals.getDrawingState().end();
              }
          }
          // Written after the finally block, so when an exception propagates no EOF record is
          // written.
          new EofRecord().write(output);
	}

	/**
	 * Emits the records that precede the header; bofPosition is only passed through so the default
	 * column width's position can be patched into the index record.
	 */
	void writeSheetSettings(BinaryOutput output, long bofPosition) throws Exception
	{
		CalculationSettings settings = workbook.getDocument().context.calculation;
        // Small records are written inline as a 16-bit code, a 16-bit payload size and the
        // payload, e.g. code 13, size 2, then the mode value.
        output.writeUInt16(13);
        output.writeUInt16(2);
        // The model's mode is remapped before writing: 1 becomes 2, 2 becomes 0, and any other
        // value, including 0, becomes 1.
        switch (settings.getCalcMode()) {
            case 1:
                output.writeInt16(2);
                break;
            case 2:
                output.writeUInt16(0);
                break;
            default: output.writeUInt16(1);
        }
        output.writeUInt16(12);
        output.writeUInt16(2);
        output.writeInt16(settings.getCalcCount());
        output.writeUInt16(15);
        output.writeUInt16(2);
        // The flag is inverted: R1C1 mode writes 0 and A1 mode writes 1.
        output.writeUInt16(settings.isR1C1Mode()? 0: 1);
        output.writeUInt16(17);
        output.writeUInt16(2);
        if (settings.isIterationEnabled()) {
            output.writeUInt16(1);
        } else {
            output.writeUInt16(0);
        }
        output.writeUInt16(16);
        output.writeUInt16(8);
        output.write(settings.getMaxChange());
        output.writeUInt16(95);
        output.writeUInt16(2);
        if (settings.isRecalcBeforeSave()) {
            output.writeUInt16(1);
        } else {
            output.writeUInt16(0);
        }
        SheetCells globals = workbook.getSheetData();
        PrintSettings printSettings = globals.getPrintSettings();
        output.writeUInt16(42);
        output.writeUInt16(2);
        if (printSettings.isPrintHeadings()) {
            output.writeUInt16(1);
        } else {
            output.writeUInt16(0);
        }
        output.writeUInt16(43);
        output.writeUInt16(2);
        if (printSettings.isPrintGridlines()) {
            output.writeUInt16(1);
        } else {
            output.writeUInt16(0);
        }
        // Code 130 is always written with the value 1, independent of any setting.
        output.writeUInt16(130);
        output.writeUInt16(2);
        output.writeUInt16(1);
        // Levels are masked to 0–255 before comparing, so a byte stored as negative still counts
        // as a positive level; the outline record is written only when either level is above zero.
        if ((globals.getRowOutlineLevel() & 0xff) > 0 || (globals.getColumnOutlineLevel() & 0xff) > 0) {
            RowBreakWriter rowBreakWriter = new RowBreakWriter();
            if ((globals.getRowOutlineLevel() & 0xff) > 0) {
                // The gutter grows 12 units per level on top of 17, and the stored level count is
                // one more than the outline level; e.g. row level 2 gives gutter 17 + 2 * 12 = 41
                // and levels 3. An axis with level zero is left at the writer's defaults.
                rowBreakWriter.setRowGutter(17 + (globals.getRowOutlineLevel() & 0xff) * 12);
                rowBreakWriter.setRowLevels((byte)((globals.getRowOutlineLevel() & 0xff) + 1));
            }
            if ((globals.getColumnOutlineLevel() & 0xff) > 0) {
                rowBreakWriter.setColumnGutter(17 + (globals.getColumnOutlineLevel() & 0xff) * 12);
                rowBreakWriter.setColumnLevels((byte)((globals.getColumnOutlineLevel() & 0xff) + 1));
            }
            rowBreakWriter.write(output);
        }
        writeDefaultRowHeight(output);
        output.write(131201);
        // The option bytes start from the sheet's versionCode and only chosen bits are forced:
        // byte 1 bit 0 follows fit-to-page, byte 0 bit 4 is set for version 6, bit 6 follows
        // summary-rows-below and bit 7 follows summary-columns-right. For example byte 0 of 0x01
        // with rows below set and columns right cleared becomes 0x41; other bits pass through
        // unchanged.
        byte[] windowOptions = com.aspose.gridweb.common.system.BitConverter.getBytes(workbook.versionCode);
        if (!printSettings.isFitToPage()) {
            windowOptions[1] = (byte)(windowOptions[1] & 0xfe);
        } else {
            windowOptions[1] = (byte)(windowOptions[1] | 1);
        }
        if (workbook.getBiffVersion() == 0x06) {
            windowOptions[0] = (byte)(windowOptions[0] | (byte)(1 << 4));
        }
        if (workbook.getWindowFlags().summaryRowsBelow) {
            windowOptions[0] = (byte)(windowOptions[0] | 0x40);
        } else {
            windowOptions[0] = (byte)(windowOptions[0] & 0xbf);
        }
        if (workbook.getWindowFlags().summaryColumnsRight) {
            windowOptions[0] = (byte)(windowOptions[0] | 0x80);
        } else {
            windowOptions[0] = (byte)(windowOptions[0] & 0x7f);
        }
        output.write(windowOptions);
        // Both break lists go straight to the helpers, which write nothing when a list is empty.
        writePageBreaks(output, workbook.getFirstRowIndex());
        writeRowBreaks(output, workbook.getLastRowIndex());
        // Header and footer records are always written, even with empty text; the true or false
        // constructor argument selects which of the two each one is.
        HeaderOrFooterRecord headerRecord = new HeaderOrFooterRecord(true);
        headerRecord.setText(printSettings.headerText);
        headerRecord.write(output);
        HeaderOrFooterRecord footerRecord = new HeaderOrFooterRecord(false);
        footerRecord.setText(printSettings.footerText);
        footerRecord.write(output);
        output.writeUInt16(131);
        output.writeUInt16(2);
        if (printSettings.isCenterHorizontally()) {
            output.writeUInt16(1);
        } else {
            output.writeUInt16(0);
        }
        output.writeUInt16(132);
        output.writeUInt16(2);
        if (printSettings.isCenterVertically()) {
            output.writeUInt16(1);
        } else {
            output.writeUInt16(0);
        }
        // A negative margin value means no record is written for that side, so only margins of
        // zero or more are saved.
        if (printSettings.getLeftMarginValue() >= 0) {
            output.writeUInt16(38);
            output.writeUInt16(8);
            output.write(printSettings.getLeftMargin());
        }
        if (printSettings.getRightMarginValue() >= 0) {
            output.writeUInt16(39);
            output.writeUInt16(8);
            output.write(printSettings.getRightMargin());
        }
        if (printSettings.getTopMarginValue() >= 0) {
            output.writeUInt16(40);
            output.writeUInt16(8);
            output.write(printSettings.getTopMargin());
        }
        if (printSettings.getBottomMarginValue() >= 0) {
            output.writeUInt16(41);
            output.writeUInt16(8);
            output.write(printSettings.getBottomMargin());
        }
        // Printer data is written only when present; the setup and header-footer records after it
        // are always written, here with null options, unlike the custom-view path, which passes
        // the view's options.
        if (printSettings.getPrinterData() != null) {
            PlsRecord printerSettingsRecord = new PlsRecord();
            printerSettingsRecord.setData(printSettings.getPrinterData());
            printerSettingsRecord.write(output);
        }

        SetupRecord setupRecord = new SetupRecord();
        setupRecord.setPrintOptions(printSettings.getPrintOptions());
        setupRecord.write(output);

        HeaderFooterRecord headerFooterRecord = new HeaderFooterRecord();
        headerFooterRecord.setup(printSettings, null);
        headerFooterRecord.write(output);

        // Extra data is written as found: a list is treated as already-framed byte arrays written
        // raw, a single array is wrapped in a RawBytesRecord, and any other type is ignored. A
        // list element that is not a byte[] fails the cast.
        Object extraData = workbook.getExtraData();
        if (extraData != null) {
            if (extraData instanceof ArrayList) {
                for (Object item:(ArrayList) extraData) {
                    output.write((byte[]) item);
                }
            } else if (extraData instanceof byte[]) {
                RawBytesRecord bytesRecord = new RawBytesRecord();
                bytesRecord.setData((byte[]) extraData);
                bytesRecord.write(output);
            }
        }

        // Each stored column info record is rewritten through its own ColumnRecordWriter in list
        // order.
        if (workbook.getColumnInfoList() != null && workbook.getColumnInfos().size() > 0) {
            for (int idx = 0; idx < workbook.getColumnInfos().size(); idx++) {
                SheetColInfoRecord columnInfo = workbook.getColumnInfos().get(idx);
                new ColumnRecordWriter(columnInfo).write(output);
            }
        }
        // Protection records are emitted only when legend is set, and each of the three is written
        // with value 1 when its edit permission is off. The password record follows only if at
        // least one of them was written and the flag's low 16 bits are non-zero; it carries only
        // the low 16 bits of the hash.
        if (workbook.legend != null) {
            boolean needV = false;
            if (!workbook.getSettings().isContentEditable()) { output.writeUInt16(18); output.writeUInt16(2); output.writeUInt16(1); needV = true; }
            if (!workbook.getSettings().isScenarioEditable()) { output.writeUInt16(221); output.writeUInt16(2); output.writeUInt16(1); needV = true; }
            if (!workbook.getSettings().isObjectEditable()) { output.writeUInt16(99); output.writeUInt16(2); output.writeUInt16(1); needV = true; }
            if (needV && (workbook.getSettings().getPasswordFlag() & 65535) != 0) {
                output.writeUInt16(19); output.writeUInt16(2); output.write(com.aspose.gridweb.common.system.BitConverter.getBytes((short)(workbook.getSettings().getPasswordHash() & 65535)));
            }
        }
        // A negative default width skips both the record and the patch of the index slot at
        // bofPosition + 16, leaving the zero written by writeIndex.
        if (globals.getColumnTable().defaultWidth >= 0) {
            writeDefaultColumnWidth(output, bofPosition);
        }
        writeColumnInfos(output);
        // The count record is written once, followed by one ExternalSheetRecord per entry in list
        // order.
        if (workbook.externalSheets != null && workbook.externalSheets.size() > 0) {
            new SheetCountRecord(workbook.externalSheets).write(output);
            for (int i = 0; i < workbook.externalSheets.size(); i++) {
                new ExternalSheetRecord(workbook.externalSheets.get(i)).write(output);
            }
        }
        // writeAutoFilter works from the filter state, while the block below uses
        // workbook.autoFilter: the sort record is written only when load returns true, but its
        // enabled flag separately decides whether that filter's data follows.
        writeAutoFilter(output);
        boolean isProtected = false;
        if (workbook.autoFilter != null) {
            SortRecord sortRecord = new SortRecord();
            if (sortRecord.load(workbook.autoFilter)) {
                sortRecord.write(output);
            }
            isProtected = sortRecord.enabled;
        }
        if (isProtected) {
            writeFilterData(workbook.autoFilter, output);
        }
    }

    /**
     * Writes everything after the header in a fixed order: shapes, object names, cell notes, raw
     * shape records, per-window records, custom views, merge blocks, conditional-format records,
     * hyperlinks, row blocks with their index, names, charts, code name, picture bytes, feature
     * records and sheet extension data. This order is the stream order, so moving a step changes
     * the file layout.
     */
    void writeSheetContent(BinaryOutput output) throws Exception
	{
		int i;
		// The shape writer gets the same output and the resource stream, and runs while the memory
		// buffer and drawing state opened in write are active.
		if (workbook.getShapes() != null && workbook.getShapes().size() != 0) {
			new ShapeWriter(formats,workbook,workbook.getShapes(), output, options,
					resources).write(options);
		}
		if (workbook.getSheetData().getPrintSettings().getDrawings() != null && workbook.getSheetData().getPrintSettings().getDrawings().size() != 0) {
			  ObjectNameWriter nameWriter = new ObjectNameWriter();
              nameWriter.setNames(globals.getPrintSettings().getDrawings());
              nameWriter.write(output);
		}
		Iterable cellList = workbook.getItems();
        if (workbook.getItems().size() > 0) {
            // Disabled items are skipped; each enabled item is written with its first cell, its
            // kind as a byte, its shape's id, its value and its flags, so every enabled item needs
            // a non-null shape.
            for (CellComment cellItem:(Iterable<CellComment>) cellList) {
                if (!cellItem.isEnabled()) {
                    continue;
                }
                NoteRecord noteRecord = new NoteRecord();
                noteRecord.setup(cellItem.getFirst(), (byte)cellItem.getKind(), cellItem.getShape().getId(), cellItem.getValue(), cellItem.flags);
                noteRecord.write(output);
            }
        }
		if (workbook.shapeRecords != null && workbook.shapeRecords.size() != 0) {
			for (Object shape: workbook.shapeRecords) {
                ((Shape) shape).write(output);
            }
		}
		// Each window gets its own group: the window record, a zoom record only when zoom is not
		// 100, a pane record only when pane state is 2, a selection record when a selection
		// exists, then one scenario record per extras entry.
		for (WorksheetItem worksheetItem : workbook.windows) {
			Window2Record worksheetFormatRecord = new Window2Record();
            worksheetFormatRecord.setWindow(worksheetItem);
            worksheetFormatRecord.write(output);
            if (worksheetItem.getZoom() != 100) {
                new SclRecord(worksheetItem.getZoom()).write(output);
            }
            if (worksheetItem.getPaneState() == 2) {
                PaneRecord paneRecord = new PaneRecord();
                paneRecord.setWindow(worksheetItem);
                paneRecord.write(output);
            }
            if (worksheetItem.selection != null) {
            	SelectionRecord selectionRecord = new SelectionRecord();
                // The active window stores its real selection; other windows go through
                // setDefaultSelection with the same selection object.
                if (worksheetItem.isActive()) {
                    selectionRecord.setSelection(worksheetItem.selection);
                } else {
                    selectionRecord.setDefaultSelection(worksheetItem.selection);
                }
                selectionRecord.write(output);
            }
            ItemList scenarios = worksheetItem.extras;
            if (scenarios != null && scenarios.size() > 0) {
                for (ListItem scenario:(Iterable<ListItem>) scenarios) {
                    ScenarioRecord scenarioRecord = new ScenarioRecord();
                    scenarioRecord.setItem(scenario);
                    scenarioRecord.write(output);
                }
            }
		}
		if (workbook.customViews != null) {
            writeCustomViews(output);
        }
		// These three helpers run in this order right after the windows and custom views, and each
		// returns without output when its source collection is empty.
		writeCellBlocks(output);
        writeRowRecords(output);
		writeHyperlinks(output);
		if (workbook.getAreas().size() != 0) {
            // Only areas whose prepare succeeds are kept, and each adds ceil(total / blockSize)
            // blocks to the sum; e.g. total 70 with blockSize 32 gives 70 / 32 = 2, plus 1 for the
            // remainder 6, so 3.
            ArrayList rowBlocks = new ArrayList();
            int rowBlocksSum = 0;
            for (i = 0; i < workbook.getAreas().size(); i++) {
            	Area area = workbook.getAreas().get(i);
                RowBlockWriter rowBlocksBlock = new RowBlockWriter(workbook);
                if (rowBlocksBlock.prepare(area)) {
                    CollectionUtil.add(rowBlocks, rowBlocksBlock);
                    rowBlocksSum += rowBlocksBlock.total / rowBlocksBlock.blockSize;
                    if (rowBlocksBlock.total % rowBlocksBlock.blockSize != 0) {
                        rowBlocksSum++;
                    }
                }
            }
            // The index record is written before any block, with the full area list and the
            // precomputed count, so the count must be final before block output starts; each kept
            // writer then emits blocks until hasMore is false.
            if (rowBlocksSum > 0) {
                RowBlockIndexWriter rowBlocksIndex = new RowBlockIndexWriter();
                rowBlocksIndex.setup(workbook.getAreas(), rowBlocksSum);
                rowBlocksIndex.write(output);
                for (i = 0; i < rowBlocks.size(); i++) {
                    RowBlockWriter rowBlocksBlock = (RowBlockWriter) rowBlocks.get(i);
                    while (rowBlocksBlock.hasMore()) {
                        rowBlocksBlock.write(output);
                    }
                }
            }
		}
		if (header.nameData != null) {
            new NameWriter().write(header.nameData, output);
        }
		// Charts are written through ChartWriter with the document and biffMode rather than with
		// the output itself; any tracker created here wraps this output.
		if (workbook.charts != null && workbook.charts.size() > 0) {
            for (i = 0; i < workbook.charts.size(); i++) {
                ChartObject chart = workbook.charts.get(i);
                if (tracker == null) {
                    tracker = new ProgressTracker(output, 8224);
                }
                new ChartWriter(sheets, chart, tracker, biffMode).write();
            }
        }
        // The code name record is skipped when the name is null or empty.
        if (!StringHelper.isNullOrEmpty(workbook.codeName)) {
            CodeNameRecord codeNameRecord = new CodeNameRecord();
            codeNameRecord.setValue(workbook.codeName);
            codeNameRecord.write(output);
        }
        // Picture bytes are written as already-formed arrays with no framing added.
        if (workbook.getPictureBytes() != null) {
            for (Object arr:workbook.getPictureBytes()) {
                output.write((byte[]) arr);
            }
        }
        if (workbook.legend != null) {
            FeatHdrRecord featHdrRecord = new FeatHdrRecord();
            featHdrRecord.setValue(workbook.legend);
            featHdrRecord.write(output);
        }
        writeNotes(output);
        // Feature records follow the notes and the feature header, one per entry in list order.
        if (workbook.printTitles != null && workbook.printTitles.size() > 0) {
            for (i = 0; i < workbook.printTitles.size(); i++) {
                FeatRecord featRecord = new FeatRecord();
                featRecord.setEntry(workbook.printTitles.get(i));
                featRecord.write(output);
            }
        }
        if (workbook.getSheetStates() != null) {
            DataCollection states = workbook.getSheetStates();
            for (i = 0; i < states.size(); i++) {
            	DataItem item = states.get(i);
                DataWriter stateRecord = new DataWriter();
                stateRecord.setItem(item);
                stateRecord.write(output);
            }
        }
        // With a non-empty blank-cell set, a width code other than 64 is written as is; code 64
        // instead resolves an offset against the document, finds its palette index and writes that
        // index with the palette color's ARGB value.
        if (!workbook.blankCells.isEmpty()) {
            i = workbook.getColumnWidthCode();
            if (i != 64) {
                new SheetExtRecord(i, workbook.blankCells).write(output);
            } else if (i == 64) {
                int offset = workbook.blankCells.resolve(workbook.getDocument());
                int renderedColumnWidth = workbook.owner.getPalette().findIndex(offset);
                int positionDelta = workbook.owner.getPalette().getColor(renderedColumnWidth).toArgb();
                new SheetExtRecord(renderedColumnWidth, positionDelta, workbook.blankCells).write(output);
            }
        }
	}

	/**
	 * Comments and notes share one leading CommentDrawingRecord, written once when either list is
	 * non-empty; comments then get their full record set, notes only a drawing and an object
	 * record.
	 */
	private void writeNotes(BinaryOutput output) throws Exception {
		if (workbook.comments != null && workbook.comments.size() > 0 || workbook.notes != null && workbook.notes.size() != 0) {
            ArrayList<Comment> cellComments = workbook.comments;
            new CommentDrawingRecord().write(output);
            if (cellComments != null && cellComments.size() > 0) {
                DrawingRecord drawingRecord;
                HashMap validatedCells;
                CommentRecord commentRecord;
                // For each comment the order is drawing, object, child shape records, text object,
                // then note. The drawing record's childShapes map is looked up with the comment's
                // keys in their order, and keys with no shape or no child record are skipped.
                for (int idx = 0; idx < cellComments.size(); idx++) {
                    Comment cellComment = cellComments.get(idx);
                    drawingRecord = new DrawingRecord(2162);
                    drawingRecord.attach(idx, cellComment);
                    drawingRecord.write(output);
                    commentRecord = new CommentRecord();
                    commentRecord.setObject(cellComment);
                    commentRecord.write(output);
                    validatedCells = drawingRecord.childShapes;
                    if (validatedCells != null) {
                        for (Object key:cellComment.getKeys()) {
                            ShapeRecord shape = (ShapeRecord) validatedCells.get(key);
                            if (shape != null && shape.childRecord != null) {
                            	shape.childRecord.write(output);
                            }
                        }
                    }
                    commentRecord = new CommentRecord();
                    commentRecord.setTextObject(cellComment);
                    commentRecord.write(output);
                    commentRecord = new CommentRecord();
                    commentRecord.setNote(cellComment);
                    commentRecord.write(output);
                }
            }
            Comments cellNotes = workbook.notes;
            if (cellNotes != null && cellNotes.size() > 0) {
                // The index passed to attach restarts at 0 for notes instead of continuing after
                // the comments.
                for (int idx = 0; idx < cellNotes.size(); idx++) {
                    NoteEntry cellNote = cellNotes.get(idx);
                    DrawingRecord drawingRecord = new DrawingRecord(2162);
                    drawingRecord.attach(idx, cellNote);
                    drawingRecord.write(output);
                    CommentRecord commentRecord = new CommentRecord();
                    commentRecord.setObject(cellNote);
                    commentRecord.write(output);
                }
            }
        }
	}

	/**
	 * Each custom view repeats the page-setup sequence of writeSheetSettings with its own print
	 * settings, adds its filter count and criteria, and is closed by a CustomViewEndRecord before
	 * the next view starts.
	 */
	private void writeCustomViews(BinaryOutput output) throws Exception
	{
		for (int shapeCnt = 0; shapeCnt < workbook.customViews.size(); shapeCnt++) {
            CustomView shape = workbook.customViews.get(shapeCnt);
            ShapeProperties shapeProperties = new ShapeProperties();
            shapeProperties.setView(shape);
            shapeProperties.write(output);
            ItemList scenarios = shape.window.extras;
            if (scenarios != null && scenarios.size() > 0) {
                for (Object scenario:scenarios) {
                    ScenarioRecord scenarioRecord = new ScenarioRecord();
                    scenarioRecord.setItem((ListItem) scenario);
                    scenarioRecord.write(output);
                }
            }
            PrintSettings printSettings = shape.getPrintSettings();
            // The view's row and column breaks go through the same helpers as the sheet's breaks,
            // so empty lists write nothing.
            writePageBreaks(output, shape.getRowBreaks());
            writeRowBreaks(output, shape.getColumnBreaks());
            HeaderOrFooterRecord headerRecord = new HeaderOrFooterRecord(true);
            headerRecord.setText(printSettings.headerText);
            headerRecord.write(output);
            HeaderOrFooterRecord footerRecord = new HeaderOrFooterRecord(false);
            footerRecord.setText(printSettings.footerText);
            footerRecord.write(output);
            output.writeUInt16(131);
            output.writeUInt16(2);
            if (printSettings.isCenterHorizontally()) {
                output.writeUInt16(1);
            } else {
                output.writeUInt16(0);
            }
            output.writeUInt16(132);
            output.writeUInt16(2);
            if (printSettings.isCenterVertically()) {
                output.writeUInt16(1);
            } else {
                output.writeUInt16(0);
            }
            if (printSettings.getLeftMarginValue() >= 0) {
                output.writeUInt16(38);
                output.writeUInt16(8);
                output.write(printSettings.getLeftMargin());
            }
            if (printSettings.getRightMarginValue() >= 0) {
                output.writeUInt16(39);
                output.writeUInt16(8);
                output.write(printSettings.getRightMargin());
            }
            if (printSettings.getTopMarginValue() >= 0) {
                output.writeUInt16(40);
                output.writeUInt16(8);
                output.write(printSettings.getTopMargin());
            }
            if (printSettings.getBottomMarginValue() >= 0) {
                output.writeUInt16(41);
                output.writeUInt16(8);
                output.write(printSettings.getBottomMargin());
            }
            if (printSettings.getPrinterData() != null) {
                PlsRecord printerSettingsRecord = new PlsRecord();
                printerSettingsRecord.setData(printSettings.getPrinterData());
                printerSettingsRecord.write(output);
            }

            SetupRecord setupRecord = new SetupRecord();
            setupRecord.setPrintOptions(printSettings.getPrintOptions());
            setupRecord.write(output);

            HeaderFooterRecord headerFooterRecord = new HeaderFooterRecord();
            // Unlike the sheet-level call, the view's option flags are passed to the header-footer
            // record.
            headerFooterRecord.setup(printSettings, shape.viewSettings.getOptions());
            headerFooterRecord.write(output);
            // Code 157 carries the filter count and is written only when it is non-zero; null
            // criteria entries below are skipped.
            if (shape.getFilterCount() != 0) {
                output.writeUInt16(157);
                output.writeUInt16(2);
                output.writeInt16(shape.getFilterCount());
            }

            if (shape.filterState != null && shape.getFilterState().criteria != null && shape.getFilterState().criteria.size() > 0) {
                CellItemList series = shape.getFilterState().criteria;
                for (int i = 0; i < series.size(); i++) {
                    ColumnItem serie = series.get(i);
                    if (serie != null) {
                        ShapeRecord seriesRecord = new ShapeRecord();
                        seriesRecord.setItem(serie);
                        seriesRecord.write(output);
                    }
                }
            }
            new CustomViewEndRecord().write(output);
        }
	}

	/**
	 * An empty list produces no record at all rather than an empty break record.
	 */
	private void writePageBreaks(BinaryOutput output, HorizontalBreakList cellContext) throws Exception
	{
		if (cellContext.size() <= 0) {
            return;
        }
        PageBreakRecord pageBreakRecord = new PageBreakRecord();
        pageBreakRecord.setBreaks(cellContext);
        pageBreakRecord.write(output);
    }

	/**
	 * Same rule as writePageBreaks, with RowBreakRecord for this list.
	 */
	private void writeRowBreaks(BinaryOutput output, RowBreakList rowBreakList) throws Exception
	{
		if (rowBreakList.size() <= 0) {
            return;
        }
        RowBreakRecord rowBreakRecord = new RowBreakRecord();
        rowBreakRecord.setBreaks(rowBreakList);
        rowBreakRecord.write(output);
	}

	/**
	 * The mask keeps j to its low 32 bits, so for j = 40 the slot written is at 56; the default
	 * width is cast to int before the record is built.
	 */
	private void writeDefaultColumnWidth(BinaryOutput output, long j) throws Exception
	{
		// store this record's offset in the index record, then come back
		long ptr = output.getPosition();
        output.seek(16 + (j & 4294967295L));
        output.write(ptr);
        output.seek(ptr);
        new DefColWidthRecord((int)globals.getColumnTable().defaultWidth).write(output);
	}

	/**
	 * Writes the column table's info records in iterator order, with no filtering.
	 */
	private void writeColumnInfos(BinaryOutput output) throws Exception
	{
		ColInfoRecord columnInfo;
        Iterator it = globals.getColumnTable().getColumnInfos().iterator();
        while (it.hasNext()) {
            columnInfo = (ColInfoRecord)it.next();
            columnInfo.write(output);
        }
	}

	/**
	 * The record is written even when the default height is negative; in that case its height and
	 * flags stay at the record's own defaults.
	 */
	private void writeDefaultRowHeight(BinaryOutput output) throws Exception
	{
		DefaultRowHeightRecord rowHeightRecord = new DefaultRowHeightRecord();
        if (globals.getDefaultRowHeight() >= 0) {
            rowHeightRecord.setHeight(globals.getDefaultRowFlags(), globals.getDefaultRowHeight());
        }
        rowHeightRecord.write(output);
	}

	/**
	 * Writes code 523 and a length of 16 plus 4 per block, e.g. 3 blocks give 28, then zero
	 * fillers. writeDimensionsAndIndex later overwrites the row range at bofPosition + 8 and the
	 * offsets from bofPosition + 20, and writeDefaultColumnWidth fills bofPosition + 16.
	 */
	private void writeIndex(BinaryOutput output, int recordsCount) throws Exception
	{
		output.write((short)523);
        output.write((short)(16 + 4 * recordsCount));
        output.write(0);
        output.write(0);
        output.write(0);
        output.write(0);
        for (int i = 0; i < recordsCount; i++) {
            output.write(0);
        }
	}

	/**
	 * posDiff is both the position right after the 14-byte placeholder and where the header began,
	 * so posDiff - 14 is the placeholder start. Block offsets from the header are made absolute by
	 * adding posDiff; e.g. offset 100 with posDiff 500 is stored as 600. The final seek restores
	 * the stream end for the content writers.
	 */
	private void writeDimensionsAndIndex(InternalHeaderRecord h, BinaryOutput output, long bofPosition, int posDiff) throws Exception
	{
		int currentPos = (int)output.getPosition();
        // fill in the dimensions record reserved before the header
        output.seek((long)(posDiff - 14));
        output.write(h.firstRow);
        output.write(h.lastRow);
        output.write((short)header.firstColumn);
        output.write((short)header.lastColumn);

        // row range and block offsets of the index record
        output.seek(bofPosition + 8);
        output.write(h.firstRow);
        output.write(h.lastRow);
        output.seek(bofPosition + 20);
        int count = h.blockOffsets.getCount();
        for (int i=0; i < count; i++) {
            output.write(h.blockOffsets.get(i) + posDiff);
        }
        output.seek((long)currentPos);
	}

	/**
	 * Builds one TabIdRecord from every column table entry, casting each index to a byte so only
	 * its low 8 bits are kept, then adds an XfRecord only when the table reports styles.
	 */
	private void writeColumnFormats(BinaryOutput output) throws Exception
	{
		TabIdRecord tabIdRecord;
        XfRecord xfRecord;
        tabIdRecord = new TabIdRecord();
        FontTable formatService = globals.getColumnTable();
        for (int i = 0; i < formatService.size(); i++) {
            tabIdRecord.add((byte)formatService.get(i).getIndex());
        }
        tabIdRecord.write(output);
        if (this.globals.getColumnTable().hasStyles) {
            xfRecord = new XfRecord(globals.getColumnTable().getStyles(), PointConverter.convert(this.formats));
            xfRecord.write(output);
        }
	}
	/**
	 * Up to 1024 entries go into one record; larger lists are split into chunks bounded by i and
	 * j. For 2500 entries the chunks are [0, 1024), [1024, 2048) and [2048, 2500), while exactly
	 * 1024 entries still take the single-record branch.
	 */
	private void writeCellBlocks(BinaryOutput output) throws Exception
	{
		if (globals.cellRecords.size() > 0) {
            if (globals.cellRecords.size() <= 1024) {
                new MergeCellsRecord(globals.cellRecords).write(output);
            }
            else {
                for (int i = 0, j = 1024; i < globals.cellRecords.size();) {
                MergeCellsRecord sf = new MergeCellsRecord(globals.cellRecords, i, j);
                sf.write(output);
                i = j;
                if (j + 1024 < globals.cellRecords.size()) {
                    j += 1024;
                }
                else {
                    j = globals.cellRecords.size();
                }
                }
            }
        }
	}

	/**
	 * Records longer than 1026 entries are split so none exceeds that length. Each record is then
	 * written as CondFmt and Cf records or as CondFmt12 and Cf12 records, and items left in the
	 * pending list are written at the end as CfEx records.
	 */
	private void writeRowRecords(BinaryOutput output) throws Exception
	{
		ConditionalFormatBlock rowRecord;
		int lastRowWithoutFullDataBlock = 1026;
        if (workbook.rows == null || workbook.rows.size() == 0) {
            return;
        }
        RowRecordList rowRecords = workbook.rows;
        int rowsCount = rowRecords.size();
        if (rowsCount < 1) {
            return;
        }
        // One range spanning the collection width is reused for every split copy.
        CellRange fullDataRange = CellRange.of(0, 0, rowRecords.width, rowRecords.width);
        // split overlong rows into parts appended to the collection
        for (int ri = 0; ri < rowsCount; ri++) {
            rowRecord = rowRecords.get(ri);
            int rowIndex = rowRecord.getLength();
            if (rowIndex <= lastRowWithoutFullDataBlock) {
                continue;
            }
            int partLength;
            // For a length of 2500, parts cover [1026, 2052) and [2052, 2500), and the original
            // keeps [0, 1026); each part copies the whole record, then drops entries after its end
            // and before its start. rowsCount was read before appending, so parts are not split
            // again, but they are still written because shiftEnd is read after splitting.
            for (int i = lastRowWithoutFullDataBlock; i < rowIndex; i += partLength) {
                partLength = rowIndex - i;
                if (partLength > lastRowWithoutFullDataBlock) {
                    partLength = lastRowWithoutFullDataBlock;
                }
                ConditionalFormatBlock part = new ConditionalFormatBlock(rowRecords);
                part.copyFrom(rowRecord, fullDataRange);
                if (i + partLength < rowIndex) {
                    part.data.removeRange(i + partLength, rowIndex - (i + partLength));
                }
                part.data.removeRange(0, i);
                rowRecords.add(part);
            }
            rowRecord.data.removeRange(lastRowWithoutFullDataBlock, rowIndex - lastRowWithoutFullDataBlock);
        }
        // Every entry becomes a CfRuleItem carrying the number of formatted entries before it in
        // the same record; e.g. formatted, plain, formatted gives shifts 0, 1, 1.
        int shiftEnd = rowRecords.size();
        ArrayList reverseShiftCells = new ArrayList();
        for (int rowIndex = 0; rowIndex < shiftEnd; rowIndex++) {
            rowRecord = rowRecords.get(rowIndex);
            int rowOffsetShift = 0;
            int startSize = reverseShiftCells.size();
            int count = rowRecord.getCount();
            for (int i = 0; i < count; i++) {
                CfRuleItem tempCell = new CfRuleItem(rowIndex, rowRecord.get(i), rowOffsetShift);
                // A new item with lower priority than the item in the slot just before it is
                // inserted one slot earlier; it moves at most one place, so this is not a full
                // sort.
                if (i == 0) {
                    CollectionUtil.add(reverseShiftCells, tempCell);
                } else if (tempCell.cell.priority < ((CfRuleItem)reverseShiftCells.get(startSize+i-1)).cell.priority) {
                    reverseShiftCells.add(startSize+i-1, tempCell);
                } else {
                    CollectionUtil.add(reverseShiftCells, tempCell);
                }
                if (tempCell.hasFormat()) {
                    rowOffsetShift++;
                }
            }
            // With no formatted entries, a CondFmtRecord and one CfRecord per item are written
            // unless the first entry has type 4 and content code 21; either way this record's
            // items are then removed from the pending list.
            if (rowOffsetShift < 1) {
                CfRecord cfRecord;
                if (rowRecord.get(0).getType() != 4 || rowRecord.get(0).getContent().getCode() != 21) {
                	CondFmtRecord condFmtRecord = new CondFmtRecord();
                    condFmtRecord.setup(rowRecord, rowRecord.getCount(), rowIndex);
                    condFmtRecord.write(output);
                    for (int i = 0; i < count; i++) {
                    	cfRecord = new CfRecord();
                        cfRecord.setItem((CfRuleItem) reverseShiftCells.get(startSize+i));
                        cfRecord.write(output);
                    }
                }
                for (int i = reverseShiftCells.size()-1; i >= startSize; i--) {
                    reverseShiftCells.remove(i);
                }
                continue;
            }
            // With formatted entries, the header gets the formatted count and only formatted items
            // produce Cf12 records. The items stay pending for the trailing pass if any item is
            // unformatted or any formatted item is shared; otherwise they are removed.
            CondFmt12Record condFmt12Record = new CondFmt12Record();
            condFmt12Record.setup(rowRecord, rowOffsetShift, rowIndex);
            condFmt12Record.write(output);
            boolean removeList = true;
            for (int i = 0; i < count; i++) {
                CfRuleItem temp = (CfRuleItem) reverseShiftCells.get(startSize+i);
                if (temp.hasFormat()) {
                	Cf12Record cf12Record = new Cf12Record();
                    cf12Record.setItem(temp);
                    cf12Record.write(output);
                    if (removeList && temp.isShared()) {
                        removeList = false;
                    }
                } else {
                    removeList = false;
                }
            }
            if (!removeList) {
                continue;
            }
            for (int i = reverseShiftCells.size()-1; i >= startSize; i--) {
                reverseShiftCells.remove(i);
            }
        }
        // Pending items are written after all records: formatted ones as a CfEx record built from
        // the item, the others as a CfEx record from the value followed by a CfRecord.
        for (CfRuleItem cellItem:(ArrayList<CfRuleItem>) reverseShiftCells) {
        	CfExRecord cellBlockEndRecord = new CfExRecord();
            if (cellItem.hasFormat()) {
                cellBlockEndRecord.setItem(cellItem);
                cellBlockEndRecord.write(output);
                continue;
            }
            cellBlockEndRecord.setValue(cellItem.value);
            cellBlockEndRecord.write(output);
            
            CfRecord cfRecord = new CfRecord();
            cfRecord.setItem(cellItem);
            cfRecord.write(output);
        }
	}

	/**
	 * A link with an empty title is skipped entirely, so its message is not written either; a
	 * tooltip record follows a link only when its message is non-empty.
	 */
	private void writeHyperlinks(BinaryOutput output) throws Exception
	{
		if (workbook.hyperlinks == null || workbook.hyperlinks.size() == 0) {
            return;
        }
        for (int i = 0; i < workbook.getHyperlinks().size(); i++) {
            CellReference link = workbook.getHyperlinks().get(i);
            if (StringHelper.isNullOrEmpty(link.getTitle())) {
                continue;
            }
    
            HlinkRecord hlinkRecord = new HlinkRecord(link.getReference(), link.area, link.getTitle(), link);
            hlinkRecord.write(output);
            if (StringHelper.isNullOrEmpty(link.getMessage())) {
                continue;
            }
            HlinkTooltipRecord tooltipRecord = new HlinkTooltipRecord();
            tooltipRecord.setup(link.getReference(), link.getMessage());
            tooltipRecord.write(output);
        }
	}

	/**
	 * Writes nothing without filter state. Dirty criteria are refreshed before being read, null
	 * criteria slots are skipped, and the filter data comes from the filter state's own auto
	 * filter.
	 */
	private void writeAutoFilter(BinaryOutput output) throws Exception
	{
		if (!workbook.hasFilterState()) {
            return;
        }
        if (workbook.getFilterState().isFilterMode()) {
        	output.write(155);
        }
        output.writeUInt16(157);
        output.writeUInt16(2);
        output.writeInt16(workbook.getFilterState().getColumnCount());
        if (workbook.getFilterState().criteria != null && workbook.getFilterState().criteria.size() > 0) {
            if (workbook.getFilterState().dirty) {
                workbook.getFilterState().refresh();
            }
            CellItemList series = workbook.getFilterState().criteria;
            for (int i = 0; i < series.size(); i++) {
                ColumnItem serie = series.get(i);
                if (serie != null) {
                    ShapeRecord seriesRecord = new ShapeRecord();
                    seriesRecord.setItem(serie);
                    seriesRecord.write(output);
                }
            }
        }
        writeFilterData(workbook.getFilterState().getAutoFilter(), output);
    }

	/**
	 * Writes one SortData record for the whole range and one SortCond record per item. Each
	 * condition covers a single column across the range's rows for column filters, otherwise a
	 * single row across its columns. For rows 2–10, columns 1–4 and a column filter with index 3,
	 * the condition covers column 3, rows 2–10.
	 */
	private void writeFilterData(AutoFiller autoFiltersData, BinaryOutput output) throws Exception
	{
		if (autoFiltersData == null || autoFiltersData.getItems().size() <= 0) {
            return;
        }
        CellArea cellRangeValue = autoFiltersData.getRange();
        SortDataRecord sortDataRecord = new SortDataRecord();
        sortDataRecord.setup(autoFiltersData, cellRangeValue);
        sortDataRecord.write(output);
        for (FilterItem filterItem:(Iterable<FilterItem>) autoFiltersData.getItems()) {
        	SortCondRecord sortCondRecord = new SortCondRecord();
            CellArea cellRange2 = new CellArea();
            if (autoFiltersData.isColumnFilter()) {
                cellRange2.firstColumn = filterItem.getIndex();
                cellRange2.lastColumn = filterItem.getIndex();
                cellRange2.firstRow = cellRangeValue.firstRow;
                cellRange2.lastRow = cellRangeValue.lastRow;
            } else {
                cellRange2.firstColumn = cellRangeValue.firstColumn;
                cellRange2.lastColumn = cellRangeValue.lastColumn;
                cellRange2.firstRow = filterItem.getIndex();
                cellRange2.lastRow = filterItem.getIndex();
            }
            sortCondRecord.setup(filterItem, cellRange2);
            sortCondRecord.write(output);
        }
    }
}
