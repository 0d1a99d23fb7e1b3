/*
 * Reads the bytes of an OpenDocument spreadsheet package into the document's sheets. read unzips
 * and parses only styles.xml and content.xml, then collects font faces, data styles and cell,
 * column, row and table styles into maps. Only after that does it build the default style and the
 * sheets. For each table it first creates and names every sheet, then fills each one through
 * readTable, readRow and readCell. Cell formats are built lazily by cellStyle and cached by style
 * name, and number formats are registered with the StyleRegistry the first time a style and value
 * kind pair is met. Formulas are rewritten from OpenFormula syntax by formula.
 */
package com.aspose.gridweb;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads an OpenDocument spreadsheet (.ods) into a spreadsheet document: the tables of content.xml with their cells,
 * formulas, merges and sizes, and the cell, border and data styles of content.xml and styles.xml through a
 * StyleRegistry.
 */
class OdsReader {
    static final String MIME_TYPE = "application/vnd.oasis.opendocument.spreadsheet";
    private static final String ODF = "urn:oasis:names:tc:opendocument:xmlns:";
    private static final String OFFICE = ODF + "office:1.0";
    private static final String STYLE = ODF + "style:1.0";
    private static final String TABLE = ODF + "table:1.0";
    private static final String TEXT = ODF + "text:1.0";
    private static final String NUMBER = ODF + "datastyle:1.0";
    private static final String FO = ODF + "xsl-fo-compatible:1.0";
    private static final String SVG = ODF + "svg-compatible:1.0";
    private static final String CALCEXT = "urn:org:documentfoundation:names:experimental:calc:xmlns:calcext:1.0";
    /**
     * Parallel with SIDE_TYPES: index i pairs a side name with its border type, so left is 1,
     * right 2, top 4 and bottom 8.
     */
    private static final String[] SIDES = { "left", "right", "top", "bottom" };
    private static final int[] SIDE_TYPES = { 1, 2, 4, 8 };
    /**
     * Pairs of a lowercase hex colour and its format-code name; formatCode steps through them two
     * at a time.
     */
    private static final String[] COLOR_NAMES = { "000000", "Black", "0000ff", "Blue", "00ffff", "Cyan", "00ff00",
            "Green", "ff00ff", "Magenta", "ff0000", "Red", "ffffff", "White", "ffff00", "Yellow" };

    private final SpreadsheetDocument document;
    private final StyleRegistry registry;
    /**
     * Keyed by family, a space, then name, as in "table-cell ce1". A default-style has no name, so
     * it lands under "table-cell " with a trailing space, and parentOf reaches it through the name
     * "".
     */
    private final Map<String, Element> styles = new HashMap<String, Element>();
    /**
     * Keyed by plain name and holding every element of the datastyle namespace (number, date, time
     * and other styles), looked up through a cell style's data-style-name.
     */
    private final Map<String, Element> dataStyles = new HashMap<String, Element>();
    /**
     * Font-face name to family with single quotes stripped, used when text properties give
     * style:font-name.
     */
    private final Map<String, String> fonts = new HashMap<String, String>();
    /**
     * Cache of built cell formats by style name, so each parent chain is resolved once.
     */
    private final Map<String, XfStyle> cellStyles = new HashMap<String, XfStyle>();

    OdsReader(SpreadsheetDocument document) {
        this.document = document;
        this.registry = new StyleRegistry(document);
    }

    /** Whether the bytes are an OpenDocument spreadsheet package: a zip whose first, stored entry is its mimetype. */
    static boolean isOds(byte[] data) {
        // ISO-8859-1 maps every byte to one char. "PK" is the zip local header signature, and the
        // header's fixed part is 30 bytes long. The test therefore holds only when the first
        // entry's name "mimetype" starts at offset 30 and its stored content follows it directly.
        String start = new String(data, 0, Math.min(data.length, 100), java.nio.charset.StandardCharsets.ISO_8859_1);
        return start.startsWith("PK") && start.indexOf("mimetype" + MIME_TYPE) == 30;
    }

    void read(byte[] data) throws Exception {
        Map<String, Document> parts = new HashMap<String, Document>();
        // Entries other than styles.xml and content.xml are skipped; readAllBytes reads only the
        // current entry's data.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
                if (entry.getName().equals("styles.xml") || entry.getName().equals("content.xml")) {
                    parts.put(entry.getName(), XmlReaderFactory.parse(new ByteArrayInputStream(zip.readAllBytes())));
                }
            }
        }
        // content.xml is required here, while a missing styles.xml is passed over by the null
        // check below.
        Document content = parts.get("content.xml");
        // styles.xml is collected first, so an automatic style in content.xml with the same family
        // and name replaces the one from styles.xml in the map.
        for (Document part : new Document[] { parts.get("styles.xml"), content }) {
            for (String group : new String[] { "font-face-decls", "styles", "automatic-styles" }) {
                // elements searches all descendants, so font-face-decls, styles and
                // automatic-styles are found wherever they sit under the root.
                for (Element holder : part == null ? new ArrayList<Element>() : elements(part.getDocumentElement(), OFFICE, group)) {
                    collectStyles(holder);
                }
            }
        }
        FontTable sheets = document.getSheets();
        // Built only after every style is collected, since cellStyle reads the maps and walks
        // parent styles.
        sheets.setDefaultStyle(cellStyle("Default"));
        List<Element> tables = elements(content.getDocumentElement(), TABLE, "table");
        for (Element table : tables) {
            // Every sheet is created, named and given its visibility before the cells and formulas
            // of any table are read in the second loop.
            Worksheet sheet = sheets.get(sheets.addSheet());
            sheet.setName(table.getAttributeNS(TABLE, "name"));
            Element properties = properties("table " + table.getAttributeNS(TABLE, "style-name"), "table-properties");
            // A sheet is hidden only when its table style explicitly has table:display="false".
            sheet.setVisible(properties == null || !"false".equals(properties.getAttributeNS(TABLE, "display")));
        }
        for (int i = 0; i < tables.size(); i++) {
            readTable(tables.get(i), sheets.get(i).getSheetData());
        }
        // A package without any table still ends with one sheet.
        if (sheets.getCount() == 0) {
            sheets.addSheet();
        }
        WorkbookLoadHelper.prepare(document);
    }

    private void collectStyles(Element holder) {
        for (Element style : children(holder)) {
            String name = style.getAttributeNS(STYLE, "name");
            if (style.getLocalName().equals("font-face")) {
                fonts.put(name, style.getAttributeNS(SVG, "font-family").replace("'", ""));
            } else if (NUMBER.equals(style.getNamespaceURI())) {
                dataStyles.put(name, style);
            } else if (style.getLocalName().equals("style") || style.getLocalName().equals("default-style")) {
                styles.put(style.getAttributeNS(STYLE, "family") + " " + name, style);
            }
        }
    }

    private void readTable(Element table, SheetData cells) {
        // Indexed by column, holding each column's default cell style name; readRow falls back to
        // it for cells without their own style.
        String[] columnStyles = new String[RangeChecker.MAX_COLUMN + 1];
        int c = 0;
        for (Element column : elements(table, TABLE, "table-column")) {
            int repeat = count(column, "number-columns-repeated");
            Element properties = properties("table-column " + column.getAttributeNS(TABLE, "style-name"), "table-column-properties");
            String width = properties == null ? "" : properties.getAttributeNS(STYLE, "column-width");
            // the run that fills the table to its last column gives the standard width
            if (c + repeat > RangeChecker.MAX_COLUMN && !width.isEmpty()) {
                cells.setColumnWidthInches(points(width) / 72);
            }
            // Math.min keeps a filler run from writing past the array's MAX_COLUMN + 1 slots.
            for (int i = c; i < Math.min(c + repeat, columnStyles.length); i++) {
                columnStyles[i] = column.getAttributeNS(TABLE, "default-cell-style-name");
                // Hiding and per-column widths apply only to runs ending within MAX_COLUMN, so the
                // filler run neither hides nor sizes every column.
                if (c + repeat <= RangeChecker.MAX_COLUMN && "collapse".equals(column.getAttributeNS(TABLE, "visibility"))) {
                    cells.hideColumn(i);
                } else if (c + repeat <= RangeChecker.MAX_COLUMN && !width.isEmpty()) {
                    cells.setColumnWidthInchesAt(i, points(width) / 72);
                }
            }
            // Advances by the full repeat, so later columns keep their true positions.
            c += repeat;
        }
        // Each entry is {firstRow, firstColumn, lastRow, lastColumn}; merges are applied only
        // after all rows are read.
        ArrayList<int[]> merges = new ArrayList<int[]>();
        int r = 0;
        for (Element row : elements(table, TABLE, "table-row")) {
            int repeat = count(row, "number-rows-repeated");
            // the runs that fill the table to its last rows hold nothing
            if (r + repeat >= RangeChecker.MAX_ROW) {
                break;
            }
            Element properties = properties("table-row " + row.getAttributeNS(TABLE, "style-name"), "table-row-properties");
            boolean hidden = "collapse".equals(row.getAttributeNS(TABLE, "visibility"));
            boolean sized = properties != null && "false".equals(properties.getAttributeNS(STYLE, "use-optimal-row-height"));
            // A repeated row is read once per repetition, so each copy gets its own cells.
            for (int i = r; i < r + repeat; i++) {
                if (hidden) {
                    cells.setRowHidden(i);
                } else if (sized) {
                    cells.setRowHeightPoints(i, points(properties.getAttributeNS(STYLE, "row-height")));
                }
                // A repetition that put no cell and is neither hidden nor sized is followed by
                // identical empty copies, so the rest of the run is skipped; r still advances by
                // the whole repeat.
                if (!readRow(row, i, cells, columnStyles, merges) && !hidden && !sized) {
                    break;
                }
            }
            r += repeat;
        }
        for (int[] area : merges) {
            cells.mergeRegion(area[0], area[1], area[2], area[3]);
        }
    }

    /** Puts the cells of a row element into a row; tells whether it held any cell to put. */
    private boolean readRow(Element row, int r, SheetData cells, String[] columnStyles, List<int[]> merges) {
        boolean any = false;
        int c = 0;
        // Covered cells inside a merge fail the table-cell test below but still advance c by their
        // repeat.
        for (Element cell : children(row)) {
            int repeat = count(cell, "number-columns-repeated");
            String type = cell.getAttributeNS(OFFICE, "value-type");
            String formula = cell.getAttributeNS(TABLE, "formula");
            // an empty cell is put for its style, unless its run fills the row to its last column
            boolean empty = type.isEmpty() && formula.isEmpty();
            if (cell.getLocalName().equals("table-cell")
                    && (!empty || cell.hasAttributeNS(TABLE, "style-name") && c + repeat <= RangeChecker.MAX_COLUMN)) {
                for (int i = c; i < c + repeat; i++) {
                    // Style order is the cell's own name, then the column's default cell style,
                    // then "Default".
                    String style = cell.hasAttributeNS(TABLE, "style-name") ? cell.getAttributeNS(TABLE, "style-name")
                            : columnStyles[i] == null || columnStyles[i].isEmpty() ? "Default" : columnStyles[i];
                    readCell(cell, type, formula, cells.getRow(r).getOrCreateCell(i), style);
                }
                int rows = count(cell, "number-rows-spanned");
                int columns = count(cell, "number-columns-spanned");
                if (rows > 1 || columns > 1) {
                    // For example, a cell at r=2, c=1 spanning 2 rows and 3 columns records {2, 1,
                    // 3, 3}.
                    merges.add(new int[] { r, c, r + rows - 1, c + columns - 1 });
                }
                any = true;
            }
            c += repeat;
        }
        return any;
    }

    /** A cell's value by its value type, or its formula with the value as its cached result, and its style. */
    private void readCell(Element cell, String type, String formula, CellItem target, String style) {
        Object value;
        // The pairs are kept in step: 1 for numbers, dates and times, 2 for booleans, 0 for none,
        // 3 for an error text and 4 for a string. They become the cached result type when a
        // formula is set.
        int valueType = 1;
        switch (type) {
            case "float":
            case "percentage":
            case "currency":
                value = Double.valueOf(cell.getAttributeNS(OFFICE, "value"));
                break;
            case "date":
                String date = cell.getAttributeNS(OFFICE, "date-value");
                // A date-value of just "yyyy-mm-dd" is exactly 10 characters and parses as
                // midnight; a longer value carries a time and parses as a date-time.
                LocalDateTime time = date.length() > 10 ? LocalDateTime.parse(date) : LocalDate.parse(date).atStartOfDay();
                value = DateSerial.toSerial(new DateTime(time), document.getSheets().isDate1904());
                break;
            case "time":
                // ISO-8601 durations become fractions of a day, for example "PT12H30M" is 45000000
                // ms / 86400000 = 0.5208.
                value = Duration.parse(cell.getAttributeNS(OFFICE, "time-value")).toMillis() / 86400000.0;
                break;
            case "boolean":
                value = Boolean.valueOf(cell.getAttributeNS(OFFICE, "boolean-value"));
                valueType = 2;
                break;
            case "":
                value = null;
                valueType = 0;
                break;
            default:
                // LibreOffice marks an error result, whose text is the error's
                boolean error = "error".equals(cell.getAttributeNS(CALCEXT, "value-type"));
                // The string-value attribute wins unless the cell is an error, in which case the
                // paragraph text is used.
                value = cell.hasAttributeNS(OFFICE, "string-value") && !error ? cell.getAttributeNS(OFFICE, "string-value") : text(cell);
                valueType = error ? 3 : 4;
                break;
        }
        // Formats are registered per style name and value kind: "d" for dates, "du" for times,
        // null for the rest. -1 means the pair is not registered yet, so registerFormats runs once
        // and the lookup is repeated.
        int index = registry.getSeriesIndex(style, type.equals("date") ? "d" : type.equals("time") ? "du" : null);
        if (index == -1) {
            registerFormats(style);
            index = registry.getSeriesIndex(style, type.equals("date") ? "d" : type.equals("time") ? "du" : null);
        }
        target.setStyleIndex(index);
        // With a formula, the value read above becomes the cached result, and return skips the raw
        // value. A conversion or setFormula failure falls through to store the value alone.
        if (!formula.isEmpty()) {
            try {
                target.setFormula(formula(formula));
                BinaryValue result = target.getFormulaValue();
                result.value = value;
                result.type = valueType;
                return;
            } catch (RuntimeException e) {
                // a formula the engine does not read keeps its result as a value
            }
        }
        target.setRawValue(value);
    }

    /** Registers a cell style with the format codes of its data style: for its numbers, dates and durations. */
    private void registerFormats(String name) {
        NumberFormatEntry entry = new NumberFormatEntry();
        entry.style = new XfStyle(document.getSheets());
        entry.style.copyFrom(cellStyle(name));
        Element format = null;
        // Walks the style and then its parents until one names a data style. For example, "ce3"
        // without a data style but with parent "Currency" uses Currency's. The loop stops when
        // parentOf returns null after the default style "".
        for (String style = name; format == null && style != null; style = parentOf(style)) {
            Element element = styles.get("table-cell " + style);
            format = element == null ? null : dataStyles.get(element.getAttributeNS(STYLE, "data-style-name"));
        }
        entry.defaultFormat = format == null ? null : formatCode(format);
        // Without a data style, dates get year-month-day with escaped hyphens.
        entry.dateFormat = entry.defaultFormat == null ? "yyyy\\-mm\\-dd" : entry.defaultFormat;
        // A duration format is set only when the data style is a time-style.
        if (format != null && format.getLocalName().equals("time-style")) {
            entry.durationFormat = entry.defaultFormat;
        }
        registry.registerSeries(name, entry);
    }

    private String parentOf(String name) {
        Element style = styles.get("table-cell " + name);
        String parent = style == null ? "" : style.getAttributeNS(STYLE, "parent-style-name");
        // Returns the parent name if there is one; otherwise "" to reach the default style. For ""
        // itself it returns null, which ends every chain: "ce1" with no parent goes to "", then
        // null.
        return !parent.isEmpty() ? parent : name.isEmpty() ? null : "";
    }

    /** The cell format of a named or automatic cell style: its parent's (the default style's at the top) with its own properties. */
    private XfStyle cellStyle(String name) {
        XfStyle style = cellStyles.get(name);
        if (style != null) {
            return style;
        }
        style = new XfStyle(document.getSheets());
        String parent = parentOf(name);
        if (parent != null) {
            // The parent is built first and copied, so only properties this style states override
            // inherited ones.
            style.copyFrom(cellStyle(parent));
        }
        // Cached before its own properties are applied; the same object is then filled in place.
        cellStyles.put(name, style);
        Element cell = properties("table-cell " + name, "table-cell-properties");
        if (cell != null) {
            for (int i = 0; i < SIDES.length; i++) {
                // A per-side attribute such as fo:border-left wins over the fo:border shorthand
                // for all sides.
                String border = cell.hasAttributeNS(FO, "border-" + SIDES[i]) ? cell.getAttributeNS(FO, "border-" + SIDES[i])
                        : cell.getAttributeNS(FO, "border");
                if (!border.isEmpty()) {
                    style.getBorders().getBorder(SIDE_TYPES[i]).copyFrom(border(border));
                }
            }
            String[] diagonals = { cell.getAttributeNS(STYLE, "diagonal-tl-br"), cell.getAttributeNS(STYLE, "diagonal-bl-tr") };
            for (int i = 0; i < diagonals.length; i++) {
                if (!diagonals[i].isEmpty()) {
                    // 16 << i gives 16 for the top-left to bottom-right diagonal and 32 for
                    // bottom-left to top-right.
                    style.getBorders().getBorder(16 << i).copyFrom(border(diagonals[i]));
                }
            }
            String background = cell.getAttributeNS(FO, "background-color");
            // Only "#rrggbb" values set a solid fill, so a value like "transparent" leaves the
            // inherited fill.
            if (background.startsWith("#")) {
                style.setPattern(1);
                style.setBackgroundColor(PathResolver.fromArgb(Integer.parseInt(background.substring(1), 16)));
            }
            String vertical = cell.getAttributeNS(STYLE, "vertical-align");
            int index = java.util.Arrays.asList("bottom", "middle", "top").indexOf(vertical);
            if (index >= 0) {
                // bottom maps to 0, middle to 1, top to 9; any other value keeps the inherited
                // alignment.
                style.setVerticalAlignment(new int[] { 0, 1, 9 }[index]);
            }
            if (cell.hasAttributeNS(FO, "wrap-option")) {
                style.setWrapText("wrap".equals(cell.getAttributeNS(FO, "wrap-option")));
            }
        }
        Element paragraph = properties("table-cell " + name, "paragraph-properties");
        int index = paragraph == null ? -1
                : java.util.Arrays.asList("start", "left", "center", "end", "right", "justify").indexOf(paragraph.getAttributeNS(FO, "text-align"));
        if (index >= 0) {
            // start and left map to 7, center to 1, end and right to 8, justify to 6.
            style.setHorizontalAlignment(new int[] { 7, 7, 1, 8, 8, 6 }[index]);
        }
        Element text = properties("table-cell " + name, "text-properties");
        if (text != null) {
            FontInfo font = style.getFont();
            // A font-name is looked up in the font-face map and may give null when unknown, which
            // the next check skips; otherwise fo:font-family is used with quotes removed.
            String family = text.hasAttributeNS(STYLE, "font-name") ? fonts.get(text.getAttributeNS(STYLE, "font-name"))
                    : text.getAttributeNS(FO, "font-family").replace("'", "");
            if (family != null && !family.isEmpty()) {
                font.setName(family);
            }
            // Only sizes given in points are applied.
            if (text.getAttributeNS(FO, "font-size").endsWith("pt")) {
                font.setSize(points(text.getAttributeNS(FO, "font-size")));
            }
            if (text.hasAttributeNS(FO, "font-weight")) {
                // Any weight other than "normal", such as "bold" or "700", sets bold.
                font.setBold(!"normal".equals(text.getAttributeNS(FO, "font-weight")));
            }
            if (text.hasAttributeNS(FO, "font-style")) {
                font.setItalic("italic".equals(text.getAttributeNS(FO, "font-style")));
            }
            if (text.hasAttributeNS(STYLE, "text-underline-style")) {
                boolean none = "none".equals(text.getAttributeNS(STYLE, "text-underline-style"));
                // "none" gives 0, a double underline type gives 2, and any other style gives 1.
                font.setUnderline(none ? 0 : "double".equals(text.getAttributeNS(STYLE, "text-underline-type")) ? 2 : 1);
            }
            if (text.hasAttributeNS(STYLE, "text-line-through-style")) {
                font.setStrikeout(!"none".equals(text.getAttributeNS(STYLE, "text-line-through-style")));
            }
            String color = text.getAttributeNS(FO, "color");
            // The explicit colour is ignored when the style asks for the window font colour.
            if (color.startsWith("#") && !"true".equals(text.getAttributeNS(STYLE, "use-window-font-color"))) {
                font.setColor(PathResolver.fromArgb(Integer.parseInt(color.substring(1), 16)));
            }
        }
        return style;
    }

    /** The side of a border ("0.74pt solid #000000"), made once per value through the registry from its stroke. */
    private BorderSide border(String value) {
        // The registry is keyed by the whole border string, so each distinct value is parsed once
        // and then reused.
        BorderSide side = registry.buildStyle(value);
        if (side != null) {
            return side;
        }
        StrokeInfo stroke = new StrokeInfo();
        stroke.dash = new StrokeInfo.Dash();
        // For example, "0.74pt solid #000000" gives width 0.74, dash type "solid" and opaque
        // black. The dash lengths use the width parsed so far, so they depend on the width token
        // coming first.
        for (String token : value.trim().split("\\s+")) {
            if (token.startsWith("#")) {
                stroke.hasColor = true;
                // The OR forces full alpha onto the six-digit colour.
                stroke.color = Color.fromArgb(0xFF000000 | Integer.parseInt(token.substring(1), 16));
            } else if (Character.isDigit(token.charAt(0)) || token.charAt(0) == '.') {
                stroke.width = points(token);
            } else if (token.contains("dot") || token.contains("dash")) {
                // dotted lines have round dots, the dashed kinds dashes three times their width
                stroke.dash.type = "pattern";
                stroke.lineCap = token.equals("dotted") ? "round" : "butt";
                // With width 1, "dashed" gives entries [3.0, 1.0] and butt caps, and "dotted"
                // gives [0.0, 1.0] with round caps.
                stroke.dash.entries.add(token.equals("dotted") ? 0.0 : 3 * stroke.width);
                stroke.dash.entries.add(stroke.width);
            } else {
                // Any other word, such as "solid", "double" or "none", becomes the dash type as it
                // stands.
                stroke.dash.type = token;
            }
        }
        StrokeEntry entry = new StrokeEntry();
        entry.stroke = stroke;
        registry.registerStyle(value, entry);
        return registry.buildStyle(value);
    }

    /** The Excel format code of a data style: the sections it maps to come first, then its own. */
    private String formatCode(Element format) {
        StringBuilder code = new StringBuilder();
        StringBuilder sections = new StringBuilder();
        for (Element part : children(format)) {
            boolean isLong = "long".equals(part.getAttributeNS(NUMBER, "style"));
            switch (part.getLocalName()) {
                case "map":
                    Element mapped = dataStyles.get(part.getAttributeNS(STYLE, "apply-style-name"));
                    if (mapped != null) {
                        // Mapped styles are converted recursively and each is followed by ';', so
                        // conditional sections precede this style's own code.
                        sections.append(formatCode(mapped)).append(';');
                    }
                    break;
                case "text-properties":
                    String color = part.getAttributeNS(FO, "color").toLowerCase();
                    for (int i = 0; i < COLOR_NAMES.length; i += 2) {
                        if (color.equals("#" + COLOR_NAMES[i])) {
                            // Inserted at the front of the code, as in "[Red]"; a colour not in
                            // the table adds nothing.
                            code.insert(0, "[" + COLOR_NAMES[i + 1] + "]");
                        }
                    }
                    break;
                case "number":
                case "scientific-number":
                case "fraction":
                    int digits = count(part, "min-integer-digits", 0);
                    String integer = "0".repeat(digits);
                    if ("true".equals(part.getAttributeNS(NUMBER, "grouping"))) {
                        // For example, min-integer-digits 1 with grouping gives "#,##" + "0" =
                        // "#,##0", and two decimal places then give "#,##0.00". With no integer
                        // digits, "#" is used.
                        integer = "#,###".substring(0, Math.max(1, 5 - digits)) + integer;
                    }
                    code.append(integer.isEmpty() ? "#" : integer);
                    int decimals = count(part, "decimal-places", 0);
                    // min-decimal-places defaults to decimal-places, so all shown decimals are
                    // zeros unless fewer are required; the rest become '#'.
                    int least = count(part, "min-decimal-places", decimals);
                    if (decimals > 0 && !part.getLocalName().equals("fraction")) {
                        code.append('.').append("0".repeat(least)).append("#".repeat(decimals - least));
                    }
                    if (part.getLocalName().equals("scientific-number")) {
                        code.append("E+").append("0".repeat(count(part, "min-exponent-digits", 2)));
                    } else if (part.getLocalName().equals("fraction")) {
                        String denominator = part.getAttributeNS(NUMBER, "denominator-value");
                        code.append(" ").append("?".repeat(count(part, "min-numerator-digits", 1))).append('/')
                                .append(denominator.isEmpty() ? "?".repeat(count(part, "min-denominator-digits", 1)) : denominator);
                    }
                    break;
                case "text":
                case "currency-symbol":
                    String literal = part.getTextContent();
                    // Only spacing and punctuation go unquoted, and '%' only inside a
                    // percentage-style; any other literal is wrapped in double quotes.
                    boolean plain = literal.matches("[ \\-/:(),.]*") || literal.equals("%") && format.getLocalName().equals("percentage-style");
                    code.append(plain ? literal : "\"" + literal + "\"");
                    break;
                case "year":
                    code.append(isLong ? "yyyy" : "yy");
                    break;
                case "month":
                    boolean textual = "true".equals(part.getAttributeNS(NUMBER, "textual"));
                    code.append(textual ? (isLong ? "mmmm" : "mmm") : isLong ? "mm" : "m");
                    break;
                case "day":
                    code.append(isLong ? "dd" : "d");
                    break;
                case "day-of-week":
                    code.append(isLong ? "dddd" : "ddd");
                    break;
                case "hours":
                    // a time style that does not truncate on overflow shows elapsed hours
                    boolean elapsed = "false".equals(format.getAttributeNS(NUMBER, "truncate-on-overflow"));
                    code.append(elapsed ? "[" : "").append(isLong ? "hh" : "h").append(elapsed ? "]" : "");
                    break;
                case "minutes":
                    code.append(isLong ? "mm" : "m");
                    break;
                case "seconds":
                    code.append(isLong ? "ss" : "s");
                    int places = count(part, "decimal-places", 0);
                    code.append(places > 0 ? "." + "0".repeat(places) : "");
                    break;
                case "am-pm":
                    code.append("AM/PM");
                    break;
                case "text-content":
                    code.append('@');
                    break;
                default:
                    break;
            }
        }
        // null when the style yields no section at all, which registerFormats treats as no data
        // style.
        return code.length() == 0 && sections.length() == 0 ? null : sections.append(code).toString();
    }

    /** An OpenFormula expression ("of:=SUM([.A1:.B2];[$Other.C3])") in the engine's form ("=SUM(A1:B2,Other!C3)"). */
    static String formula(String text) {
        StringBuilder out = new StringBuilder("=");
        // Everything up to the first '=' (for example "of:") is dropped; without any '=', indexOf
        // gives -1 and scanning starts at 0.
        for (int i = text.indexOf('=') + 1; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"') {
                // Quoted strings are copied with their quotes, so a ';' inside them is not turned
                // into ','. An unterminated quote copies through the end of the text.
                int end = text.indexOf('"', i + 1);
                end = end < 0 ? text.length() - 1 : end;
                out.append(text, i, end + 1);
                i = end;
            } else if (c == '[') {
                int end = text.indexOf(']', i);
                String sheet = null;
                for (String part : text.substring(i + 1, end).split(":")) {
                    int dot = part.lastIndexOf('.');
                    // For each part, the text before the last '.' is its sheet name with a leading
                    // '$' removed. A part without '.' gives dot -1, an empty name and the whole
                    // part as the reference.
                    String name = part.substring(0, Math.max(dot, 0)).replaceFirst("^\\$", "");
                    // Only the first part of a range can add "Sheet!"; every later part adds only
                    // ':' before its reference.
                    if (sheet != null) {
                        out.append(':');
                    } else if (!name.isEmpty()) {
                        out.append(name).append('!');
                    }
                    sheet = name;
                    out.append(part.substring(dot + 1));
                }
                i = end;
            } else {
                out.append(c == ';' ? ',' : c);
            }
        }
        return out.toString();
    }

    /** The properties element of a kind in a style, or null. */
    private Element properties(String key, String kind) {
        Element style = styles.get(key);
        // Takes the first matching descendant of the style element, or null when the style or the
        // kind is absent.
        List<Element> found = style == null ? new ArrayList<Element>() : elements(style, STYLE, kind);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A length ("0.74pt", "1.9445in", "2.5cm", "10mm") in points. */
    private static double points(String length) {
        // The unit is whatever is left after removing digits, '-' and '.'. For example, "2.5cm"
        // has unit "cm" and gives 2.5 * 72 / 2.54 = 70.87 points.
        String unit = length.replaceAll("[-0-9.]", "");
        double value = Double.parseDouble(length.substring(0, length.length() - unit.length()));
        int index = java.util.Arrays.asList("pt", "in", "cm", "mm", "pc", "px").indexOf(unit);
        // An unknown or missing unit falls back to index 0 and is read as points.
        return value * new double[] { 1, 72, 72 / 2.54, 72 / 25.4, 12, 0.75 }[Math.max(index, 0)];
    }

    private static int count(Element element, String name) {
        return count(element, name, 1);
    }

    private static int count(Element element, String name, int standard) {
        // Looks in the table namespace when that attribute exists there, else in the datastyle
        // namespace. An absent attribute gives standard, which is 1 for repeats and spans.
        String ns = element.getAttributeNodeNS(TABLE, name) != null ? TABLE : NUMBER;
        String value = element.getAttributeNS(ns, name);
        return value.isEmpty() ? standard : Integer.parseInt(value);
    }

    /** The text of a cell: its paragraphs on lines of their own, with their spaces, tabs and line breaks. */
    private static String text(Node node) {
        StringBuilder out = new StringBuilder();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE) {
                out.append(child.getNodeValue());
            } else if (child instanceof Element && TEXT.equals(child.getNamespaceURI())) {
                String name = child.getLocalName();
                // Each paragraph after the first starts on a new line; spans and other text
                // elements are read recursively.
                if (name.equals("p") && out.length() > 0) {
                    out.append('\n');
                }
                String spaces = ((Element) child).getAttributeNS(TEXT, "c");
                // text:s inserts c spaces, one when c is absent; for example c="3" gives three
                // spaces.
                out.append(name.equals("s") ? " ".repeat(spaces.isEmpty() ? 1 : Integer.parseInt(spaces))
                        : name.equals("tab") ? "\t" : name.equals("line-break") ? "\n" : text(child));
            }
        }
        return out.toString();
    }

    /**
     * Direct element children only, in document order, unlike elements, which returns all matching
     * descendants.
     */
    private static List<Element> children(Element parent) {
        List<Element> found = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                found.add((Element) child);
            }
        }
        return found;
    }

    private static List<Element> elements(Element parent, String ns, String name) {
        List<Element> found = new ArrayList<Element>();
        // getElementsByTagNameNS returns matches at any depth in document order, so rows inside
        // row groups are found too.
        org.w3c.dom.NodeList nodes = parent.getElementsByTagNameNS(ns, name);
        for (int i = 0; i < nodes.getLength(); i++) {
            found.add((Element) nodes.item(i));
        }
        return found;
    }
}
