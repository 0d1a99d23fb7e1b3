package com.aspose.gridweb;

/**
 * The format of a text node (through the text format setters it inherits), the cell format a sheet works out for
 * a cell with its borders, or the record of an ActiveX control (shape id, target and name).
 */
public class BorderInfo extends TextFormatTarget {
    private final CellStyle3 style;
    public int shapeId;
    public String target;
    public String name;

    public BorderInfo() {
        this.style = new CellStyle3(null);
    }

    public BorderInfo(FontTable book) {
        this.style = new CellStyle3(book);
    }

    /** Makes a control record; a control has no cell format of its own (the flag is the record's). */
    public BorderInfo(boolean linked) {
        this.style = new CellStyle3(null);
    }

    public FontTable getWorkbook() {
        return this.style.owner;
    }

    /** Takes over the workbook's cell format at an index. */
    public void load(FontTable book, int index) {
        this.style.owner = book;
        this.style.copyFrom(book.getStyles().get(index));
    }

    public void copy(BorderInfo source) {
        this.style.copyFrom(source.style);
    }

    public BorderSet getBorders() {
        return this.style.getBorders();
    }

    public BorderSet getBordersOrNull() {
        return this.style.getBordersOrNull();
    }
}
