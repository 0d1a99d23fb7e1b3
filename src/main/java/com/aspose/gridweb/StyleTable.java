package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The workbook's table of cell formats (indexes 0 to 14 for style formats as in BIFF, 15 the default cell format,
 * then the cell formats) with its named styles.
 */
public class StyleTable extends DisplayFlags {
    static final int DEFAULT_INDEX = 15;

    private final FontTable book;
    private final ArrayList<Style> styles = new ArrayList<Style>();
    private final ArrayList<Style> namedStyles = new ArrayList<Style>();
    private final HashMap<String, Style> entries = new HashMap<String, Style>();
    private final HashMap<String, Integer> formatIndexes = new HashMap<String, Integer>();

    public StyleTable(FontTable book) {
        this.book = book;
        // Indexes 0 to 15 always exist, so get() can fall back to the default format.
        while (this.styles.size() <= DEFAULT_INDEX) {
            this.styles.add(new Style(book));
        }
    }

    private Style toStyle(XfStyle source) {
        // A Style is stored as the same object; any other XfStyle is copied into a new Style.
        if (source instanceof Style) {
            return (Style) source;
        }
        Style style = new Style(this.book);
        style.copyFrom(source);
        style.styleIndex = source.styleIndex;
        return style;
    }

    FontTable getBook() {
        return this.book;
    }

    public int getCount() {
        return this.styles.size();
    }

    /** The format at an index; a missing index gives the default cell format. */
    public Style get(int index) {
        // An out-of-range index never throws; it gives the default format.
        return index < 0 || index >= this.styles.size() ? this.styles.get(DEFAULT_INDEX) : this.styles.get(index);
    }

    public Style getStyle(int index) {
        return get(index);
    }

    /** Makes a new, empty format of the workbook (not yet in the table). */
    public Style createStyle() {
        return new Style(this.book);
    }

    /** Adds a cell format and returns its index. */
    public int add(XfStyle style) {
        Style entry = toStyle(style);
        this.styles.add(entry);
        // The stored style's index is set to its position in the table.
        entry.styleIndex = this.styles.size() - 1;
        return entry.styleIndex;
    }

    public int addCellStyle(XfStyle style) {
        return add(style);
    }

    public void setStyle(int index, XfStyle style) {
        // Gaps are filled with empty formats so the index can be set directly.
        while (this.styles.size() <= index) {
            this.styles.add(new Style(this.book));
        }
        Style entry = toStyle(style);
        entry.styleIndex = index;
        this.styles.set(index, entry);
        // Only the format at index 0 is registered by name.
        if (index == 0) {
            addName(entry);
        }
    }

    /** Adds a named style and returns its index among the named styles. */
    public int addNamedStyle(XfStyle style) {
        Style entry = toStyle(style);
        this.namedStyles.add(entry);
        addName(entry);
        return this.namedStyles.size() - 1;
    }

    private void addName(Style style) {
        // Nameless styles are not listed; a name used again replaces the earlier entry.
        if (style.getName() != null) {
            this.entries.put(style.getName(), style);
        }
    }

    Style getNamedStyle(int index) {
        return index >= 0 && index < this.namedStyles.size() ? this.namedStyles.get(index) : null;
    }

    /** The named styles by name. */
    public HashMap<String, Style> getEntries() {
        return this.entries;
    }

    /**
     * The index of a format like the one at the base index (the default when -1) but with a number format: a
     * built-in one by id, or a custom code; the same request gives the same index.
     */
    public int getIndex(int formatIndex, String format, int baseIndex) {
        // E.g. base 15, id 164 and code "0.00%" give the key "15|164|0.00%".
        String key = baseIndex + "|" + formatIndex + "|" + format;
        Integer known = this.formatIndexes.get(key);
        if (known != null) {
            return known.intValue();
        }
        Style style = new Style(this.book);
        // An out-of-range base also gives the default, through get().
        style.copyFrom(get(baseIndex < 0 ? DEFAULT_INDEX : baseIndex));
        if (format != null) {
            style.setCustomFormat(format);
            // A custom code without an id gets number format index 164.
            style.setNumberFormatIndex(formatIndex > -1 ? formatIndex : 164);
        } else {
            style.setCustomFormat(null);
            style.setNumberFormatIndex(formatIndex);
        }
        int index = add(style);
        this.formatIndexes.put(key, Integer.valueOf(index));
        return index;
    }
}
