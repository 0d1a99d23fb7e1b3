package com.aspose.gridweb;

import java.util.HashMap;

/**
 * A sheet part of a workbook package as its readers see it: the worksheet it is read into, the load state, the
 * workbook it belongs to, the part's relationships and the relationship ids its records name (drawing, VML
 * drawings, background picture, printer settings), and the controls and OLE objects its records describe, by the
 * VML id of their shape (NUL, "s" and the shape id, as "_x0000_s1025" decodes).
 */
public class SheetEntry {
    /** The workbook a part belongs to, as the sheet readers use it: its fonts, and the palette colours are read with. */
    static final class WorkbookInfo {
        final FontTable book;
        final Palette colorPalette;

        WorkbookInfo(FontTable book) {
            this.book = book;
            this.colorPalette = book.getPalette();
        }

        FontTable getFontTable() {
            return book;
        }
    }

    Worksheet worksheet;
    RenderOptions2 options;
    WorkbookInfo workbookInfo;
    /** The part's relationships (ResourceEntry) by id. */
    HashMap relationships = new HashMap();
    final HashMap<String, Object> objectMap = new HashMap<>();
    String drawingRelId;
    String legacyDrawingRelId;
    String legacyDrawingHfRelId;
    String backgroundRelId;
    String printerSettingsRelId;

    /** The relationship of an id, or null. */
    ResourceEntry getRelationship(String id) {
        return id == null ? null : (ResourceEntry) relationships.get(id);
    }

    /** The target of the relationship of an id, or null. */
    String resolveTarget(String id) {
        ResourceEntry entry = getRelationship(id);
        return entry == null ? null : entry.target;
    }
}
