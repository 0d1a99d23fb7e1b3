package com.aspose.gridweb;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * This class represents an Excel workbook.
 */
public class SpreadsheetDocument implements com.aspose.gridweb.common.utils.Disposable {

	/**
	 * Gets context information for the document.
	 */
	public DocumentContext getContext() {
		return context;
	}

	/**
	 * Each constructor assigns this final field exactly once; the loading constructors assign it
	 * before reading.
	 */
	final EventHub eventHub;

	/**
	 * Create a new Excel workbook.
	 */
	public SpreadsheetDocument() {
		// The default format is 6.
		this(6);
	}

	/**
	 * Create a new Excel workbook of the given format.
	 * 
	 * @param format
	 *            The workbook type.
	 */
	public SpreadsheetDocument(int format) {
		UsageMeter.record(1L);
		initFileFormat(format);

		context = new DocumentContext(this);
		sheets = new FontTable(this, false);
		documentProperties = new PropertySet(true);
		eventHub = new EventHub(this);
	};

	/**
	 * Open an existing Excel file.
	 * 
	 * @param fileName Path to Excel file
	 * @param loadOptions Load options to use
	 */
	public SpreadsheetDocument(String fileName, LoadOptions loadOptions) throws Exception {
		eventHub = new EventHub(this);
		load(fileName, loadOptions);
	}

	/**
	 * Open an existing Excel file from a stream.
	 * 
	 * @param inputStream
	 *            Stream holding the Excel file
	 * @param loadOptions
	 *            Load options to use
	 */
	public SpreadsheetDocument(InputStream inputStream,  LoadOptions loadOptions) throws Exception {
		eventHub = new EventHub(this);
		load(com.aspose.gridweb.system.base.io.StreamAdapter.wrap(inputStream), loadOptions, true);
	}

	void reset() {
		fileName = "";

		// The old sheet table is cleared before an empty one replaces it. File format, BIFF
		// version and document properties survive the reset.
		sheets.clear();
		sheets = null;
		context = new DocumentContext(this);
		sheets = new FontTable(this, false);
		externalLinks = null;
	}

	void refresh() {
		calculateFormulas(false);
		clearSheetCaches();
	}

	void clearSheetCaches() {
		// Condition caches are cleared only in full-calculation mode.
		if (context.settings.isFullCalculation()) {
			for (Worksheet sheet : (Iterable<Worksheet>) sheets) {
				sheet.getData().conditions.clearCache();
			}
		}
	}

	/**
	 * Recalculate all formulas in the workbook.
	 */
	public void calculateFormulas(boolean useCache) {
		// Nothing runs unless the formula-dirty flag is set; recalculate clears it.
		if (!context.settings.isFormulaDirty())
			return;

		FormulaParser p = new FormulaParser(this, 1,
				false);
		p.ignoreCache = !useCache;
		recalculate(p);

		// free the parser
		p.close();
	}

	void recalculate(FormulaParser p) {
		p.mode = 1;

		CfValue match = new CfValue();

		// refresh every sheet
		for (int i = sheets.getCount() - 1; i > -1; i--) {
			SheetData s = sheets.get(i).getData();

			// fix the formulas in the sheet
			p.parse(s.dependencies);

			// fix the conditional formats
			BinaryValueStore closet = s.conditions;
			if (closet.activeCount >= 1) {
				AuxDataTable auxData = s.getSweeper().auxData;
				// Walking backwards means closet.remove(j) cannot shift an entry that has not been
				// visited yet.
				for (int j = closet.size - 1; j > -1; j--) {
					ColorValue cond = closet.items[j];
					if (cond != null && cond.hasFormula()) {
						match.key = cond.id;
						// Get the current aux
						CfValue aux = auxData.find(cond.position, match, 4);
						// A formula condition is kept only while its aux entry at its position
						// still points back to it; otherwise it is removed from the store.
						boolean delete = true;
						if (aux != null && aux.condition == cond)
							if (cond.hasFormula()) {
								// The parser returned by the condition replaces the current one
								// for all later conditions and sheets.
								p = cond.parse(p);
								delete = false;
							}
						if (delete)
							closet.remove(j);
					}
				}
			}
		}
		// The flag is cleared only after every sheet is done, so an exception leaves it set.
		context.settings.setFormulaDirty(false);
	}

	private void load(String fileName, LoadOptions options)
			throws Exception {
		this.fileName = fileName;

		// Loading builds the sheet table with the flag true, where a new document uses false.
		sheets = new FontTable(this, true);

		com.aspose.gridweb.system.base.io.Stream stream = com.aspose.gridweb.system.base.io.FileStreams.open(
				DocumentHelper.normalizePath(fileName), 3, 1, 1);

		try {

			DocumentReader deserializer = new DocumentReader(
					this);
			deserializer.read(fileName, stream, options);
		} finally {
			// The file stream is closed even when reading throws.
			if (stream != null)
				stream.close();
		}
	}

	private void load(com.aspose.gridweb.system.base.io.Stream stream,
			LoadOptions options, boolean fileToo) throws Exception {
		// The stream is not closed here; the caller keeps it.
		sheets = new FontTable(this, true);

		DocumentReader deserializer = new DocumentReader(this);
		deserializer.read(null, stream, options);
	}

	/**
	 * Saves the spreadsheet document to a file in the given format.
	 *
	 * @param fileName File name used to save the document on the disk.
	 * @param format The format to save in.
	 */
	public void save(String fileName, int format) throws Exception {
		save(fileName, FormatHelper.createSaveOptions(fileName, getFileFormat(), format, null));
	}

	/**
	 * Saves the spreadsheet document to a file, choosing the format from the
	 * file extension.
	 *
	 * @param fileName File name used to save the document on the disk.
	 */
	public void save(String fileName) throws Exception {
		save(fileName, FormatHelper.createSaveOptions(FormatHelper.getFormatForExtension(
				com.aspose.gridweb.system.base.io.Path.getExtension(fileName), fileFormat), (SaveOptions) null));
	}

	/**
	 * Saves the spreadsheet document to a file.
	 * 
	 * @param fileName  File name used to save the document on the disk.
	 * @param saveOptions  The save options of various formats.
	 */
	public void save(String fileName, SaveOptions saveOptions)
			throws Exception {
		saveOptions.fileName = fileName;

		if (saveOptions.isCreateDirectory()) {
			String path = com.aspose.gridweb.system.base.io.Path.getDirectoryName(fileName);

			if (!com.aspose.gridweb.system.base.io.Directory.exists(path))
				com.aspose.gridweb.system.base.io.Directory.create(path);
		}

		if (saveOptions instanceof BinarySaveOptions) {
			// Binary formats 6 to 10 are kept. Any other format is replaced by the extension's
			// format when that falls in 6 to 10, and is otherwise left as given.
			switch (saveOptions.getSaveFormat()) {
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				break;
			default:
				int format = FormatHelper.getFormatFromExtension(
						com.aspose.gridweb.system.base.io.Path.getExtension(fileName));
				switch (format) {
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					saveOptions.setSaveFormat(format);
					break;
				default:

					break;
				}
				break;
			}
		} else if (saveOptions instanceof ExcelSaveOptions) {
			// The comparison is case-sensitive, so only a lowercase .xlt extension marks the
			// output as a template.
			if (".xlt".equals(com.aspose.gridweb.system.base.io.Path.getExtension(fileName)))
			    ((ExcelSaveOptions) saveOptions).isTemplate = true;
		}

		// Saving to these formats leaves the document's file name unchanged; other formats adopt a
		// non-empty target name.
		switch (saveOptions.getSaveFormat()) {
		case 13:
		case 20:
		case 21:
		case 28:
		case 51:
		case 258:
		case 261:
		case 262:
		case 263:
		case 322:
		case 513:
		case 514:
			break;
		default:

			if (!com.aspose.gridweb.internal.system.StringHelper.isNullOrEmpty(fileName))
				this.fileName = fileName;
			break;
		}

		com.aspose.gridweb.system.base.io.FileStream stream = com.aspose.gridweb.system.base.io.FileStreams.create(fileName);

		try {
			save(stream, saveOptions);
		} catch (Exception ex) {
			// a save that fails leaves no file behind
			stream.close();
			// Nulling the stream keeps the finally block from closing it a second time.
			stream = null;
			// The partly written file is deleted before the exception is rethrown.
			com.aspose.gridweb.system.base.io.FileStreams.delete(fileName);
			throw ex;
		} finally {
			if (stream != null)

				stream.close();
		}

	}

	/**
	 * Saves the spreadsheet document to the supplied output stream.
	 *
	 * @param stream
	 *            The output stream to save to.
	 * @param saveOptions
	 *            Save options to use, including file format.
	 * @throws Exception
	 */
	public void saveToStream(OutputStream stream, SaveOptions saveOptions)
			throws Exception {
		String fileName = saveOptions.getCacheFolder();
		// With a cache folder the output goes to a temporary file first. "/tmp" becomes "/tmp/"
		// plus a fixed prefix, a new id and ".xls"; that file is copied out in 4096-byte chunks
		// and then deleted.
		if (fileName != null && fileName.length() > 0) {
			// Save to a temporary file in the given folder, copy it and delete it
			char endChar = fileName.charAt(fileName.length() - 1);
			if ((endChar != '/') && (endChar != '\\'))
				fileName += '/';
			com.aspose.gridweb.common.lang.GuidValue id = com.aspose.gridweb.common.lang.GuidValue.newId();
			fileName += "Aspose.Cells" + com.aspose.gridweb.runtime.system.StringConverter.toText(id);
			fileName += ".xls";
			com.aspose.gridweb.system.base.io.FileStream fileStream = com.aspose.gridweb.system.base.io.FileStreams
					.create(fileName);
			save(fileStream, saveOptions);
			fileStream.setPosition(0L);
			byte[] buffer = new byte[4096];
			int read;
			while ((read = fileStream.read(buffer, 0, buffer.length)) > 0) {
				stream.write(buffer, 0, read);
			}
			fileStream.close();
			com.aspose.gridweb.system.base.io.FileStreams.delete(fileName);
		} else {
			boolean serialize = true;

			switch (saveOptions.getSaveFormat()) {
			case 6:
			case 7:
			case 8:
			case 9:
				// Formats 6 to 9 are written straight to the caller's stream, unless there is a
				// non-empty write reservation, a file-sharing hash with non-zero low 16 bits, or a
				// signature set. Those cases and all other formats are buffered in memory first.
				if ((getContext().getWriteReservation() != null && !""
						.equals(getContext().getWriteReservation()))
						|| (getSheets().fileSharing != null && (getSheets().fileSharing.getPasswordHash() & 0xFFFF) != 0)
						|| protection != null)
					break;

				serialize = false;
				save(com.aspose.gridweb.system.base.io.StreamAdapter.wrap(stream),
						saveOptions);

				break;
			}

			if (serialize) {
				com.aspose.gridweb.system.base.io.MemoryStream fileStream = new com.aspose.gridweb.system.base.io.MemoryStream();
				save(fileStream, saveOptions);

				fileStream.seek(0L, 0);
				fileStream.writeTo(stream);
			}
		}
	}

	/**
	 * Saves the spreadsheet document to the supplied output stream in the
	 * given format.
	 *
	 * @param stream
	 *            The output stream to save to.
	 * @param version
	 *            The format to save in.
	 * @throws Exception
	 */
	public void saveToStream(OutputStream stream, int version)
			throws Exception {
		saveToStream(stream, FormatHelper.createSaveOptions(null,
				getFileFormat(), version, null));
	}

	/**
	 * Saves the contents of the document to the supplied stream.
	 * 
	 * @param stream
	 *            The output stream to save to.
	 * @param saveOptions
	 *            Save options to use, including file format.
	 */
	void save(com.aspose.gridweb.system.base.io.Stream stream,
			SaveOptions saveOptions) throws Exception {
		if (saveOptions != null && saveOptions instanceof BinarySaveOptions) {
			// A binary save with format 0 on a version-0 document becomes format 6.
			if ((saveOptions.getSaveFormat() == 0) && (getBiffVersion() == 0))
				saveOptions.setSaveFormat(6);

			BinarySaveOptions saveOptions1 = (BinarySaveOptions) saveOptions;
			if (saveOptions1.isRenderImages()) {
				ImageStream tempImageStream = new ImageStream();
				for (Worksheet ws : (Iterable<Worksheet>) getSheets()) {
					if (!ws.getBackground().hasImage()) {
						SheetImage currentSheetHandle = new SheetImage(
								ws, tempImageStream);
						ws.getBackground().setImage(
								currentSheetHandle.getImage());
					}
				}
			}
		}

		saveOptions.fileFormat = getFileFormat();

		if (saveOptions.isRefreshCharts()) {
			for (int i = 0; i < getSheets().getCount(); i++) {
				Worksheet ws = getSheets().get(i);
				for (int j = 0; j < ws.getCharts().getCount(); j++) {
					ws.getCharts().get(j).refresh();
				}
			}
		}

		// Sheet indexes are renumbered from 0 to count-1 before writing.
		for (int i = 0; i < sheets.getCount(); i++)
			sheets.get(i).index = i;

		int format = FormatHelper.resolveFormat(saveOptions.getSaveFormat(),
				fileFormat);
		boolean embeddedCharts = false;
		if (saveOptions instanceof ChartSaveOptions)
			embeddedCharts = ((ChartSaveOptions) saveOptions).isEmbedCharts();

		// This may rewrite formula records for another BIFF version, so it runs before the writer
		// is created.
		applyFileFormat(format, embeddedCharts, true);

		try {
			DocumentWriter writer = WriterFactory.create(this, format,
					saveOptions);
			try {
				writer.write(stream);
			} finally {
				if (writer != null)
					writer.close();
			}

			// The document is reset only after a successful write.
			if (saveOptions.isClearData()) {
				reset();
			}
		} catch (Exception ex) {

			throw ex;
		} finally {
			// Usage is recorded with the stream length even when writing failed. The options' file
			// name is always cleared.
			if (MeteringState.getMode() != 0)
				UsageMeter.record((double) stream.getLength());
			saveOptions.fileName = null;
		}

	}

	/**
	 * Gets all sheets in the Excel document.
	 */
	public FontTable getSheets() {
		return sheets;
	}

	/** The workbook's settings, as the sheet writer reads its recalculation state. */
	WorkbookOptions getWorkbookSettings() {
		return sheets.workbookOptions;
	}

	/**
	 * Returns true if the document is encrypted
	 */
	public boolean isEncrypted() {
		EncryptionChecker important = new EncryptionChecker();
		return important.isEncrypted(getContext().encryption);
	}

	/**
	 * Gets an instance of the interface used to manipulate display options
	 * for the document.
	 */
	public Style createView() {
		Style ds = new Style(sheets);
		ds.apply(sheets,
				15);
		return ds;
	}

	/**
	 * Gets an object that implement functions to export Excel documents to
	 * other formats.
	 */
	public DocumentExporter createExporter() {
		return new DocumentExporter(this);
	}

	/**
	 * 返回工作簿中包含指定索引的样式。
	 *
	 * @param index 指定范围
	 * @return 返回指定索引处的样式。
	 */
	public Style getCellStyle(int index) {
		return getSheets().getStyles().get(index);
	}

	/**
	 * Set an RGB color value in the Excel workbook palette at the specified
	 * index.
	 * 
	 * @param color Color to place in the palette.
	 * @param index
	 *            The index of the color. The range is [0-55]
	 */
	public void setPaletteColor(Color color, int index) {
		if ((index < 0) || (index > 55))
			throw new IllegalArgumentException("Index is out of range.");

		// Public indexes 0 to 55 map to palette slots 8 to 63; for example, index 0 goes to slot
		// 8.
		context.getPalette().setColor(color, index + 8);
	}

	public boolean hasPaletteColor(Color color) {
		return context.getPalette().containsColor(color);
	}

	/**
	 * Apply formatting to the spreadsheet by calling user-defined callback functions.
	 * 
	 * @param options
	 *            StyleOptions implementation.
	 */
	public void calculateWithCallback(StyleOptions options) {

		SheetSettings settings = context.settings;

		// Initialize some variables we'll need
		boolean noCf = settings.isFormulaDirty();
		boolean hasFormulaCondition = false;
		boolean noDefault = true;
		boolean full = settings.isFullCalculation();
		for (Worksheet sheet : (Iterable<Worksheet>) sheets) {
			BinaryValueStore closet = sheet.getData().conditions;

			if (full) {
				closet.refresh();
			}

			if (closet.activeCount < 1)
				continue;

			ColorValue[] conds = closet.items;
			if (noCf) {
				// noCf starts as the formula-dirty flag, so formula conditions are searched only
				// while that flag is set, and the search stops at the first hit.
				for (int j = closet.size - 1; j > -1; j--) {
					if (conds[j] != null && conds[j].hasFormula()) {
						noCf = false;
						hasFormulaCondition = true;
						break;
					}
				}
			}

			// Outside full calculation the store state is reset and the run always proceeds. In
			// full mode it proceeds only if some store reports changes after refresh.
			if (!full) {
				closet.setState((byte) 0);
				noDefault = false;
				continue;
			}

			if (closet.hasChanges())
				noDefault = false;
		}

		// There is nothing to calculate
		if (noDefault)
			return;

		sheets.sort();

		StyleContext ctx = new StyleContext(this,
				1, options);
		// A CodedException is held until cleanup has run and then rethrown. Code 17 with an empty
		// message ends the run without an error.
		CodedException err = null;
		try {
			// Every sweeper gets state 16 before any work; the finally block resets them all, even
			// after an exception.
			for (Worksheet sheet1 : (Iterable<Worksheet>) sheets)
				sheet1.getData().getSweeper().setState(16);

			if (hasFormulaCondition)
				recalculate(ctx.getParser());

			CfValue match = new CfValue();
			for (Worksheet sheet : (Iterable<Worksheet>) sheets) {
				BinaryValueStore closet = sheet.getData().conditions;
				if (closet.activeCount < 1)
					continue;

				AuxDataTable auxData = sheet
						.getData().getSweeper().auxData;

				ctx.setSheet(sheet);
				// Rows and Column with defaults
				if (sheet.getSheetTablesOrNull() != null) {
					for (SheetTable auf : (Iterable<SheetTable>) sheet.getSheetTablesOrNull()) {
						// An active table skips its first row, and end includes the last row
						// unless the hidden flag is set. end - start counts rows, so start 2 and
						// end 10 gives 8 and the table is skipped.
						int start;
						if (auf.isActive())
							start = auf.getStartRow() + 1;
						else
							start = auf.getStartRow();

						int end;
						if (auf.isHiddenFlag())
							end = auf.getEndRow();
						else
							end = auf.getEndRow() + 1;

						// Only segments of more than 8 columns are handled here
						if ((end - start) <= 8)
							continue;

						for (Column column : (Iterable<Column>) auf.getCells()) {

							if (column.style == null)
								continue;

							match.key = (short) column.getIndex();

							// Each row in the span is looked up with the column index as key. Only
							// aux entries of kind 5 whose condition type is not 2 are added.
							for (int j = start; j < end; j++) {
								CfValue aux = auxData.find(j,
										match, 4);

								if (aux == null || aux.kind != 5)
									continue;
								ColorValue conditional = (ColorValue) aux.condition;
								if (conditional.getType() != 2)
									ctx.add(conditional);
							}
						}
					}
				}

				int interval = closet.size;
				for (int j = 0; j < interval; j++) {
					ColorValue conditional = closet.get(j);
					if (conditional == null || conditional.getType() != 0)
						continue;

					match.key = conditional.id;
					CfValue aux = auxData.find(conditional.position,
							match, 4);
					if (aux == null || aux.condition != conditional) {
						closet.remove(j);
						continue;
					}

					ctx.add(conditional);
				}

				ctx.runner.run(sheet.getDataRegion());
			}

			ctx.runner.run(ctx);

		} catch (CodedException y) {
			// Code 17 without a message is ignored
			if (!((y.getCode() == 17)
					&& com.aspose.gridweb.internal.system.StringHelper.isNullOrEmpty(y
							.getMessage())))
				err = y;
		} finally {
			// Reset the cell sweeper state
			for (Worksheet worksheet : (Iterable<Worksheet>) sheets) {
				worksheet.getData().getSweeper().reset();
			}

			ctx.close();
		}

		if (err != null) {
			throw err;
		}

		// The style-dirty flag is cleared only when no error is rethrown; the early return above
		// leaves it unchanged.
		settings.setStyleDirty(false);
	}

	/**
	 * Returns the global display options used to display the spreadsheet inside
	 * Excel.
	 */
	public Style getDisplayOptions() {
		return sheets.getDisplayOptions();
	}

	/**
	 * Sets global options used to display the spreadsheet inside Excel.
	 */
	public void setDisplayOptions(Style options) {
		sheets.setDisplayOptions(options);
	}

	/**
	 * Check if the workbook is a template.
	 */
	public boolean isTemplate() {
		return getContext().isTemplate;
	}

	/**
	 * Gets if the workbook contains any drawings/objects.
	 */
	public boolean hasDrawings() {
		if (sheets.getDrawingGroup() != null)
			return true;

		for (Worksheet wb : (Iterable<Worksheet>) sheets) {
			if (wb.getType() == 3)
				return true;
		}

		if ((getSheets().getOleStorage() != null)
				&& ((sheets.isLoaded() == false) || (sheets.isModified() == true)))
			return false;
		return false;
	}

	public boolean isValid() throws Exception {
		DocumentValidator validator = new DocumentValidator(this);
		return validator.validate();
	}

	/**
	 * File name of the document.
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * Assign a file name to the document. This method does not save the
	 * document, it only change the file name property of the document.
	 */
	public void setFileName(String value) {
		fileName = value;
	}

	/**
	 * Retrieves a cached AutoFiller instance associated with this document.
	 */
	public AutoFiller getAutoFiller() {
		// The filler is created on first use and reused afterwards.
		if (autoFiller == null)
			autoFiller = new AutoFiller(this);
		return autoFiller;
	}

	PropertySet getDocumentProperties() {
		return documentProperties;
	}

	/**
	 * Gets the path containing the file.
	 */
	String getDirectory() {
		if (fileName != null && !"".equals(fileName)) {
			String name = com.aspose.gridweb.system.base.io.Path
					.getFileName(fileName);
			// A name with no directory part yields null. Otherwise the prefix keeps its trailing
			// separator, so "/data/book.xls" gives "/data/".
			if (name.length() == fileName.length())
				return null;
			else
				return fileName.substring(0, 0 + (fileName.length() - name.length()));
		}
		return null;
	}

	/**
	 * Gets options that controls the way the document will be print out by the
	 * printer.
	 */
	public PrintSettings getPrintSettings() {
		return getSheets().getPrintSettings();
	}

	/**
	 * Gets the custom XML parts of the document.
	 */
	public CustomXml getCustomXml() {
		return getSheets().getCustomXml();
	}

	/**
	 * Defaults are format 6 and BIFF version 1, the large grid.
	 */
	int fileFormat = 6;

	/**
	 * Gets the file format extension type.
	 */
	public int getFileFormat() {
		return fileFormat;
	}

	/**
	 * Sets the file format extension type.
	 */
	void applyFileFormat(int format, boolean embeddedCharts, boolean notBiff5)
			throws Exception {
		switch (format) {

		// These formats leave both the file format and the BIFF version untouched.
		case 13:
		case 26:
		case 27:
		case 51:
		case 54:
		case 258:
		case 259:
		case 261:
		case 262:
		case 322:
		case 514:
			return;

		default:
			fileFormat = format;
			int newVersion = FormatHelper.getBiffVersion(format,
					biffVersion, embeddedCharts);
			// Records are rewritten only when the BIFF version actually changes and the caller
			// asks for it. The new version is stored either way.
			if (notBiff5 && (newVersion != biffVersion)) {
				convertVersion(biffVersion, newVersion);
			}

			biffVersion = newVersion;
			break;

		}
	}

	private int biffVersion = 1;

	/**
	 * Gets the current biff version we are loading or writing.
	 */
	int getBiffVersion() {
		return biffVersion;
	}

	/**
	 * Sets the file format and derives the biff version from it.
	 * 
	 * @param format
	 */
	void initFileFormat(int format) {
		fileFormat = format;
		// The current BIFF version, 1 by default, is the base the new one is derived from.
		biffVersion = FormatHelper.getBiffVersion(format,
				biffVersion, false);
	}

	boolean isLargeGrid() {
		return biffVersion == 1;
	}

	TokenReader createRecordWriter() {
		if (biffVersion == 1)
			return new RawTokenReader();
		else
			return new BinaryTokenReader();
	}

	int getMaxRows() {
		// This is a zero-based maximum index: version 1 allows 1048576 rows, any other version
		// 65536.
		int value = biffVersion == 1 ? 1048575
				: 65535;
		return value;
	}

	int getMaxColumns() {
		// Zero-based as well: 16384 columns for version 1, 256 otherwise.
		return biffVersion == 1 ? 16383 : 255;
	}

	private void convertVersion(int droppedVersion, int newVersion)
			throws Exception {

		// Only the 0 to 1 and 1 to 0 transitions convert records; any other pair does nothing.
		if (droppedVersion == 0) {
			if (newVersion == 1) {
				convertBiffRecords(new BinaryTokenReader(), false);
			}
		} else if (droppedVersion == 1)
		{
			if (newVersion == 0) {
				convertBiffRecords(new RawTokenReader(), true);
			}
		}

	}

	private void convertBiffRecords(TokenReader recordWriter,
			boolean future) throws Exception {
		FormulaParser p = new FormulaParser(this,
				0, false, getFileFormat(), future);
		p.ignoreCache = false;

		// change externBook record
		for (ExternSheetEntry ei : (Iterable<ExternSheetEntry>) sheets.getExternSheets()) {
			if (ei.getSheetRefs() != null && ei.getSheetRefs().size() > 0) {
				for (ExternalBookSheet sref : ei.getSheetRefs()) {
					HasSheetFlag s = sref.formula;

					byte[] bytes = s.data;
					// Entries of two bytes or fewer have no body past the prefix and are left
					// unchanged.
					if (bytes == null || bytes.length <= 2)
						continue;
					byte[] nbytes;
					if (p.upgrading) {
						// When upgrading, the 4-byte length prefix shrinks to 2 bytes. For a
						// stored length of 5 the new array holds 7 bytes: the first two prefix
						// bytes are kept and the body moves from offset 4 to offset 2.
						nbytes = new byte[com.aspose.gridweb.common.system.BitConverter
								.toInt32(bytes, 0) + 2];
						nbytes[0] = bytes[0];
						nbytes[1] = bytes[1];
						System.arraycopy(bytes, 4,
								nbytes, 2, nbytes.length - 2);
					} else {
						// Going the other way, the 2-byte unsigned length becomes a 4-byte prefix.
						// For a length of 5 the new array holds 9 bytes: the first two are copied,
						// bytes 2 and 3 stay zero and the body starts at offset 4.
						nbytes = new byte[(com.aspose.gridweb.common.system.BitConverter
								.toInt16(bytes, 0) & 0xFFFF) + 4];
						nbytes[0] = bytes[0];
						nbytes[1] = bytes[1];
						System.arraycopy(bytes, 2,
								nbytes, 4, nbytes.length - 4);
					}

					s.data = nbytes;
				}
			}
		}

		for (Worksheet wb : (Iterable<Worksheet>) sheets) {
			if (p.upgrading) {
				SheetTables columnInfos = wb.getSheetTablesOrNull();
				if (columnInfos != null && columnInfos.getCount() > 0) {
					// Column formulas are converted only when upgrading. One parser per sheet is
					// created at the first column with formula flags and reused for the rest of
					// that sheet.
					FormulaParser p1 = null;
					for (SheetTable auf : (Iterable<SheetTable>) columnInfos) {
						for (Column column : (Iterable<Column>) auf
								.getCells()) {
							if (column.getFormulaFlags() == 0)
								continue;
							if (p1 == null) {
								p1 = new FormulaParser(this,
										0, false, getFileFormat(), false);
								p1.sheet = wb;
								p1.prepare();
							}
							p1.tableColumn = column;
							column.convert(p1);
						}
					}
				}
			}
		}

		FormulaConverter converter = new FormulaConverter(recordWriter, p);
		accept(converter);

		// The parser is finished and the parse contexts are revisited only when the converted
		// document validates.
		if (isValid()) {
			p.finish();
			p.completed = true;
			recordWriter.setConverted(true);
			for (ParseContext ctx : (Iterable<ParseContext>) sheets.getParseContexts()) {
				ctx.target.accept(converter);
			}
		}
	}

	void accept(RecordVisitor visitor) {
		// Draw objects
		DrawingList drawings = this.drawings;
		if (this.drawings != null && this.drawings.getCount() > 0
				&& visitor.accepts(14)) {
			for (DrawingShape shape : (Iterable<DrawingShape>) this.drawings) {
				shape.accept(visitor);
			}
		}

		// shouldStop is polled between stages and items, and a true result ends the walk early.
		if (renderer.shouldStop(100))
			return;

		// Names
		SheetCollection names = sheets.getNames();
		if (names.getCount() > 0 && visitor.accepts(2)) {
			int count = names.getCount();
			boolean direct = visitor.isDirect();
			ParseContextBase ctx = visitor
					.getParseContext();
			for (int i = 0; i < count; i++) {
				HasSheetFlag defFormula = names.get(i).formula;

				byte[] data = defFormula.data;
				if (data != null) {
					if (renderer.shouldStop(100))
						return;
					// In direct mode the context points at the name's formula before update runs.
					// New bytes replace the data only when update returns true.
					if (direct)
						ctx.formula = defFormula;
					if (visitor.update(data, 0, -1))
						defFormula.data = visitor.getData();
					if (visitor.isDone())
						return;
				}
			}
		}

		if (sheets.externNames != null && sheets.externNames.getCount() > 0
				&& visitor.accepts(12)) {

			for (ExternNameWriter crossSheetReference : (Iterable<ExternNameWriter>) sheets.externNames) {
				if (renderer.shouldStop(10))
					return;

				crossSheetReference.accept(visitor);
				if (visitor.isDone())
					return;
			}
		}

		for (Worksheet ws : (Iterable<Worksheet>) sheets) {
			if (!visitor.acceptsSheet(ws))
				continue;

			// Charts
			if (ws.getType() == 2 && ws.getCharts().getCount() > 0
					&& visitor.accepts(3)) {
				ws.getCharts().get(0).accept(visitor);
				if (visitor.isDone())
					return;

				continue;
			}

			if (renderer.shouldStop(10))
				return;

			// ODraw
			if (ws.drawingObjects != null && ws.drawingObjects.getCount() > 0
					&& visitor.accepts(6)) {
				ws.getDrawingLayer().accept(visitor);
				if (visitor.isDone())
					return;
			}

			if (renderer.shouldStop(10))
				return;

			// Tables 表格
			TableCollection tableList = ws.tables;
			if (tableList != null && tableList.getCount() > 0) {
				tableList.accept(visitor);
				if (visitor.isDone())
					return;
			}

			// Conditions
			BinaryValueStore closet = ws.getData().conditions;
			if (closet.activeCount > 0
					&& visitor.accepts(1)) {
				closet.accept(visitor);
				if (visitor.isDone())
					return;
			}

			// Help texts
			HelpTextCollection helpTextCells = ws.getHelpTexts();
			if (helpTextCells.getCount() > 0
					&& visitor.accepts(9)) {
				helpTextCells.accept(visitor);
				if (visitor.isDone())
					return;
			}

			// Rows
			RowCollection rowByRowArray = ws.rowBlocks;
			if (rowByRowArray != null && rowByRowArray.getCount() > 0
					&& visitor.accepts(8)) {
				rowByRowArray.accept(visitor);
				if (visitor.isDone())
					return;
			}

			// Name
			WorksheetList worksheetNames = ws.names;
			if (worksheetNames != null && worksheetNames.getCount() > 0
					&& visitor.accepts(13)) {
				worksheetNames.accept(visitor);
				if (visitor.isDone())
					return;
			}

		}
	}

	CellEventSource renderer = EmptyCellEventSource.INSTANCE;

	/**
	 * Set the listener to be notified when a formula/value changed event occurs.
	 */
	public void setRenderer(CellEventSource value) {		
		// A null listener becomes the empty source. SafeCellEventSource instances are used as they
		// are, and any other source is wrapped.
		if ( value == null )
			renderer = EmptyCellEventSource.INSTANCE;
		else if ( value instanceof SafeCellEventSource)
			renderer = value;
		else
			renderer = new CellEventSourceWrapper(value);
	}

	private SummaryInfo documentSummary;
	private CustomPropertySet customProperties;
	private String fileName = "";
	private AutoFiller autoFiller;

	/**
	 * Get metadata about a document.
	 */
	public SummaryInfo getDocumentSummary() throws Exception {
		// The OLE storage is read here only when the custom properties do not exist yet; finish
		// runs in every case.
		if (documentSummary == null) {
			documentSummary = new SummaryInfo();
			PropertyReader reader = new PropertyReader(this);
			OleStorage storage = getSheets().getOleStorage();

			if (customProperties == null && storage != null) {
				customProperties = new CustomPropertySet();
				reader.read(storage);
			}

			reader.finish();
		}
		return documentSummary;
	}

	public CustomPropertySet getCustomProperties() throws Exception {
		if (customProperties == null) {
			customProperties = new CustomPropertySet();
			OleStorage storage = getSheets().getOleStorage();

			// Without OLE storage the set stays empty.
			if (storage != null) {
				PropertyReader reader = new PropertyReader(this);

				reader.read(storage);
			}
		}

		return customProperties;
	}

	private String password;

	/**
	 * Retrieves the password value.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the password for the current document
	 */
	public void setPassword(String value) {
		password = value;
	}

	/**
	 * Gets the active sheets name in this Excel document.
	 */
	public String getActiveSheet() {
		return sheets.getActiveSheetName();
	}

	/**
	 * Sets the active sheet in this Excel document.
	 */
	public void setActiveSheet(String value) {
		sheets.setActiveSheetName(value);
	}

	private DrawingList drawings;

	/**
	 * Gets all the Drawing objects in the spreadsheet.
	 *
	 */
	public DrawingList getDrawings() {
		if (drawings == null)
			return drawings = new DrawingList(this);
		return drawings;
	}

	Cache cache;

	WorkbookExtension extension;

	void convertVersion(com.aspose.gridweb.system.base.io.Stream stream,
			String sheetName, int droppedVersion, int newVersion)
			throws Exception {
		// make sure the sheet exists

		Worksheet sheet = getSheets().getByName(sheetName);
		if (sheet == null)
			throw new IllegalArgumentException("There is no sheet named: "
					+ sheetName);

		SheetStreamCommand wWCmd = new SheetStreamCommand(stream, this,
				sheet, droppedVersion, newVersion);
		wWCmd.execute("FromStream");
	}

	SignatureSet protection;

	void removeSignatures() {
		// Nothing happens without a non-empty signature set. With one, the settings always end
		// unlocked with lock mode 2.
		if (protection == null || protection.getCount() <= 0)
			return;
		// Only a template that is not flagged to skip signatures loses its signature entries and
		// its template flag.
		if (isTemplate() && !skipSignatures) {
			if (externalLinks != null)
				externalLinks.detach(this);

			OleStorage storage = getSheets().getOleStorage();
			if (storage != null) {
				storage.getRoot().deleteEntry("_signatures");
				storage.getRoot().deleteEntry("_xmlsignatures");
			}

			// Remove signatures of a template.
			signatureSet = null;
			getContext().isTemplate = false;
		}

		SheetSettings ss = context.settings;
		ss.setLocked(false);
		ss.setLockMode(2);
	}

	boolean skipSignatures;
	SignatureSet signatureSet;

	/**
	 * Returns an array of two boolean values: whether the workbook is
	 * encrypted, followed by false.
	 */
	boolean[] getEncryptionFlags() {
		// The second element is always false.
		return new boolean[] { DocumentHelper.isEncrypted(getContext().encryption), false };
	}

	private static final byte[] encodedName = { 14, 61, 42, 39, 62, 42, 63, 34,
			36, 37, 107, 4, 37, 39, 50, 101, 107, 8, 57, 46, 42, 63, 46, 47,
			107, 60, 34, 63, 35, 107, 111, 48, 27, 54, 101, 8, 36, 59, 50, 57,
			34, 44, 35, 63, 107, 121, 123, 123, 120, 107, 102, 107, 121, 123,
			122, 125, 107, 10, 56, 59, 36, 56, 46, 107, 27, 63, 50, 107, 7, 63,
			47, 101 };

	String getEncryptionKey() {
		// Returns null when the document is not encrypted.
		if (DocumentHelper.isEncrypted(getContext().encryption)) {
			return decodeString(encodedName);
		}

		// no encryption at all
		return null;
	}

	private static String decodeString(byte[] encoded) {
		byte[] decoded = new byte[encoded.length];
		// Each byte is XORed with 'K' before the text is built with the default encoding.
		for (int i = 0; i < encoded.length; i++)
			decoded[i] = (byte) ((encoded[i] & 0xFF) ^ 'K');

		String value = com.aspose.gridweb.internal.system.StringHelper.replace(
				TextEncoding.getDefault().getString(decoded), "${P}",
				com.aspose.gridweb.util.common.BuildInfo.getPlaceholderValue());
		String fourDigitString = com.aspose.gridweb.util.common.BuildInfo
				.getReleaseDate().substring(0, 4);

		// "2016" is replaced by the first four characters of the release date only when the text
		// lacks them.
		if ((value.indexOf(fourDigitString) < 0)
				&& (value.indexOf("2016") > -1))
			return com.aspose.gridweb.internal.system.StringHelper.replace(value, "2016",
					fourDigitString);

		return value;
	}

	@Override
	public void dispose() {
		// A second call to dispose does nothing.
		if (disposed)
			return;

		cache = null;
		drawings = null;

		documentSummary = null;
		customProperties = null;
		autoFiller = null;
		fileName = null;
		renderer = null;
		password = null;

		if (context != null)
			context.dispose();

		context = null;

		if (externalLinks != null)
			externalLinks.dispose();
		externalLinks = null;

		documentProperties = null;

		if (sheets != null) {
			sheets.dispose();
			sheets = null;
		}

		protection = null;

		FontFactory.setCurrent(null);
		disposed = true;
		com.aspose.gridweb.internal.system.GC.suppress(this);

		// The event hub is disposed last, after the disposed flag is set.
		eventHub.dispose();
	}

	boolean disposed = false;

	ExternalLinkSet externalLinks = null;
	DocumentContext context;

	PropertySet documentProperties = null;
	boolean isDirty = false;

	private FontTable sheets;

	/**
	 * Gets the settings of the workbook (date system, number formats).
	 */
	public WorkbookOptions getSettings() {
		return getSheets().getSettings();
	}

	/**
	 * Recalculates the formulas after the cells of the grid's calculation requests changed, then drops the
	 * requests.
	 */
	public void calculate(ControlContext requests) {
		// The dirty flag is raised only for non-empty requests. The requests are cleared even when
		// nothing was recalculated.
		if (!requests.isEmpty())
			context.settings.setFormulaDirty(true);
		calculateFormulas(false);
		requests.clear();
	}

	/**
	 * Whether the workbook is in a format other than Excel 97-2003's (5): its charts are drawn in Excel 2007's style.
	 */
	public boolean isPaged() {
		// Only format 5 returns false.
		return getFileFormat() != 5;
	}

	/**
	 * Whether the workbook's standard font is not installed, so that a default font given for the output may take
	 * its place.
	 */
	public boolean canOverrideDefaultFont() {
		String name = getSheets().getDefaultFontName();
		// The comparison ignores case. A null font name matches nothing and yields true.
		for (String family : java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
			if (family.equalsIgnoreCase(name)) {
				return false;
			}
		}
		return true;
	}

	/** The size in points of the workbook's default font (that of the Normal style). */
	public double getDefaultFontSize() {
		return getSheets().getDefaultFont().getSize();
	}
}
