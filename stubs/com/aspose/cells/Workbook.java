// Stand-in for Aspose.Cells for Java, which no registry reachable here serves: a workbook that saves its first worksheet as
// CSV (format 1, SaveFormat.CSV in Aspose): RFC 4180 quoting, UTF-8, CRLF line ends.
package com.aspose.cells;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Workbook {

	private static final int CSV = 1;

	private final WorksheetCollection worksheets = new WorksheetCollection();

	public WorksheetCollection getWorksheets() {
		return worksheets;
	}

	public void save(String fileName, int saveFormat) throws IOException {
		if (saveFormat != CSV) {
			throw new IllegalArgumentException("The Aspose.Cells stand-in saves CSV (format 1) only, not format " + saveFormat);
		}
		try (Writer out = Files.newBufferedWriter(Paths.get(fileName), StandardCharsets.UTF_8)) {
			worksheets.get(0).getCells().writeCsv(out);
		}
	}

	public void dispose() {
		for (Worksheet sheet : worksheets.sheets) {
			sheet.getCells().clear();
		}
	}
}
