// Stand-in for Aspose.Cells for Java, which no registry reachable here serves: a worksheet and its cells.
package com.aspose.cells;

public class Worksheet {

	private final Cells cells = new Cells();

	public Cells getCells() {
		return cells;
	}
}
