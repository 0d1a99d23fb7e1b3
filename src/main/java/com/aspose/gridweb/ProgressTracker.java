package com.aspose.gridweb;

/**
 * The output a chart substream is written to: records whose body is longer than the largest record body go on in
 * CONTINUE records ([MS-XLS] 2.1.4).
 */
public class ProgressTracker {
    final BinaryOutput output;
    private final int maxBody;

    ProgressTracker(BinaryOutput output, int maxBody) {
        this.output = output;
        this.maxBody = maxBody;
    }

    void writeRecord(int type, byte[] body) {
        int offset = 0;
        int recordType = type;
        do {
            int count = Math.min(body.length - offset, maxBody);
            output.writeUInt16(recordType);
            output.writeUInt16(count);
            output.write(body, offset, count);
            offset += count;
            recordType = 0x003C;
        } while (offset < body.length);
    }
}
