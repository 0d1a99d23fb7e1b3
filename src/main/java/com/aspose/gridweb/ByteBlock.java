package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;

/**
 * A block of bytes that the BIFF writer writes: its content after a 2-byte length.
 */
public class ByteBlock {
    byte[] content;

    ByteBlock(ByteBlock source) {
        content = source.content == null ? new byte[0] : source.content.clone();
    }

    /** The block as written: the 2-byte length, then the content. */
    byte[] getBytes() {
        byte[] bytes = new byte[2 + content.length];
        BitConverter.putShort(bytes, 0, (short) content.length);
        System.arraycopy(content, 0, bytes, 2, content.length);
        return bytes;
    }

    int getLength() {
        return 2 + content.length;
    }
}
