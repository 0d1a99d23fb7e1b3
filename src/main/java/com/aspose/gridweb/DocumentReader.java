package com.aspose.gridweb;

import com.aspose.gridweb.base.system.io.CharReader;
import com.aspose.gridweb.system.base.io.Stream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads a document into a spreadsheet document: picks the format (the load options' one, or for 0 the one the
 * content shows) and hands on to the reader of that format. CSV and other text go to CsvCellLoader; the binary and
 * XML formats have no reader in this build and are refused with a CodedException (code 6, unsupported format).
 */
public class DocumentReader {
    static final int AUTO = 0;
    static final int CSV = 1;
    static final int EXCEL_97_TO_2003 = 5;
    static final int XLSX = 6;
    static final int TSV = 11;
    static final int HTML = 12;
    static final int SPREADSHEET_ML = 15;

    private final SpreadsheetDocument document;

    DocumentReader(SpreadsheetDocument document) {
        this.document = document;
    }

    /** Reads the stream (the file's, when fileName is given) in the format of the options. */
    void read(String fileName, Stream stream, LoadOptions options) throws Exception {
        int format = options == null ? AUTO : options.getLoadFormat();
        if (format == AUTO) {
            format = detect(stream);
        }
        switch (format) {
            case CSV:
            case TSV:
                readText(stream, options);
                return;
            default:
                throw new CodedException(6, "Cannot load " + (fileName == null ? "the stream" : fileName)
                        + ": there is no reader for file format " + format + " in this build.");
        }
    }

    /** The format the first bytes show: an OLE2 compound file, a zip package, markup, or else text. */
    private static int detect(Stream stream) {
        byte[] head = peek(stream, 8);
        if (head.length >= 8 && (head[0] & 0xFF) == 0xD0 && (head[1] & 0xFF) == 0xCF && (head[2] & 0xFF) == 0x11
                && (head[3] & 0xFF) == 0xE0) {
            return EXCEL_97_TO_2003;
        }
        if (head.length >= 2 && head[0] == 'P' && head[1] == 'K') {
            return XLSX;
        }
        String start = new String(head, StandardCharsets.ISO_8859_1).trim();
        if (start.startsWith("<?xml")) {
            return SPREADSHEET_ML;
        }
        if (start.startsWith("<")) {
            return HTML;
        }
        return CSV;
    }

    private static byte[] peek(Stream stream, int count) {
        long position = stream.getPosition();
        byte[] buffer = new byte[count];
        int read = 0;
        while (read < count) {
            int n = stream.read(buffer, read, count - read);
            if (n <= 0) {
                break;
            }
            read += n;
        }
        stream.setPosition(position);
        byte[] head = new byte[read];
        System.arraycopy(buffer, 0, head, 0, read);
        return head;
    }

    /** Loads delimited text into the first sheet, in the encoding its byte order mark gives (UTF-8 without one). */
    private void readText(Stream stream, LoadOptions options) throws Exception {
        long position = stream.getPosition();
        byte[] head = peek(stream, 3);
        Charset charset = StandardCharsets.UTF_8;
        int skip = 0;
        if (head.length >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
            skip = 3;
        } else if (head.length >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
            charset = StandardCharsets.UTF_16LE;
            skip = 2;
        } else if (head.length >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
            charset = StandardCharsets.UTF_16BE;
            skip = 2;
        }
        stream.setPosition(position + skip);
        FontTable sheets = document.getSheets();
        if (sheets.getCount() == 0) {
            sheets.addSheet();
        }
        CsvOptions csvOptions = options instanceof CsvOptions ? (CsvOptions) options : new CsvOptions();
        CsvCellLoader.load(new CharReader(stream, charset), sheets.get(0).getSheetData(), 0, 0, csvOptions);
    }
}
