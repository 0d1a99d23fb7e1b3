package com.aspose.gridweb;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An external book a workbook refers to (a BIFF8 SUPBOOK): its kind (0 external workbook, 1 the workbook itself,
 * 2 add-in functions, 3 DDE link, 4 OLE link, 5 the blank book of external formulas), its source path or link, its
 * sheet names and its external names.
 */
public class ExternSheetEntry {
    private int type;
    private String source;
    private String[] sheetNames;
    private final ArrayList<ExternalBookSheet> names = new ArrayList<>();
    /** The relationship type the link is stored with in Office Open XML. */
    String relationshipType;
    /** The link was removed from the workbook. */
    boolean removed;
    /** Formulas refer to tables of the book. */
    boolean tables;

    public ExternSheetEntry() {
    }

    public ExternSheetEntry(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int value) {
        type = value;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String value) {
        source = value;
    }

    /** The path of the book. */
    public String getPath() {
        return source;
    }

    /** The file name of the book, without its folder. */
    public String getBookName() {
        if (source == null) {
            return null;
        }
        // The later of the last backslash or slash is used; with neither, at is -1 and the whole
        // source is returned.
        int at = Math.max(source.lastIndexOf('\\'), source.lastIndexOf('/'));
        return source.substring(at + 1);
    }

    /** The path of the book as written in formulas: relative to the folder of the workbook when it lies in it. */
    public String getBookPath(Environment environment) {
        String own = environment.getFileName();
        if (source == null || own == null) {
            return source;
        }
        String folder = own.replace('/', '\\');
        // This is the workbook's folder with its trailing backslash, or empty when the name has no
        // folder.
        folder = folder.substring(0, folder.lastIndexOf('\\') + 1);
        String path = source.replace('/', '\\');
        // The match is case-sensitive. Own "C:\a\b.xls" with source "C:/a/c.xls" gives "c.xls";
        // otherwise the source is returned with its slashes unchanged.
        return !folder.isEmpty() && path.startsWith(folder) ? path.substring(folder.length()) : source;
    }

    /** The application and topic of a DDE or OLE link ("Excel|Sheet1"). */
    public String[] getLinkParts() {
        String link = source == null ? "" : source;
        int at = link.indexOf('|');
        // With no '|', the whole link is the application and the topic is empty; a null source
        // gives two empty strings.
        return at < 0 ? new String[] {link, ""} : new String[] {link.substring(0, at), link.substring(at + 1)};
    }

    public String[] getSheetNames() {
        return sheetNames;
    }

    public void addSheetName(String name) {
        // The array grows by one slot per call, copying it each time; the new slot is filled on
        // the next line.
        sheetNames = sheetNames == null ? new String[] {name} : Arrays.copyOf(sheetNames, sheetNames.length + 1);
        sheetNames[sheetNames.length - 1] = name;
    }

    /** The external names (ExternalBookSheet) of the book. */
    public ArrayList getNames() {
        return names;
    }

    /** The external names, whose formulas are stored with the book. */
    public ArrayList<ExternalBookSheet> getSheetRefs() {
        return names;
    }

    /** The index of the external name on the sheet (0xFFFE: the whole book), or -1. */
    public int findName(String name, int sheetIndex, boolean ignoreCase) {
        // Stored sheet indexes are 1-based, with 0 meaning the whole book, so sheet 2 looks for 3
        // and 0xFFFE looks for 0.
        int wanted = sheetIndex == 0xFFFE ? 0 : sheetIndex + 1;
        int book = -1;
        for (int i = 0; i < names.size(); i++) {
            ExternalBookSheet entry = names.get(i);
            String text = entry.getName();
            // name must not be null.
            boolean same = ignoreCase ? name.equalsIgnoreCase(text) : name.equals(text);
            if (same && entry.getSheetIndex() == wanted) {
                return i;
            }
            // An exact sheet match wins even if found later; otherwise the first book-level name
            // with the same text is returned.
            if (same && book < 0 && entry.getSheetIndex() == 0) {
                book = i;
            }
        }
        return book;
    }

    public boolean isInternal() {
        return type == 1;
    }

    public boolean isExternal() {
        return type == 0;
    }

    public boolean isAddIn() {
        return type == 2;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean hasTables() {
        return tables;
    }

    /** DDE and OLE links name no sheets. */
    public boolean hidesSheetNames() {
        return type == 3 || type == 4;
    }

    /** The book is named by its file name alone. */
    public boolean isSimpleBook() {
        return source != null && source.indexOf('\\') < 0 && source.indexOf('/') < 0;
    }

    public static boolean isUrl(String path) {
        // A null path throws here.
        String p = path.toLowerCase();
        return p.startsWith("http://") || p.startsWith("https://") || p.startsWith("ftp://");
    }

    /**
     * A book path in the form formulas store it: backslashes, no "file:///" prefix, "." and ".." folders resolved;
     * a local name (no folder) stays as it is. Mode 1 keeps URLs with forward slashes.
     */
    public static String normalizePath(String path, int mode, boolean local) {
        if (local || path == null) {
            return path;
        }
        String p = path;
        if (p.startsWith("file:///")) {
            p = p.substring(8);
        }
        if (isUrl(p) && mode == 1) {
            return p;
        }
        p = p.replace('/', '\\');
        ArrayList<String> parts = new ArrayList<>();
        // The limit -1 keeps empty parts, so the leading "\\" of a share and a trailing backslash
        // survive the join.
        for (String part : p.split("\\\\", -1)) {
            if (".".equals(part)) {
                continue;
            }
            // ".." drops the folder before it unless none is left or that one is also "..":
            // "a\b\..\c" gives "a\c", while "..\..\x" stays as it is.
            if ("..".equals(part) && !parts.isEmpty() && !"..".equals(parts.get(parts.size() - 1))) {
                parts.remove(parts.size() - 1);
                continue;
            }
            parts.add(part);
        }
        return String.join("\\", parts);
    }
}
