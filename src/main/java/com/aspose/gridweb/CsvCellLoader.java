package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.runtime.system.StringConverter;
import com.aspose.gridweb.base.system.io.CharReader;
import com.aspose.gridweb.system.base.io.Path;
import com.aspose.gridweb.internal.system.ObjectUtil;
import java.util.HashMap;

class CsvCellLoader
{
	private final NameLookup nameLookup;
	private final FormulaLookup formulaLookup;
	private final FontTable sheets;
	private final SpreadsheetDocument workbook;
	private final StyleTable styleTable;
	private final DisplayFlags formulaTable;
	private final CsvOptions options;
	private final HashMap styleMap;
	private final ParseSettings parser;
	private final ColumnConverter[] converters;
	private final ResultHolder reusableResult;
	private final HashMap cacheMap;
	private final HashMap seenValues;
	private final boolean use1904Dates;
	private final boolean limitStrings;
	private FormulaParser formulaEngine;

	private CsvCellLoader(SheetData cells, CsvOptions loadOptions)
	{
		HashMap cache = null;
		ParseSettings settings = null;
		ResultHolder result = null;
		sheets = cells.getWorkbook();
		workbook = sheets.getWorkbook();
		WorkbookOptions workbookOptions = workbook.getSettings();
		use1904Dates = workbookOptions.isDate1904();
		limitStrings = workbookOptions.isCheckRestriction();
		styleTable = sheets.styleTable;
		styleMap = styleTable.getEntries().size() > 0 ? null : styleTable.getEntries();
		formulaTable = (DisplayFlags)sheets.getStyles();
		options = loadOptions;
		converters = loadOptions.getColumnConverters();
		if (converters != null)
		{
			result = new ResultHolder();
			if (loadOptions.convertNumeric || loadOptions.convertDateTime)
			{
				seenValues = new HashMap();
			}
			else
			{
				seenValues = null;
			}
		}
		else
		{
			seenValues = null;
		}
		if (loadOptions.convertNumeric)
		{
			if (loadOptions.getCulture() == null || loadOptions.getCulture().getId() == workbookOptions.getCulture().getId())
			{
				settings = workbookOptions.getParseSettings();
			}
			else
			{
				settings = new ParseSettings(loadOptions.getCulture());
			}
			nameLookup = settings.getNameLookup();
			if (result == null)
			{
				result = new ResultHolder();
			}
			if (loadOptions.cacheParsedValues)
			{
				cache = new HashMap();
			}
		}
		else
		{
			nameLookup = null;
		}
		if (loadOptions.convertDateTime)
		{
			if (!loadOptions.isConvertNumeric())
			{
				if (loadOptions.getCulture() == null || loadOptions.getCulture().getId() == workbookOptions.getCulture().getId())
				{
					settings = workbookOptions.getParseSettings();
				}
				else
				{
					settings = new ParseSettings(loadOptions.getCulture());
				}
				if (result == null)
				{
					result = new ResultHolder();
				}
				if (loadOptions.cacheParsedValues)
				{
					cache = new HashMap();
				}
			}
			formulaLookup = settings == null ? null : settings.getFormulaLookup();
		}
		else
		{
			formulaLookup = null;
		}
		parser = settings;
		reusableResult = result;
		cacheMap = cache;
		if (loadOptions.renameSheetFromFile && !StringHelper.isNullOrEmpty(workbook.getFileName()))
		{
			// the first sheet takes the file name, cut at the first dot and at 31 characters
			String sheetName = Path.getFileName(workbook.getFileName());
			int dot = sheetName.indexOf('.');
			if (dot != -1)
			{
				sheetName = sheetName.substring(0, dot < 32 ? dot : 31);
			}
			sheetName = sheetName.replace('[', '(');
			sheetName = sheetName.replace(']', ')');
			workbook.getSheets().get(0).setName(sheetName);
		}
	}

	static void load(CharReader reader, SheetData cells, int startRow, int startColumn, CsvOptions loadOptions) throws Exception
	{
		(new CsvCellLoader(cells, loadOptions)).loadRows(cells, startRow, startColumn, reader);
	}

	private CellResult parseValue(String text)
	{
		if (StringHelper.isNullOrEmpty(text))
		{
			return null;
		}
		if (StringHelper.equalsIgnoreCase(text, "TRUE"))
		{
			reusableResult.setType(0);
			reusableResult.setValue(LineStyle.TRUE_VALUE);
			reusableResult.setFormat(null);
			return reusableResult;
		}
		else if (StringHelper.equalsIgnoreCase(text, "FALSE"))
		{
			reusableResult.setType(0);
			reusableResult.setValue(LineStyle.FALSE_VALUE);
			reusableResult.setFormat(null);
			return reusableResult;
		}
		else if (styleMap != null && styleMap.containsKey(text) && (seenValues == null || !seenValues.containsKey(text)))
		{
			return null;
		}
		else if (options.isConvertNumeric() && nameLookup.tryParse(text) != null)
		{
			return nameLookup.getResult();
		}
		else if (options.isConvertDateTime() && formulaLookup.tryParse(text) != null)
		{
			return formulaLookup.getResult();
		}
		else
		{
			return null;
		}
	}

	private void storeCell(CellWriter writer, StringBuilder buffer)
	{
		SheetData cells = writer.sheetData;
		ArgInfo current = writer.current;
		if (current.type == 4)
		{
			writer.sheetData.getWorkbook().columnList.release((FormulaValue)current.value);
		}
		else if (current.type == 5)
		{
			writer.sheetData.dependencies.remove(((ColorValue)current.value).id);
		}
		if (buffer.length() == 0)
		{
			current.type = 0;
			current.value = null;
			writer.commitValue();
			return;
		}
		// a leading apostrophe keeps the rest as plain text
		if (!options.literalApostrophe && buffer.charAt(0) == 39)
		{
			if (limitStrings && buffer.length() - 1 > 32767)
			{
				CellShifter.reportTooLong(DateConverter.toCellName(writer.rowInfo.index, current.column));
			}
			Style style = new Style(sheets);
			if (!writer.blankSheet)
			{
				int styleIndex = writer.getStyleIndex();
				if (styleIndex > -1)
				{
					Style baseStyle = formulaTable.get(styleIndex);
					style.copy(baseStyle);
				}
			}
			style.setQuotePrefix(true);
			writer.setStyledString(formulaTable.add(style), buffer.substring(1, 1 + (buffer.length() - 1)));
			return;
		}
		String text = StringConverter.asString(buffer);
		if (options.isParseFormulas() && text.startsWith("="))
		{
			if (formulaEngine == null)
			{
				formulaEngine = new FormulaParser(cells.sheetContext, 0, false);
				formulaEngine.initialize();
				formulaEngine.strictMode = false;
			}
			formulaEngine.row = writer.rowInfo.index;
			formulaEngine.column = current.column;
			byte[] tokens = formulaEngine.parse(text);
			if (tokens != null)
			{
				ColorValue formula = new ColorValue(formulaEngine.row, formulaEngine.column);
				formula.data = tokens;
				formula.setReferences(formulaEngine.references);
				writer.setFormula(formula);
			}
			else
			{
				writer.setString(text);
			}
			return;
		}
		CellResult parsed = null;
		boolean cacheable = options.cacheParsedValues;
		if (converters != null)
		{
			ColumnConverter converter = converters[current.column < converters.length ? (int)current.column : converters.length - 1];
			if (converter != null)
			{
				Object converted = converter.convert(text);
				if (converted != null)
				{
					reusableResult.setType(6);
					reusableResult.setValue(converted);
					reusableResult.setFormat(converter.getFormat());
					parsed = reusableResult;
					cacheable = false;
					if (seenValues != null && !seenValues.containsKey(converted) && converted instanceof String)
					{
						seenValues.put(converted, "");
					}
				}
			}
		}
		if (parsed == null)
		{
			if (!options.convertNumeric && !options.convertDateTime)
			{
				storeText(writer, text);
				return;
			}
			else if (text.length() > 30)
			{
				// long text is only parsed when it is a number with a short integer part
				int dot = text.indexOf('.');
				if (dot < 0 && '.' != parser.getNumberFormat().getDecimalSeparator())
				{
					dot = text.indexOf(parser.getNumberFormat().getDecimalSeparator());
				}
				if (dot > 30)
				{
					dot = -1;
				}
				else if (dot > -1)
				{
					for (dot++; dot < text.length(); dot++)
					{
						char digit = text.charAt(dot);
						if (digit < 48 || digit > 57)
						{
							dot = -1;
							break;
						}
					}
				}
				if (dot < 0)
				{
					storeText(writer, text);
					return;
				}
			}
			ArgInfo cached = null;
			if (options.cacheParsedValues)
			{
				cached = (ArgInfo)cacheMap.get(text);
			}
			if (cached != null)
			{
				if (!writer.blankSheet && cached.type == 0)
				{
					int styleIndex = writer.getStyleIndex();
					Object[] entry = (Object[])cached.value;
					current.copyFrom((ArgInfo)entry[0], 6);
					if (styleIndex > -1)
					{
						current.styleIndex = formulaTable.getIndex(cached.styleIndex, (String)entry[1], styleIndex);
					}
					else if (current.styleIndex < 0)
					{
						current.styleIndex = formulaTable.getIndex(cached.styleIndex, (String)entry[1], -1);
						((ArgInfo)entry[0]).styleIndex = current.styleIndex;
					}
				}
				else
				{
					current.copyFrom(cached, 6);
				}
				if (current.type == 4)
				{
					writer.setString((String)current.value);
				}
				else
				{
					writer.commitValue();
				}
				return;
			}
			parsed = this.parseValue(text);
			if (parsed == null)
			{
				storeText(writer, text);
				return;
			}
		}
		String format = parsed.getFormat();
		int formatIndex = -1;
		switch (parsed.getType())
		{
			case 0:
				current.type = 2;
				current.value = parsed.getValue();
				break;
			case 1:
				DateTime date = (DateTime)parsed.getValue();
				if (!((DateResult)parsed).isValid(use1904Dates))
				{
					current.type = 4;
					current.value = text;
					format = null;
					break;
				}
				if (options.formatMode == 1)
				{
					formatIndex = parsed.getFormatIndex();
				}
				else if (options.formatMode == 0)
				{
					format = null;
				}
				CellValueSetter.setNumber(DateSerial.toSerial(date, use1904Dates), current);
				break;
			case 4:
				if (parsed instanceof ExtendedNumber)
				{
					CellValueSetter.setNumber(((ExtendedNumber)parsed).toDouble(), current);
				}
				else
				{
					CellValueSetter.setNumber(((Double)parsed.getValue()).doubleValue(), current);
				}
				if (format != null)
				{
					if (options.formatMode == 1)
					{
						formatIndex = parsed.getFormatIndex();
					}
					else if (options.formatMode == 0)
					{
						format = null;
					}
				}
				break;
			default:
				if (!current.trySetValue(parsed.getValue(), true))
				{
					if (current.type == 1)
					{
						double serial = DateSerial.toSerial((DateTime)current.value, use1904Dates);
						if (serial < 0)
						{
							current.type = 4;
							current.value = text;
							format = null;
							break;
						}
						if (options.formatMode == 1)
						{
							formatIndex = parsed.getFormatIndex();
						}
						else if (options.formatMode == 0)
						{
							format = null;
						}
						CellValueSetter.setNumber(serial, current);
					}
					else
					{
						current.type = 4;
						String str = StringConverter.asString(current.value);
						if (limitStrings && str.length() > 32767)
						{
							CellShifter.reportTooLong(DateConverter.toCellName(writer.rowInfo.index, current.column));
						}
						current.value = str;
					}
				}
				break;
		}
		if (formatIndex > -1 || format != null)
		{
			if (writer.blankSheet)
			{
				current.styleIndex = formulaTable.getIndex(formatIndex, format, -1);
				if (cacheable)
				{
					cacheMap.put(text, new ArgInfo(current));
				}
			}
			else
			{
				int sharedIndex;
				int styleIndex = writer.getStyleIndex();
				if (styleIndex < 0)
				{
					sharedIndex = formulaTable.getIndex(formatIndex, format, -1);
					current.styleIndex = sharedIndex;
				}
				else
				{
					current.styleIndex = formulaTable.getIndex(formatIndex, format, styleIndex);
					sharedIndex = -1;
				}
				if (cacheable)
				{
					// cached entry keeps the format so the style can be rebuilt per cell
					ArgInfo entry = new ArgInfo();
					entry.styleIndex = formatIndex;
					entry.type = 0;
					ArgInfo value = new ArgInfo(current);
					value.styleIndex = sharedIndex;
					entry.value = new Object[]
						{
							value, format
					};
					cacheMap.put(text, entry);
				}
			}
		}
		else if (cacheable)
		{
			cacheMap.put(text, new ArgInfo(current));
		}
		if (current.type == 4)
		{
			writer.setString((String)current.value);
		}
		else
		{
			writer.commitValue();
		}
	}

	private void storeText(CellWriter writer, String text)
	{
		if (limitStrings && text.length() > 32767)
		{
			CellShifter.reportTooLong(DateConverter.toCellName(writer.rowInfo.index, writer.current.column));
		}
		ArrayErrorItem error = ArrayErrorItem.parse(text);
		if (error != null)
		{
			writer.current.type = 3;
			writer.current.value = ObjectUtil.of(error.getCode());
			writer.commitValue();
		}
		else
		{
			writer.setString(text);
		}
	}

	private static boolean isRangeFree(SheetData cells, int row, int column)
	{
		IndexIterator rowIterator;
		for (PageBreak columnInfo : (Iterable<PageBreak>)cells.getPageBreaks())
		{
			if (columnInfo.getIndex() < column)
			{
				continue;
			}
			else if (!columnInfo.isFormatted())
			{
				continue;
			}
			else if (columnInfo.getStyleIndex() == 15)
			{
				continue;
			}
			else
			{
				return false;
			}
		}
		CellTable table = cells.getCellGrid();
		if (table.getCount() < 1)
		{
			return true;
		}
		else
		{
			rowIterator = table.iterate(row, -1, false);
			if (rowIterator != null)
			{
				rows:
				for (;;)
				{
					int rowIndex = rowIterator.next();
					if (rowIndex >= 0)
					{
						CellTableRow rowCells = table.get(rowIndex);
						if (Row.firstDefinedIndex(rowCells) > -1)
						{
							return false;
						}
						IndexIterator cellIterator = rowCells.iterate(column, -1, false);
						if (cellIterator == null)
						{
							continue;
						}
						while (true)
						{
							int cellIndex = cellIterator.next();
							if (cellIndex >= 0)
							{
								// 15 is the default style index
								int styleIndex = rowCells.getStyleIndex(cellIndex);
								if (styleIndex != -1)
								{
									if (styleIndex == 15)
									{
										continue;
									}
								}
								else
								{
									continue;
								}
								return false;
							}
							else
							{
								continue rows;
							}
						}
					}
					else
					{
						return true;
					}
				}
			}
			return true;
		}
	}

	private String readText(CharReader reader) throws Exception
	{
		String line = reader.readLine();
		if (options.isAutoDetect() && options.stripNullChars)
		{
			if (line != null && line.length() > 0)
			{
				if (line.length() == 1 && line.charAt(0) == '\u0000')
				{
					return readText(reader);
				}
				// text with a zero in every other character is two-byte text read as single bytes
				char[] chars = line.toCharArray();
				for (int index = chars[0] == 0 ? 0 : 1; index < chars.length; index += 2)
				{
					if (chars[index] != 0)
					{
						return line;
					}
				}
				if (reader.peek() == 0)
				{
					reader.read();
					if (reader.peek() == 10)
					{
						reader.read();
						if (reader.peek() == 0)
						{
							reader.read();
						}
					}
				}
				line = StringHelper.replace(line, "\u0000", "");
			}
			return line;
		}
		return line;
	}

	private void loadRows(SheetData cells, int startRow, int startColumn, CharReader reader) throws Exception
	{
		int inQuotes = 0;
		int hasContent = 0;
		CellWriter writer = new CellWriter(cells, options, 0);
		writer.setSheet(cells.sheetContext);
		reader.getStream().seek(0L, 0);
		WorkbookLoadHelper.prepare(cells.getWorkbook().getWorkbook());
		CellWriterChain chain = null;
		char separator = options.getSeparator();
		char[] separatorChars = null;
		boolean multiCharSeparator = false;
		if (options.isSingleCharSeparator())
		{
			multiCharSeparator = false;
		}
		else
		{
			multiCharSeparator = true;
			separatorChars = options.getSeparatorString().toCharArray();
		}
		int maxRow = cells.sheetContext.getLimits().getMaxRow();
		int maxColumn = cells.sheetContext.getLimits().getMaxColumn();
		int firstColumn = startColumn;
		int column = firstColumn - 1;
		int row = startRow - 1;
		StringBuilder buffer = new StringBuilder();

		while (reader.peek() != -1)
		{
			String line = readText(reader);
			if (line == null)
			{
				continue;
			}
			if (inQuotes != 0)
			{
				if (!writer.rowSkipped)
				{
					buffer.append('\n');
				}
			}
			else
			{
				if (++row > maxRow)
				{
					// rows past the sheet limit continue on the next sheet
					if (options.extendToNewSheets)
					{
						if (chain == null)
						{
							chain = new CellWriterChain(writer, options, maxColumn);
						}
						writer = chain.nextSheet();
						row = 0;
						firstColumn = 0;
					}
					else
					{
						break;
					}
				}
				else if (chain != null)
				{
					writer = chain.firstWriter();
				}
				if (!writer.sheetSkipped)
				{
					writer.setRow(row);
				}
				column = firstColumn - 1;
			}
			for (int index = 0; index < line.length(); index++)
			{
				if (options.useQuote && line.charAt(index) == options.quoteChar)
				{
					if (inQuotes != 0)
					{
						index++;
						if (index == line.length())
						{
							inQuotes = 0;
							break;
						}
						// a doubled double quote inside quotes stands for one quote
						if (options.quoteChar == 34 && line.charAt(index) == options.quoteChar)
						{
							if (!writer.rowSkipped)
							{
								buffer.append(options.quoteChar);
							}
						}
						else
						{
							index--;
							inQuotes = 0;
						}
					}
					else
					{
						if (hasContent == 0)
						{
							inQuotes = 1;
							hasContent = 1;
						}
						else if (!writer.rowSkipped)
						{
							buffer.append(line.charAt(index));
						}
					}
				}
				else
				{
					if (inQuotes != 0)
					{
						if (!writer.rowSkipped)
						{
							buffer.append(line.charAt(index));
						}
						continue;
					}
					if (line.charAt(index) == separator)
					{
						if (hasContent == 0 && index == 0)
						{
							hasContent = 1;
						}
						if (multiCharSeparator)
						{
							if (index + separatorChars.length <= line.length())
							{
								boolean matched = true;
								for (int offset = 1; offset < separatorChars.length; offset++)
								{
									if (line.charAt(index + offset) != separatorChars[offset])
									{
										matched = false;
										break;
									}
								}
								if (matched)
								{
									index += separatorChars.length - 1;
								}
								else
								{
									hasContent = 1;
									if (!writer.rowSkipped)
									{
										buffer.append(line.charAt(index));
									}
									continue;
								}
							}
							else if (!writer.rowSkipped)
							{
								buffer.append(line, index, index + (line.length() - index));
							}
						}
						if (hasContent == 0 && options.mergeDelimiters)
						{
							continue;
						}
						if (++column <= maxColumn)
						{
						}
						else if (options.extendToNewSheets)
						{
							if (chain == null)
							{
								chain = new CellWriterChain(writer, options, maxColumn);
							}
							writer = chain.nextWriter();
							writer.setRow(row);
							column = 0;
						}
						else
						{
							buffer.setLength(0);
							hasContent = 0;
							break;
						}
						if (!writer.rowSkipped && writer.acceptColumn(column))
						{
							storeCell(writer, buffer);
						}
						buffer.setLength(0);
						hasContent = 0;
					}
					else
					{
						hasContent = 1;
						if (!writer.rowSkipped)
						{
							buffer.append(line.charAt(index));
						}
					}
				}
			}
			if (inQuotes != 0 || hasContent == 0)
			{
				continue;
			}
			if (++column <= maxColumn)
			{
			}
			else if (options.extendToNewSheets)
			{
				if (chain == null)
				{
					chain = new CellWriterChain(writer, options, maxColumn);
				}
				writer = chain.nextWriter();
				writer.setRow(row);
				column = 0;
			}
			else
			{
				buffer.setLength(0);
				hasContent = 0;
				continue;
			}
			if (!writer.rowSkipped && writer.acceptColumn(column))
			{
				storeCell(writer, buffer);
			}
			buffer.setLength(0);
			hasContent = 0;
		}
		if (hasContent != 0)
		{
			if (++column > maxColumn)
			{
				if (options.extendToNewSheets)
				{
					if (chain == null)
					{
						chain = new CellWriterChain(writer, options, maxColumn);
					}
					writer = chain.nextWriter();
					writer.setRow(row);
					column = 0;
				}
				else
				{
					hasContent = 0;
				}
			}
			if (hasContent != 0 && !writer.rowSkipped && writer.acceptColumn(column))
			{
				storeCell(writer, buffer);
			}
		}
		if (chain != null)
		{
			chain.finish();
		}
		else
		{
			writer.flushRow();
			writer.finishSheet();
			writer.complete();
		}
	}

	private class CellWriter extends CellWriterBase
	{
		final boolean blankSheet;
		final int columnOffset;

		CellWriter(SheetData sheetCells, CsvOptions loadOptions, int columnOffset)
		{
			super(sheetCells.getWorkbook(), loadOptions, true, true);
			this.columnOffset = columnOffset;
			loadOptions.getLoadFilter().startSheet(sheetCells.sheetContext);
			blankSheet = isRangeFree(sheetCells, 0, 0);
			init(sheetCells, loadOptions.getLoadFilter().getFlags());
		}

		@Override
		void init(SheetData sheetCells, int flags)
		{
			super.init(sheetCells, flags);
			// no cell data is loaded for this sheet
			if ((flags & 67108927) == 0)
			{
				sheetSkipped = true;
			}
		}

		int getStyleIndex()
		{
			if (!blankSheet && current.styleIndex <= -1)
			{
				if (rowInfo.hasStyle() && rowInfo.styleIndex > -1)
				{
					return rowInfo.styleIndex;
				}
				else
				{
					return sheetData.getColumnStyleIndex(current.column);
				}
			}
			else
			{
				return current.styleIndex;
			}
		}

		@Override
		protected void setRangeFormula(byte[] data, int start, int length)
		{
			throw new FormatException(20, "RangeFormula");
		}

		@Override
		protected void mergeRow(CellTableRow source, CellTableRow target)
		{
			if (!blankSheet && target.getCount() >= 1)
			{
				if (source.getCount() == 1)
				{
					ArgInfo entry = source.createEntry(source.boundIndex(-1, false), cellFactory, 7);
					int position = target.search(entry.column);
					if (position < 0)
					{
						position = -position - 1;
					}
					else
					{
						target.removeRange(position, 1);
					}
					target.insert(position, entry);
					return;
				}
				int first = source.boundIndex(-1, false);
				int last = source.boundIndex(-1, true);
				int start = target.search(source.getColumn(first));
				if (start < 0)
				{
					start = -start - 1;
				}
				int end = target.searchFrom(source.getColumn(last), start);
				if (end < 0)
				{
					end = -end - 2;
				}
				if (end >= start)
				{
					CellShifter.shiftRange(sheetData, target, start, end);
				}
				target.insertFrom(start, source, first, source.getCount(), false);
			}
			else
			{
				target.copyAll(source, false);
			}
		}
	}

	private class CellWriterChain
	{
		private final int columnSpan;
		private final CsvOptions loadOptions;
		private CellWriter[] cells;
		private int count;
		private int cursor;

		CellWriterChain(CellWriter first, CsvOptions loadOptions, int maxColumn)
		{
			this.columnSpan = maxColumn + 1;
			this.loadOptions = loadOptions;
			this.cells = new CellWriter[4];
			this.cells[0] = first;
			this.count = 1;
			this.cursor = 0;
		}

		CellWriter nextWriter()
		{
			CellWriter previous = this.cells[this.cursor];
			previous.flushRow();
			this.cursor += 1;
			if (this.cursor < this.count)
			{
				return this.cells[this.cursor];
			}
			this.count += 1;
			if (this.count == this.cells.length)
			{
				CellWriter[] grown = new CellWriter[this.count << 1];
				System.arraycopy(this.cells, 0, grown, 0, this.count);
				this.cells = grown;
			}
			// columns past the limit go to the following sheet, adding one when needed
			SheetContext sheet = previous.sheetData.sheetContext;
			FontTable sheetList = sheet.owner;
			if (sheet.getIndex() == sheetList.getCount() - 1)
			{
				sheet = sheetList.get(sheetList.addSheet());
			}
			else
			{
				sheet = sheetList.get(sheet.getIndex() + 1);
			}
			CellWriter next = new CellWriter(sheet.getCells(), this.loadOptions, previous.columnOffset + this.columnSpan);
			next.setSheet(sheet);
			this.cells[this.cursor] = next;
			return next;
		}

		CellWriter firstWriter()
		{
			this.cells[this.cursor].flushRow();
			this.cursor = 0;
			CellWriter first = this.cells[0];
			first.setSheet(first.sheetData.sheetContext);
			return first;
		}

		CellWriter nextSheet()
		{
			this.cells[this.cursor].flushRow();

			for (int index = this.count - 1; index > -1; index--)
			{
				this.cells[index].finishSheet();
			}
			SheetContext sheet = this.cells[this.count - 1].sheetData.sheetContext;
			FontTable sheetList = sheet.owner;
			if (sheet.getIndex() == sheetList.getCount() - 1)
			{
				sheet = sheetList.get(sheetList.addSheet());
			}
			else
			{
				sheet = sheetList.get(sheet.getIndex() + 1);
			}
			CellWriter writer = new CellWriter(sheet.getCells(), this.loadOptions, 0);
			writer.setSheet(sheet);
			this.cells[0] = writer;
			this.count = 1;
			this.cursor = 0;
			return writer;
		}

		void finish()
		{
			this.cells[this.cursor].flushRow();

			for (int index = this.count - 1; index > -1; index--)
			{
				this.cells[index].finishSheet();
			}
			this.cells[0].complete();
		}
	}
}
