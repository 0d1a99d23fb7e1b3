package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.MemoryStream;

import java.util.HashMap;

/**
 * The context of saving a workbook as HTML that its pages share: the options and the workbook's settings, the
 * measurer of cell text, the files written (kept in memory by name), and the caches of borders, notes, icons and
 * the fonts the stylesheet has classes for.
 */
public class HtmlSaveContext {
    /** Opens the streams of the files of the export and keeps what was written to them by name. */
    public static class Streams {
        public final HashMap<String, byte[]> files = new HashMap<>();

        public void open(StreamRef target) {
            // Every file of the export is written to memory.
            target.stream = new MemoryStream();
        }

        public void close(StreamRef target) {
            // The bytes are kept under the target's name, so a second file of the same name
            // replaces the first. The stream must be the one open made.
            this.files.put(target.name, ((MemoryStream) target.stream).toArray());
            target.stream = null;
        }
    }

    public RenderOptions options = new RenderOptions();
    /** The settings of the workbook being saved (they lead to the workbook); set by the export before its pages. */
    public WorkbookOptions settings;
    /** Whether the pages are in a folder below the workbook's page, so that links to files go up one level. */
    public boolean useParentPath;
    /** How cell text is written: 1 keeps runs of spaces (as &amp;nbsp;), 2 writes line breaks as &lt;br&gt;. */
    public int textOptions = 3;
    public final Streams streams = new Streams();
    /** The border two neighbouring cells share when they are joined, by the pair of their style indexes. */
    final HashMap borderCache = new HashMap();
    /** The notes the pages anchor, by sheet index, column and row ("1#2#3"); taken out when written. */
    final HashMap notes = new HashMap();
    /** The keys of the icon pictures written, by icon file name. */
    final HashMap imageCache = new HashMap();
    /** The indexes of the fonts the stylesheet has classes for (font1, ...), by font key. */
    final HashMap<String, Integer> fontIndexes = new HashMap<>();
    /** The files the sheets' pages are written to, by sheet name. */
    final HashMap<String, String> sheetPages = new HashMap<>();
    private final UnitConverter measurer = new UnitConverter(96.0F);
    private final PaintList paintList = new PaintList();

    public UnitConverter getMeasurer() {
        return this.measurer;
    }

    /** The fonts of the stylesheet: this context, whose fontIndexes tell their classes. */
    public HtmlSaveContext getFontTable() {
        return this;
    }

    /** The workbook the borders' colours are resolved in, once the settings are set. */
    public FontTable getBorderContext() {
        // Null until the export sets the settings.
        return this.settings == null ? null : this.settings.getWorkbook();
    }

    /** The rules and settings cell values are formatted with for the pages. */
    public PaintList getPaintList() {
        return this.paintList;
    }

    /**
     * The file a link to a sheet (by name) or to a book (by path) goes to: empty for the page being written, the
     * page of a sheet written to its own file, or the book's path.
     */
    public String getLinkPath(String name) {
        // A null or empty name links to the page being written.
        if (name == null || name.isEmpty()) {
            return "";
        }
        String page = this.sheetPages.get(name);
        // A name without a page of its own is returned unchanged.
        return page != null ? page : name;
    }

    /** The name of a file of the export: in the options' cache folder when they have one. */
    public String resolveName(String fileName) {
        String folder = this.options == null ? null : this.options.getCacheFolder();
        // Backslashes become slashes and one trailing slash is dropped: folder "out\img\" and
        // "a.png" give "out/img/a.png".
        return folder == null || folder.isEmpty() ? fileName : folder.replace('\\', '/').replaceAll("/$", "") + "/" + fileName;
    }

    /** The name the HTML refers to a written file by. */
    public String getOutputName(StreamRef target) {
        return target.name;
    }
}
