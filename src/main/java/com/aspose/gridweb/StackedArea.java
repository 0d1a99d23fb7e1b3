/*
 * Merges areas stacked one below another into one sparse area. Each part's entries are shifted by
 * the cell count of the parts above it, and only cells whose value differs from the shared fill
 * are kept. Rows add up, and the column count comes from the first part.
 */
package com.aspose.gridweb;

import java.util.ArrayList;

/**
 * An area of the lookup index made of areas stacked one below the other.
 */
public class StackedArea extends LookupArea {
    public StackedArea(LookupArea[] parts, LookupValue fill, int type) {
        // With no parts, the area starts with zero rows and one column.
        super(fill, type, 0, parts.length == 0 ? 1 : parts[0].columnCount());
        ArrayList<Integer> cells = new ArrayList<>();
        ArrayList<LookupValue> values = new ArrayList<>();
        int base = 0;
        for (LookupArea part : parts) {
            part.startIteration();
            // When the part has the same fill (compared by reference), its absent cells already
            // match, so copying its stored entries is enough.
            if (part.fillValue() == fill) {
                while (part.moveNext()) {
                    cells.add(base + part.currentPosition());
                    values.add(part.currentValue());
                }
            } else {
                boolean more = part.moveNext();
                for (int cell = 0; cell < part.cellCount(); cell++) {
                    // Otherwise every cell is visited, because the part's absent cells hold its
                    // own fill, which must be stored here. The cursor only advances when it sits
                    // on the current cell.
                    boolean entry = more && part.currentPosition() == cell;
                    LookupValue v = entry ? part.currentValue() : part.fillValue();
                    if (v != fill) {
                        cells.add(base + cell);
                        values.add(v);
                    }
                    if (entry) {
                        more = part.moveNext();
                    }
                }
            }
            // For example, with parts of 6 and 4 cells, the second part's cell 0 becomes cell 6.
            base += part.cellCount();
            rows += part.rowCount();
        }
        setEntries(cells.stream().mapToInt(Integer::intValue).toArray(), values.toArray(new LookupValue[0]));
    }
}
