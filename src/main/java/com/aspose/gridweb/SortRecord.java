package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import java.io.ByteArrayOutputStream;

/**
 * The SORT record of a sheet (0x0090): whether the sort is by columns, the order of up to three keys and the keys'
 * first cells (A1); a sort state with more keys is written in full by the SORTDATA records that follow.
 */
public class SortRecord {
    /** Whether a sort state was taken, so that its SORTDATA records follow. */
    boolean enabled;
    private int flags;
    private final String[] keys = new String[3];

    /** Takes the sort state; false when it has no keys. */
    boolean load(AutoFiller state) {
        // Only three keys fit this record, so further keys are left to the SORTDATA records.
        int count = Math.min(3, state.getItems().size());
        CellArea range = state.getRange();
        flags = state.isColumnFilter() ? 1 : 0;
        for (int i = 0; i < count; i++) {
            FilterItem key = state.getItems().get(i);
            if (key.getOrder() == 1) {
                // Bit 0 is the column flag, and bit i + 1 marks key i with order 1. For example,
                // keys 0 and 2 with order 1 add 2 and 8.
                flags |= 2 << i;
            }
            // By columns, the key index is passed as the row with the range's first column;
            // otherwise it is passed as the column with the range's first row.
            keys[i] = state.isColumnFilter() ? CellNameUtil.cellIndexToName(key.getIndex(), range.firstColumn)
                : CellNameUtil.cellIndexToName(range.firstRow, key.getIndex());
        }
        enabled = count > 0;
        return enabled;
    }

    void write(BinaryOutput output) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // The flags go out as a little-endian 16-bit value, then one length byte per key slot (0
        // for an unused slot).
        body.write(flags);
        body.write(flags >> 8);
        for (String key : keys) {
            body.write(key == null ? 0 : key.length());
        }
        for (String key : keys) {
            if (key != null) {
                // Each used key's text follows its length bytes in slot order, led by a 0 byte.
                body.write(0);
                body.writeBytes(BiffStrings.encode(key));
            }
        }
        output.writeRecord(0x0090, body.toByteArray());
    }
}
