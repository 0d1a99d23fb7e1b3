package com.aspose.gridweb;

import java.util.HashMap;
import java.util.Locale;

/**
 * Works out file formats (the save format codes: 1 CSV, 5 Excel 97-2003, 6 xlsx, 7 xlsm, 8 xltx, 9 xltm, 10 xlam,
 * 11 tab delimited, 12 HTML, 13 PDF, 14 ODS, 15 SpreadsheetML, 16 xlsb, 17 MHTML, 20 XPS, 21 TIFF, 28 SVG, 30 DIF,
 * 255 unknown), the BIFF version a format keeps the workbook in and the save options of a format.
 */
public final class FormatHelper {
    static final int UNKNOWN = 255;

    private static final HashMap<String, Integer> EXTENSIONS = new HashMap<String, Integer>();

    static {
        // The two arrays are read in pairs and must keep the same length and order. The keys are
        // lower case and include the dot.
        String[] names = {".csv", ".xls", ".xlt", ".xlsx", ".xlsm", ".xltx", ".xltm", ".xlam", ".txt", ".tsv", ".tab",
            ".html", ".htm", ".pdf", ".ods", ".xml", ".xlsb", ".mht", ".mhtml", ".xps", ".tif", ".tiff", ".svg", ".dif"};
        int[] formats = {1, 5, 5, 6, 7, 8, 9, 10, 11, 11, 11, 12, 12, 13, 14, 15, 16, 17, 17, 20, 21, 21, 28, 30};
        for (int i = 0; i < names.length; i++) {
            EXTENSIONS.put(names[i], Integer.valueOf(formats[i]));
        }
    }

    private FormatHelper() {
    }

    /** The format of a file extension (with its dot), or 255 when unknown. */
    public static int getFormatFromExtension(String extension) {
        Integer format = extension == null ? null : EXTENSIONS.get(extension.toLowerCase(Locale.ROOT));
        return format == null ? UNKNOWN : format.intValue();
    }

    /** The format of a file extension, or the given format when the extension names none. */
    public static int getFormatForExtension(String extension, int fallback) {
        int format = getFormatFromExtension(extension);
        return format == UNKNOWN ? fallback : format;
    }

    /**
     * The BIFF version a format keeps the workbook in: 0 for the Excel 97-2003 grid (65,536 rows), 1 for the large
     * grid of the 2007 formats; formats without a grid of their own keep the current version.
     */
    public static int getBiffVersion(int format, int current, boolean embeddedCharts) {
        if (format >= 2 && format <= 5) {
            return 0;
        }
        // CSV, HTML, PDF and the other formats outside these ranges keep the current version.
        if (format >= 6 && format <= 10 || format == 14 || format == 15 || format == 16) {
            return 1;
        }
        return current;
    }

    /** The format a save writes: the options' format, or the file's own when the options leave it automatic. */
    public static int resolveFormat(int saveFormat, int fileFormat) {
        // Both 0 and 255 mean automatic.
        return saveFormat == 0 || saveFormat == UNKNOWN ? fileFormat : saveFormat;
    }

    /** The save options for a format (255 or 0: the file name's extension, else the current format). */
    public static SaveOptions createSaveOptions(String fileName, int fileFormat, int format, SaveOptions options) {
        if (format == 0 || format == UNKNOWN) {
            // For example, "out.XLSX" gives 6. A name without a known extension, or no name at
            // all, keeps the file's format.
            format = fileName == null ? fileFormat : getFormatForExtension(extensionOf(fileName), fileFormat);
        }
        return createSaveOptions(format, options);
    }

    /** The given options set to the format, or new options of the kind the format is written with. */
    public static SaveOptions createSaveOptions(int format, SaveOptions options) {
        // Options that are given are kept whatever their kind; only their format is overwritten.
        SaveOptions result = options;
        if (result == null) {
            if (format >= 6 && format <= 10) {
                result = new BinarySaveOptions(format);
            } else if (format >= 2 && format <= 5) {
                result = new ExcelSaveOptions(format);
            } else {
                result = new SaveOptions(format);
            }
        }
        result.setSaveFormat(format);
        return result;
    }

    private static String extensionOf(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // A dot before the last separator belongs to a folder, so "a.b/file" and "file" both give
        // "". The result keeps the dot, as the table's keys do.
        return dot < 0 || dot < Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) ? "" : fileName.substring(dot);
    }
}
