package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;
import java.util.Arrays;

/**
 * Writes shapes; reads the password data of the binary sheet protection record (BrtSheetProtectionIso) for the
 * sheet reader.
 */
public class ShapeWriter {
    /**
     * Reads the password data after the protection flags ([MS-XLSB] IPDPasswordData and szAlgName): the hash and the
     * salt, each a 4-byte length and its bytes, then the hash algorithm's name; the spin count was read before them.
     */
    static void readHashData(ProtectionSettings data, byte[] payload, int offset, int spinCount) {
        int length = BitConverter.readInt32(payload, offset);
        data.hash = Arrays.copyOfRange(payload, offset + 4, offset + 4 + length);
        offset += 4 + length;
        length = BitConverter.readInt32(payload, offset);
        data.salt = Arrays.copyOfRange(payload, offset + 4, offset + 4 + length);
        offset += 4 + length;
        data.algorithm = ArrayCopier.readString(payload, offset);
        data.spinCount = spinCount;
    }
}
