package com.aspose.gridweb;

import com.aspose.gridweb.common.system.BitConverter;

/**
 * Decodes the rich strings of binary workbook records (RichStr, [MS-XLSB] 2.5.121): the text and its font runs.
 */
public final class RichTextDecoder {
    private RichTextDecoder() {
    }

    /**
     * The string at the offset: plain text, or a rich text cell whose runs start at character positions and use
     * fonts of the workbook (an index past its fonts falls back to the default font 0).
     */
    static FormulaValue decode(byte[] data, int offset, FontTable fonts) {
        int flags = data[offset] & 0xFF;
        int[] position = {offset + 1};
        String text = ArrayCopier.readString(data, position);
        if (text == null) {
            text = "";
        }
        if ((flags & 1) == 0) {
            return new FormulaValue(text);
        }
        int runCount = BitConverter.readInt32(data, position[0]);
        int pos = position[0] + 4;
        if (runCount <= 0 || pos + 4L * runCount > data.length) {
            return new FormulaValue(text);
        }
        RichTextCell cell = new RichTextCell(text);
        int fontCount = fonts == null ? Integer.MAX_VALUE : fonts.getFonts().size();
        for (int i = 0; i < runCount; i++, pos += 4) {
            int start = BitConverter.readUInt16(data, pos);
            int font = BitConverter.readUInt16(data, pos + 2);
            if (start < text.length()) {
                cell.addRun(start, font < fontCount ? font : 0);
            }
        }
        return cell;
    }
}
