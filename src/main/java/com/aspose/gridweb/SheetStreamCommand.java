package com.aspose.gridweb;

import com.aspose.gridweb.system.base.io.Stream;
import java.io.ByteArrayInputStream;

/**
 * A command on the stream of a sheet: "FromStream" reads a workbook file (of an older BIFF version) from the
 * stream and puts its first sheet in place of the sheet's content; the formulas come in as the reader reads them.
 */
public class SheetStreamCommand {
    private final Stream stream;
    private final Worksheet sheet;

    public SheetStreamCommand(Stream stream, SpreadsheetDocument document, Worksheet sheet, int droppedVersion,
            int newVersion) {
        this.stream = stream;
        this.sheet = sheet;
    }

    public void execute(String command) throws Exception {
        if (!"FromStream".equals(command)) {
            throw new IllegalArgumentException("Unknown sheet stream command: " + command);
        }
        byte[] data = Stream.toBytes(stream, true);
        SpreadsheetDocument source = new SpreadsheetDocument(new ByteArrayInputStream(data), new LoadOptions());
        sheet.copy(source.getSheets().get(0));
    }
}
