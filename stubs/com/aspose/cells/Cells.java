// Stand-in for Aspose.Cells for Java, which no registry reachable here serves: a sheet's cells, kept by row and column and
// reached by A1 reference.
package com.aspose.cells;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Cells {

	private static final Pattern A1 = Pattern.compile("([A-Za-z]+)([1-9][0-9]*)");

	private final TreeMap<Integer, TreeMap<Integer, Cell>> rows = new TreeMap<>();

	// The cell at an A1 reference ("A1", "J12", "AA3"), made when first asked for.
	public Cell get(String cellName) {
		Matcher m = A1.matcher(cellName);
		if (!m.matches()) {
			throw new IllegalArgumentException("Not an A1 cell reference: " + cellName);
		}
		int column = 0;
		for (char letter : m.group(1).toUpperCase().toCharArray()) {
			column = column * 26 + letter - 'A' + 1;
		}
		return rows.computeIfAbsent(Integer.parseInt(m.group(2)) - 1, r -> new TreeMap<>()).computeIfAbsent(column - 1, c -> new Cell());
	}

	void clear() {
		rows.clear();
	}

	// Rows 1 to the last used, each with columns A to the last used in the sheet, as RFC 4180 records.
	void writeCsv(Writer out) throws IOException {
		int columns = 0;
		for (TreeMap<Integer, Cell> row : rows.values()) {
			columns = Math.max(columns, row.lastKey() + 1);
		}
		int last = rows.isEmpty() ? -1 : rows.lastKey();
		for (int r = 0; r <= last; r++) {
			Map<Integer, Cell> row = rows.getOrDefault(r, new TreeMap<>());
			for (int c = 0; c < columns; c++) {
				Cell cell = row.get(c);
				out.write((c > 0 ? "," : "") + field(cell == null ? null : cell.value));
			}
			out.write("\r\n");
		}
	}

	private static String field(Object value) {
		String text = value == null ? "" : value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value) : value.toString();
		if (text.contains(",") || text.contains("\"") || text.contains("\r") || text.contains("\n")) {
			return "\"" + text.replace("\"", "\"\"") + "\"";
		}
		return text;
	}
}
