// Stand-in for Aspose.Cells for Java, which no registry reachable here serves: one cell's value.
package com.aspose.cells;

public class Cell {

	Object value;

	public void setValue(Object value) {
		this.value = value;
	}
}
