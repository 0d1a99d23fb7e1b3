package com.aspose.gridweb;

import java.util.HashMap;

/**
 * A sheet part of a workbook package as its readers see it: the worksheet it is read into, the load state, the
 * workbook it belongs to, the part's relationships and the relationship ids its records name (drawing, VML
 * drawings, background picture, printer settings), and the controls and OLE objects its records describe, by the
 * VML id of their shape (NUL, "s" and the shape id, as "_x0000_s1025" decodes).
 */
public class SheetEntry {
    /**
     * The workbook a part belongs to, as the sheet readers use it: its fonts, the palette colours are read with, and
     * the pivot caches its pivot tables name by cache id.
     */
    static final class WorkbookInfo {
        final FontTable book;
        final Palette colorPalette;
        final HashMap<Integer, PivotTable> pivotCaches = new HashMap<>();

        WorkbookInfo(FontTable book) {
            this.book = book;
            // The palette is read once, when the info is made, and kept with it.
            this.colorPalette = book.getPalette();
        }

        FontTable getFontTable() {
            return book;
        }
    }

    Worksheet worksheet;
    LoadContext options;
    WorkbookInfo workbookInfo;
    /** The part's relationships (ResourceEntry) by id. */
    HashMap relationships = new HashMap();
    /**
     * Shape matches and picture parts by decoded VML name; findMatch can take entries out,
     * findPart never does.
     */
    final HashMap<String, Object> objectMap = new HashMap<>();
    String drawingRelId;
    String legacyDrawingRelId;
    String legacyDrawingHfRelId;
    String backgroundRelId;
    String printerSettingsRelId;

    /** The relationship of an id, or null. */
    ResourceEntry getRelationship(String id) {
        // A null id gives null without a lookup; the cast takes every value to be a ResourceEntry.
        return id == null ? null : (ResourceEntry) relationships.get(id);
    }

    /** The target of the relationship of an id, or null. */
    String resolveTarget(String id) {
        ResourceEntry entry = getRelationship(id);
        return entry == null ? null : entry.target;
    }

    /**
     * The shape of the sheet's drawing part that a VML shape stands for, looked up by its o:spid, then its id (the
     * map keys them decoded, "_x0000_s1025" as NUL, "s1025"); taken out of the map when asked, so that it is matched
     * once. Null when the drawing part registered none.
     */
    ShapeMatch findMatch(String id, String spid, boolean remove) {
        // The o:spid is tried before the id, so a shape registered under both is found by its
        // o:spid; a null key is skipped.
        for (String key : new String[] { spid, id }) {
            String name = key == null ? null : decodeName(key);
            // Only a ShapeMatch counts: a picture part under the same name stays in the map and
            // the next key is tried.
            if (name != null && objectMap.get(name) instanceof ShapeMatch) {
                return (ShapeMatch) (remove ? objectMap.remove(name) : objectMap.get(name));
            }
        }
        return null;
    }

    /** The picture part registered for a VML shape (by its o:spid, then its id), or null. */
    ShapePart findPart(String id, String spid) {
        for (String key : new String[] { spid, id }) {
            Object value = key == null ? null : objectMap.get(decodeName(key));
            if (value instanceof ShapePart) {
                return (ShapePart) value;
            }
        }
        return null;
    }

    /** An XML name with its _xHHHH_ escapes decoded. */
    private static String decodeName(String name) {
        // Only escapes of four hex digits decode: "_x0041_b" gives "Ab", while "_x41_" stays as it
        // is.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("_x([0-9A-Fa-f]{4})_").matcher(name);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps a decoded '$' or '\' from being read by appendReplacement as
            // a group reference or an escape.
            m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(
                    String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(sb).toString();
    }
}
