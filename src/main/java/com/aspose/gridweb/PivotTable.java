/*
 * Builds and maintains a pivot data cache: a source (a cell range or a multi-range external
 * source), a list of fields with their distinct items, and a record cache in which each record
 * holds one item index per field. Refresh reads the source and moves the current field list into
 * previousFields. It then rebuilds the fields and carries group links, display settings and
 * derived fields across by matching field names. reindexFieldItems and remapItemIndexes read
 * previousFields, so they only make sense after a refresh. resolveFieldReference sets
 * referenceField, which getFieldCaption and appendFieldCaption then read by position.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.common.ArrayUtil;
import com.aspose.gridweb.internal.system.DateUtil;
import com.aspose.gridweb.internal.system.GC;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the source description, the fields and items built from it, the record cache and the table
 * option values that copyFrom carries between instances.
 */
class PivotTable extends ExternNameWriter
{
	@Override
	void copyFrom(ExternNameWriter source, CopyOptions options)
	{
		// The source is created from the source's type before copying, so the concrete subtype
		// matches what copyFrom on the data source expects.
		this.dataSource = PivotDataSource.create(this, source.getSourceType());
		this.dataSource.copyFrom(source.dataSource, options);
		this.flags = source.flags;
		this.cacheId = source.cacheId;
		this.tableName = source.tableName;
		this.dataCaption = source.dataCaption;
		this.refreshedBy = source.refreshedBy;
		this.rowOptions = source.rowOptions;
		this.columnOptions = source.columnOptions;
		this.pageOptions = source.pageOptions;
		this.displayOptions = source.displayOptions;
		this.printOptions = source.printOptions;
		this.formatOptions = source.formatOptions;
		this.dataOptions = source.dataOptions;
		this.fieldsChanged = source.fieldsChanged;
		this.refreshDate = source.refreshDate;
		this.tableStyle = source.tableStyle;
		this.storedRecords = source.storedRecords;
		this.storedRecordCount = source.storedRecordCount;
		this.versionInfo = source.versionInfo;
		this.autoFormatId = source.autoFormatId;
		this.errorCaption = source.errorCaption;
		this.nullCaption = source.nullCaption;
		if(null != source.extensionData)
		{
			// The extension bytes go through ArrayUtil.cloneArray rather than being assigned
			// directly like the other fields.
			this.extensionData = (byte[])ArrayUtil.cloneArray(source.extensionData);
		}

		// The format list is shared, not rebuilt, so changes through either table are seen by
		// both.
		this.formatList = source.formatList;
		if(source.dataCache != null)
		{
			this.dataCache = new PivotDataCache(this);
			this.dataCache.copyFrom(source.dataCache);
		}

		this.storedRecords = source.storedRecords;
		// Each field is rebuilt with this table as its owner, so copied fields do not point back
		// to the source table.
		if(source.fields != null)
		{
			int count = source.fields.size();
			this.fields = new ArrayList(count);

			for(int position = 0; position < count; ++position)
			{
				PivotField field = new PivotField(this);
				field.copyFrom((PivotField)source.fields.get(position));
				CollectionUtil.add(this.fields, field);
			}
		}

		if(source.previousFields != null)
		{
			int count = source.previousFields.size();
			this.previousFields = new ArrayList(count);

			for(int position = 0; position < count; ++position)
			{
				PivotField field = new PivotField(this);
				field.copyFrom((PivotField)source.previousFields.get(position));
				CollectionUtil.add(this.previousFields, field);
			}
		}

		// Calculated items get new resolvers owned by this table, each filled from the source's
		// resolver at the same position.
		if(source.calculatedItems != null)
		{
			int count = source.calculatedItems.getCount();
			this.calculatedItems = new PivotDataFieldList();

			for(int position = 0; position < count; ++position)
			{
				CalculatedItemResolver item = new CalculatedItemResolver(this);
				item.copyFrom(source.calculatedItems.get(position));
				this.calculatedItems.add(item);
			}
		}

		if(source.style != null)
		{
			this.style = new PivotStyle();
			this.style.copyFrom(source.style);
		}
	}

	@Override
	int resolveFieldReference(String name)
	{
		ArrayList allFields = this.fields;
		String upperName = name.toUpperCase();
		// A name wrapped in single quotes loses the first and last character, e.g. 'UNIT PRICE'
		// becomes UNIT PRICE.
		if(upperName != null && upperName.charAt(0) == '\'')
		{
			// strip the surrounding quotes
			upperName = upperName.substring(1, 1 + (upperName.length() - 2));
		}

		// The last field serves as the reference field; its fieldIndexes list is what
		// getFieldCaption and appendFieldCaption index into.
		this.referenceField = (PivotField)this.fields.get(this.fields.size() - 1);
		ArrayList indexes = this.referenceField.fieldIndexes;
		int result = -1;

		int position;
		for(position = 0; position < indexes.size(); ++position)
		{
			// The stored index is masked to its low 16 bits before it selects a field.
			if(((PivotField)allFields.get(((FieldIndex)indexes.get(position)).index & '\uffff')).name.toUpperCase().equals(upperName))
			{
				result = position;
				break;
			}
		}

		if(result == -1)
		{
			for(position = 0; position < allFields.size(); ++position)
			{
				if(((PivotField)allFields.get(position)).name.toUpperCase().equals(upperName))
				{
					result = indexes.size();
					CollectionUtil.add(indexes, new FieldIndex(position));
					break;
				}
			}
		}

		return result;
	}

	PivotTable(PivotWorkbook parent, byte sourceType, String[] sourceData, DataSourceOptions options, boolean autoPageFields, int cacheId, SheetContext sheet)
	{
		this.parent = parent;
		// Flags start at 37; that value has bit 4 set, so a new table reports isCompact() as true.
		this.flags = 37;
		this.cacheId = cacheId;
		this.refreshDate = new DateTime();
		switch(sourceType)
		{
		case 1:
			CellRangeSource rangeSource = new CellRangeSource(this);
			FormulaParser parser;
			if(sheet == null)
			{
				parser = new FormulaParser(this.parent.sheets.getActiveSheet(), 0, false);
			}
			else
			{
				parser = new FormulaParser(sheet, 0, false);
			}

			// The parser is prepared before either source parses the text with it.
			parser.prepare();
			rangeSource.parse(sourceData, parser);
			rangeSource.load();
			this.dataSource = rangeSource;
			this.registerSource(rangeSource);
			break;
		case 4:
			ExternalDataSource externalSource = new ExternalDataSource(this, sourceData, options, autoPageFields);
			if(sheet == null)
			{
				parser = new FormulaParser(this.parent.sheets.getActiveSheet(), 0, false);
			}
			else
			{
				parser = new FormulaParser(sheet, 0, false);
			}

			parser.prepare();
			externalSource.parse(sourceData, parser);
			externalSource.load();
			this.dataSource = externalSource;
			this.registerSource(externalSource);
			break;
		default:
			throw new IllegalArgumentException("Unsupported PivotTable source type.");
		}

		this.style = new PivotStyle();
		this.style.attach(this);
	}

	PivotTable(PivotWorkbook parent)
	{
		this.parent = parent;
		this.refreshDate = new DateTime();
		this.style = new PivotStyle();
	}

	@Override
	void onCellsInserted(int start, int count, SheetContext sheet)
	{
		this.dataSource.onCellsInserted(start, count, sheet);
	}

	@Override
	void onCellsDeleted(int start, int count, SheetContext sheet)
	{
		this.dataSource.onCellsDeleted(start, count, sheet);
	}

	@Override
	int getIndex()
	{
		for(int position = 0; position < this.parent.getCount(); ++position)
		{
			if(this.parent.get(position).cache == this)
			{
				return position;
			}
		}

		return -1;
	}

	private String getDefaultName()
	{
		return this.parent.sheets.getActiveSheet().getWorkbook().getSettings().getDefaultFieldName();
	}

	@Override
	byte getSourceType()
	{
		return this.dataSource.getSourceType();
	}

	@Override
	int getItemCount()
	{
		if(null != this.storedRecords)
		{
			return this.storedRecordCount;
		}
		else if(this.dataCache != null && this.dataCache.records != null)
		{
			return this.dataCache.records.size();
		}
		else
		{
			return this.dataSource != null && this.dataSource.getSourceType() == 1 && ((CellRangeSource)this.dataSource).getRange() != null?((CellRangeSource)this.dataSource).getRange().getRowCount() - 1:0;
		}
	}

	@Override
	boolean isSourceValid()
	{
		return this.dataSource == null?false:this.dataSource.isValid();
	}

	@Override
	String[] getSourceData(FormulaTextWriter writer)
	{
		return this.dataSource == null?null:this.dataSource.getSourceData(writer);
	}

	@Override
	String getFieldCaption(int position)
	{
		if(this.referenceField != null)
		{
			FieldIndex fieldIndex = (FieldIndex)this.referenceField.fieldIndexes.get(position);
			String fieldName = ((PivotField)this.fields.get(fieldIndex.index & '\uffff')).name;
			String caption = "";
			if(fieldName == null)
			{
				caption = this.getDefaultName();
			}
			else
			{
				caption = fieldName;
			}

			if(SheetNameHelper.needsQuoting(caption))
			{
				caption = '\'' + caption + '\'';
			}

			return caption;
		}
		else
		{
			return "";
		}
	}

	@Override
	void appendFieldCaption(StringBuilder builder, int position)
	{
		if(this.referenceField != null)
		{
			FieldIndex fieldIndex = (FieldIndex)this.referenceField.fieldIndexes.get(position);
			String fieldName = ((PivotField)this.fields.get(fieldIndex.index & '\uffff')).name;
			String caption = "";
			if(fieldName == null)
			{
				caption = this.getDefaultName();
			}
			else
			{
				caption = fieldName;
			}

			if(ReservedNameChecker.isReserved(caption))
			{
				builder.append('\'');
				builder.append(caption);
				builder.append('\'');
			}
			else
			{
				builder.append(caption);
			}

		}
	}

	@Override
	int countVisibleFields()
	{
		if(this.fields == null)
		{
			return 0;
		}
		else
		{
			int count = 0;

			PivotField field;
			for(Iterator iterator = this.fields.iterator(); iterator.hasNext(); count += !field.isCalculated() && !field.hidden?1:0)
			{
				field = (PivotField)iterator.next();
			}

			return count;
		}
	}

	@Override
	void refresh()
	{
		this.refreshDate = DateTime.getNow();
		this.refreshDateValue = DateConverter.toOADate(this.refreshDate, this.parent.sheets.getActiveSheet().getWorkbook().isDate1904());
		// Stored records must be dropped, because getItemCount prefers storedRecordCount over the
		// rebuilt cache.
		this.storedRecords = null;
		switch(this.dataSource.getSourceType())
		{
		case 1:
			this.refreshFromRanges((CellRangeSource)this.dataSource);
			break;
		case 4:
			this.refreshFromExternal((ExternalDataSource)this.dataSource);
			break;
		default:
			break;
		}

	}

	@Override
	void collectDerivedFields(ArrayList list)
	{
		for(int position = 0; position < this.fields.size(); ++position)
		{
			PivotField field = (PivotField)this.fields.get(position);
			if(field.formula != null || field.isCalculated() || field.items != null && field.items.size() == 0 && field.group != null || field.items == null && field.group != null)
			{
				CollectionUtil.add(list, field);
			}
		}

	}

	private ArrayList getEnabledItems(PivotField field)
	{
		ArrayList list = new ArrayList();
		if(field.items != null)
		{
			for(int position = 0; position < field.items.size(); ++position)
			{
				PivotItem item = (PivotItem)field.items.get(position);
				if(item != null && item.enabled)
				{
					CollectionUtil.add(list, item);
				}
			}
		}

		return list;
	}

	private int remapIndex(int index, ArrayList oldFields, ArrayList newFields)
	{
		if(null != oldFields && (index & '\uffff') < oldFields.size() && newFields != null)
		{
			PivotField oldField = (PivotField)oldFields.get(index & '\uffff');
			int count = newFields.size();

			for(int position = 0; position < count; ++position)
			{
				if(((PivotField)newFields.get(position)).name.equals(oldField.name))
				{
					return position;
				}
			}

			return index;
		}
		else
		{
			return index;
		}
	}

	@Override
	void reindexFieldItems()
	{
		ArrayList derivedFields = new ArrayList();
		if(this.fields != null)
		{
			this.collectDerivedFields(derivedFields);
		}

		int count = derivedFields.size();

		for(int position = 0; position < count; ++position)
		{
			PivotField field = (PivotField)derivedFields.get(position);
			ArrayList indexes = field.fieldIndexes;
			if(indexes != null)
			{
				int indexCount = indexes.size();

				for(int indexPosition = 0; indexPosition < indexCount; ++indexPosition)
				{
					FieldIndex fieldIndex = (FieldIndex)indexes.get(indexPosition);
					fieldIndex.index = this.remapIndex(fieldIndex.index, this.previousFields, this.fields);
				}
			}
		}

	}

	private int findMatchingIndex(int index, ArrayList oldItems, ArrayList newItems)
	{
		if(null != oldItems && index < oldItems.size() && newItems != null)
		{
			PivotItem oldItem = (PivotItem)oldItems.get(index);
			int count = newItems.size();

			for(int position = 0; position < count; ++position)
			{
				if(oldItem.value == null ? ((PivotItem)newItems.get(position)).value == null : oldItem.value.equals(((PivotItem)newItems.get(position)).value))
				{
					return position;
				}
			}

			return -1;
		}
		else
		{
			return -1;
		}
	}

	@Override
	void remapItemIndexes()
	{
		if(this.calculatedItems != null)
		{
			int count = this.calculatedItems.getCount();

			for(int position = 0; position < count; ++position)
			{
				CalculatedItemResolver resolver = this.calculatedItems.get(position);
				if(null != resolver.expression && null != resolver.expression.itemReferences)
				{
					ArrayList references = resolver.expression.itemReferences;
					int referenceCount = references.size();

					for(int referencePosition = 0; referencePosition < referenceCount; ++referencePosition)
					{
						ChartElement reference = (ChartElement)references.get(referencePosition);
						ArrayList itemIndexes = reference.itemIndexes;
						int itemCount = itemIndexes.size();

						for(int itemPosition = 0; itemPosition < itemCount; ++itemPosition)
						{
							// The same masked field position is looked up in both previousFields
							// and fields, so the field must still sit at the same position.
							int newIndex = findMatchingIndex(((Integer)itemIndexes.get(itemPosition)).intValue(), ((PivotField)this.previousFields.get(reference.getFieldIndex() & '\uffff')).items, ((PivotField)this.fields.get(reference.getFieldIndex() & '\uffff')).items);
							if(newIndex != -1)
							{
								itemIndexes.set(itemPosition, newIndex);
							}
						}
					}
				}
			}
		}

	}

	@Override
	Object convertValue(Object value, PivotField field, boolean[] isText, boolean[] isDate)
	{
		isText[0] = false;
		isDate[0] = false;
		if(value == null)
		{
			return null;
		}
		else
		{
			switch(TypeCodes.getTypeCode(value.getClass()))
			{
			case 3:
				if(!field.containsText())
				{
					field.setContainsText(true);
				}
				break;
			case 9:
				if(!field.containsInteger())
				{
					field.setContainsInteger(true);
				}
				break;
			case 14:
				if(!field.containsNumber())
				{
					field.setContainsNumber(true);
				}

				double number = ((Double)value).doubleValue();
				// 2.147483647E9 is Integer.MAX_VALUE, so a whole value within that bound converts
				// to int without loss.
				if(Math.abs(number) <= 2.147483647E9D && number == (double)((int)number))
				{
					if(!field.containsInteger())
					{
						field.setContainsInteger(true);
					}

					return (int)number;
				}

				// 9.223372036854776E18 is Long.MAX_VALUE as a double, the bound for the long
				// narrowing.
				if(Math.abs(number) <= 9.223372036854776E18D && number == (double)((long)number))
				{
					if(!field.containsInteger())
					{
						field.setContainsInteger(true);
					}

					return (long)number;
				}

				// A fractional value clears the integer flag on a field whose isAllInteger reports
				// true.
				if(field.isAllInteger())
				{
					field.setContainsInteger(false);
				}

				return value;
			case 16:
				isDate[0] = true;
				DateTime time = (DateTime)value;
				// round to whole seconds
				if(time.getMillisecond() != 0)
				{
					// Example: 12:00:00.700 becomes 12:00:01, while 12:00:00.500 becomes 12:00:00,
					// because only values above 500 ms round up.
					if(time.getMillisecond() > 500)
					{
						time = time.addMilliseconds(1000 - time.getMillisecond());
					}
					else
					{
						time = time.addMilliseconds(-time.getMillisecond());
					}
				}

				if(!field.containsDate())
				{
					field.setContainsDate(true);
				}

				return time;
			case 18:
				isText[0] = true;
				String text = (String)value;
				// Text longer than 255 characters is cut to its first 255 characters when
				// truncateLongText is set; otherwise it is kept whole and the field is marked
				// hasLongText.
				if(text.length() > 255)
				{
					if(this.truncateLongText)
					{
						text = text.substring(0, 255);
					}
					else
					{
						field.hasLongText = true;
					}
				}

				if(!field.containsText())
				{
					field.setContainsText(true);
				}

				return text;
			default:
				break;
			}

			return value;
		}
	}

	// result[0] receives the lookup key, result[1] the value to store
	private void collectKey(Object value, PivotField field, HashMap keys, Object[] result)
	{
		result[0] = value;
		result[1] = value;
		if(value == null)
		{
			return;
		}
		else
		{
			Object number = null;
			switch(TypeCodes.getTypeCode(value.getClass()))
			{
			case 9:
				if(!field.containsInteger())
				{
					field.setContainsInteger(true);
				}
				break;
			case 14:
				// When the raw Double is already a key, both slots keep the raw value and the
				// field flags are not touched.
				if(keys.get(value) != null)
				{
					return;
				}

				number = DecimalHelper.toDouble(DecimalHelper.toDecimal(((Double)value).doubleValue()));
				double rounded = ((Double)number).doubleValue();
				if(Math.abs(rounded) <= 2.147483647E9D && rounded == (double)((int)rounded))
				{
					if(!field.containsInteger())
					{
						field.setContainsInteger(true);
					}

					number = (int)rounded;
				}
				else if(Math.abs(rounded) <= 9.223372036854776E18D && rounded == (double)((long)rounded))
				{
					if(!field.containsInteger())
					{
						field.setContainsInteger(true);
					}

					number = (long)rounded;
				}

				// Unlike convertValue, containsNumber is set only when the value is still a Double
				// after narrowing.
				if(!field.containsNumber() && number instanceof Double)
				{
					field.setContainsNumber(true);
				}

				result[0] = number;
				result[1] = number;
				break;
			case 16:
				DateTime time = (DateTime)value;
				// round to whole seconds
				if(time.getMillisecond() != 0)
				{
					if(time.getMillisecond() > 500)
					{
						time = time.addMilliseconds(1000 - time.getMillisecond());
					}
					else
					{
						time = time.addMilliseconds(-time.getMillisecond());
					}
				}

				if(!field.containsDate())
				{
					field.setContainsDate(true);
				}

				// Two dates that round to the same second produce the same key, so they share one
				// item.
				result[0] = DateUtil.format(time).toUpperCase() + time.getTicks() / 10000000L;
				result[1] = time;
				break;
			case 18:
				String text = (String)value;
				if(text.length() > 255)
				{
					if(this.truncateLongText)
					{
						text = text.substring(0, 255);
					}
					else
					{
						field.hasLongText = true;
					}
				}

				if(!field.containsText())
				{
					field.setContainsText(true);
				}

				// Example: "east" after "East" finds key EAST and reuses the first item, which
				// keeps the spelling East.
				result[0] = text.toUpperCase();
				result[1] = text;
				break;
			case 3:
				if(!field.containsText())
				{
					field.setContainsText(true);
				}
				break;
			default:
				break;
			}

		}
	}

	private void refreshFromRanges(CellRangeSource source)
	{
		ArrayList derivedFields = new ArrayList();
		if(this.fields != null)
		{
			this.collectDerivedFields(derivedFields);
		}

		PageInfo range = source.getRange();
		if(range == null)
		{
			return;
		}
		else
		{
			SheetData cells = range.cells;
			// The reserved name is entered first, with value -1, so a header equal to it in any
			// case receives a numeric suffix.
			String reservedName = this.parent.sheets.getActiveSheet().getWorkbook().getSettings().getReservedName();
			int headerRow = range.getFirstRow();
			int firstColumn = range.getFirstColumn();
			int columnCount = range.getColumnCount();
			this.previousFields = this.fields;
			this.fields = new ArrayList(range.getColumnCount());
			int lastRow = range.getFirstRow() + range.getRowCount() - 1;
			// The last row is clamped to just past the last used row. Example: a range of rows 0
			// to 999 whose last used row is 9 ends at row 10, giving 10 records.
			lastRow = Math.min(cells.getLastUsedRow() + 1, lastRow);
			// At least one record is kept, so a header-only range yields a single record that
			// points to the blank item.
			if(lastRow <= range.getFirstRow())
			{
				lastRow = range.getFirstRow() + 1;
			}

			int recordCount = lastRow - range.getFirstRow();
			this.dataCache = new PivotDataCache(this, recordCount, columnCount);
			Object[] keyAndValue = new Object[2];
			int suffix = 2;
			HashMap usedNames = new HashMap();
			usedNames.put(reservedName.toLowerCase(), -1);

			int column;
			String fieldName;
			CellItem cell;
			Object value;
			for(int fieldPosition = 0; fieldPosition < range.getColumnCount(); ++fieldPosition)
			{
				column = fieldPosition + firstColumn;
				// The header cell's string value becomes the field name; duplicate detection uses
				// its lower-case form.
				fieldName = cells.getCell(headerRow, column, false).getStringValue();
				if(!usedNames.containsKey(fieldName.toLowerCase()))
				{
					usedNames.put(fieldName.toLowerCase(), fieldPosition);
					CollectionUtil.add(this.fields, new PivotField(this, fieldName, true));
				}
				else
				{
					// duplicate header: append the first free number
					while(usedNames.containsKey(fieldName.toLowerCase() + suffix))
					{
						++suffix;
					}

					String uniqueName = fieldName + suffix;
					suffix = 2;
					usedNames.put(uniqueName.toLowerCase(), fieldPosition);
					CollectionUtil.add(this.fields, new PivotField(this, uniqueName, true));
				}

				PivotField field = (PivotField)this.fields.get(fieldPosition);
				int blankIndex = -1;
				HashMap itemIndexes = new HashMap();
				ArrayList items = new ArrayList();
				int itemCount = 0;
				PivotDataCache cache = this.getDataCache();
				// The cache column for this field is marked as filled.
				cache.filledColumns[fieldPosition] = true;

				// Data rows are counted from 1 below the header row, and row r writes record r -
				// 1.
				for(int row = 1; row <= recordCount; ++row)
				{
					cell = cells.findCell(row + headerRow, column);
					value = cell == null?null:cell.getValue();
					this.collectKey(value, field, itemIndexes, keyAndValue);
					if(keyAndValue[1] == null)
					{
						// The blank item is created when the first empty cell is met and keeps
						// that item index for all later empty cells.
						if(blankIndex == -1)
						{
							PivotItem blankItem = new PivotItem();
							blankItem.value = null;
							CollectionUtil.add(items, blankItem);
							blankIndex = itemCount++;
							field.setContainsBlank(true);
						}

						((Object[]) cache.records.get(row - 1))[fieldPosition] = blankIndex;
					}
					else
					{
						// Example: the column values East, east, West give items East(0) and
						// West(1) and records 0, 0, 1.
						Object existing = itemIndexes.get(keyAndValue[0]);
						if(existing == null)
						{
							((Object[]) cache.records.get(row - 1))[fieldPosition] = itemCount;
							itemIndexes.put(keyAndValue[0], itemCount++);
							PivotItem item = new PivotItem();
							item.value = keyAndValue[1];
							CollectionUtil.add(items, item);
						}
						else
						{
							((Object[]) cache.records.get(row - 1))[fieldPosition] = ((Integer)existing).intValue();
						}
					}
				}

				// Enabled items of the previous field at the same position are appended after the
				// fresh items, and the field is then marked as containing text.
				if(this.previousFields != null)
				{
					if(fieldPosition < this.previousFields.size())
					{
						ArrayList enabledItems = this.getEnabledItems((PivotField)this.previousFields.get(fieldPosition));
						if(enabledItems.size() > 0)
						{
							items.addAll(enabledItems);
							field.setContainsText(true);
						}
					}
				}

				field.items = items;
				PivotField[] fieldRef = new PivotField[]{field};
				// linkField receives a one-element holder and copies the group and display
				// settings from the previous field with the same name.
				this.linkField(fieldPosition, fieldRef);
				field = fieldRef[0];
			}

			// Derived fields go after all source columns, with their group base index pointed at
			// the field that now carries the old base field's name.
			for(int position = 0; position < derivedFields.size(); ++position)
			{
				PivotField derivedField = (PivotField)derivedFields.get(position);
				PivotField[] fieldRef = new PivotField[]{derivedField};
				this.remapFieldSource(fieldRef);
				derivedField = fieldRef[0];
				CollectionUtil.add(this.fields, derivedFields.get(position));
			}

			// Parent indexes are remapped only after every field is in place, because the search
			// covers the whole new list.
			this.reindexFields();

            // fieldsChanged is only ever set here, never cleared, and only non-calculated fields
            // at positions that exist in both lists are compared.
            for (int position = 0; position < this.fields.size(); ++position)
            {
                PivotField field = (PivotField)this.fields.get(position);
                if (null != field && null != this.previousFields && !field.isCalculated() && position < this.previousFields.size())
                {
                    PivotField previousField = (PivotField)this.previousFields.get(position);
                    if (!StringHelper.areEqual(field.name, previousField.name))
                    {
                        this.fieldsChanged = true;
                        break;
                    }
                }
            }

		}
	}

	private void remapFieldSource(PivotField[] fieldRef)
	{
		if(fieldRef[0].group != null && fieldRef[0].isGroupField())
		{
			int baseIndex = fieldRef[0].group.baseFieldIndex;
			String baseName = ((PivotField)this.previousFields.get(baseIndex)).name;
			int count = this.fields.size();

			for(int position = 0; position < count; ++position)
			{
				if(baseName.equals(((PivotField)this.fields.get(position)).name) && baseIndex != position)
				{
					fieldRef[0].group.baseFieldIndex = position;
					break;
				}
			}

		}
	}

	private void reindexFields()
	{
		int count = this.fields.size();

		for(int position = 0; position < count; ++position)
		{
			PivotField field = (PivotField)this.fields.get(position);
			int parentIndex = field.group == null?-1:field.group.parentFieldIndex;
			if(parentIndex != -1 && parentIndex < this.previousFields.size())
			{
				String parentName = ((PivotField)this.previousFields.get(parentIndex)).name;

				for(int newPosition = 0; newPosition < count; ++newPosition)
				{
					if(parentName.equals(((PivotField)this.fields.get(newPosition)).name))
					{
						if(parentIndex != newPosition)
						{
							field.group.parentFieldIndex = newPosition;
						}
						break;
					}
				}
			}
		}

	}

	private void linkField(int fieldPosition, PivotField[] fieldRef)
	{
		if(this.previousFields != null)
		{
			int count = this.previousFields.size();
			PivotField previousField = null;
			int previousPosition = -1;

			for(int position = 0; position < count; ++position)
			{
				if(fieldRef[0].name.equals(((PivotField)this.previousFields.get(position)).name))
				{
					previousField = (PivotField)this.previousFields.get(position);
					previousPosition = position;
				}
			}

			if(previousField == null)
			{
				return;
			}

			if(fieldRef[0].containsDate())
			{
				String[] dateRange = fieldRef[0].getDateRange();
				fieldRef[0].minValue = dateRange[0];
				fieldRef[0].maxValue = dateRange[1];
			}

			fieldRef[0].group = previousField.group;
			fieldRef[0].displaySettings = previousField.displaySettings;
			if(fieldRef[0].group != null)
			{
				fieldRef[0].setHasGroup(true);
				if(fieldPosition != previousPosition)
				{
					fieldRef[0].group.baseFieldIndex = fieldPosition;
				}
			}

		}
	}

	private void buildItems(ExternalDataSource source, int page, PivotField field)
	{
		boolean hasNoBlank = true;
		HashMap itemIndexes = new HashMap();
		ArrayList items = new ArrayList();
		int itemCount = 0;
		int[] indexes = new int[source.ranges.length];

		int position;
		for(position = 0; position < source.ranges.length; ++position)
		{
			indexes[position] = source.ranges[position].pageItemIndexes[page];
		}

		// bubble sort the indexes in ascending order
		int other;
		// Each pass moves the smallest remaining value to the front, and the loop ends early after
		// a pass with no swaps.
		for(position = 0; position < indexes.length; ++position)
		{
			boolean swapped = false;

			for(other = indexes.length - 2; other >= position; --other)
			{
				if(indexes[other + 1] < indexes[other])
				{
					int swap = indexes[other + 1];
					indexes[other + 1] = indexes[other];
					indexes[other] = swap;
					swapped = true;
				}
			}

			if(!swapped)
			{
				break;
			}
		}

		for(position = 0; position < indexes.length; ++position)
		{
			int itemIndex = indexes[position];
			if(itemIndex == -1)
			{
				if(hasNoBlank)
				{
					hasNoBlank = false;
				}
				continue;
			}

			// Scans the earlier positions for the same index; the inner loop stops on a match, so
			// other equals position only for the first occurrence.
			for(other = 0; other < position && itemIndex != indexes[other]; ++other)
			{
				;
			}

			// add each distinct page item once
			if(other == position)
			{
				itemIndexes.put(source.pageItems[page][itemIndex], itemCount++);
				PivotItem item = new PivotItem();
				item.value = source.pageItems[page][itemIndex];
				CollectionUtil.add(items, item);
			}
		}

		if(!hasNoBlank)
		{
			PivotItem blankItem = new PivotItem();
			blankItem.value = null;
			CollectionUtil.add(items, blankItem);
		}

		field.items = items;
		field.setContainsText(true);
	}

	private void refreshFromExternal(ExternalDataSource source)
	{
		int columnCount = 3 + (source.pageItems == null?0:source.pageItems.length);
		this.fields = new ArrayList(columnCount);
		PivotField rowField = new PivotField(this, "Row", true);
		CollectionUtil.add(this.fields, rowField);
		PivotField columnField = new PivotField(this, "Column", true);
		CollectionUtil.add(this.fields, columnField);
		PivotField valueField = new PivotField(this, "Value", false);
		CollectionUtil.add(this.fields, valueField);
		if(source.pageItems != null)
		{
			for(int page = 0; page < source.pageItems.length; ++page)
			{
				CollectionUtil.add(this.fields, new PivotField(this, "Page" + (page + 1), true));
				this.buildItems(source, page, (PivotField)this.fields.get(3 + page));
			}
		}

		int recordCount = 0;

		int rangeIndex;
		PageInfo range;
		for(rangeIndex = 0; rangeIndex < source.ranges.length; ++rangeIndex)
		{
			range = source.ranges[rangeIndex].source.getRange();
			// Example: a range of 4 rows by 3 columns adds (4 - 1) * (3 - 1) = 6 records.
			recordCount += (range.getRowCount() - 1) * (range.getColumnCount() - 1);
		}

		this.dataCache = new PivotDataCache(this, recordCount, columnCount);
		HashMap rowKeys = new HashMap();
		ArrayList rowItems = new ArrayList();
		rowField.items = rowItems;
		int rowItemCount = 0;
		HashMap columnKeys = new HashMap();
		ArrayList columnItems = new ArrayList();
		columnField.items = columnItems;
		int columnItemCount = 0;
		int recordIndex = 0;
		int columnBlankIndex = -1;
		int rowBlankIndex = -1;
		boolean[] isTextHolder = new boolean[1];
		boolean[] isDateHolder = new boolean[1];
		boolean isText = false;
		boolean isDate = false;

		for(rangeIndex = 0; rangeIndex < source.ranges.length; ++rangeIndex)
		{
			range = source.ranges[rangeIndex].source.getRange();
			SheetData cells = range.cells;
			int headerRow = range.getFirstRow();
			int rowCount = range.getRowCount() - 1;
			int headerColumn = range.getFirstColumn();
			int valueColumnCount = range.getColumnCount() - 1;
			int[] pageIndexes = null;
			if(source.ranges[rangeIndex].pageItemIndexes != null)
			{
				pageIndexes = new int[source.ranges[rangeIndex].pageItemIndexes.length];

				for(int page = 0; page < pageIndexes.length; ++page)
				{
					if(source.ranges[rangeIndex].pageItemIndexes[page] == -1)
					{
						// the blank item is the last item of the page field
						pageIndexes[page] = ((PivotField)this.fields.get(3 + page)).items.size() - 1;
					}
					else
					{
						pageIndexes[page] = source.ranges[rangeIndex].pageItemIndexes[page];
					}
				}
			}

			int offset;
			int[] columnIndexes = new int[valueColumnCount];

			CellItem cell;
			for(offset = 1; offset <= valueColumnCount; ++offset)
			{
				cell = cells.getCell(headerRow, headerColumn + offset, false);
				int itemIndex;
				// Header cells whose type is 3 go straight to the shared blank column item,
				// without being converted.
				if(cell.getType() == 3)
				{
					if(columnBlankIndex == -1)
					{
						PivotItem blankItem = new PivotItem();
						blankItem.value = null;
						CollectionUtil.add(columnItems, blankItem);
						columnBlankIndex = columnItemCount++;
					}

					itemIndex = columnBlankIndex;
				}
				else
				{
					// convertValue resets the holders on every call, so isText and isDate describe
					// only the latest converted value.
					isTextHolder[0] = isText;
					isDateHolder[0] = isDate;
					Object value = this.convertValue(cell.getRawValue(), columnField, isTextHolder, isDateHolder);
					isText = isTextHolder[0];
					isDate = isDateHolder[0];
					if(value == null)
					{
						if(columnBlankIndex == -1)
						{
							PivotItem blankItem = new PivotItem();
							blankItem.value = null;
							CollectionUtil.add(columnItems, blankItem);
							columnBlankIndex = columnItemCount++;
						}

						itemIndex = columnBlankIndex;
					}
					else
					{
						Object existing;
						// Keys follow the same rules as collectKey: text and dates become
						// upper-case strings and other values are used as they are, so A and a
						// share one column item.
						if(isText)
						{
							existing = columnKeys.get(((String)value).toUpperCase());
						}
						else if(isDate)
						{
							existing = columnKeys.get(DateUtil.format(value).toUpperCase());
						}
						else
						{
							existing = columnKeys.get(value);
						}

						if(existing == null)
						{
							itemIndex = columnItemCount;
							if(isText)
							{
								columnKeys.put(((String)value).toUpperCase(), columnItemCount++);
							}
							else if(isDate)
							{
								columnKeys.put(DateUtil.format(value).toUpperCase(), columnItemCount++);
							}
							else
							{
								columnKeys.put(value, columnItemCount++);
							}

							PivotItem item = new PivotItem();
							item.value = value;
							CollectionUtil.add(columnItems, item);
						}
						else
						{
							itemIndex = ((Integer)existing).intValue();
						}
					}
				}

				columnIndexes[offset - 1] = itemIndex;
			}

			for(offset = 1; offset <= rowCount; ++offset)
			{
				cell = cells.getCell(offset + headerRow, headerColumn, false);
				int rowItemIndex;
				if(cell.getType() == 3)
				{
					if(rowBlankIndex == -1)
					{
						PivotItem blankItem = new PivotItem();
						blankItem.value = null;
						CollectionUtil.add(rowItems, blankItem);
						rowBlankIndex = rowItemCount++;
					}

					rowItemIndex = rowBlankIndex;
				}
				else
				{
					isTextHolder[0] = isText;
					isDateHolder[0] = isDate;
					Object value = this.convertValue(cell.getRawValue(), rowField, isTextHolder, isDateHolder);
					isText = isTextHolder[0];
					isDate = isDateHolder[0];
					if(value == null)
					{
						if(rowBlankIndex == -1)
						{
							// Unlike the column path, the blank index is taken before the item is
							// added; both give the blank item its list position.
							rowBlankIndex = rowItemCount++;
							PivotItem blankItem = new PivotItem();
							blankItem.value = null;
							CollectionUtil.add(rowItems, blankItem);
						}

						rowItemIndex = rowBlankIndex;
					}
					else
					{
						Object existing;
						if(isText)
						{
							existing = rowKeys.get(((String)value).toUpperCase());
						}
						else if(isDate)
						{
							existing = rowKeys.get(DateUtil.format(value).toUpperCase());
						}
						else
						{
							existing = rowKeys.get(value);
						}

						if (existing == null)
						{
                            rowItemIndex = rowItemCount;
                            if (isText)
                                rowKeys.put(((String)value).toUpperCase(), rowItemCount++);
                            else if (isDate)
                                rowKeys.put(DateUtil.format(value).toUpperCase(), rowItemCount++);
                            else
                                rowKeys.put(value, rowItemCount++);
                            PivotItem item = new PivotItem();
                            item.value = value;
                            CollectionUtil.add(rowItems, item);
                        }
                        else
                            rowItemIndex = ((Integer)existing).intValue();
					}
				}

				// Each record holds [row item, column item, raw value, page item indexes...], with
				// the column item precomputed for this range's header.
				for(int column = 0; column < valueColumnCount; ++column)
				{
					Object[] record = (Object[]) this.dataCache.records.get(recordIndex);
					record[0] = rowItemIndex;
					record[1] = columnIndexes[column];
					CellItem valueCell = cells.findCell(offset + headerRow, headerColumn + column + 1);
					if(valueCell == null)
					{
						record[2] = null;
					}
					else
					{
						record[2] = valueCell.getRawValue();
					}

					for(int page = 0; pageIndexes != null && page < pageIndexes.length; ++page)
					{
						// Page item indexes are masked to their low 16 bits before they are
						// stored.
						record[3 + page] = pageIndexes[page] & '\uffff';
					}

					++recordIndex;
				}
			}
		}

	}

	@Override
	boolean isCompact()
	{
		return this.hasFlag(4);
	}

	@Override
	void setCompact(boolean value)
	{
		this.setFlag(value, 4);
	}

	@Override
	void setFlag(boolean value, int flag)
	{
		this.flags &= ~flag;
		this.flags |= value?flag & '\uffff':0;
	}

	@Override
	boolean hasFlag(int flag)
	{
		return (this.flags & '\uffff' & flag) != 0;
	}

	@Override
	boolean isReferencedByOtherShape(Shape shape)
	{
		Iterator sheetIterator = this.parent.sheets.iterator();

		while(true)
		{
			while(true)
			{
				SheetContext sheet;
				do
				{
					if(!sheetIterator.hasNext())
					{
						return false;
					}

					sheet = (SheetContext)sheetIterator.next();
				}
				while(sheet.drawing == null);

				Iterator shapeIterator = sheet.getShapes().iterator();

				while(shapeIterator.hasNext())
				{
					Shape other = (Shape)shapeIterator.next();
					if(other != shape && other.linkedPivot == this)
					{
						return true;
					}
				}
			}
		}
	}

	@Override
	void applyCellFilter(FilterCriteria criteria)
	{
		if(this.dataSource.getSourceType() == 1)
		{
			((CellRangeSource)this.dataSource).applyFilter(criteria);
		}
		else if(this.dataSource.getSourceType() == 4)
		{
			ExternalDataSource externalSource = (ExternalDataSource)this.dataSource;

			for(int position = 0; position < externalSource.ranges.length; ++position)
			{
				externalSource.ranges[position].source.applyFilter(criteria);
				if(criteria.isStopped())
				{
					return;
				}
			}
		}

	}

	@Override
	public void release() {
		this.style = null;
		this.dataSource = null;
		this.formatList = null;
		this.conditionalFormats = null;
		this.extensionData = null;
		this.previousFields = null;
		this.fields = null;
		this.parent = null;
		this.dataCache = null;
		this.referenceField = null;
		this.tableStyle = null;
		this.calculatedItems = null;
		this.dataCaption = null;
		GC.suppressFinalize(this);
	}
}
