/*
 * Reads the style part of a binary record stream into the workbook's style model. readStream first
 * calls readPalette, which scans from the start to load custom palette colors, then rewinds to
 * position 0 and dispatches each record by type to a reader. The readers append fonts, fills,
 * border sets, format entries, style names, number formats, differential styles, table styles and
 * named groups, either to lists on this object or to the FontTable. Format entries go to the
 * primary or secondary list depending on which grouping record came last. When the closing record
 * 279 arrives, applyStyles turns the collected entries into XfStyle objects, fills the index maps
 * kept in the render options and resets default column widths.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import com.aspose.gridweb.internal.system.collections.CollectionUtil;
import java.util.ArrayList;
import java.util.HashMap;

class ChartBinaryReader
{
  /**
   * The workbook whose palette is set and whose getSheets() supplies the FontTable used
   * throughout.
   */
  private SpreadsheetDocument workbook;
  /**
   * The FontTable returned by the workbook's getSheets(); fonts, number formats, differential and
   * auxiliary styles, table styles and named groups are added to it.
   */
  private FontTable worksheet;
  /**
   * Stream being read; readStream sets it and the reader methods pull their next record from it.
   */
  RecordStream recordStream;
  /**
   * Source context; its renderOptions receive the style index map built by applyStyles.
   */
  private SheetContext loadContext;
  /**
   * FontInfo objects in record order, so a style entry's fontId is an index into this list.
   */
  private ArrayList shapes;
  /**
   * FillEntry objects in record order, indexed by a style entry's fillId.
   */
  private ArrayList styles;
  /**
   * BorderSet objects in record order, indexed by a style entry's borderId.
   */
  private ArrayList lineStyles;
  /**
   * Entries read while 626 was the last grouping record; applyStyles turns them into named or
   * plain styles and uses their positions as the parent ids of secondary entries.
   */
  private ArrayList primaryEntries;
  /**
   * Entries read after a 617 record; applyStyles turns them into cell styles.
   */
  private ArrayList secondaryEntries;
  /**
   * StyleRef objects keyed by the index stored in each style-name record, matched against
   * positions in primaryEntries.
   */
  private HashMap styleNames;
  /**
   * Type, length and payload of the record most recently read; nested readers overwrite them, so a
   * value holds only until the next read.
   */
  private int recordType;
  private int recordLength;
  private byte[] recordData;
  /**
   * The same render options object as loadContext.renderOptions; applyStyles stores the font index
   * map in it.
   */
  private LoadContext rowMap;

  ChartBinaryReader(SheetContext sheetData)
  {
    this.loadContext = sheetData;
    this.workbook = sheetData.document;
    this.worksheet = this.workbook.getSheets();
    this.shapes = new ArrayList();
    this.styles = new ArrayList();
    this.styleNames = new HashMap();
    this.primaryEntries = new ArrayList();
    this.secondaryEntries = new ArrayList();
    this.lineStyles = new ArrayList();
    this.rowMap = sheetData.renderOptions;
  }

  void readStream(RecordStream stream) throws Exception
  {
    this.recordStream = stream;
    // readPalette consumes records up to the first 474 or 279 record, so the stream is rewound and
    // every record is dispatched again by the loop below, palette records then falling to the
    // default skip.
    readPalette();
    this.recordStream.setPosition(0);
    // The list that type-47 entries go to and whether they are read as cell formats; both stay as
    // set here until a 626 or 617 record is met.
    ArrayList targetEntries = null;
    boolean isCellFormat = false;

    // The only return is on record 279; every other type keeps the loop going.
    while (true)
    {
      this.recordType = this.recordStream.readRecordType();

      switch (this.recordType)
      {
      // The grouping record's own content is skipped; only its type matters, choosing where
      // following 47 records go and whether their apply flags are read inverted.
      case 626:
        this.recordLength = this.recordStream.readRecordLength();
        this.recordStream.skip(this.recordLength);
        targetEntries = this.primaryEntries;
        isCellFormat = false;
        break;
      case 617:
        this.recordLength = this.recordStream.readRecordLength();
        this.recordStream.skip(this.recordLength);
        targetEntries = this.secondaryEntries;
        isCellFormat = true;
        break;
      case 43:
        readShape();
        break;
      case 44:
        readSheetName();
        break;
      // The closing record: one byte is skipped and the collected lists are converted to styles,
      // so applyStyles runs only after the whole group has been read.
      case 279:
        this.recordStream.skip(1L);
        applyStyles();
        return;
      case 45:
        readFormat();
        break;
      case 47:
        readEntry(targetEntries, isCellFormat);
        break;
      case 48:
        readStyleName();
        break;
      case 46:
        readBorders();
        break;
      case 1171:
        readDefaultFont();
        break;
      case 510:
        readNamedRange();
        break;
      case 508:
        readNameString();
        break;
      // Properties here start at offset 0 of the payload, unlike record 1171 whose properties
      // start at offset 4.
      case 507:
        this.recordData = stream.readRecordData();
        ArrayRange properties = parseProperties(this.recordData, 0, this.worksheet);
        this.worksheet.getDifferentialStyles().add(properties.style);
        break;
      // These four types are kept unparsed as RawRecord copies in the named-group collection,
      // which creates its list on first use.
      case 2096:
      case 2097:
      case 2098:
      case 2099:
        if (this.worksheet.getNamedGroups().rawRecords == null)
        {
          this.worksheet.getNamedGroups().rawRecords = new ArrayList();
        }

        this.recordData = this.recordStream.readRecordData();
        RawRecord raw = new RawRecord(this.recordType);
        raw.data = this.recordData;
        CollectionUtil.add(this.worksheet.getNamedGroups().rawRecords, raw);

        break;
      case 1128:
        readGroup();
        break;
      // Unknown records are skipped by their length so the stream stays aligned on the next record
      // type.
      default:
        this.recordLength = this.recordStream.readRecordLength();
        this.recordStream.skip(this.recordLength);
      }
    }
  }

  /**
   * Parses the property list starting 4 bytes into the payload and appends its style to the
   * auxiliary styles, where readGroupItem later looks styles up by index.
   */
  private void readDefaultFont() throws Exception
  {
    this.recordData = this.recordStream.readRecordData();
    ArrayRange properties = parseProperties(this.recordData, 4, this.worksheet);
    this.worksheet.getAuxiliaryStyles().add(properties.style);
  }

  /**
   * Reads a group name at offset 4 and registers a new NamedGroup, then reads nested records: each
   * 1130 adds an item, 1129 ends the group after skipping one byte, and anything else is skipped
   * by length.
   */
  private void readGroup() throws Exception
  {
    this.recordData = this.recordStream.readRecordData();
    String str = ArrayCopier.readString(this.recordData, 4);
    NamedGroup group = new NamedGroup(str, this.worksheet.getNamedGroups());
    this.worksheet.getNamedGroups().add(group);

    while (true)
    {
      this.recordType = this.recordStream.readRecordType();

      switch (this.recordType)
      {
      case 1130:
        readGroupItem(group);
        break;
      case 1129:
        this.recordStream.skip(1L);
        return;
      default:
        this.recordLength = this.recordStream.readRecordLength();
        this.recordStream.skip(this.recordLength);
      }
    }
  }

  /**
   * The payload holds the item kind code as an int at offset 4 and an auxiliary style index at
   * offset 8; that index refers to a style added earlier by readDefaultFont.
   */
  private void readGroupItem(NamedGroup group)
  {
    this.recordData = this.recordStream.readRecordData();
    ItemCollection items = group.getItems();
    int refType = BitConverter.readInt32(this.recordData, 4);
    int styleIndex = BitConverter.readInt32(this.recordData, 8);
    GroupItemRef item = new GroupItemRef(items, ItemKind.fromCode(refType));

    // -1 means the item has no style of its own
    if (styleIndex != -1)
    {
      item.styleIndex = styleIndex;
      item.style = this.worksheet.getAuxiliaryStyles().get(styleIndex);
    }

    items.add(item);
  }

  /**
   * Registers fonts and their position-to-key map, then builds styles from primary entries while
   * recording their new positions in indexMap, then builds cell styles from secondary entries
   * whose parentId is looked up in indexMap, so the primary pass must come first.
   */
  void applyStyles()
  {
    // Keys are font positions in record order, values the key each FontInfo reports after being
    // added.
    rowMap.setFontMap(new HashMap());

    int i;

    for (i = 0; i < this.shapes.size(); ++i)
    {
      FontInfo shape = (FontInfo)this.shapes.get(i);
      this.worksheet.getFonts().add(shape);
      this.rowMap.getFontMap().put(i, (shape).getKey());
    }

    // Slot 0 of this collection receives the Normal style and slot 15 the first cell format, as
    // set below.
    DisplayFlags displayFlags = (DisplayFlags)this.worksheet.getStyles();

    // Maps a primary entry's position to where its style ended up; secondary entries use it to
    // turn parentId into a parent index.
    HashMap indexMap = new HashMap(this.primaryEntries.size());

    for (i = 0; i < this.primaryEntries.size(); ++i)
    {
      StyleEntry styleEntry = (StyleEntry)this.primaryEntries.get(i);
      XfStyle style = new XfStyle(this.worksheet);
      style.setKind((byte)0);
      // Passing false copies only the property groups whose apply flags are set.
      applyEntry(styleEntry, style, false);
      style.setCellFormat(false);
      style.parentIndex = -1;
      StyleRef styleRef = (StyleRef)this.styleNames.get(i);

      if (styleRef != null)
      {
        style.styleInfo = styleRef.styleInfo;
      }

      String styleName = null;

      // Position 0 is named Normal regardless of its name record, and a record named Default is
      // also treated as Normal; e.g. a primary entry at position 3 named Default is put in slot 0
      // and mapped to 0.
      if (i == 0)
      {
        styleName = "Normal";
      }
      else if (styleRef != null)
      {
        styleName = styleRef.name;

        if (styleName.equals("Default"))
        {
          styleName = "Normal";
        }
      }

      if (styleName != null)
      {
        style.setName(styleName);

        if (styleName.equals("Normal"))
        {
          style.setKind((byte)-4);
          displayFlags.setStyle(0, style);
          indexMap.put(i, 0);
        }
        else
        {
          // Other named styles are mapped to the index addNamedStyle returns.
          indexMap.put(i, displayFlags.addNamedStyle(style));
        }
      }
      else
      {
        // Entries without a name record become unnamed styles, mapped to the index addStyle
        // returns.
        indexMap.put(i, this.worksheet.addStyle(style));
      }
    }

    // Sizes the map from secondary entry position to cell-style index before mapStyle fills it.
    this.loadContext.renderOptions.initStyleMap(this.secondaryEntries.size());

    for (i = 0; i < this.secondaryEntries.size(); ++i)
    {
      StyleEntry styleEntry = (StyleEntry)this.secondaryEntries.get(i);
      int styleParent = 0;

      // A parentId of 0 or less keeps parent 0; a positive id must be a key in indexMap.
      if (styleEntry.parentId > 0)
      {
        styleParent = ((Integer)indexMap.get(styleEntry.parentId)).intValue();
      }

      XfStyle style = new XfStyle(this.worksheet);
      style.setKind((byte)0);
      style.setCellFormat(true);
      // parentIndex is set before applyEntry because the wrap-text rule there checks for parent 0.
      style.parentIndex = styleParent;
      // true forces every property group to be copied, while the entry's own apply flags are still
      // stored on the style.
      applyEntry(styleEntry, style, true);

      int index;

      // The first cell format becomes the workbook default, stored in slot 15 and mapped from 0 to
      // 15; entry 1 onward maps to whatever addCellStyle returns.
      if (i == 0)
      {
        displayFlags.setStyle(15, style);
        this.worksheet.setDefaultStyle(style);
        style.styleIndex = 0;
        style.parentIndex = 0;
        this.loadContext.renderOptions.mapStyle(0, 15);
      }
      else
      {
        index = displayFlags.addCellStyle(style);
        this.loadContext.renderOptions.mapStyle(i, index);
      }
    }

    applyBaseRowHeight();
  }

  /**
   * Computes one width from the font metrics and sets it as the default column width on every
   * sheet the FontTable holds.
   */
  private void applyBaseRowHeight()
  {
    FontTable fontTable = this.workbook.getSheets();
    fontTable.computeFontMetrics();
    // With integer digitWidth 7 and padding 5: 7*8+5 = 61, 61/8 = 7, (7+1)*8 = 64, 64-5 = 59, and
    // 59/7 is about 8.43.
    double baseRowHeight = (double)(((fontTable.digitWidth * 8 + fontTable.padding) / 8 + 1) * 8 - fontTable.padding) / fontTable.digitWidth;

    for (int index = 0; index < fontTable.getSheetCount(); ++index)
    {
      fontTable.getSheet(index).getCells().getColumns().setDefaultWidth(baseRowHeight);
    }
  }

  /**
   * Copies an entry's alignment, border, fill, font, number format and protection onto style. Each
   * group is copied when apply is true or the entry's own flag is set, and the flag is stored on
   * the style either way; quotePrefix is always copied. Border, fill and font ids index
   * lineStyles, styles and shapes, so those records must have been read first.
   */
  void applyEntry(StyleEntry entry, XfStyle style, boolean apply)
  {
    int sidePos;

    if (apply || entry.applyAlignment)
    {
      if (entry.indent > 0)
      {
        style.setIndent(entry.indent);
      }

      style.setHorizontalAlignment(entry.horizontalAlignment);
      style.setVerticalAlignment(entry.verticalAlignment);
      style.setRotation(entry.rotation);
      style.setWrapText(entry.wrapText);
      style.setShrinkToFit(entry.shrinkToFit);
      style.setTextDirection(entry.textDirection);

      // A cell format whose parent is 0 and that wraps text gets its alignment marked as applied
      // even when its flag was clear; this changes the entry object itself.
      if ((!entry.applyAlignment) && (apply) && (style.parentIndex == 0) && (entry.wrapText))
      {
        entry.applyAlignment = true;
      }
    }

    style.setApplyAlignment(entry.applyAlignment);

    BorderSet lineStyle;

    if (apply || entry.applyBorder)
    {
      // Each side is set only when the border set has a run for it, using side codes 1 left, 2
      // right, 4 top and 8 bottom.
      lineStyle = (BorderSet)this.lineStyles.get(entry.borderId);

      if (lineStyle.left != null)
      {
        sidePos = 1;
        applyFont(style.getBorders().getBorder(sidePos), lineStyle.left);
      }

      if (lineStyle.right != null)
      {
        sidePos = 2;
        applyFont(style.getBorders().getBorder(sidePos), lineStyle.right);
      }

      if (lineStyle.top != null)
      {
        sidePos = 4;
        applyFont(style.getBorders().getBorder(sidePos), lineStyle.top);
      }

      if (lineStyle.bottom != null)
      {
        sidePos = 8;
        applyFont(style.getBorders().getBorder(sidePos), lineStyle.bottom);
      }

      // One diagonal run serves both directions; it goes to side 16 when diagonalDown is set, to
      // 32 when diagonalUp is set, and to both when both are.
      if (lineStyle.diagonal != null)
      {
        if (lineStyle.diagonalDown)
        {
          applyFont(style.getBorders().getBorder(16), lineStyle.diagonal);
        }

        if (lineStyle.diagonalUp)
        {
          applyFont(style.getBorders().getBorder(32), lineStyle.diagonal);
        }
      }
    }

    style.setApplyBorder(entry.applyBorder);

    if (apply || entry.applyFill)
    {
      FillEntry fillEntry = (FillEntry)this.styles.get(entry.fillId);

      // A gradient replaces pattern and colors; a plain fill copies the pattern and both colors.
      if (fillEntry.gradient != null)
      {
        GradientFill.applyTo(fillEntry.gradient, style);
      }
      else
      {
        style.setPattern(fillEntry.pattern);
        style.foregroundColor.copyFrom(fillEntry.backgroundColor);
        style.backgroundColor.copyFrom(fillEntry.foregroundColor);
      }
    }

    style.setApplyFill(entry.applyFill);

    if (apply || entry.applyFont)
    {
      // fontId indexes shapes, the fonts in record order.
      style.getFont().copyFrom((FontInfo)this.shapes.get(entry.fontId), null);
    }

    style.setApplyFont(entry.applyFont);

    if (apply || entry.applyNumberFormat)
    {
      // Both the resolved format string and the raw id are stored on the style.
      style.setCustomFormat(this.workbook.getSheets().getNumberFormat(entry.formatId));
      style.setNumberFormatIndex(entry.formatId);
    }

    style.setApplyNumberFormat(entry.applyNumberFormat);

    if (apply || entry.applyProtection)
    {
      style.setHidden(entry.hidden);
      style.setLocked(entry.locked);
    }

    style.setApplyProtection(entry.applyProtection);
    style.setQuotePrefix(entry.quotePrefix);
  }

  /**
   * Copies one border run's color and line style onto a border side; applyEntry calls it for each
   * side present.
   */
  private void applyFont(BorderSide side, FontRun run)
  {
    side.color.copyFrom(run.color);
    side.setLineStyle(run.lineStyle);
  }

  /**
   * Reads two consecutive strings: the default table style name at offset 4 and the default pivot
   * style name right after it.
   */
  private void readNameString() throws Exception
  {
    StyleCollection namedStyles = this.worksheet.getStyleCollection();
    this.recordData = this.recordStream.readRecordData();
    int pos = 4;
    namedStyles.setDefaultTableStyle(ArrayCopier.readString(this.recordData, pos));

    // skip the length prefix and the UTF-16 characters of the first name
    if (namedStyles.getDefaultTableStyle() != null)
    {
      // e.g. a 3-character name moves pos from 4 to 4 + 4 + 6 = 14.
      pos += 4 + namedStyles.getDefaultTableStyle().length() * 2;
    }
    else
    {
      // A null result still consumes the 4-byte prefix.
      pos += 4;
    }

    namedStyles.setDefaultPivotStyle(ArrayCopier.readString(this.recordData, pos));
  }

  /**
   * Reads a table style: flags in byte 0 (bit 1 pivot, bit 2 table), name at offset 6, then nested
   * 512 records each adding one element rule, until 511 ends it after one skipped byte.
   */
  private void readNamedRange() throws Exception
  {
    this.recordData = this.recordStream.readRecordData();
    int pos = 6;
    String name = ArrayCopier.readString(this.recordData, pos);
    // add returns the new position, used to fetch the object just created.
    int index = this.worksheet.getStyleCollection().add(name);
    StyleSheet range = this.worksheet.getStyleCollection().get(index);
    range.setPivot((this.recordData[0] & 255 & 2) != 0);
    range.setTable((this.recordData[0] & 255 & 4) != 0);

    while (true)
    {
      this.recordType = this.recordStream.readRecordType();

      switch (this.recordType)
      {
      case 512:
        readNameEntry(range);
        break;
      case 511:
        this.recordStream.skip(1L);
        return;
      default:
        this.recordLength = this.recordStream.readRecordLength();
        this.recordStream.skip(this.recordLength);
      }
    }
  }

  /**
   * The payload holds the element type code, size and differential style index as 4-byte ints at
   * offsets 0, 4 and 8; the rule collection is created on the first entry.
   */
  private void readNameEntry(StyleSheet range)
  {
    this.recordData = this.recordStream.readRecordData();

    if (range.getRules() == null)
    {
      range.setRules(new RuleCollection(range));
    }

    int entry = BitConverter.readInt32(this.recordData, 0);
    int value = BitConverter.readInt32(this.recordData, 4);
    int metaType = BitConverter.readInt32(this.recordData, 8);

    // Any exception while building or adding the rule is discarded, so a failure drops just that
    // rule and reading continues.
    try
    {
      StyleRule rule = new StyleRule(range.getRules(), StyleCodeMapper.toElementType(entry));
      rule.setSize(value);
      rule.dxfIndex = metaType;
      range.getRules().add(rule);
    }
    catch (Exception localException)
    {
    }
  }

  /**
   * Decodes a property list into a new ArrayRange: a flag byte at pos+1 whose bit 7 sets
   * headerFlag, a 16-bit count at pos+4, then that many entries, each with a 16-bit code, a 16-bit
   * size covering the whole entry, and its value from offset 4. Unknown codes are stepped over by
   * size.
   */
  static ArrayRange parseProperties(byte[] stream, int pos, FontTable worksheet) throws Exception
  {
    ArrayRange arrayRange = new ArrayRange(worksheet);
    boolean italic = false;
    boolean bold = false;
    arrayRange.headerFlag = (stream[(pos + 1)] & 255 & 128) != 0;
    pos += 4;
    short propCount = BitConverter.readInt16(stream, pos);
    pos += 2;
    boolean[] hasAlpha = { false };
    GradientFill gradient = new GradientFill();
    // Gradient stops arrive as separate code-4 entries, so positions and colors are collected here
    // and turned into arrays after the loop.
    ArrayList stopPositions = new ArrayList(4);
    ArrayList stopColors = new ArrayList(4);

    for (int i = 0; i < propCount; i++)
    {
      short code = BitConverter.readInt16(stream, pos);
      short size = BitConverter.readInt16(stream, pos + 2);

      switch (code)
      {
      case 0:
        arrayRange.style.setPattern(StyleCodeMapper.toPattern(stream[(pos + 4)] & 255));
        break;
      case 1:
        arrayRange.style.foregroundColor = readValue(stream, pos + 4, hasAlpha);
        arrayRange.style.markModified(34);
        break;
      case 2:
        arrayRange.style.backgroundColor = readValue(stream, pos + 4, hasAlpha);
        arrayRange.style.markModified(35);
        break;
      case 3:
      {
        // Fill type 0 is linear and 1 is path; other values leave gradient.type unset. The angle
        // is read as a double and truncated, so 45.7 becomes 45, then the four edges follow in
        // 8-byte steps.
        int fillType = BitConverter.readInt32(stream, pos + 4);

        if (fillType == 0)
        {
          gradient.type = "linear";
        }
        else if (fillType == 1)
        {
          gradient.type = "path";
        }

        gradient.degree = ((int)BitConverter.readDouble(stream, pos + 8));
        gradient.left = BitConverter.readDouble(stream, pos + 16);
        gradient.right = BitConverter.readDouble(stream, pos + 24);
        gradient.top = BitConverter.readDouble(stream, pos + 32);
        gradient.bottom = BitConverter.readDouble(stream, pos + 40);
        arrayRange.style.markModified(35);
        break;
      }
      case 4:
      {
        // A stop's position is at offset 6 and its color at offset 14 of the entry.
        double offset = BitConverter.readDouble(stream, pos + 6);
        ColorValue stopColor = readValue(stream, pos + 14, hasAlpha);
        CollectionUtil.add(stopPositions, Double.valueOf(offset));
        CollectionUtil.add(stopColors, stopColor);
        break;
      }
      case 5:
        arrayRange.getFont().setColor(readValue(stream, pos + 4, hasAlpha));
        arrayRange.style.markModified(16);
        break;
      case 6:
        // Codes 6 to 9 set top, bottom, left and right, using the same side codes 4, 8, 1 and 2 as
        // applyEntry.
        readFontRunInto(arrayRange.style.getBorders().getBorder(4), stream, pos + 4);
        break;
      case 7:
        readFontRunInto(arrayRange.style.getBorders().getBorder(8), stream, pos + 4);
        break;
      case 8:
        readFontRunInto(arrayRange.style.getBorders().getBorder(1), stream, pos + 4);
        break;
      case 9:
        readFontRunInto(arrayRange.style.getBorders().getBorder(2), stream, pos + 4);
        break;
      // The diagonal goes to side 32 when the code-13 flag is set, else to 16 when the code-14
      // flag is set, else nowhere; these flags are read as the loop goes, so they only count when
      // their entries come before code 10.
      case 10:
        if (italic)
        {
          readFontRunInto(arrayRange.style.getBorders().getBorder(32), stream, pos + 4);
        }
        else if (bold)
        {
          readFontRunInto(arrayRange.style.getBorders().getBorder(16), stream, pos + 4);
        }
        break;
      case 11:
        readFontRunInto(arrayRange.style.getBorders().getBorder(64), stream, pos + 4);
        break;
      case 12:
        readFontRunInto(arrayRange.style.getBorders().getBorder(128), stream, pos + 4);
        break;
      case 13:
        italic = stream[(pos + 4)] == 1;
        break;
      case 14:
        bold = stream[(pos + 4)] == 1;
        break;
      case 15:
        arrayRange.style.setHorizontalAlignment(StyleCodeMapper.toHorizontalAlignment(stream[(pos + 4)] & 255));
        break;
      case 16:
        arrayRange.style.setVerticalAlignment(StyleCodeMapper.toVerticalAlignment(stream[(pos + 4)] & 255));
        break;
      case 17:
        arrayRange.style.setRotation(stream[(pos + 4)]);
        break;
      case 18:
        arrayRange.style.setIndentLevel(BitConverter.readInt16(stream, pos + 4));
        break;
      case 19:

        // 1 and 2 are kept; any other byte gives direction 0.
        switch (stream[(pos + 4)])
        {
        case 1:
          arrayRange.style.setTextDirection(1);
          break;
        case 2:
          arrayRange.style.setTextDirection(2);
          break;
        default:
          arrayRange.style.setTextDirection(0);
        }

        break;
      case 20:
        arrayRange.style.setWrapText(stream[(pos + 4)] != 0);
        break;
      case 22:
        arrayRange.style.setShrinkToFit(stream[(pos + 4)] != 0);
        break;
      case 24:
        arrayRange.getFont().setName(ArrayCopier.readStringValue(stream, pos + 4), true, 0);
        break;
      case 25:
        arrayRange.getFont().setWeight(BitConverter.readInt16(stream, pos + 4));
        break;
      case 26:
        arrayRange.getFont().setUnderline(StyleCodeMapper.toUnderline(BitConverter.readInt16(stream, pos + 4)));
        break;
      case 27:
        // 1 sets superscript and 2 subscript; other values leave both unchanged.
        switch (stream[(pos + 4)])
        {
        case 1:
          arrayRange.getFont().setSuperscript(true);
          break;
        case 2:
          arrayRange.getFont().setSubscript(true);
          break;
        default:
          break;
        }
        break;
      case 28:
        arrayRange.getFont().setItalic(stream[(pos + 4)] != 0);
        break;
      case 29:
        arrayRange.getFont().setStrikeout(stream[(pos + 4)] != 0);
        break;
      case 34:
        arrayRange.getFont().setCharset((int)stream[(pos + 4)]);
        break;
      case 35:
        arrayRange.getFont().setFamily(stream[(pos + 4)]);
        break;
      case 36:
        arrayRange.getFont().setHeight(BitConverter.readInt16(stream, pos + 4));
        break;
      case 37:
        arrayRange.getFont().setSchemeKind(StyleCodeMapper.toSchemeKind(stream[(pos + 4)]));
        break;
      case 38:
        arrayRange.style.setCustomFormat(ArrayCopier.readStringValue(stream, pos + 4));
        break;
      case 41:
        arrayRange.style.setNumberFormatIndex(BitConverter.readInt16(stream, pos + 4));
        break;
      case 43:
        arrayRange.style.setHidden(stream[(pos + 4)] != 0);
        break;
      case 44:
        arrayRange.style.setLocked(stream[(pos + 4)] != 0);
        break;
      default:
        break;
      }

      // size includes the 4-byte code and size header, so this lands on the next entry; e.g. a
      // one-byte value with size 5 moves pos from 6 to 11.
      pos += size;
    }

    int gradientStopsCount = stopPositions.size();

    // A code-3 gradient is applied only when at least one stop was read; without stops its
    // settings are dropped.
    if (gradientStopsCount != 0)
    {
      gradient.stopPositions = new double[gradientStopsCount];
      gradient.stopColors = new ColorValue[gradientStopsCount];

      for (int index = 0; index < gradientStopsCount; ++index)
      {
        gradient.stopPositions[index] = (((Double)stopPositions.get(index))).doubleValue();
        gradient.stopColors[index] = ((ColorValue)stopColors.get(index));
      }

      GradientFill.applyTo(gradient, arrayRange.style);
    }

    return arrayRange;
  }

  /**
   * Reads an 8-byte color at pos and the line style code at pos+8 into a border side.
   */
  static void readFontRunInto(BorderSide run, byte[] stream, int pos)
  {
    boolean[] hasAlpha = { false };
    run.color = readValue(stream, pos, hasAlpha);
    int stylePos = pos + 8;
    run.setLineStyle(StyleCodeMapper.toLineStyle(stream[stylePos] & 255));
  }

  /**
   * Appends a new entry to styleEntries before reading, then decodes a fixed layout: 16-bit
   * parent, format, font, fill and border ids at offsets 0 to 8, rotation at 10, indent at 11, an
   * alignment byte at 12, a flags byte at 13 and the apply flags at 14.
   */
  void readEntry(ArrayList styleEntries, boolean force)
  {
    StyleEntry styleEntry = new StyleEntry();
    CollectionUtil.add(styleEntries, styleEntry);
    this.recordData = this.recordStream.readRecordData();
    styleEntry.parentId = (BitConverter.readInt16(this.recordData, 0));
    int num = 2;
    styleEntry.formatId = BitConverter.readInt16(this.recordData, num);
    num += 2;
    styleEntry.fontId = BitConverter.readInt16(this.recordData, num);
    num += 2;
    styleEntry.fillId = BitConverter.readInt16(this.recordData, num);
    num += 2;
    styleEntry.borderId = BitConverter.readInt16(this.recordData, num);
    num += 2;
    styleEntry.rotation = (this.recordData[(num++)] & 255);

    // values above 90 encode a downward rotation
    if (styleEntry.rotation > 90)
    {
      // e.g. a stored 135 becomes 90 - 135 = -45; values 0 to 90 are kept.
      styleEntry.rotation = (90 - styleEntry.rotation);
    }

    styleEntry.indent = (this.recordData[(num++)] & 255);
    // Bits 0-2 give horizontal alignment, bits 3-5 vertical, bit 6 wrap text.
    styleEntry.horizontalAlignment = StyleCodeMapper.toHorizontalAlignment((byte)(this.recordData[num] & 255 & 7) & 0xFF);
    styleEntry.verticalAlignment = StyleCodeMapper.toVerticalAlignment((byte)((this.recordData[num] & 255 & 56) >> 3) & 0xFF);
    styleEntry.wrapText = ((this.recordData[num] & 255 & 64) != 0);
    num++;
    styleEntry.shrinkToFit = ((this.recordData[num] & 255 & 1) != 0);
    // Bits 2-3 give text direction: 1 and 2 are kept, 0 or 3 become 0.
    byte direction = (byte)((this.recordData[num] & 255 & 12) >> 2);

    switch (direction)
    {
    case 2:
      styleEntry.textDirection = 2;
      break;
    case 1:
      styleEntry.textDirection = 1;
      break;
    default:
      styleEntry.textDirection = 0;
    }

    // Bits 4 to 7 of the same byte: locked, hidden, pivot button, quote prefix.
    styleEntry.locked = ((this.recordData[num] & 255 & 16) != 0);
    styleEntry.hidden = ((this.recordData[num] & 255 & 32) != 0);
    styleEntry.pivotButton = ((this.recordData[num] & 255 & 64) != 0);
    styleEntry.quotePrefix = ((this.recordData[num] & 255 & 128) != 0);
    num++;

    // cell formats store "applied" flags, style formats store inverted ones
    if (force)
    {
      // Bits 0 to 5 map to number format, font, alignment, border, fill and protection.
      styleEntry.applyNumberFormat = ((this.recordData[num] & 255 & 1) != 0);
      styleEntry.applyFont = ((this.recordData[num] & 255 & 2) != 0);
      styleEntry.applyAlignment = ((this.recordData[num] & 255 & 4) != 0);
      styleEntry.applyBorder = ((this.recordData[num] & 255 & 8) != 0);
      styleEntry.applyFill = ((this.recordData[num] & 255 & 16) != 0);
      styleEntry.applyProtection = ((this.recordData[num] & 255 & 32) != 0);
    }
    else
    {
      styleEntry.applyNumberFormat = ((this.recordData[num] & 255 & 1) == 0);
      styleEntry.applyFont = ((this.recordData[num] & 255 & 2) == 0);
      styleEntry.applyAlignment = ((this.recordData[num] & 255 & 4) == 0);
      styleEntry.applyBorder = ((this.recordData[num] & 255 & 8) == 0);
      styleEntry.applyFill = ((this.recordData[num] & 255 & 16) == 0);
      styleEntry.applyProtection = ((this.recordData[num] & 255 & 32) == 0);
    }
  }

  /**
   * Stores a StyleRef under its 4-byte index. When bit 0 of byte 4 is set the name comes from the
   * built-in code in bytes 6 and 7; if that yields null or nothing, the string at offset 8 is
   * used.
   */
  void readStyleName() throws Exception
  {
    StyleRef localStyleRef = new StyleRef();
    this.recordData = this.recordStream.readRecordData();
    localStyleRef.index = BitConverter.readInt32(this.recordData, 0);
    // A later record with the same index replaces the earlier one in the map.
    this.styleNames.put(localStyleRef.index, localStyleRef);

    if ((this.recordData[4] & 255 & 1) != 0)
    {
      localStyleRef.name = StyleCodeMapper.getBuiltInStyleName(this.recordData[6] & 255, this.recordData[7] & 255);
    }

    if (localStyleRef.name == null || "".equals(localStyleRef.name))
      localStyleRef.name = ArrayCopier.readString(this.recordData, 8);
  }

  /**
   * Byte 0 holds diagonal-down in bit 0 and diagonal-up in bit 1; four 10-byte runs follow for
   * top, bottom, left and right, then a fifth for the diagonal only when a diagonal bit is set.
   * The set is appended in record order so borderId indexes it.
   */
  void readBorders()
  {
    this.recordData = this.recordStream.readRecordData();
    BorderSet localBorderSet = new BorderSet();
    localBorderSet.diagonalDown = ((this.recordData[0] & 255 & 1) != 0);
    localBorderSet.diagonalUp = ((this.recordData[0] & 255 & 2) != 0);
    int num = 1;
    localBorderSet.top = readFontRun(this.recordData, num);
    num += 10;
    localBorderSet.bottom = readFontRun(this.recordData, num);
    num += 10;
    localBorderSet.left = readFontRun(this.recordData, num);
    num += 10;
    localBorderSet.right = readFontRun(this.recordData, num);
    num += 10;

    if ((localBorderSet.diagonalUp) || (localBorderSet.diagonalDown))
    {
      localBorderSet.diagonal = readFontRun(this.recordData, num);
      num += 10;
    }

    CollectionUtil.add(this.lineStyles, localBorderSet);
  }

  /**
   * A run holds a line style code, one byte not read, then an 8-byte compact color from pos+2.
   */
  FontRun readFontRun(byte[] stream, int pos)
  {
    FontRun fontRun = new FontRun();
    fontRun.lineStyle = StyleCodeMapper.toLineStyle(this.recordData[pos] & 255);
    pos += 2;
    boolean[] hasAlpha = { false };
    fontRun.color = readCompactValue(stream, pos, hasAlpha);
    return fontRun;
  }

  /**
   * Appends a FillEntry in record order so fillId indexes it: a pattern code in byte 0 and two
   * 8-byte compact colors at offsets 4 and 12.
   */
  void readFormat()
  {
    this.recordData = this.recordStream.readRecordData();
    FillEntry localFillEntry = new FillEntry();
    CollectionUtil.add(this.styles, localFillEntry);
    localFillEntry.pattern = StyleCodeMapper.toPattern(this.recordData[0] & 255);
    boolean[] hasAlpha = { false };
    localFillEntry.foregroundColor = readCompactValue(this.recordData, 4, hasAlpha);
    localFillEntry.backgroundColor = readCompactValue(this.recordData, 12, hasAlpha);

    // pattern 40 carries a gradient definition
    if (this.recordData[0] == 40)
    {
      GradientFill gradFill = new GradientFill();
      // Gradient layout: fill type at 20, angle and four edges as doubles from 24, then a stop
      // count at 64.
      int fillType = BitConverter.readInt32(this.recordData, 20);

      if (fillType == 0)
      {
        gradFill.type = "linear";
      }
      else if (fillType == 1)
      {
        gradFill.type = "path";
      }

      int num = 24;
      gradFill.degree = ((int)BitConverter.readDouble(this.recordData, num));
      num += 8;
      gradFill.left = BitConverter.readDouble(this.recordData, num);
      num += 8;
      gradFill.right = BitConverter.readDouble(this.recordData, num);
      num += 8;
      gradFill.top = BitConverter.readDouble(this.recordData, num);
      num += 8;
      gradFill.bottom = BitConverter.readDouble(this.recordData, num);
      num += 8;
      int stopCount = BitConverter.readInt32(this.recordData, num);

      // each stop takes 8 bytes of color and 8 bytes of position
      if (stopCount < 0 || stopCount > (this.recordData.length - num - 4) / 16)
      {
        throw new IllegalArgumentException("Invalid gradient stop count: " + stopCount);
      }

      gradFill.stopColors = new ColorValue[stopCount];
      gradFill.stopPositions = new double[stopCount];
      num += 4;

      for (int index = 0; index < stopCount; ++index)
      {
        ColorValue colorValue = readValue(this.recordData, num, hasAlpha);
        num += 8;
        double position = BitConverter.readDouble(this.recordData, num);
        num += 8;
        gradFill.stopColors[index] = colorValue;
        gradFill.stopPositions[index] = position;
      }

      localFillEntry.gradient = gradFill;
    }
  }

  /**
   * Appends a FontInfo in record order, so its position is the fontId entries use. Layout: height
   * at 0, flags at 2 (bit 1 italic, bit 3 strikeout), weight at 4, script at 6 (1 super, 2 sub),
   * underline at 8, family at 9, charset at 10, one skipped byte, an 8-byte color at 12, a scheme
   * byte at 20 and the name from 21.
   */
  void readShape() throws Exception
  {
    FontInfo localFontInfo = null;
    this.recordData = this.recordStream.readRecordData();
    localFontInfo = new FontInfo(this.worksheet, null, false);
    CollectionUtil.add(this.shapes, localFontInfo);
    int num = 0;
    short value = BitConverter.readInt16(this.recordData, num);
    localFontInfo.setHeight(value);
    num += 2;
    localFontInfo.setItalic((this.recordData[num] & 255 & 2) != 0);
    localFontInfo.setStrikeout((this.recordData[num] & 255 & 8) != 0);
    num += 2;
    value = BitConverter.readInt16(this.recordData, num);
    localFontInfo.setWeight(value);
    num += 2;

    switch (this.recordData[num])
    {
    case 2:
      localFontInfo.setSubscript(true);
      break;
    case 1:
      localFontInfo.setSuperscript(true);
    }

    num += 2;
    int underline = StyleCodeMapper.toUnderline(this.recordData[num] & 255);
    localFontInfo.setUnderline(underline);
    num++;
    byte g = this.recordData[(num++)];
    localFontInfo.setFamily(g);
    localFontInfo.setCharset((int)this.recordData[(num++)]);
    num++;
    boolean[] hasAlpha = { false };
    localFontInfo.setColor(readCompactValue(this.recordData, num, hasAlpha));
    num += 8;
    // The scheme value is passed along with the name to setName.
    int align = StyleCodeMapper.toScheme(this.recordData[num]);
    num++;
    int[] offset = new int[1];
    offset[0] = num;
    localFontInfo.setName(ArrayCopier.readStringAndAdvance(this.recordData, offset), true, align);
  }

  /**
   * Reads a number format, its 16-bit id at offset 0 and its string from offset 2, and appends it
   * to the FontTable's formats.
   */
  void readSheetName() throws Exception
  {
    this.recordData = this.recordStream.readRecordData();
    int val = BitConverter.readUInt16(this.recordData, 0);
    int[] offset = new int[1];
    offset[0] = 2;
    String str = ArrayCopier.readStringAndAdvance(this.recordData, offset);
    SheetName sheetName = new SheetName();
    sheetName.set(str, val);

    // Both ids are compared as unsigned 16-bit values, keeping the largest id seen; e.g. id 200
    // raises a maximum of 164.
    if ((this.worksheet.getMaxFormatIndex() & 0xFFFF) < (val & 0xFFFF))
      this.worksheet.setMaxFormatIndex(val);

    CollectionUtil.add(this.worksheet.getFormats(), sheetName);
  }

  /**
   * Scans up to the first 474 or 279 record, skipping others by length. Each 475 record holds red,
   * green and blue in bytes 0-2 and alpha in byte 3; the first eight are counted but ignored and
   * the rest are stored from palette index 0, so the ninth record sets index 0.
   */
  void readPalette()
  {
    int i = 0;

    while (true)
    {
      this.recordType = this.recordStream.readRecordType();

      switch (this.recordType)
      {
      case 475:
        this.recordData = this.recordStream.readRecordData();
        BitConverter.readInt32(this.recordData, 0);

        // the first eight palette entries are skipped
        if (i < 8)
        {
          ++i;
        }
        else
        {
          this.workbook.setPaletteColor(Color.fromArgb(this.recordData[3] & 255, this.recordData[0] & 255, this.recordData[1] & 255, this.recordData[2] & 255), i-8);
          ++i;
        }

        break;
      case 474:
      case 279:
        this.recordStream.skip(1L);
        return;
      default:
        this.recordLength = this.recordStream.readRecordLength();
        this.recordStream.skip(this.recordLength);
      }
    }
  }

  /**
   * Decodes an 8-byte color: a kind in bits 1-7 of the first byte, an index in the second, a
   * 16-bit tint at +2 divided by 32767 (16383 gives about 0.5), and for kind 2 an RGB triple at
   * +4. Kind 0 and index values of 64 or more give automatic. Kind 1 stores the index as type 3,
   * kind 3 as type 4, and kind 2 packs bytes 0x12 0x34 0x56 into 0x123456. Other kinds give
   * automatic and set hasAlpha[0].
   */
  static ColorValue readCompactValue(byte[] stream, int pos, boolean[] hasAlpha)
  {
    hasAlpha[0] = false;
    ColorValue colorValue = new ColorValue(false);
    colorValue.setTint(BitConverter.readInt16(stream, pos + 2) / 32767.0D);

    switch ((stream[pos] & 255 & 254) >> 1)
    {
    case 0:
      colorValue.setAutomatic(true);
      break;
    case 1:

      if ((stream[(pos + 1)] & 255) >= 64)
      {
        colorValue.setAutomatic(true);
        break;
      }

      colorValue.setColor(3, stream[(pos + 1)] & 255);

      break;
    case 3:
      if ((stream[(pos + 1)] & 255) >= 64)
      {
        colorValue.setAutomatic(true);
        break;
      }

      colorValue.setColor(4, stream[(pos + 1)] & 255);

      break;
    case 2:
      pos += 4;
      colorValue.setColor(2, ((stream[pos] & 255) << 16) + ((stream[(pos + 1)] & 255) << 8) + (stream[(pos + 2)] & 255));
      break;
    default:
      colorValue.setAutomatic(true);
      hasAlpha[0] = true;
      break;
    }

    return colorValue;
  }

  /**
   * Same layout as readCompactValue, except kind 4 sets hasAlpha[0] without marking the color
   * automatic, and other unknown kinds give automatic with hasAlpha left false.
   */
  static ColorValue readValue(byte[] stream, int pos, boolean[] hasAlpha)
  {
    hasAlpha[0] = false;
    ColorValue colorValue = new ColorValue(false);
    colorValue.setTint(BitConverter.readInt16(stream, pos + 2) / 32767.0D);

    switch ((stream[pos] & 255) >> 1)
    {
    case 0:
      colorValue.setAutomatic(true);
      break;
    case 1:

      if ((stream[(pos + 1)] & 255) >= 64)
      {
        colorValue.setAutomatic(true);
        break;
      }

      colorValue.setColor(3, stream[(pos + 1)] & 255);

      break;

    case 3:
      if ((stream[(pos + 1)] & 255) >= 64)
      {
        colorValue.setAutomatic(true);
        break;
      }

      colorValue.setColor(4, stream[(pos + 1)] & 255);

      break;
    case 2:
      pos += 4;
      colorValue.setColor(2, ((stream[pos] & 255) << 16) + ((stream[(pos + 1)] & 255) << 8) + (stream[(pos + 2)] & 255));
      break;

    case 4:
      hasAlpha[0] = true;
      break;
    default:
      colorValue.setAutomatic(true);
    }

    return colorValue;
  }

  /**
   * The differential format a conditional format rule carries in its own record (BrtDXF, BrtDXF14 after its FRT
   * header): its properties, with the style they make as the reference the rule keeps.
   */
  static ArrayRange readReference(byte[] stream, int pos, FontTable workbook) throws Exception
  {
    ArrayRange range = parseProperties(stream, pos, workbook);
    // reference and style then point to the same object.
    range.reference = range.style;
    return range;
  }
}
