package com.aspose.gridweb;

/**
 * Writes text values into a record buffer as BIFF8 unicode strings (the 2-byte character count, the flag byte and
 * the characters); the buffer grows when the text does not fit.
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
        byte[] bytes = new byte[3 + 2 * value.text.length()];
        bytes = java.util.Arrays.copyOf(bytes, BiffStrings.writeString(bytes, 0, value.text));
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
