// Stand-in for Aspose.Cells for Java, which no registry reachable here serves: a workbook's worksheets; a new workbook has one.
package com.aspose.cells;

import java.util.ArrayList;
import java.util.List;

public class WorksheetCollection {

	final List<Worksheet> sheets = new ArrayList<>(List.of(new Worksheet()));

	public Worksheet get(int index) {
		return sheets.get(index);
	}
}
