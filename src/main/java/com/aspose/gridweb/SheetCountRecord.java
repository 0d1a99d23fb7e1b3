package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import java.util.List;

/**
 * The EXTERNCOUNT record of a sheet (0x0016): the number of external sheets its EXTERNSHEET records name.
 */
public class SheetCountRecord {
    private final int count;

    SheetCountRecord(List<?> externalSheets) {
        this.count = externalSheets.size();
    }

    void write(BinaryOutput output) {
        byte[] body = new byte[2];
        BitConverter.putShort(body, 0, (short) count);
        output.writeRecord(0x0016, body);
    }
}
