package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The XF records (0x00E0) of a workbook's styles: font (by its index in the file), number format, protection,
 * alignment, rotation, indent and shrinking, and the fill pattern with its colours (palette indexes). Borders are
 * not written.
 */
public class XfRecord {
    private final StyleTable styles;
    private final int[] fontIndexes;

    /** The styles, and the file index of each of the workbook's fonts (PointConverter.convert). */
    XfRecord(StyleTable styles, int[] fontIndexes) {
        this.styles = styles;
        this.fontIndexes = fontIndexes;
    }

    void write(BinaryOutput output) {
        boolean[] themed = new boolean[1];
        for (int i = 0; i < styles.getCount(); i++) {
            Style style = styles.get(i);
            FontTable book = style.getOwnerWorkbook();
            int font = book.getFonts().indexOf(style.getFont());
            int protection = (style.isLocked() ? 1 : 0) | (style.isHidden() ? 2 : 0);
            int alignment = style.getHorizontalAlignment() & 7 | (style.isWrapText() ? 8 : 0)
                | (style.getVerticalAlignment() & 7) << 4;
            int fill = style.getPattern() & 0x3F;
            int fore = style.getForegroundColor().toIndex(book, 64, true, themed);
            int back = style.getBackgroundColor().toIndex(book, 65, true, themed);
            ByteBuffer b = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
            b.putShort((short) (font >= 0 && font < fontIndexes.length ? fontIndexes[font] : 0))
                .putShort((short) style.getNumberFormat()).putShort((short) protection).put((byte) alignment)
                .put((byte) style.getRotation()).put((byte) (style.getIndentLevel() & 0x0F | (style.isShrinkToFit() ? 0x10 : 0)))
                .put((byte) 0xFC).putShort((short) 0).putShort((short) 0).putInt(fill << 26)
                .putShort((short) (fore & 0x7F | (back & 0x7F) << 7));
            output.writeRecord(0x00E0, b.array());
        }
    }
}
