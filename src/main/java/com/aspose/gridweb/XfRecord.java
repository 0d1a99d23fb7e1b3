package com.aspose.gridweb;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The XF records (0x00E0) of a workbook's styles: font (by its index in the file), number format, protection,
 * alignment, rotation, indent and shrinking, the left, right, top and bottom borders, and the fill pattern with its
 * colours (palette indexes). The first 15 are the style XFs Excel expects before the default cell format (15).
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
            int font = fontIndex(book, style.getFont());
            // Bit 0 is locked and bit 1 hidden. For the first 15 records, 0xFFF4 also sets bit 2
            // (a style XF) and puts 0xFFF in the top 12 bits (no parent style).
            int protection = (style.isLocked() ? 1 : 0) | (style.isHidden() ? 2 : 0) | (i < 15 ? 0xFFF4 : 0);
            int alignment = code(style.getHorizontalAlignment(), false) | (style.isWrapText() ? 8 : 0)
                | code(style.getVerticalAlignment(), true) << 4;
            // Downward angles are stored above 90: -45 is written as 135 and -90 as 180. Values 0
            // to 90 and 255 stay as they are.
            int rotation = style.getRotation() < 0 ? 90 - style.getRotation() : style.getRotation();
            int fill = style.getPattern() & 0x3F;
            // the pattern colour is the cell colour of a solid fill (icvFore), the other one is behind it
            int fore = style.getBackgroundColor().toIndex(book, 64, true, themed);
            int back = style.getForegroundColor().toIndex(book, 65, true, themed);
            // left, right, top and bottom: their line styles, then their colours
            int[] lines = new int[4];
            int[] colors = new int[4];
            BorderSet borders = style.getBordersOrNull();
            for (int side = 0; side < 4 && borders != null; side++) {
                if (borders.hasLine(1 << side)) {
                    lines[side] = borders.get(1 << side).getLineStyle() & 0x0F;
                    colors[side] = borders.get(1 << side).getColor().toIndex(book, 64, true, themed) & 0x7F;
                }
            }
            // 20 bytes: font, format and protection (2 bytes each), then alignment, rotation,
            // indent/shrink and used flags (1 byte each), then 10 bytes of borders and fill.
            ByteBuffer b = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN);
            // A font missing from the workbook's fonts, or past the index table, is written as
            // font 0. 0xFC marks all six attribute groups as the cell XF's own, and style XFs
            // leave them clear. Line styles take 4 bits each, so a thin (1) left and bottom gives
            // 0x1001. Colours are 7-bit palette indexes, with the 6-bit pattern at bit 26.
            b.putShort((short) (font >= 0 && font < fontIndexes.length ? fontIndexes[font] : 0))
                .putShort((short) formatId(book, style)).putShort((short) protection).put((byte) alignment)
                .put((byte) rotation).put((byte) (style.getIndentLevel() & 0x0F | (style.isShrinkToFit() ? 0x10 : 0)))
                .put((byte) (i < 15 ? 0 : 0xFC))
                .putShort((short) (lines[0] | lines[1] << 4 | lines[2] << 8 | lines[3] << 12))
                .putShort((short) (colors[0] | colors[1] << 7)).putInt(colors[2] | colors[3] << 7 | fill << 26)
                .putShort((short) (fore & 0x7F | (back & 0x7F) << 7));
            output.writeRecord(0x00E0, b.array());
        }
    }

    /** The index of a font like this one among the workbook's fonts, or -1. */
    static int fontIndex(FontTable book, FontInfo font) {
        // The first font with an equal key wins.
        for (int i = 0; i < book.getFonts().size(); i++) {
            if (book.getFonts().get(i).getKey().equals(font.getKey())) {
                return i;
            }
        }
        return -1;
    }

    /** The number format id of a style: its custom code's among the workbook's formats, else the built-in one. */
    static int formatId(FontTable book, XfStyle style) {
        // A custom code not found among the workbook's formats falls back to the built-in id.
        if (style.getCustom() != null) {
            for (SheetName format : book.getFormats()) {
                if (style.getCustom().equals(format.getName())) {
                    return format.getIndex();
                }
            }
        }
        return style.getNumberFormat();
    }

    /** The file's code of an alignment (alc 0-7, alcV 0-4), the one StyleCodeMapper reads as it. */
    private static int code(int alignment, boolean vertical) {
        for (int code = 0; code < 8; code++) {
            int read = vertical ? StyleCodeMapper.toVerticalAlignment(code)
                : StyleCodeMapper.toHorizontalAlignment(code);
            if (read == alignment) {
                return code;
            }
        }
        // No match gives 2 (bottom) vertically and 0 (general) horizontally.
        return vertical ? 2 : 0;
    }
}
