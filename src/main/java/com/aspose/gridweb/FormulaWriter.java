package com.aspose.gridweb;

import java.nio.charset.StandardCharsets;

/**
 * Writes text values into a record buffer: a zero byte, the rich text flag, the 4-byte length and the UTF-16LE
 * characters; the buffer grows when the text does not fit.
 */
public class FormulaWriter {
    private byte[] buffer = new byte[256];
    int position;

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] value) {
        buffer = value;
    }

    /** Writes the value at the position, or straight to the output (direct) after flushing what is buffered. */
    public void write(FormulaValue value, boolean direct, BinaryOutput output) throws Exception {
        byte[] chars = value.text.getBytes(StandardCharsets.UTF_16LE);
        byte[] bytes = new byte[6 + chars.length];
        bytes[1] = (byte) (value.isRichText() ? 1 : 0);
        com.aspose.gridweb.core.io.ByteWriter.writeInt(bytes, 2, value.text.length());
        System.arraycopy(chars, 0, bytes, 6, chars.length);
        if (direct) {
            output.write(buffer, 0, position);
            output.write(bytes, 0, bytes.length);
            position = 0;
            return;
        }
        if (position + bytes.length > buffer.length) {
            buffer = java.util.Arrays.copyOf(buffer, Math.max(buffer.length * 2, position + bytes.length));
        }
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }
}
