package com.aspose.gridweb;

/**
 * Converts the colours of OLE controls.
 */
public final class ColorUtil {
    /** The Windows system colours by index (COLOR_SCROLLBAR ...), the Windows defaults. */
    private static final int[] SYSTEM = {
        0xC8C8C8, 0x000000, 0x99B4D1, 0xBFCDDB, 0xF0F0F0, 0xFFFFFF, 0x646464, 0x000000, 0x000000, 0x000000,
        0xB4B4B4, 0xF4F7FC, 0xABABAB, 0x3399FF, 0xFFFFFF, 0xF0F0F0, 0xA0A0A0, 0x6D6D6D, 0x000000, 0x434E54,
        0xFFFFFF, 0x696969, 0xE3E3E3, 0x000000, 0xFFFFE1, 0xB5B5B5, 0x0066CC, 0xB9D1EA, 0xD7E4F2, 0x3399FF, 0xF0F0F0};

    private ColorUtil() {
    }

    /**
     * The colour of an OLE_COLOR: 0x00BBGGRR, or 0x800000nn for system colour nn; empty for values of neither kind.
     */
    public static Color fromOle(int oleColor) {
        int high = oleColor >>> 24;
        if (high == 0x80) {
            int index = oleColor & 0xFFFF;
            return index < SYSTEM.length ? Color.fromArgb(0xFF000000 | SYSTEM[index]) : Color.getEmpty();
        }
        if (high != 0) {
            return Color.getEmpty();
        }
        return Color.fromArgb(0xFF, oleColor & 0xFF, oleColor >> 8 & 0xFF, oleColor >> 16 & 0xFF);
    }
}
