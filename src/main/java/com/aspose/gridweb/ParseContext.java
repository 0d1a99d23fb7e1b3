package com.aspose.gridweb;

/**
 * A revision log of a sheet as it is read and written: its header (sheet id, index, name, used range and the
 * columns of its tab ids), the revision records in reading order, and the formulas of the cell revisions, which
 * formula conversions update.
 */
public class ParseContext {
    SheetHeader header;
    final ItemCollection<ParsedRecord> records = new ItemCollection<>();
    final HelpTextCollection target = new HelpTextCollection();

    /** The list the records being read belong to. */
    ItemCollection<ParsedRecord> getOwner() {
        return records;
    }
}
