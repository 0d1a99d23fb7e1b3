package com.aspose.gridweb;

import com.aspose.gridweb.common.lang.GuidValue;
import com.aspose.gridweb.internal.system.StringHelper;
import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import com.aspose.gridweb.core.io.ByteWriter;
import java.util.ArrayList;
import java.util.HashMap;

class SheetRecordReader extends RecordReaderBase {
    private final SpreadsheetDocument workbook;
    private final SheetContext context;
    private final LoadContext options;
    private Worksheet sheet;
    private RecordStream stream;
    private SheetEntry container;
    private int recordType;
    private byte[] payload;
    private int skipCount;
    private boolean inStyles;

    SheetRecordReader(SheetContext sheetContext) {
        super(sheetContext.document.getSheets(), sheetContext.options.loadMode);
        this.context = sheetContext;
        this.workbook = sheetContext.document;
        this.options = sheetContext.options;
    }

    void readSheet(SheetEntry sheetEntry, RecordStream s) throws Exception {
        if (s == null) {
            return;
        }
        if (this.context.streamInfo != null) {
            this.context.streamInfo.stream = s;
        }
        this.container = sheetEntry;
        this.sheet = sheetEntry.worksheet;
        this.dimensions = this.sheet.getCells();
        this.stream = s;
        int headerState = 1;
        while (true) {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 60:
                    this.readColumnInfo();
                    continue;
                case 130:
                    if (!this.ignoreRows && headerState == 0) {
                        this.completeRows();
                    }
                    this.stream.skip(1L);
                    return;
                case 133:
                    this.readSheetFlagsAlt();
                    continue;
                case 145:
                    if (headerState != 0) {
                        headerState = 0;
                        if (this.legacyMode) {
                            if (this.readRecordBody2(this.sheet)) {
                                this.dimensions.ensureCapacity(128, 128, 16);
                                headerState = 1;
                            }
                        } else {
                            this.dimensions.ensureCapacity(4096, 4096, 64);
                        }
                        this.initializeCells(this.dimensions, this.options.legacyData);
                    }
                    if (!this.ignoreRows) {
                        boolean hasMore = this.readRecordBody();
                        this.finishSheet();
                        if (!hasMore) {
                            return;
                        }
                    }
                    continue;
                case 147:
                    this.readSheetFlags();
                    continue;
                case 161:
                    this.readAutoFilter();
                    continue;
                case 177:
                    this.readRowHeights();
                    continue;
                case 392:
                    this.readMergedCellsList(this.sheet.getHorizontalBreaks());
                    continue;
                case 394:
                    this.readMergeRanges(this.sheet.getVerticalBreaks());
                    continue;
                case 422:
                    this.readPageSetup();
                    continue;
                case 461:
                    this.readCellGroup();
                    continue;
                case 476:
                    this.readMargins(this.sheet.getPageSetup());
                    continue;
                case 477:
                    this.readPrintOptions(this.sheet.getPageSetup());
                    continue;
                case 478:
                    this.readViewOptions(this.sheet.getPageSetup(), null);
                    continue;
                case 479:
                    this.readHeaderFooter(this.sheet.getPageSetup());
                    continue;
                case 485:
                    this.readColumnRange();
                    continue;
                case 494:
                    this.readMergedCells();
                    continue;
                case 500:
                    this.readDataTable();
                    continue;
                case 535:
                    this.readWindowSettings();
                    continue;
                case 536:
                    this.readDefinedNames();
                    continue;
                case 550:
                    this.payload = this.stream.readRecordData();
                    sheetEntry.drawingRelId = ArrayCopier.readString(this.payload, 0);
                    continue;
                case 551:
                    this.payload = this.stream.readRecordData();
                    sheetEntry.legacyDrawingRelId = ArrayCopier.readString(this.payload, 0);
                    continue;
                case 552:
                    this.payload = this.stream.readRecordData();
                    sheetEntry.legacyDrawingHfRelId = ArrayCopier.readString(this.payload, 0);
                    continue;
                case 562:
                    this.payload = this.stream.readRecordData();
                    sheetEntry.backgroundRelId = ArrayCopier.readString(this.payload, 0);
                    continue;
                case 573:
                    this.readAreaList();
                    continue;
                case 639:
                    this.readFontTable();
                    continue;
                case 644:
                    this.readNameTable();
                    continue;
                case 678:
                    this.readHyperlinks();
                    continue;
                case 1041:
                    this.readFormula();
                    continue;
                case 1054:
                    this.readAreaListAlt();
                    continue;
                case 1135:
                    this.readRowBlock();
                    continue;
                default:
                    this.skipCount = this.stream.readRecordLength();
                    this.stream.skip((long) this.skipCount);
                    continue;
            }
        }
    }

    private void readFormula() throws Exception {
        this.payload = this.stream.readRecordData();
        Shape shape = new Shape(this.sheet.getShapes());
        this.sheet.getShapes().add(shape);
        shape.setType(0);
        shape.setEmptyCellsMode(1);
        int offset = 0;
        ColorValue lid = new ColorValue();
        offset = lid.read(this.payload, offset);
        shape.options = BitConverter.toInt16(this.payload, offset);
        offset += 2;
        if ((shape.options & 1) != 0 && lid.formulas != null && lid.formulas.length > 0) {
            shape.formulaData = lid.formulas[0];
        }
        boolean[] flagHolder = new boolean[]{false};
        ColorValue dp = ChartBinaryReader.readValue(this.payload, offset, flagHolder);
        offset += 8;
        if (!flagHolder[0]) {
            shape.setSeriesColor(new CellColor(this.container.workbookInfo.colorPalette, dp));
        }
        flagHolder = new boolean[]{false};
        ColorValue dp2 = ChartBinaryReader.readValue(this.payload, offset, flagHolder);
        offset += 8;
        if (!flagHolder[0]) {
            shape.setNegativeColor(new CellColor(this.container.workbookInfo.colorPalette, dp2));
        }
        flagHolder = new boolean[]{false};
        ColorValue dp3 = ChartBinaryReader.readValue(this.payload, offset, flagHolder);
        offset += 8;
        if (!flagHolder[0]) {
            shape.setAxisColor(new CellColor(this.container.workbookInfo.colorPalette, dp3));
        }
        flagHolder = new boolean[]{false};
        ColorValue dp4 = ChartBinaryReader.readValue(this.payload, offset, flagHolder);
        offset += 8;
        if (!flagHolder[0]) {
            shape.setMarkersColor(new CellColor(this.container.workbookInfo.colorPalette, dp4));
        }
        flagHolder = new boolean[]{false};
        ColorValue dp5 = ChartBinaryReader.readValue(this.payload, offset, flagHolder);
        offset += 8;
        if (!flagHolder[0]) {
            shape.setFirstColor(new CellColor(this.container.workbookInfo.colorPalette, dp5));
        }
        flagHolder = new boolean[]{false};
        ColorValue dp6 = ChartBinaryReader.readValue(this.payload, offset, flagHolder);
        offset += 8;
        if (!flagHolder[0]) {
            shape.setLastColor(new CellColor(this.container.workbookInfo.colorPalette, dp6));
        }
        flagHolder = new boolean[]{false};
        ColorValue dp7 = ChartBinaryReader.readValue(this.payload, offset, flagHolder);
        offset += 8;
        if (!flagHolder[0]) {
            shape.setHighColor(new CellColor(this.container.workbookInfo.colorPalette, dp7));
        }
        flagHolder = new boolean[]{false};
        ColorValue dp8 = ChartBinaryReader.readValue(this.payload, offset, flagHolder);
        offset += 8;
        if (!flagHolder[0]) {
            shape.setLowColor(new CellColor(this.container.workbookInfo.colorPalette, dp8));
        }
        if (shape.getMaxAxisType() == 2) {
            shape.manualMax = BitConverter.toDouble(this.payload, offset);
        }
        offset += 8;
        if (shape.getMinAxisType() == 2) {
            shape.manualMin = BitConverter.toDouble(this.payload, offset);
        }
        offset += 8;
        shape.setLineWeight(BitConverter.toDouble(this.payload, offset));
        offset += 8;
        switch (this.payload[offset]) {
            case 0: {
                shape.setType(0);
                break;
            }
            case 1: {
                shape.setType(1);
                break;
            }
            case 2: {
                shape.setType(2);
                break;
            }
        }
        block26:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 1059: {
                    this.skipCount = this.stream.readRecordLength();
                    this.stream.skip((long) this.skipCount);
                    return;
                }
                case 1043: {
                    this.payload = this.stream.readRecordData();
                    DataPoint dp9 = new DataPoint(shape.getSparklines());
                    shape.getSparklines().add(dp9);
                    int offset2 = 0;
                    ColorValue lid2 = new ColorValue();
                    lid2.read(this.payload, offset2);
                    CellRange cr = lid2.getRanges().get(0);
                    dp9.setRow(cr.startRow);
                    dp9.setColumn(cr.startColumn);
                    dp9.formulaData = lid2.formulas[0];
                    continue block26;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    void readDataTable() throws Exception {
        this.payload = this.stream.readRecordData();
        ScrollState table = this.sheet.getScrollState();
        table.firstValue = BitConverter.toInt16(this.payload, 0);
        table.secondValue = BitConverter.toInt16(this.payload, 2);
        table.ranges = ArrayCopier.readRanges(this.payload, 4);
        ListItem item = null;
        block16:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 501: {
                    this.stream.skip(1L);
                    return;
                }
                case 503: {
                    this.stream.skip(1L);
                    item = null;
                    continue block16;
                }
                case 502: {
                    this.payload = this.stream.readRecordData();
                    item = new ListItem();
                    table.addItem(item);
                    int offset = 2;
                    item.enabled = this.payload[offset] == 1;
                    offset += 4;
                    item.visible = this.payload[offset] == 1;
                    offset += 4;
                    item.name = ArrayCopier.readString(this.payload, offset);
                    offset += 4 + (item.name == null ? 0 : item.name.length() * 2);
                    item.label = ArrayCopier.readString(this.payload, offset);
                    offset += 4 + (item.getLabel() == null ? 0 : item.getLabel().length() * 2);
                    item.value = ArrayCopier.readString(this.payload, offset);
                    continue block16;
                }
                case 504: {
                    this.payload = this.stream.readRecordData();
                    DataItem data = new DataItem();
                    if (item != null) {
                        item.getItems().add(data);
                    }
                    int offset2 = 0;
                    data.index = BitConverter.toInt32(this.payload, offset2);
                    offset2 += 4;
                    data.count = BitConverter.toInt32(this.payload, offset2);
                    offset2 += 12;
                    data.kind = BitConverter.toInt16(this.payload, offset2);
                    offset2 += 2;
                    data.text = ArrayCopier.readString(this.payload, offset2);
                    continue block16;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    void readPageSetup() throws Exception {
        this.stream.skip(1L);
        ArrowShape arrow = new ArrowShape(this.sheet);
        block20:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 425: {
                    this.stream.skip(1L);
                    return;
                }
                case 424: {
                    this.stream.skip(1L);
                    arrow = new ArrowShape(this.sheet);
                    continue block20;
                }
                case 423: {
                    arrow = new ArrowShape(this.sheet);
                    this.sheet.getCustomViews().add(arrow);
                    this.payload = this.stream.readRecordData();
                    int offset = 0;
                    byte[] guidValue = new byte[16];
                    System.arraycopy(this.payload, offset, guidValue, 0, 16);
                    arrow.guid = new GuidValue(guidValue);
                    offset += 16;
                    arrow.tabIndex = BitConverter.toInt32(this.payload, offset);
                    offset += 4;
                    arrow.setScale(BitConverter.toInt32(this.payload, offset));
                    offset += 4;
                    arrow.setGridColor(BitConverter.toInt32(this.payload, offset));
                    offset += 4;
                    int flag = BitConverter.toInt32(this.payload, offset);
                    offset += 4;
                    arrow.setShowPageBreaks((flag & 1) != 0);
                    arrow.setShowFormulas((flag & 2) != 0);
                    arrow.setShowGridlines((flag & 4) != 0);
                    arrow.setShowHeaders((flag & 8) != 0);
                    arrow.setShowOutline((flag & 0x10) != 0);
                    arrow.setShowZeros((flag & 0x20) != 0);
                    arrow.getPrintSettings().setCenterHorizontally((flag & 0x40) != 0);
                    arrow.getPrintSettings().setCenterVertically((flag & 0x80) != 0);
                    arrow.getPrintSettings().setPrintHeadings((flag & 0x100) != 0);
                    arrow.getPrintSettings().setPrintGridlines((flag & 0x200) != 0);
                    arrow.getPrintSettings().setFitToPages((flag & 0x400) != 0);
                    arrow.setPrintAreaDefined((flag & 0x800) != 0);
                    arrow.setOnlySync((flag & 0x1000) != 0);
                    arrow.setFilterUnique((flag & 0x2000) != 0);
                    arrow.setShowAutoFilter((flag & 0x4000) != 0);
                    arrow.setHiddenRows((flag & 0x20000) != 0);
                    arrow.setHiddenColumns((flag & 0x40000) != 0);
                    arrow.setShowRuler((flag & 0x80000) != 0);
                    arrow.setFilterSettings((flag & 0x200000) != 0);
                    switch (flag & 0xC00000) {
                        case 0: {
                            arrow.setObjectDisplay(0);
                            break;
                        }
                        case 4194304: {
                            arrow.setObjectDisplay(1);
                            break;
                        }
                        case 8388608: {
                            arrow.setObjectDisplay(2);
                            break;
                        }
                    }
                    arrow.setShowTabs((flag & 0x2000000) != 0);
                    switch (flag & 0xC000000) {
                        case 0: {
                            arrow.setViewType(0);
                            break;
                        }
                        case 67108864: {
                            arrow.setViewType(1);
                            break;
                        }
                        case 134217728: {
                            arrow.setViewType(2);
                            break;
                        }
                    }
                    arrow.setShowWhitespace((flag & 0x20000000) != 0);
                    CellRange range = ArrayCopier.readRange(this.payload, offset);
                    arrow.setTopRow(range.startRow);
                    arrow.setLeftColumn(range.startColumn);
                    continue block20;
                }
                case 151: {
                    this.readSheetFlagsRecord(arrow.getPane());
                    continue block20;
                }
                case 152: {
                    this.readSheetFlagsSubRecord(arrow.windowView);
                    continue block20;
                }
                case 392: {
                    this.readMergedCellsList(arrow.getHorizontalBreaks());
                    continue block20;
                }
                case 394: {
                    this.readMergeRanges(arrow.getVerticalBreaks());
                    continue block20;
                }
                case 476: {
                    this.readMargins(arrow.getPrintSettings());
                    continue block20;
                }
                case 477: {
                    this.readPrintOptions(arrow.getPrintSettings());
                    continue block20;
                }
                case 478: {
                    this.readViewOptions(arrow.getPrintSettings(), arrow);
                    continue block20;
                }
                case 479: {
                    this.readHeaderFooter(arrow.getPrintSettings());
                    continue block20;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void readFontTable() throws Exception {
        this.payload = this.stream.readRecordData();
        FontStyle formatFont = new FontStyle(false);
        formatFont.iconMode = BitConverter.toInt32(this.payload, 0) != 1;
        formatFont.autoLoad = ((this.payload[4] & 0xFF) & 1) == 1;
        formatFont.shapeId = TextColorUtil.mapShapeId(BitConverter.toInt32(this.payload, 8));
        formatFont.isEmbedded = ((this.payload[12] & 0xFF) & 1) == 1;
        formatFont.isLinked = ((this.payload[12] & 0xFF) & 2) == 2;
        int[] offsetHolder = new int[]{14};
        formatFont.progId = ArrayCopier.readNextString(this.payload, offsetHolder);
        int offset = offsetHolder[0];
        if (formatFont.isEmbedded) {
            formatFont.objectData = new byte[BitConverter.toInt32(this.payload, offset) + 8];
            System.arraycopy(this.payload, offset, formatFont.objectData, 0, formatFont.objectData.length);
        } else {
            offsetHolder = new int[]{offset};
            String name = ArrayCopier.readNextString(this.payload, offsetHolder);
            ResourceEntry typefaceResource = this.container.getRelationship(name);
            if (typefaceResource != null) {
                formatFont.target = typefaceResource.target;
            }
        }
        this.container.objectMap.put("\u0000s" + formatFont.shapeId, formatFont);
    }

    private void readNameTable() throws Exception {
        BorderInfo border = new BorderInfo(false);
        this.payload = this.stream.readRecordData();
        border.shapeId = TextColorUtil.mapShapeId(BitConverter.toInt32(this.payload, 0));
        int[] offsetArr = new int[]{4};
        String name = ArrayCopier.readNextString(this.payload, offsetArr);
        border.target = this.container.resolveTarget(name);
        border.name = ArrayCopier.readNextString(this.payload, offsetArr);
        this.container.objectMap.put("\u0000s" + border.shapeId, border);
    }

    private void readMergedCellsList(HorizontalBreakList recordRange) {
        this.payload = this.stream.readRecordData();
        BitConverter.toInt32(this.payload, 0);
        block8:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 396: {
                    this.addMergeRange(false, null, recordRange);
                    continue block8;
                }
                case 393: {
                    this.stream.skip(1L);
                    return;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void readMergeRanges(MergedRangeList mergeList) {
        this.payload = this.stream.readRecordData();
        BitConverter.toInt32(this.payload, 0);
        block8:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 396: {
                    this.addMergeRange(true, mergeList, null);
                    continue block8;
                }
                case 395: {
                    this.stream.skip(1L);
                    return;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void addMergeRange(boolean recordOnly, MergedRangeList mergeList, HorizontalBreakList recordRange) {
        this.payload = this.stream.readRecordData();
        int index = BitConverter.toInt32(this.payload, 0);
        int left = BitConverter.toInt32(this.payload, 4);
        int right = BitConverter.toInt32(this.payload, 8);
        if (right < left) {
            int tmp = left;
            left = right;
            right = tmp;
        }
        if (recordOnly) {
            mergeList.add(left, right, index);
        } else {
            recordRange.add(index, left, right);
        }
    }

    private void readAutoFilter() throws Exception {
        AutoFilterTarget filterTarget = this.sheet.getAutoFilter();
        DefinedName autoFilter = this.workbook.getSheets().getNames().find("_FILTERDATABASE", this.sheet.getIndex());
        if (autoFilter != null) {
            filterTarget.setArea(autoFilter.getArea());
        }
        SheetRecordReader.readAutoFilterRecords(filterTarget, this.stream);
    }

    static void readAutoFilterRecords(AutoFilterTarget filterTarget, RecordStream s) throws Exception {
        byte[] data = s.readRecordData();
        int firstRow = BitConverter.toInt32(data, 0);
        int endRow = BitConverter.toInt32(data, 4);
        filterTarget.setRange(firstRow, BitConverter.toInt32(data, 8), endRow, BitConverter.toInt32(data, 12), false);
        block6:
        do {
            switch (s.readRecordType()) {
                case 163: {
                    SheetRecordReader.readFilterRecords(filterTarget, s);
                    continue block6;
                }
                case 162: {
                    s.skip(1L);
                    return;
                }
            }
            s.skip((long) s.readRecordLength());
        } while (true);
    }

    private static void readFilterRecords(AutoFilterTarget filterTarget, RecordStream s) throws Exception {
        byte[] data1 = s.readRecordData();
        int key = BitConverter.toInt32(data1, 0);
        boolean andJoin = ((data1[4] & 0xFF) & 1) == 1;
        boolean allowsInfoField = ((data1[4] & 0xFF) & 2) == 0;
        FilterColumn lastColumn = null;
        block24:
        do {
            switch (s.readRecordType()) {
                case 164: {
                    s.skip(1L);
                    if (lastColumn != null) {
                        filterTarget.columns.add(lastColumn);
                    }
                    return;
                }
                case 165: {
                    lastColumn = new FilterColumn(filterTarget.columns, key, andJoin, allowsInfoField);
                    lastColumn.setFilterType(3);
                    FilterColumnInfo columnInfo = new FilterColumnInfo();
                    lastColumn.setValuesFilter(columnInfo);
                    SheetRecordReader.readFilterColumn(columnInfo, s);
                    continue block24;
                }
                case 168: {
                    byte[] payload = s.readRecordData();
                    lastColumn = new FilterColumn(filterTarget.columns, key, andJoin, allowsInfoField);
                    lastColumn.setFilterType(0);
                    FilterCriteria color = new FilterCriteria();
                    lastColumn.setColorFilter(color);
                    color.setCellColor(payload[4] == 1);
                    color.setDxfIndex(BitConverter.toInt32(payload, 0));
                    continue block24;
                }
                case 169: {
                    byte[] payload = s.readRecordData();
                    int typeCode = BitConverter.toInt32(payload, 0);
                    int operatorCode = BitConverter.toInt32(payload, 4);
                    lastColumn = new FilterColumn(filterTarget.columns, key, andJoin, allowsInfoField);
                    lastColumn.setFilterType(4);
                    ObjectDecoder objectFilter = new ObjectDecoder(lastColumn);
                    lastColumn.setDynamicFilter(objectFilter);
                    objectFilter.setType(StyleCodeMapper.toValueType(typeCode));
                    objectFilter.setValueCode(operatorCode);
                    continue block24;
                }
                case 170: {
                    byte[] data3 = s.readRecordData();
                    lastColumn = new FilterColumn(filterTarget.columns, key, andJoin, allowsInfoField);
                    lastColumn.setFilterType(5);
                    boolean includeFirst = (data3[0] & 0xFF & 1) != 0;
                    boolean includeLast = (data3[0] & 0xFF & 2) != 0;
                    boolean isNumberToken = (data3[0] & 0xFF & 4) != 0;
                    double numberValue = BitConverter.toDouble(data3, 1);
                    double nonNumberValue = BitConverter.toDouble(data3, 9);
                    int nonNumberType = 10;
                    if (isNumberToken) {
                        nonNumberType = (int) numberValue;
                    }
                    ValueToken token = new ValueToken(includeFirst, includeLast, nonNumberType);
                    lastColumn.setTop10Filter(token);
                    token.setValue(Double.valueOf(nonNumberValue));
                    continue block24;
                }
                case 171: {
                    byte[] payload = s.readRecordData();
                    lastColumn = new FilterColumn(filterTarget.columns, key, andJoin, allowsInfoField);
                    lastColumn.setFilterType(2);
                    FilterValue filterValue = new FilterValue();
                    lastColumn.setValueFilter(filterValue);
                    filterValue.setOperator(StyleCodeMapper.toFilterOperator(BitConverter.toInt32(payload, 0)));
                    boolean single = ((payload[4] & 0xFF) & 1) == 1;
                    double firstValue = BitConverter.toDouble(payload, 5);
                    double secondValue = BitConverter.toDouble(payload, 13);
                    if (single) {
                        filterValue.setSecondValue(Double.valueOf(secondValue));
                    }
                    filterValue.setValue(Double.valueOf(firstValue));
                    continue block24;
                }
                case 172: {
                    lastColumn = new FilterColumn(filterTarget.columns, key, andJoin, allowsInfoField);
                    lastColumn.setFilterType(1);
                    CustomFilters conditions = new CustomFilters();
                    lastColumn.setCustomFilters(conditions);
                    SheetRecordReader.readFilterCriteria(lastColumn, conditions, s);
                    continue block24;
                }
            }
            s.skip((long) s.readRecordLength());
        } while (true);
    }

    private static void readFilterCriteria(FilterColumn filterColumn, CustomFilters filterCriteria, RecordStream s) throws Exception {
        filterCriteria.setAnd(s.readRecordData()[0] == 1);
        block8:
        do {
            switch (s.readRecordType()) {
                case 173: {
                    s.skip(1L);
                    return;
                }
                case 174: {
                    byte[] data5 = s.readRecordData();
                    byte groupItemType = data5[0];
                    byte dataType = data5[1];
                    FilterCriteriaItem item = new FilterCriteriaItem(filterColumn);
                    filterCriteria.addCondition(item);
                    if (groupItemType == 6) {
                        item.setCondition(StyleCodeMapper.toComparisonOperator(dataType & 0xFF), 4, ArrayCopier.readString(data5, 10));
                        continue block8;
                    }
                    item.setCondition(StyleCodeMapper.toComparisonOperator(dataType & 0xFF), 1, Double.valueOf(BitConverter.toDouble(data5, 2)));
                    continue block8;
                }
            }
            s.skip((long) s.readRecordLength());
        } while (true);
    }

    private static void readFilterColumn(FilterColumnInfo filterColumnInfo, RecordStream s) throws Exception {
        byte[] data7 = s.readRecordData();
        filterColumnInfo.setBlank(data7[0] == 1);
        filterColumnInfo.calendarType = StyleCodeMapper.toCalendarType(BitConverter.toInt32(data7, 4));
        block5:
        do {
            switch (s.readRecordType()) {
                case 166: {
                    s.skip(1L);
                    return;
                }
                case 167: {
                    filterColumnInfo.addValue(ArrayCopier.readString(s.readRecordData(), 0));
                    continue block5;
                }
                case 175: {
                    byte[] data8 = s.readRecordData();
                    FilterRange parameters = new FilterRange();
                    filterColumnInfo.addDateGroupItem(parameters);
                    parameters.setYear(BitConverter.toInt16(data8, 0));
                    parameters.setMonth(BitConverter.toInt16(data8, 2));
                    parameters.setDay(BitConverter.toInt32(data8, 4));
                    parameters.setHour(BitConverter.toInt16(data8, 8));
                    parameters.setMinute(BitConverter.toInt16(data8, 10));
                    parameters.setSecond(BitConverter.toInt16(data8, 12));
                    parameters.setDateTimeGrouping(StyleCodeMapper.toDateGrouping(BitConverter.toInt32(data8, 20)));
                    continue block5;
                }
            }
            s.skip((long) s.readRecordLength());
        } while (true);
    }

    private void readRowBlock() throws Exception {
        this.stream.skip(1L);
        CondFormat conds = null;
        CfRule lastRule = null;
        block20:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 1047: {
                    lastRule = null;
                    if (conds.getRuleCount() > 0) {
                        this.sheet.getConditionalFormats().add(conds);
                    }
                    conds = null;
                    this.stream.skip(1L);
                    continue block20;
                }
                case 1046: {
                    int offset = 0;
                    this.payload = this.stream.readRecordData();
                    conds = new CondFormat(this.sheet.getConditionalFormats());
                    ColorValue lid = new ColorValue();
                    offset = lid.read(this.payload, offset);
                    conds.pivot = this.payload[offset + 4] == 1;
                    conds.ranges = lid.getRanges();
                    continue block20;
                }
                case 1048: {
                    lastRule = null;
                    boolean shouldPush = true;
                    this.payload = this.stream.readRecordData();
                    ColorValue lid = new ColorValue();
                    int offset = lid.read(this.payload, 0);
                    boolean extFlag = this.payload[offset + 46 + 16] == 1;
                    if (extFlag) {
                        byte[] extId = new byte[16];
                        System.arraycopy(this.payload, offset + 46, extId, 0, 16);
                        GuidValue eGuid = new GuidValue(extId);
                        int formatCount = this.sheet.getConditionalFormats().getCount();
                        if (formatCount > 0 && extFlag) {
                            block6:
                            for (int c = 0; c < formatCount; ++c) {
                                CondFormat fCfl = this.sheet.getConditionalFormats().get(c);
                                for (int r = 0; r < fCfl.getRuleCount(); ++r) {
                                    CfRule existingRule = fCfl.getRule(r);
                                    if (!eGuid.equals(existingRule.getGuid())) continue;
                                    shouldPush = false;
                                    lastRule = existingRule;
                                    break block6;
                                }
                            }
                        }
                    }
                    if (lastRule == null) {
                        lastRule = new CfRule(conds);
                    }
                    int ruleKind = this.payload[offset] & 0xFF;
                    int templateCode = BitConverter.toInt32(this.payload, offset + 4);
                    int styleIndex = BitConverter.toInt32(this.payload, offset + 8);
                    short priority = BitConverter.toInt16(this.payload, offset + 12);
                    if (priority != -1) {
                        lastRule.priority = priority;
                    }
                    int ruleType = BitConverter.toInt32(this.payload, offset + 16);
                    StyleCodeMapper.applyRuleType(this.payload, ruleKind, templateCode, ruleType, lastRule);
                    lastRule.setTemplate(StyleCodeMapper.mapTemplate(ruleType));
                    if (styleIndex >= 0 && styleIndex < this.workbook.getSheets().getStyles().getCount()) {
                        lastRule.getStyle().copyFrom(this.workbook.getSheets().getStyles().get(styleIndex));
                    }
                    lastRule.setStopIfTrue((this.payload[offset + 28] & 0xFF & 2) != 0);
                    BitConverter.toInt32(this.payload, offset + 30);
                    BitConverter.toInt32(this.payload, offset + 34);
                    BitConverter.toInt32(this.payload, offset + 38);
                    if (lid.formulas != null) {
                        for (int c2 = 0; c2 < lid.formulas.length; ++c2) {
                            if (c2 == 0) {
                                lastRule.setFormula1(lid.formulas[0]);
                                continue;
                            }
                            lastRule.setFormula2(lid.formulas[c2]);
                        }
                    }
                    offset += 46;
                    if ((offset += 20) + 4 <= this.payload.length) {
                        lastRule.setText(ArrayCopier.readOptionalString(this.payload, offset, true));
                    }
                    if (!shouldPush) continue block20;
                    conds.addRule(lastRule);
                    continue block20;
                }
                case 1049: {
                    lastRule = null;
                    this.stream.skip(1L);
                    continue block20;
                }
                case 1171: {
                    this.payload = this.stream.readRecordData();
                    ArrayRange ar = ChartBinaryReader.readReference(this.payload, 4, this.sheet.getWorkbook());
                    if (lastRule == null) continue block20;
                    lastRule.reference = ar.reference;
                    continue block20;
                }
                case 1051: {
                    this.readCfValue(lastRule);
                    continue block20;
                }
                case 1157: {
                    this.readIconSetRule(lastRule);
                    continue block20;
                }
                case 1052: {
                    this.readDataBar(lastRule);
                    continue block20;
                }
                case 1136: {
                    this.stream.skip(1L);
                    return;
                }
                case 507: {
                    this.payload = this.stream.readRecordData();
                    ArrayRange ar = ChartBinaryReader.readReference(this.payload, 4, this.sheet.getWorkbook());
                    if (lastRule == null) continue block20;
                    lastRule.reference = ar.reference;
                    continue block20;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void readCellGroup() throws Exception {
        this.payload = this.stream.readRecordData();
        int guidTileIndex = this.sheet.getConditionalFormats().addNew();
        CondFormat conds = this.sheet.getConditionalFormats().get(guidTileIndex);
        conds.pivot = this.payload[4] == 1;
        CfRule lastRule = null;
        conds.ranges = ArrayCopier.readRangeCollection(this.payload, 8);
        block19:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 462: {
                    this.stream.skip(1L);
                    return;
                }
                case 463: {
                    this.payload = this.stream.readRecordData();
                    lastRule = new CfRule(conds);
                    int ruleKind = this.payload[0] & 0xFF;
                    int templateCode = BitConverter.toInt32(this.payload, 4);
                    int ruleType = BitConverter.toInt32(this.payload, 16);
                    StyleCodeMapper.applyRuleType(this.payload, ruleKind, templateCode, ruleType, lastRule);
                    lastRule.setTemplate(StyleCodeMapper.mapTemplate(BitConverter.toInt32(this.payload, 16)));
                    int dxfRid = BitConverter.toInt32(this.payload, 8);
                    if (dxfRid != -1 && dxfRid < this.workbook.getSheets().getStyles().getCount()) {
                        lastRule.getStyle().copyFrom(this.workbook.getSheets().getStyles().get(dxfRid));
                    }
                    lastRule.setStopIfTrue((this.payload[28] & 0xFF & 2) != 0);
                    lastRule.priority = BitConverter.toInt16(this.payload, 12);
                    conds.addRule(lastRule);
                    int ptg1 = BitConverter.toInt32(this.payload, 30);
                    int ptg2 = BitConverter.toInt32(this.payload, 34);
                    BitConverter.toInt32(this.payload, 38);
                    lastRule.setText(ArrayCopier.readString(this.payload, 42));
                    if (lastRule.getText() != null) {
                        continue block19;
                    }
                    int offset = 46;
                    if (ptg1 != 0) {
                        lastRule.setFormula1(new byte[BitConverter.toInt32(this.payload, offset) + 8]);
                        System.arraycopy(this.payload, offset, lastRule.getFormula1(), 0, lastRule.getFormula1().length);
                        offset += lastRule.getFormula1().length;
                    }
                    if (ptg2 != 0) {
                        lastRule.setFormula2(new byte[BitConverter.toInt32(this.payload, offset) + 8]);
                        System.arraycopy(this.payload, offset, lastRule.getFormula2(), 0, lastRule.getFormula2().length);
                    }
                    continue block19;
                }
                case 1146: {
                    this.payload = this.stream.readRecordData();
                    byte[] rGuid = new byte[16];
                    System.arraycopy(this.payload, 4, rGuid, 0, 16);
                    if (lastRule == null) continue block19;
                    lastRule.setGuid(new GuidValue(rGuid));
                    continue block19;
                }
                case 465: {
                    this.readCfRuleEntries(lastRule);
                    continue block19;
                }
                case 469: {
                    this.readIconSetRuleAlt(lastRule);
                    continue block19;
                }
                case 467: {
                    this.readDataBarRule(lastRule);
                    continue block19;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void readCfRuleEntries(CfRule cond) {
        IconSet colorFormat = new IconSet(cond);
        this.payload = this.stream.readRecordData();
        colorFormat.setType(StyleCodeMapper.toValueType(BitConverter.toInt32(this.payload, 0)));
        if ((this.payload[4] & 0xFF & 2) == 0) {
            colorFormat.setAscending(true);
        } else {
            colorFormat.setAscending(false);
        }
        if ((this.payload[4] & 0xFF & 4) != 0) {
            colorFormat.reversed = true;
        }
        cond.setIconSet(colorFormat);
        block4:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 471: {
                    CfValue entry = this.readCfValueEntry(cond);
                    colorFormat.getValues().add(entry);
                    continue block4;
                }
                case 466: {
                    this.stream.skip(1L);
                    return;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void readDataBar(CfRule cond) throws Exception {
        IconSet colorFormat = new IconSet(cond);
        this.payload = this.stream.readRecordData();
        int offset = 4;
        colorFormat.setType(StyleCodeMapper.toValueType(BitConverter.toInt32(this.payload, offset)));
        if ((this.payload[offset + 4] & 0xFF & 2) == 0) {
            colorFormat.setAscending(true);
        } else {
            colorFormat.setAscending(false);
        }
        if ((this.payload[offset + 4] & 0xFF & 4) != 0) {
            colorFormat.reversed = true;
        }
        cond.setIconSet(colorFormat);
        int entryNum = 0;
        block16:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 1155: {
                    this.stream.skip(1L);
                    return;
                }
                case 1112: {
                    this.payload = this.stream.readRecordData();
                    int entryType2 = BitConverter.toInt32(this.payload, 4);
                    ColorPoint point = colorFormat.getColors().get(entryNum++);
                    point.setType(StyleCodeMapper.toValueType(entryType2));
                    point.setValue(BitConverter.toInt32(this.payload, 8));
                    continue block16;
                }
                case 1050: {
                    CfValue entry = this.readCfValueEntryAlt(cond);
                    colorFormat.getValues().add(entry);
                    continue block16;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private CfValue readCfValueEntry(CfRule cond) {
        CfValue entry = new CfValue(cond);
        this.payload = this.stream.readRecordData();
        entry.setType(StyleCodeMapper.toCfvoType(BitConverter.toInt32(this.payload, 0)));
        entry.setValue(BitConverter.toDouble(this.payload, 4));
        if (this.payload[12] == 1) {
            if (this.payload[16] == 1) {
                entry.setGreaterOrEqual(true);
            } else {
                entry.setGreaterOrEqual(false);
            }
        }
        if (BitConverter.toInt32(this.payload, 20) > 0) {
            byte[] ct = new byte[this.payload.length - 24];
            System.arraycopy(this.payload, 24, ct, 0, ct.length);
            entry.setFormula(ct);
        }
        return entry;
    }

    private CfValue readCfValueEntryAlt(CfRule cond) throws Exception {
        CfValue entry = new CfValue(cond);
        this.payload = this.stream.readRecordData();
        ColorValue offsetHolder = new ColorValue();
        int offset = offsetHolder.read(this.payload, 0);
        entry.setType(StyleCodeMapper.toCfvoType(BitConverter.toInt32(this.payload, offset + 0)));
        offset += 4;
        entry.setValue(BitConverter.toDouble(this.payload, offset));
        offset += 8;
        if (this.payload[offset] == 1) {
            if (this.payload[offset + 4] == 1) {
                entry.setGreaterOrEqual(true);
            } else {
                entry.setGreaterOrEqual(false);
            }
        }
        offset += 8;
        if (BitConverter.toInt32(this.payload, offset) > 0) {
            entry.setFormula(offsetHolder.formulas[0]);
        }
        return entry;
    }

    private void readDataBarRule(CfRule cond) {
        DataBarSettings dataBar = new DataBarSettings(cond);
        this.payload = this.stream.readRecordData();
        dataBar.setMinLength(this.payload[0]);
        dataBar.setMaxLength(this.payload[1]);
        dataBar.setShowValue(this.payload[2] == 1);
        block10:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 564: {
                    this.payload = this.stream.readRecordData();
                    boolean[] lastNullHolder = new boolean[]{false};
                    dataBar.setColor(ChartBinaryReader.readValue(this.payload, 0, lastNullHolder));
                    continue block10;
                }
                case 471: {
                    CfValue entry = this.readCfValueEntry(cond);
                    if (dataBar.minValue == null) {
                        dataBar.minValue = entry;
                        continue block10;
                    }
                    dataBar.maxValue = entry;
                    continue block10;
                }
                case 468: {
                    this.stream.skip(1L);
                    cond.setDataBar(dataBar);
                    return;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void readCfValue(CfRule cond) throws Exception {
        DataBarSettings dataBar = cond.getDataBar();
        this.payload = this.stream.readRecordData();
        int offset = 4;
        dataBar.setMinLength(this.payload[offset + 0]);
        dataBar.setMaxLength(this.payload[offset + 1]);
        dataBar.setShowValue(this.payload[offset + 2] == 1);
        dataBar.setDirection(StyleCodeMapper.toDirection(this.payload[offset + 3] & 0xFF));
        dataBar.setAxisPosition(StyleCodeMapper.toAxisPosition(this.payload[offset + 4] & 0xFF));
        byte nFlags = this.payload[offset + 5];
        if ((nFlags & 0xFF & 1) != 0) {
            dataBar.getFillSettings().setMode(1);
        } else {
            dataBar.getFillSettings().setMode(0);
        }
        if ((nFlags & 0xFF & 2) != 0) {
            dataBar.setBarMode(1);
        } else {
            dataBar.setBarMode(0);
        }
        if ((nFlags & 0xFF & 4) != 0) {
            dataBar.getNegativeSettings().setFillMode(0);
        }
        if ((nFlags & 0xFF & 8) != 0) {
            dataBar.getNegativeSettings().setBorderMode(0);
        }
        int entryType = 0;
        // colors still to be filled from the following color records, in record order
        ArrayList<ColorValue> unpopulated = new ArrayList<ColorValue>();
        if (dataBar.getFillSettings().getMode() == 1) {
            CollectionUtil.addItem(unpopulated, dataBar.getFillSettings().getColor());
        }
        if (dataBar.getNegativeSettings().getFillMode() == 0) {
            CollectionUtil.addItem(unpopulated, dataBar.getNegativeSettings().getFillColor());
        }
        if (dataBar.getNegativeSettings().getBorderMode() == 0) {
            CollectionUtil.addItem(unpopulated, dataBar.getNegativeSettings().getBorderColor());
        }
        if (dataBar.getDirection() != 2) {
            CollectionUtil.addItem(unpopulated, dataBar.getAxisColor());
        }
        block12:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 1055: {
                    this.payload = this.stream.readRecordData();
                    boolean[] lastNullHolder = new boolean[]{false};
                    ColorValue fmla = ChartBinaryReader.readValue(this.payload, 4, lastNullHolder);
                    if (entryType < unpopulated.size()) {
                        unpopulated.get(entryType).copyFrom(fmla);
                    }
                    ++entryType;
                    continue block12;
                }
                case 1050: {
                    CfValue entry = this.readCfValueEntryAlt(cond);
                    if (dataBar.minValue == null) {
                        dataBar.minValue = entry;
                        continue block12;
                    }
                    dataBar.maxValue = entry;
                    continue block12;
                }
                case 1156: {
                    this.stream.skip(1L);
                    cond.setDataBar(dataBar);
                    return;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void readIconSetRuleAlt(CfRule cond) {
        ColorScale iconSet = new ColorScale(cond);
        IconSetBuilder iconSetBuilder = new IconSetBuilder(cond);
        ArrayList<ColorValue> iconCfvos = new ArrayList<ColorValue>(3);
        this.payload = this.stream.readRecordData();
        block13:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 471: {
                    iconSetBuilder.add(this.readCfValueEntry(cond));
                    continue block13;
                }
                case 564: {
                    this.payload = this.stream.readRecordData();
                    boolean[] lastNullHolder = new boolean[]{false};
                    ColorValue fmla = ChartBinaryReader.readValue(this.payload, 0, lastNullHolder);
                    CollectionUtil.addItem(iconCfvos, fmla);
                    continue block13;
                }
                case 470: {
                    this.stream.skip(1L);
                    if (iconSetBuilder.getCount() == 2) {
                        iconSet.minValue = iconSetBuilder.get(0);
                        iconSet.maxValue = iconSetBuilder.get(1);
                        iconSet.minColor = iconCfvos.get(0);
                        iconSet.setMaxColor(iconCfvos.get(1));
                    } else if (iconSetBuilder.getCount() == 3) {
                        iconSet.minValue = iconSetBuilder.get(0);
                        iconSet.midValue = iconSetBuilder.get(1);
                        iconSet.maxValue = iconSetBuilder.get(2);
                        iconSet.setMinColor(iconCfvos.get(0));
                        iconSet.setMidColor(iconCfvos.get(1));
                        iconSet.setMaxColor(iconCfvos.get(2));
                    }
                    cond.setColorScale(iconSet);
                    return;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void readIconSetRule(CfRule cond) throws Exception {
        ColorScale iconSet = new ColorScale(cond);
        IconSetBuilder iconSetBuilder = new IconSetBuilder(cond);
        ArrayList<ColorValue> iconCfvos = new ArrayList<ColorValue>(3);
        this.payload = this.stream.readRecordData();
        block13:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 1050: {
                    iconSetBuilder.add(this.readCfValueEntryAlt(cond));
                    continue block13;
                }
                case 1055: {
                    this.payload = this.stream.readRecordData();
                    boolean[] lastNullHolder = new boolean[]{false};
                    ColorValue fmla = ChartBinaryReader.readValue(this.payload, 4, lastNullHolder);
                    CollectionUtil.addItem(iconCfvos, fmla);
                    continue block13;
                }
                case 1158: {
                    this.stream.skip(1L);
                    if (iconSetBuilder.getCount() == 2) {
                        iconSet.minValue = iconSetBuilder.get(0);
                        iconSet.maxValue = iconSetBuilder.get(1);
                        iconSet.minColor = iconCfvos.get(0);
                        iconSet.setMaxColor(iconCfvos.get(1));
                    } else if (iconSetBuilder.getCount() == 3) {
                        iconSet.minValue = iconSetBuilder.get(0);
                        iconSet.midValue = iconSetBuilder.get(1);
                        iconSet.maxValue = iconSetBuilder.get(2);
                        iconSet.setMinColor(iconCfvos.get(0));
                        iconSet.setMidColor(iconCfvos.get(1));
                        iconSet.setMaxColor(iconCfvos.get(2));
                    }
                    cond.setColorScale(iconSet);
                    return;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void readAreaList() throws Exception {
        this.payload = this.stream.readRecordData();
        DataValidationList chart = this.sheet.getValidations();
        block16:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 574: {
                    this.stream.skip(1L);
                    return;
                }
                case 64: {
                    this.payload = this.stream.readRecordData();
                    Area series = new Area(chart);
                    chart.addItem(series);
                    switch (this.payload[0] & 0xFF & 0xF) {
                        case 0: {
                            series.setValidationType(0);
                            break;
                        }
                        case 1: {
                            series.setValidationType(1);
                            break;
                        }
                        case 2: {
                            series.setValidationType(2);
                            break;
                        }
                        case 3: {
                            series.setValidationType(3);
                            break;
                        }
                        case 4: {
                            series.setValidationType(4);
                            break;
                        }
                        case 5: {
                            series.setValidationType(5);
                            break;
                        }
                        case 6: {
                            series.setValidationType(6);
                            break;
                        }
                        case 7: {
                            series.setValidationType(7);
                            break;
                        }
                    }
                    switch (this.payload[0] & 0xFF & 0x70) {
                        case 0: {
                            series.setAlertStyle(1);
                            break;
                        }
                        case 16: {
                            series.setAlertStyle(2);
                            break;
                        }
                        case 32: {
                            series.setAlertStyle(0);
                            break;
                        }
                    }
                    int dpCount = this.payload[1] & 0xFF;
                    series.setIgnoreBlank((dpCount & 1) != 0);
                    series.setInCellDropDown((dpCount & 2) == 0);
                    switch (((this.payload[2] & 0xFF & 3) << 6) + ((this.payload[1] & 0xFF & 0xFC) >> 2)) {
                        case 0: {
                            series.setImeMode(0);
                            break;
                        }
                        case 1: {
                            series.setImeMode(1);
                            break;
                        }
                        case 2: {
                            series.setImeMode(2);
                            break;
                        }
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10: {
                            break;
                        }
                        default: {
                            series.setImeMode(0);
                            break;
                        }
                    }
                    int dpCount2 = this.payload[2] & 0xFF;
                    series.setShowInput((dpCount2 & 4) != 0);
                    series.setShowError((dpCount2 & 8) != 0);
                    switch (this.payload[2] & 0xFF & 0xF0) {
                        case 0: {
                            series.setOperator(0);
                            break;
                        }
                        case 16: {
                            series.setOperator(7);
                            break;
                        }
                        case 32: {
                            series.setOperator(1);
                            break;
                        }
                        case 48: {
                            series.setOperator(8);
                            break;
                        }
                        case 64: {
                            series.setOperator(2);
                            break;
                        }
                        case 80: {
                            series.setOperator(4);
                            break;
                        }
                        case 96: {
                            series.setOperator(3);
                            break;
                        }
                        case 112: {
                            series.setOperator(5);
                            break;
                        }
                    }
                    int offset = 4;
                    int n = BitConverter.toInt32(this.payload, offset);
                    offset += 4;
                    for (int j = 0; j < n; ++j) {
                        CellRange range = new CellRange();
                        range.startRow = BitConverter.toInt32(this.payload, offset);
                        range.endRow = BitConverter.toInt32(this.payload, offset + 4);
                        range.startColumn = BitConverter.toInt32(this.payload, offset + 8);
                        range.endColumn = BitConverter.toInt32(this.payload, offset + 12);
                        series.areas.add(range);
                        offset += 16;
                    }
                    int[] offsetArr = new int[]{offset};
                    series.setErrorTitle(ArrayCopier.readNextString(this.payload, offsetArr));
                    series.setErrorMessage(ArrayCopier.readNextString(this.payload, offsetArr));
                    series.setInputTitle(ArrayCopier.readNextString(this.payload, offsetArr));
                    series.setInputMessage(ArrayCopier.readNextString(this.payload, offsetArr));
                    offset = offsetArr[0];
                    int length1 = BitConverter.toInt32(this.payload, offset);
                    if (length1 > 0) {
                        series.formula1 = new byte[length1 + 8];
                        System.arraycopy(this.payload, offset, series.formula1, 0, series.formula1.length);
                        offset += series.formula1.length;
                    }
                    int length2 = BitConverter.toInt32(this.payload, offset);
                    if (length2 > 0) {
                        series.formula2 = new byte[length2 + 8];
                        System.arraycopy(this.payload, offset, series.formula2, 0, series.formula2.length);
                    }
                    continue block16;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void readAreaListAlt() {
        this.payload = this.stream.readRecordData();
        DataValidationList chart = this.sheet.getValidations();
        block16:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 1154: {
                    this.stream.skip(1L);
                    return;
                }
                case 1053: {
                    this.payload = this.stream.readRecordData();
                    Area series = new Area(chart);
                    chart.addItem(series);
                    boolean explicitCompilerOutput = (this.payload[0] & 0xFF & 4) != 0;
                    int offset = 4;
                    BitConverter.toInt32(this.payload, offset);
                    offset += 4;
                    offset += 4;
                    int dpCount = BitConverter.toInt32(this.payload, offset);
                    offset += 4;
                    if (dpCount > 0) {
                        for (int j = 0; j < dpCount; ++j) {
                            CellRange range = new CellRange();
                            range.startRow = BitConverter.toInt32(this.payload, offset);
                            range.endRow = BitConverter.toInt32(this.payload, offset + 4);
                            range.startColumn = BitConverter.toInt32(this.payload, offset + 8);
                            range.endColumn = BitConverter.toInt32(this.payload, offset + 12);
                            series.areas.add(range);
                            offset += 16;
                        }
                    }
                    if (explicitCompilerOutput) {
                        int[] offsetArr = new int[]{offset};
                        byte[][] fills = ArrayCopier.readByteArrays(this.payload, offsetArr);
                        if (fills != null) {
                            if (fills.length > 0 && fills[0] != null) {
                                series.formula1 = fills[0];
                            }
                            if (fills.length > 1 && fills[1] != null) {
                                series.formula2 = fills[1];
                            }
                        }
                        offset = offsetArr[0];
                    }
                    this.applyAreaFormat(offset, series);
                    continue block16;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void applyAreaFormat(int offset, Area series) {
        switch (this.payload[offset] & 0xFF & 0xF) {
            case 0: {
                series.setValidationType(0);
                break;
            }
            case 1: {
                series.setValidationType(1);
                break;
            }
            case 2: {
                series.setValidationType(2);
                break;
            }
            case 3: {
                series.setValidationType(3);
                break;
            }
            case 4: {
                series.setValidationType(4);
                break;
            }
            case 5: {
                series.setValidationType(5);
                break;
            }
            case 6: {
                series.setValidationType(6);
                break;
            }
            case 7: {
                series.setValidationType(7);
                break;
            }
        }
        switch (this.payload[offset] & 0xFF & 0x70) {
            case 0: {
                series.setAlertStyle(1);
                break;
            }
            case 16: {
                series.setAlertStyle(2);
                break;
            }
            case 32: {
                series.setAlertStyle(0);
                break;
            }
        }
        if ((this.payload[offset + 1] & 0xFF & 1) != 0) {
            series.setIgnoreBlank(true);
        } else {
            series.setIgnoreBlank(false);
        }
        if ((this.payload[offset + 1] & 0xFF & 2) == 0) {
            series.setInCellDropDown(true);
        } else {
            series.setInCellDropDown(false);
        }
        switch (((this.payload[offset + 2] & 0xFF & 3) << 6) + ((this.payload[offset + 1] & 0xFF & 0xFC) >> 2)) {
            case 0: {
                series.setImeMode(0);
                break;
            }
            case 1: {
                series.setImeMode(1);
                break;
            }
            case 2: {
                series.setImeMode(2);
                break;
            }
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10: {
                break;
            }
            default: {
                series.setImeMode(0);
                break;
            }
        }
        if ((this.payload[offset + 2] & 0xFF & 4) == 0) {
            series.setShowInput(false);
        } else {
            series.setShowInput(true);
        }
        if ((this.payload[offset + 2] & 0xFF & 8) == 0) {
            series.setShowError(false);
        } else {
            series.setShowError(true);
        }
        switch (this.payload[offset + 2] & 0xFF & 0xF0) {
            case 0: {
                series.setOperator(0);
                break;
            }
            case 16: {
                series.setOperator(7);
                break;
            }
            case 32: {
                series.setOperator(1);
                break;
            }
            case 48: {
                series.setOperator(8);
                break;
            }
            case 64: {
                series.setOperator(2);
                break;
            }
            case 80: {
                series.setOperator(4);
                break;
            }
            case 96: {
                series.setOperator(3);
                break;
            }
            case 112: {
                series.setOperator(5);
                break;
            }
        }
    }

    private void readHeaderFooter(PrintSettings settings) throws Exception {
        this.payload = this.stream.readRecordData();
        settings.setHeaderFooterFlags(this.payload[0]);
        int[] offsetArr = new int[]{2};
        String header = ArrayCopier.readNextString(this.payload, offsetArr);
        int offset = offsetArr[0];
        if (!StringHelper.isNullOrEmpty(header)) {
            String[] headers = HeaderFooterParser.split(header);
            for (int i = 0; i < headers.length; ++i) {
                if (headers[i] == null) continue;
                settings.setHeader(i, headers[i]);
            }
        }
        offsetArr[0] = offset;
        String footer = ArrayCopier.readNextString(this.payload, offsetArr);
        offset = offsetArr[0];
        if (!StringHelper.isNullOrEmpty(footer)) {
            String[] footers = HeaderFooterParser.split(footer);
            for (int i = 0; i < footers.length; ++i) {
                if (footers[i] == null) continue;
                settings.setFooter(i, footers[i]);
            }
        }
        offsetArr[0] = offset;
        String headerLeft = ArrayCopier.readNextString(this.payload, offsetArr);
        offset = offsetArr[0];
        if (!StringHelper.isNullOrEmpty(headerLeft)) {
            String[] hs = HeaderFooterParser.split(headerLeft);
            for (int i = 0; i < hs.length; ++i) {
                if (hs[i] == null) continue;
                settings.setEvenHeader(i, hs[i]);
            }
        }
        offsetArr[0] = offset;
        String footerLeft = ArrayCopier.readNextString(this.payload, offsetArr);
        offset = offsetArr[0];
        if (!StringHelper.isNullOrEmpty(footerLeft)) {
            String[] fs = HeaderFooterParser.split(footerLeft);
            for (int i = 0; i < fs.length; ++i) {
                if (fs[i] == null) continue;
                settings.setEvenFooter(i, fs[i]);
            }
        }
        offsetArr[0] = offset;
        String headerRight = ArrayCopier.readNextString(this.payload, offsetArr);
        offset = offsetArr[0];
        if (!StringHelper.isNullOrEmpty(headerRight)) {
            String[] hs = HeaderFooterParser.split(headerRight);
            for (int i = 0; i < hs.length; ++i) {
                if (hs[i] == null) continue;
                settings.setFirstHeader(i, hs[i]);
            }
        }
        offsetArr[0] = offset;
        String footerRight = ArrayCopier.readNextString(this.payload, offsetArr);
        if (!StringHelper.isNullOrEmpty(footerRight)) {
            String[] fs = HeaderFooterParser.split(footerRight);
            for (int i = 0; i < fs.length; ++i) {
                if (fs[i] == null) continue;
                settings.setFirstFooter(i, fs[i]);
            }
        }
    }

    private void readMergedCells() throws Exception {
        this.payload = this.stream.readRecordData();
        CellRange range = ArrayCopier.readRange(this.payload, 0);
        int[] offsetArr = new int[]{16};
        String styleId = ArrayCopier.readNextString(this.payload, offsetArr);
        String tag = ArrayCopier.readNextString(this.payload, offsetArr);
        String htmlTags = ArrayCopier.readNextString(this.payload, offsetArr);
        ArrayCopier.readNextString(this.payload, offsetArr);
        if (styleId != null) {
            HashMap proxyMap = this.container.relationships;
            if (proxyMap != null && proxyMap.containsKey(styleId)) {
                ResourceEntry shapeProp = (ResourceEntry) proxyMap.get(styleId);
                if (tag == null || "".equals(tag)) {
                    tag = shapeProp.target;
                }
            }
        }
        int linkIndex = this.sheet.getHyperlinks().add(range.startRow, range.startColumn, range.endRow - range.startRow + 1, range.endColumn - range.startColumn + 1, tag, false, 0);
        CellReference link = this.sheet.getHyperlinks().get(linkIndex);
        if (htmlTags != null && htmlTags.length() != 0) {
            link.setScreenTip(htmlTags);
        }
    }

    void readViewOptions(PrintSettings settings, ArrowShape shape) throws Exception {
        this.payload = this.stream.readRecordData();
        if ((this.payload[32] & 0xFF & 4) == 0) {
            settings.setPaperSize(BitConverter.toInt32(this.payload, 0));
            int zoomFactor2 = BitConverter.toInt32(this.payload, 4);
            if (zoomFactor2 < 10) {
                zoomFactor2 = 10;
            } else if (zoomFactor2 > 400) {
                zoomFactor2 = 400;
            }
            if (this.inStyles) {
                settings.setFitWidth(BitConverter.toInt32(this.payload, 24));
                settings.setFitHeight(BitConverter.toInt32(this.payload, 28));
                settings.setFitScale(zoomFactor2);
            } else {
                settings.setScale(zoomFactor2);
            }
            settings.setHorizontalResolution(BitConverter.toInt32(this.payload, 8));
            settings.setVerticalResolution(BitConverter.toInt32(this.payload, 12));
            if ((this.payload[32] & 0xFF & 0x40) == 0) {
                settings.setOrientation((this.payload[32] & 0xFF & 2) != 0 ? 0 : 1);
            }
        }
        if ((this.payload[32] & 0xFF & 0x80) != 0) {
            settings.setFirstPageNumber(BitConverter.toInt32(this.payload, 20));
            settings.setAutoFirstPageNumber(false);
        }
        settings.setPageOrder((this.payload[32] & 0xFF & 1) != 0 ? 1 : 0);
        settings.setBlackAndWhite((this.payload[32] & 0xFF & 8) != 0);
        settings.setDraft((this.payload[32] & 0xFF & 0x10) != 0);
        if ((this.payload[32] & 0xFF & 0x20) != 0) {
            settings.setPrintComments(0);
        }
        if ((this.payload[33] & 0xFF & 1) != 0) {
            settings.setPrintComments(2);
        }
        switch ((this.payload[33] & 0xFF & 6) >> 1) {
            case 0: {
                settings.setPrintErrors(2);
                break;
            }
            case 1: {
                settings.setPrintErrors(0);
                break;
            }
            case 2: {
                settings.setPrintErrors(1);
                break;
            }
            case 3: {
                settings.setPrintErrors(3);
                break;
            }
        }
        int[] offsetArr = new int[]{34};
        String controllerId = ArrayCopier.readNextString(this.payload, offsetArr);
        if (shape == null) {
            this.container.printerSettingsRelId = controllerId;
        } else {
            shape.printerSettingsRelId = controllerId;
        }
    }

    void readPrintOptions(PrintSettings settings) {
        this.payload = this.stream.readRecordData();
        settings.setCenterHorizontally((this.payload[0] & 0xFF & 1) != 0);
        settings.setCenterVertically((this.payload[0] & 0xFF & 2) != 0);
        settings.setPrintHeadings((this.payload[0] & 0xFF & 4) != 0);
        settings.setPrintGridlines((this.payload[0] & 0xFF & 0x18) == 24);
    }

    void readMargins(PrintSettings settings) {
        this.payload = this.stream.readRecordData();
        settings.setLeftMargin(BitConverter.toDouble(this.payload, 0));
        settings.setRightMargin(BitConverter.toDouble(this.payload, 8));
        settings.setTopMargin(BitConverter.toDouble(this.payload, 16));
        settings.setBottomMargin(BitConverter.toDouble(this.payload, 24));
        settings.setHeaderMargin(BitConverter.toDouble(this.payload, 32));
        settings.setFooterMargin(BitConverter.toDouble(this.payload, 40));
    }

    void readRowHeights() {
        this.payload = this.stream.readRecordData();
        int ridMapCount2 = BitConverter.toInt32(this.payload, 0);
        RowInfoList columns = this.sheet.getCells().rangeList;
        for (int j = 0; j < ridMapCount2; ++j) {
            this.recordType = this.stream.readRecordType();
            if (this.recordType != 176) {
                if (this.recordType == 178) {
                    this.stream.skip(1L);
                } else {
                    this.stream.skip(-2L);
                }
                return;
            }
            this.payload = this.stream.readRecordData();
            columns.add(ArrayCopier.readRange(this.payload, 0));
        }
    }

    private void readDefinedNames() throws Exception {
        this.payload = this.stream.readRecordData();
        int offset = 0;
        ItemList term = new ItemList(this.sheet.getRangeItems());
        this.sheet.getRangeItems().add(term);
        term.setType(BitConverter.toUInt16(this.payload, offset));
        offset += 2;
        term.ranges = ArrayCopier.readRanges(this.payload, offset);
        offset += 4 + term.ranges.size() * 16;
        term.setValue(ArrayCopier.readString(this.payload, offset));
    }

    private void readWindowSettings() {
        this.payload = this.stream.readRecordData();
        PageBreakList selection = this.sheet.getProtection();
        int flags = BitConverter.toUInt16(this.payload, 0);
        // only applied when no protection hash has been read yet
        if (selection.protectionData == null || selection.protectionData.hash == null) {
            selection.setPassword(flags);
            this.readProtectionFlags(selection, 0);
        }
    }

    private void readHyperlinks() throws Exception {
        this.payload = this.stream.readRecordData();
        PageBreakList selection = this.sheet.getProtection();
        int colorSchemeIndex = BitConverter.toInt32(this.payload, 0);
        int offset = this.readProtectionFlags(selection, 2);
        ShapeWriter.readHashData(selection.getProtectionData(), this.payload, offset, colorSchemeIndex);
    }

    private int readProtectionFlags(PageBreakList selection, int offset) {
        selection.setAllowEditingContent(this.payload[offset + 2] == 0);
        selection.setAllowEditingObject(this.payload[offset + 6] == 1);
        selection.setAllowEditingScenario(this.payload[offset + 10] == 1);
        selection.setAllowFormattingCell(this.payload[offset + 14] == 1);
        selection.setAllowFormattingColumn(this.payload[offset + 18] == 1);
        selection.setAllowFormattingRow(this.payload[offset + 22] == 1);
        selection.setAllowInsertingColumn(this.payload[offset + 26] == 1);
        selection.setAllowInsertingRow(this.payload[30 + offset] == 1);
        selection.setAllowInsertingHyperlink(this.payload[34 + offset] == 1);
        selection.setAllowDeletingColumn(this.payload[38 + offset] == 1);
        selection.setAllowDeletingRow(this.payload[42 + offset] == 1);
        selection.setAllowSelectingLockedCell(this.payload[46 + offset] == 1);
        selection.setAllowSorting(this.payload[50 + offset] == 1);
        selection.setAllowFiltering(this.payload[54 + offset] == 1);
        selection.setAllowUsingPivotTable(this.payload[58 + offset] == 1);
        selection.setAllowSelectingUnlockedCell(this.payload[62 + offset] == 1);
        return 66 + offset;
    }

    @Override
    protected Object getRecordKey(BinaryValue cfvo) {
        return (long) cfvo.row << 16 | (long) cfvo.column;
    }

    @Override
    protected Object readRecordKey(byte[] buffer) {
        return (buffer[5] & 0xFF) << 16 | (long) (buffer[6] & 0xFF) << 24 | (long) (buffer[7] & 0xFF) << 32
                | (long) (buffer[8] & 0xFF) << 40 | buffer[9] & 0xFF | (buffer[10] & 0xFF) << 8;
    }

    @Override
    protected void writeCellPosition(byte[] buffer, int row, int col) {
        ByteWriter.writeInt32(buffer, 5, row);
        ByteWriter.writeInt16(buffer, 9, (short) col);
    }

    private int peekRecordLength() {
        int recordEnd = this.stream.readRecordLength();
        int savedRecordType = this.stream.readInt32();
        this.stream.skip((long) (recordEnd - 4));
        return savedRecordType;
    }

    // returns the column, or -column - 1 when the cell is skipped
    private int readOptionalLength() {
        int recordEnd = this.stream.readRecordLength() - 4;
        int savedRecordType = this.stream.readInt32();
        if (this.isCellIndex(savedRecordType)) {
            this.payload = this.stream.readBytes(recordEnd);
            return savedRecordType;
        }
        this.stream.skip((long) recordEnd);
        return -savedRecordType - 1;
    }

    private boolean readRecordBody() throws Exception {
        this.stream.skip(1L);
        boolean rowCollected = (this.options.legacyData & 67108927) == 0;
        this.ignoreRow = true;
        boolean saveStyle = rowCollected;
        int row = 0;
        int savedRecordType = 0;
        block20:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 0: {
                    if (rowCollected) {
                        this.stream.skipRecord();
                        continue block20;
                    }
                    this.finishSheet();
                    int recordEnd = this.stream.readRecordLength() - 4;
                    if (recordEnd <= 0) {
                        return false;
                    }
                    row = this.stream.readInt32();
                    if (this.legacyMode && !this.rowFilter.contains(row)) {
                        this.stream.skip((long) recordEnd);
                        this.ignoreRow = true;
                        saveStyle = true;
                        continue block20;
                    }
                    this.payload = this.stream.readBytes(recordEnd);
                    this.ignoreRow = false;
                    this.currentCell = new CellAddress();
                    this.currentCell.row = row;
                    this.currentCell.height = BitConverter.toInt16(this.payload, 4);
                    this.currentCell.bits = (byte) ((this.payload[7] & 0xFF) << 1);
                    this.currentCell.setOutlineLevel((byte) (this.payload[7] & 0xFF & 7));
                    if (this.currentCell.isFormatted()) {
                        this.currentCell.styleIndex = this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0));
                    }
                    this.readCellStyle();
                    continue block20;
                }
                case 1: {
                    if (!this.ignoreRow && this.readBlanks) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            continue block20;
                        }
                        this.emitBlankCell(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF));
                        this.emitRow();
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 2: {
                    if (!this.ignoreRow && this.readNumbers) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            continue block20;
                        }
                        this.emitValue(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 6,
                                Integer.valueOf(BitConverter.toInt32(this.payload, 4)));
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 3: {
                    if (!this.ignoreRow && this.readErrors) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            continue block20;
                        }
                        this.emitValue(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 3,
                                ByteWriter.toErrorValue(this.payload[4]));
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 4: {
                    if (!this.ignoreRow && this.readBooleans) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            continue block20;
                        }
                        this.emitValue(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 2,
                                this.payload[4] != 0 ? BoolValue.TRUE_VALUE : BoolValue.FALSE_VALUE);
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 5: {
                    if (!this.ignoreRow && this.readNumbers) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            continue block20;
                        }
                        this.emitValue(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 1,
                                Double.valueOf(BitConverter.toDouble(this.payload, 4)));
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 6: {
                    if (!this.ignoreRow && this.readStrings) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            continue block20;
                        }
                        this.emitString(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF),
                                ArrayCopier.readString(this.payload, 4));
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 7: {
                    if (!this.ignoreRow && this.readStrings) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            continue block20;
                        }
                        this.emitStringIndex(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF),
                                BitConverter.toInt32(this.payload, 4));
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 8: {
                    if (!this.ignoreRow && (this.readFormulas || this.readStrings)) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            saveStyle = true;
                            continue block20;
                        }
                        int[] offsetArr = new int[]{4};
                        String text = ArrayCopier.readNextString(this.payload, offsetArr);
                        int offset = offsetArr[0];
                        if (this.readFormulas) {
                            saveStyle = false;
                            byte[] ext = new byte[this.payload.length - 10 - text.length() * 2];
                            System.arraycopy(this.payload, offset + 2, ext, 0, ext.length);
                            this.emitCell(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 4, text, ext,
                                    (this.payload[offset] & 0xFF & 2) != 0);
                            continue block20;
                        }
                        this.emitString(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), text);
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 9: {
                    if (!this.ignoreRow && (this.readFormulas || this.readNumbers)) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            saveStyle = true;
                            continue block20;
                        }
                        if (this.readFormulas) {
                            saveStyle = false;
                            byte[] ext = new byte[this.payload.length - 14];
                            System.arraycopy(this.payload, 14, ext, 0, ext.length);
                            this.emitCell(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 1,
                                    Double.valueOf(BitConverter.toDouble(this.payload, 4)), ext, (this.payload[12] & 0xFF & 2) != 0);
                            continue block20;
                        }
                        this.emitValue(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 1,
                                Double.valueOf(BitConverter.toDouble(this.payload, 4)));
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 10: {
                    if (!this.ignoreRow && (this.readFormulas || this.readBooleans)) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            saveStyle = true;
                            continue block20;
                        }
                        if (this.readFormulas) {
                            saveStyle = false;
                            byte[] ext = new byte[this.payload.length - 7];
                            System.arraycopy(this.payload, 7, ext, 0, ext.length);
                            this.emitCell(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 2,
                                    this.payload[4] == 1 ? BoolValue.TRUE_VALUE : BoolValue.FALSE_VALUE, ext,
                                    (this.payload[5] & 0xFF & 2) != 0);
                            continue block20;
                        }
                        this.emitValue(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 2,
                                this.payload[4] == 1 ? BoolValue.TRUE_VALUE : BoolValue.FALSE_VALUE);
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 11: {
                    if (!this.ignoreRow && (this.readFormulas || this.readErrors)) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            saveStyle = true;
                            continue block20;
                        }
                        if (this.readFormulas) {
                            saveStyle = false;
                            byte[] ext = new byte[this.payload.length - 7];
                            System.arraycopy(this.payload, 7, ext, 0, ext.length);
                            this.emitCell(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 3,
                                    ByteWriter.toErrorValue(this.payload[4]), ext, (this.payload[5] & 0xFF & 2) != 0);
                            continue block20;
                        }
                        this.emitValue(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 3,
                                ByteWriter.toErrorValue(this.payload[4]));
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 12: {
                    if (savedRecordType < 0) {
                        savedRecordType = -savedRecordType;
                    } else {
                        ++savedRecordType;
                    }
                    if (!this.ignoreRow && this.readBlanks && this.isCellIndex(savedRecordType)) {
                        this.payload = this.stream.readRecordData();
                        this.emitBlankCell(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF));
                        this.emitRow();
                        continue block20;
                    }
                    this.stream.skipRecord();
                    continue block20;
                }
                case 13: {
                    if (savedRecordType < 0) {
                        savedRecordType = -savedRecordType;
                    } else {
                        ++savedRecordType;
                    }
                    if (!this.ignoreRow && this.readNumbers && this.isCellIndex(savedRecordType)) {
                        this.payload = this.stream.readRecordData();
                        this.emitValue(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 6,
                                Integer.valueOf(BitConverter.toInt32(this.payload, 4)));
                        continue block20;
                    }
                    this.stream.skipRecord();
                    continue block20;
                }
                case 14: {
                    if (savedRecordType < 0) {
                        savedRecordType = -savedRecordType;
                    } else {
                        ++savedRecordType;
                    }
                    if (!this.ignoreRow && this.readErrors && this.isCellIndex(savedRecordType)) {
                        this.payload = this.stream.readRecordData();
                        this.emitValue(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 3,
                                ByteWriter.toErrorValue(this.payload[4]));
                        continue block20;
                    }
                    this.stream.skipRecord();
                    continue block20;
                }
                case 15: {
                    if (savedRecordType < 0) {
                        savedRecordType = -savedRecordType;
                    } else {
                        ++savedRecordType;
                    }
                    if (!this.ignoreRow && this.readBooleans && this.isCellIndex(savedRecordType)) {
                        this.payload = this.stream.readRecordData();
                        this.emitValue(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 2,
                                this.payload[4] != 0 ? BoolValue.TRUE_VALUE : BoolValue.FALSE_VALUE);
                        continue block20;
                    }
                    this.stream.skipRecord();
                    continue block20;
                }
                case 16: {
                    if (savedRecordType < 0) {
                        savedRecordType = -savedRecordType;
                    } else {
                        ++savedRecordType;
                    }
                    if (!this.ignoreRow && this.readNumbers && this.isCellIndex(savedRecordType)) {
                        this.payload = this.stream.readRecordData();
                        this.emitValue(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF), 1,
                                Double.valueOf(BitConverter.toDouble(this.payload, 4)));
                        continue block20;
                    }
                    this.stream.skipRecord();
                    continue block20;
                }
                case 17: {
                    if (savedRecordType < 0) {
                        savedRecordType = -savedRecordType;
                    } else {
                        ++savedRecordType;
                    }
                    if (!this.ignoreRow && this.readStrings && this.isCellIndex(savedRecordType)) {
                        this.payload = this.stream.readRecordData();
                        this.emitString(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF),
                                ArrayCopier.readString(this.payload, 4));
                        continue block20;
                    }
                    this.stream.skipRecord();
                    continue block20;
                }
                case 18: {
                    if (savedRecordType < 0) {
                        savedRecordType = -savedRecordType;
                    } else {
                        ++savedRecordType;
                    }
                    if (!this.ignoreRow && this.readStrings && this.isCellIndex(savedRecordType)) {
                        this.payload = this.stream.readRecordData();
                        this.emitStringIndex(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF),
                                BitConverter.toInt32(this.payload, 4));
                        continue block20;
                    }
                    this.stream.skipRecord();
                    continue block20;
                }
                case 62: {
                    if (!this.ignoreRow && this.readStrings) {
                        savedRecordType = this.readOptionalLength();
                        if (savedRecordType < 0) {
                            continue block20;
                        }
                        this.pendingCell.valueType = 4;
                        this.emitString(this.options.mapStyleIndex(BitConverter.toInt32(this.payload, 0) & 0xFFFFFF),
                                RichTextDecoder.decode(this.payload, 4, this.container.workbookInfo.getFontTable()));
                        continue block20;
                    }
                    savedRecordType = this.peekRecordLength();
                    continue block20;
                }
                case 146: {
                    this.stream.skip(1L);
                    return true;
                }
                case 426: {
                    if (!this.readFormulas) {
                        this.stream.skipRecord();
                        continue block20;
                    }
                    this.payload = this.stream.readRecordData();
                    CellRange range = ArrayCopier.readRange(this.payload, 0);
                    if (this.ignoreRow ? range.isInvalid() : saveStyle && range.isSingleCell()) {
                        continue block20;
                    }
                    byte[] ce = new byte[this.payload.length - 17];
                    System.arraycopy(this.payload, 17, ce, 0, ce.length);
                    SharedFormulaRecord sharedRecord = new SharedFormulaRecord(row, savedRecordType < 0 ? -savedRecordType - 1 : savedRecordType, range, ce);
                    sharedRecord.setArrayFormula(true);
                    if (saveStyle) {
                        this.storeRecord(sharedRecord);
                        continue block20;
                    }
                    sharedRecord.valueType = this.pendingCell.valueType;
                    sharedRecord.value = this.pendingCell.value;
                    sharedRecord.data = FormulaParser.encodeCellReference(sharedRecord.row, sharedRecord.column, false, (byte) 1);
                    if (!range.isSingleCell()) {
                        this.storeRecord(this.legacyMode ? this.wrapRecord(sharedRecord) : sharedRecord);
                    }
                    this.registerRecord((BinaryValue) sharedRecord);
                    continue block20;
                }
                case 427: {
                    if (!this.readFormulas) {
                        this.stream.skipRecord();
                        continue block20;
                    }
                    this.payload = this.stream.readRecordData();
                    CellRange key = ArrayCopier.readRange(this.payload, 0);
                    if (this.ignoreRow ? key.isInvalid() : saveStyle && key.isSingleCell()) {
                        continue block20;
                    }
                    byte[] formulaBytes = new byte[this.payload.length - 16];
                    System.arraycopy(this.payload, 16, formulaBytes, 0, formulaBytes.length);
                    SharedFormulaRecord sharedRecord2 = new SharedFormulaRecord(row, savedRecordType < 0 ? -savedRecordType - 1 : savedRecordType, key, formulaBytes);
                    if (saveStyle) {
                        this.storeRecord(sharedRecord2);
                        continue block20;
                    }
                    sharedRecord2.valueType = this.pendingCell.valueType;
                    sharedRecord2.value = this.pendingCell.value;
                    sharedRecord2.data = FormulaParser.encodeCellReference(sharedRecord2.row, sharedRecord2.column, false, (byte) 1);
                    if (this.legacyMode && !key.isSingleCell()) {
                        this.storeRecord(this.wrapRecord(sharedRecord2));
                    }
                    this.registerRecord((BinaryValue) sharedRecord2);
                    continue block20;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void emitCell(int styleIndex, int type, Object value, byte[] ext, boolean bolShared) {
        boolean silentShared;
        if (ext[0] == 5 && (ext[4] == 1 || ext[4] == 2)) {
            if (BitConverter.toInt32(ext, 5) == this.currentCell.row && (BitConverter.toUInt16(ext, 13) & 0xFFFF) == this.pendingCell.column) {
                this.pendingCell.styleIndex = styleIndex;
                this.pendingCell.valueType = type;
                this.pendingCell.value = value;
                return;
            }
            byte[] ext2 = new byte[15];
            ext2[0] = 7;
            ext2[4] = ext[4];
            System.arraycopy(ext, 5, ext2, 5, 4);
            System.arraycopy(ext, 13, ext2, 9, 2);
            ext = ext2;
            silentShared = this.legacyMode;
        } else if (this.legacyMode && ext[0] == 7 && ext[1] == 0 && ext[2] == 0 && ext[3] == 0 && (ext[4] == 1 || ext[4] == 2)) {
            if (BitConverter.toInt32(ext, 5) == this.currentCell.row && (BitConverter.toUInt16(ext, 9) & 0xFFFF) == this.pendingCell.column) {
                this.pendingCell.styleIndex = styleIndex;
                this.pendingCell.valueType = type;
                this.pendingCell.value = value;
                return;
            }
            silentShared = true;
        } else {
            silentShared = false;
        }
        BinaryValue record = new BinaryValue(this.currentCell.row, this.pendingCell.column);
        record.setShared(bolShared);
        record.valueType = type;
        record.value = value;
        record.data = ext;
        if (silentShared) {
            this.emitSharedRecord(styleIndex, record);
        } else {
            this.emitRecord(styleIndex, record);
        }
    }

    private void readColumnInfo() {
        this.payload = this.stream.readRecordData();
        int startCol = BitConverter.toInt32(this.payload, 0);
        int endCol = BitConverter.toInt32(this.payload, 4);
        int columnWidth = BitConverter.toInt32(this.payload, 8);
        int dxf = BitConverter.toInt32(this.payload, 12);
        int mappedStyle = this.options.mapStyleIndex(dxf);
        int dxfId;
        if (mappedStyle >= 0) {
            dxfId = mappedStyle;
        } else {
            dxfId = 15;
        }
        boolean hidden = (this.payload[16] & 0xFF & 1) != 0;
        boolean userSet = (this.payload[16] & 0xFF & 2) != 0;
        boolean collapsed = (this.payload[17] & 0xFF & 0x10) != 0;
        int outlineLevel = this.payload[17] & 0xFF & 7;
        SheetColumns columns = this.sheet.getCells().getColumns();
        for (int col = startCol; col <= endCol; ++col) {
            ColumnData colInfo;
            // the last column index stands for all remaining columns
            if (endCol >= 16383) {
                colInfo = columns.getDefaultColumn();
                colInfo.setIndex(col);
            } else {
                colInfo = columns.getOrCreate(col);
            }
            colInfo.setStyleIndex(dxfId);
            int padding = ColumnWidthHelper.getPadding(this.workbook);
            if (columnWidth < 256 + padding) {
                colInfo.width = (double) columnWidth / (256 + padding);
            } else {
                colInfo.width = (columnWidth - padding) / 256.0;
            }
            if (hidden) {
                colInfo.setHidden(true);
            }
            colInfo.setOutlineLevel((byte) outlineLevel);
            colInfo.setCollapsed(collapsed);
            colInfo.setAutoFit(!userSet);
            if (endCol >= 16383) break;
        }
    }

    private void readSheetFlags() throws Exception {
        this.payload = this.stream.readRecordData();
        this.sheet.getOutline().summaryRowBelow = (this.payload[0] & 0xFF & 0x40) != 0;
        this.sheet.getOutline().summaryColumnRight = (this.payload[0] & 0xFF & 0x80) != 0;
        this.inStyles = (this.payload[1] & 0xFF & 1) != 0;
        this.sheet.setOutlineSymbolsVisible((this.payload[1] & 0xFF & 4) != 0);
        boolean[] flagHolder = new boolean[]{false};
        ColorValue tabName = this.readFormulaBody(this.payload, 3, flagHolder);
        this.sheet.tabColor = tabName.toColor(this.sheet.getWorkbook());
        int visibleWidth = BitConverter.toInt32(this.payload, 11);
        if (visibleWidth != -1) {
            this.sheet.getView().topRow = visibleWidth;
        }
        int visibleHeight = BitConverter.toInt32(this.payload, 15);
        if (visibleHeight != -1) {
            this.sheet.getView().leftColumn = visibleHeight;
        }
        this.sheet.codeName = ArrayCopier.readString(this.payload, 19);
    }

    private void readSheetFlagsAlt() {
        this.stream.skip(1L);
        BlockShape scrollBlock = null;
        block13:
        do {
            this.recordType = this.stream.readRecordType();
            switch (this.recordType) {
                case 134: {
                    this.stream.skip(1L);
                    return;
                }
                case 151: {
                    this.readSheetFlagsRecord(scrollBlock.getPane());
                    continue block13;
                }
                case 152: {
                    this.readSheetFlagsSubRecord(scrollBlock);
                    continue block13;
                }
                case 137: {
                    if (scrollBlock == null) {
                        scrollBlock = this.sheet.getView();
                    } else {
                        scrollBlock = new BlockShape(this.sheet);
                        this.sheet.views.add(scrollBlock);
                    }
                    this.payload = this.stream.readRecordData();
                    scrollBlock.setShowFormulas((this.payload[0] & 0xFF & 2) != 0);
                    scrollBlock.setShowGridlines((this.payload[0] & 0xFF & 4) != 0);
                    scrollBlock.setShowHeaders((this.payload[0] & 0xFF & 8) != 0);
                    scrollBlock.setShowZeros((this.payload[0] & 0xFF & 0x10) != 0);
                    scrollBlock.setRightToLeft((this.payload[0] & 0xFF & 0x20) != 0);
                    scrollBlock.setSelected((this.payload[0] & 0xFF & 0x40) != 0);
                    scrollBlock.showRuler = (this.payload[0] & 0xFF & 0x80) != 0;
                    scrollBlock.setShowOutline((this.payload[1] & 0xFF & 1) != 0);
                    switch (this.payload[2]) {
                        case 1: {
                            scrollBlock.setViewType(1);
                            break;
                        }
                        case 2: {
                            scrollBlock.setViewType(2);
                            break;
                        }
                    }
                    scrollBlock.topRow = BitConverter.toInt32(this.payload, 6);
                    scrollBlock.leftColumn = BitConverter.toInt32(this.payload, 10);
                    scrollBlock.colorIndex = BitConverter.toInt32(this.payload, 14);
                    scrollBlock.setZoomScale(BitConverter.toInt16(this.payload, 18));
                    continue block13;
                }
            }
            this.skipCount = this.stream.readRecordLength();
            this.stream.skip((long) this.skipCount);
        } while (true);
    }

    private void readSheetFlagsRecord(PanePosition pane) {
        this.payload = this.stream.readRecordData();
        pane.setHorizontalSplit((int) BitConverter.toDouble(this.payload, 0));
        pane.setVerticalSplit((int) BitConverter.toDouble(this.payload, 8));
        pane.setTopRow(BitConverter.toInt32(this.payload, 16));
        pane.setLeftColumn(BitConverter.toInt32(this.payload, 20));
        pane.setActivePane((byte) BitConverter.toInt32(this.payload, 24));
        this.sheet.setFreezePanes((this.payload[28] & 0xFF & 1) != 0);
        this.sheet.getView().setFreezeNoSplit((this.payload[28] & 0xFF & 2) != 0);
    }

    private void readSheetFlagsSubRecord(BlockShape view) {
        ListItemList listArea = view.selections;
        if (listArea == null) {
            listArea = new ListItemList(view);
            view.selections = listArea;
        }
        this.payload = this.stream.readRecordData();
        PaneSelection item = new PaneSelection(BitConverter.toInt32(this.payload, 0));
        item.setActiveRow(BitConverter.toInt32(this.payload, 4));
        item.setActiveColumn(BitConverter.toInt32(this.payload, 8));
        item.setActiveRangeIndex(BitConverter.toInt32(this.payload, 12));
        item.setRanges(ArrayCopier.readRanges(this.payload, 16));
        listArea.add(item);
    }

    private void readColumnRange() {
        this.payload = this.stream.readRecordData();
        int headerSize = BitConverter.toInt32(this.payload, 0);
        double width;
        if (headerSize == -1) {
            int dataSize = BitConverter.toUInt16(this.payload, 4);
            width = (double) (((this.workbook.getSheets().digitWidth * (dataSize & 0xFFFF) + this.workbook.getSheets().padding) / (dataSize & 0xFFFF) + 1) * (dataSize & 0xFFFF)
                    - this.workbook.getSheets().padding) / this.workbook.getSheets().digitWidth;
        } else {
            if (256 + ColumnWidthHelper.getPadding(this.workbook) > headerSize) {
                width = headerSize / (256.0 + ColumnWidthHelper.getPadding(this.workbook));
            } else {
                width = (headerSize - ColumnWidthHelper.getPadding(this.workbook)) / 256.0;
            }
            if (width < 0.0) {
                width = 0.0;
            }
        }
        this.sheet.getCells().getColumns().setDefaultWidth(width);
        int defaultHeight = BitConverter.toUInt16(this.payload, 6) & 0xFFFF;
        if ((this.payload[8] & 0xFF & 2) != 0) {
            defaultHeight = 0;
        }
        this.sheet.getCells().setDefaultRowHeight(defaultHeight);
        this.sheet.getCells().setRowOutlineLevel(this.payload[10]);
        this.sheet.getCells().setColumnOutlineLevel(this.payload[11]);
    }

    ColorValue readFormulaBody(byte[] bytes, int offset, boolean[] lastNull) {
        lastNull[0] = false;
        ColorValue fmla = new ColorValue(false);
        switch ((bytes[offset] & 0xFF) >> 1) {
            case 0: {
                fmla.setAutomatic(true);
                break;
            }
            case 1: {
                if ((bytes[offset + 1] & 0xFF) >= 64) {
                    fmla.setAutomatic(true);
                    break;
                }
                fmla.setColor(3, bytes[offset + 1] & 0xFF);
                break;
            }
            case 2: {
                offset += 4;
                fmla.setColor(2, ((bytes[offset] & 0xFF) << 16) + ((bytes[offset + 1] & 0xFF) << 8) + (bytes[offset + 2] & 0xFF));
                break;
            }
            case 3: {
                fmla.setColor(4, bytes[offset + 1] & 0xFF);
                fmla.setTint(BitConverter.toInt16(bytes, offset + 2) / 32767.0);
                break;
            }
            default: {
                lastNull[0] = true;
                fmla.setAutomatic(true);
            }
        }
        return fmla;
    }
}
