package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * A sheet as its loaders, writers and renderers see it: the worksheet with the document and options it is read
 * with, the lists of its drawing objects, its pivot tables and object records, and its state in the web control.
 */
public class SheetContext extends Worksheet {
    /** A list of the sheet's items, counted with getCount() as the sheet's collections are. */
    static final class Items<T> extends ArrayList<T> {
        int getCount() {
            return size();
        }

        /**
         * An int index picks ArrayList.remove(int), so this removes by position even when the
         * items are Integers.
         */
        void removeAt(int index) {
            remove(index);
        }
    }

    /** The document the sheet is read into. */
    final SpreadsheetDocument document;
    /** The options the sheet is loaded and rendered with. */
    LoadContext options;
    LoadContext renderOptions;
    /** The stream the sheet's part is read from, while it is read. */
    StreamRef streamInfo;
    /** The drawing layer of the sheet, once it has shapes. */
    DrawingCollection drawing;
    /** The HTML drawing of the sheet's shapes in the web control. */
    HtmlShapeDrawing drawings;
    /** The object records of the sheet (pivot tables and controls) in file order. */
    final Items<SheetPivotTable> rowObjects = new Items<>();
    /**
     * These lists start empty and are never replaced; callers fill the same instances through the
     * getters.
     */
    private final Items<Object> tabNodes = new Items<>();
    private final Items<Object> listNodes = new Items<>();
    private final Items<Object> shapeGroups = new Items<>();
    private final Items<CellItem> names = new Items<>();
    /** The tables (list objects) of the sheet, which table copies look names up in. */
    final TableCollection columnIndex;
    /** The embedded content (an embedded chart or workbook) the sheet belongs to, or null for a document's sheet. */
    EmbeddedContent ownerContent;

    public SheetContext(FontTable workbook, String name) {
        super(workbook, name);
        // The document is read from the workbook once, here, and kept.
        this.document = workbook.getDocument();
        // The tables collection is taken once, at construction, and kept for table copies.
        this.columnIndex = getTables();
    }

    /** The key the web control keeps the sheet's state under. */
    public String getSheetKey() {
        // The key is the name as read on each call, so renaming the sheet changes its key.
        return getName();
    }

    /** The index of the sheet among the tabs. */
    public int getActiveIndex() {
        return getIndex();
    }

    /** The kind of the sheet (0 worksheet, 1 chart sheet). */
    public int getKind() {
        return getType();
    }

    public XfStyle getDefaultStyle() {
        return workbook.getDefaultStyle();
    }

    public PrintSettings getPrintSetup() {
        return getPageSetup();
    }

    public int[] getFreezePanes() {
        return getFreezedPanes();
    }

    public HtmlShapeDrawing getDrawings() {
        return drawings;
    }

    public HtmlSheetCells getHtmlCells() {
        return getCells();
    }

    public Items<SheetPivotTable> getObjectList() {
        return rowObjects;
    }

    public boolean hasObjects() {
        return !rowObjects.isEmpty();
    }

    /** The named cells of the sheet the web control shows. */
    public Items<CellItem> getNames() {
        return names;
    }

    public Items<Object> getTabNodes() {
        return tabNodes;
    }

    public Items<Object> getListNodes() {
        return listNodes;
    }

    public Items<Object> getShapeGroups() {
        return shapeGroups;
    }

    /** The renderers of the sheet's charts (the chart contents its drawing holds). */
    public Items<GroupRenderer> getGroupRenderers() {
        // A new list on each call, with one renderer per embedded content in their order; changing
        // the list leaves the sheet as it was.
        Items<GroupRenderer> renderers = new Items<>();
        for (EmbeddedContent content : getEmbeddedContents()) {
            renderers.add(content.getRenderer());
        }
        return renderers;
    }

    /** The pivot tables of the sheet. */
    public PivotWorkbook getPivots() {
        return getPivotTables();
    }

    /** The auto filter of the sheet; its count is the number of columns that filter. */
    public AutoFilterTarget getFilters() {
        return getAutoFilter();
    }

    /** The document, which tells the last row and column its file format allows. */
    public SpreadsheetDocument getEnds() {
        return document;
    }

    public WorkbookOptions getWorkbookSettings() {
        return getSettings();
    }

    public EmbeddedContent getOwnerContent() {
        return ownerContent;
    }

    /** The drawing layer of the sheet, or null before it has shapes. */
    public DrawingCollection getShapesIfCreated() {
        return drawing;
    }

    /** The workbook of the sheet. */
    FontTable b() {
        return getWorkbook();
    }

    /** The zoom of the sheet in percent. */
    int G() {
        return getZoom();
    }
}
