package com.aspose.gridweb;

import com.aspose.gridweb.internal.util.CellNameUtil;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The HLINKTOOLTIP record (0x0800) of a hyperlink: the cells it covers (their A1 text) and its screen tip.
 */
public class HlinkTooltipRecord {
    private CellArea area;
    private String tip;

    void setup(String reference, String tip) {
        this.area = parseRange(reference);
        this.tip = tip;
    }

    /** The cells of an A1 reference ("B2", "$A$1:C3", "Sheet1!A1"); A1 when it names none. */
    static CellArea parseRange(String reference) {
        // The sheet prefix and $ signs are dropped ("Sheet1!$B$2" reads as "B2"); a null reference
        // reads as empty text.
        String text = reference == null ? "" : reference.substring(reference.lastIndexOf('!') + 1).replace("$", "");
        String[] parts = text.split(":");
        int[] first = cell(parts[0]);
        // A single cell is both the first and the last.
        int[] last = parts.length > 1 ? cell(parts[1]) : first;
        return CellArea.create(first[0], first[1], last[0], last[1]);
    }

    private static int[] cell(String text) {
        try {
            return CellNameUtil.cellNameToIndex(text);
        } catch (IllegalArgumentException e) {
            // A cell name the utility rejects reads as row 0, column 0.
            return new int[2];
        }
    }

    void write(BinaryOutput output) {
        byte[] chars = (tip + "\0").getBytes(StandardCharsets.UTF_16LE);
        // 12 fixed bytes: type 2, zero field 2, four 2-byte bounds 8; then the tip in UTF-16LE
        // with its null.
        ByteBuffer b = ByteBuffer.allocate(12 + chars.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 0x0800).putShort((short) 0).putShort((short) area.firstRow).putShort((short) area.lastRow)
            .putShort((short) area.firstColumn).putShort((short) area.lastColumn).put(chars);
        output.writeRecord(0x0800, b.array());
    }
}
