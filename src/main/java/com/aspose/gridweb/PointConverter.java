package com.aspose.gridweb;

import com.aspose.gridweb.render.text.FontFace;

/**
 * Converts between column widths (in characters of the workbook's standard font) and pixels, by Excel's rules for
 * the maximum digit width.
 */
public final class PointConverter {
    private PointConverter() {
    }

    /** The width in pixels of the widest digit of the workbook's standard font. */
    private static int maxDigitWidth(FontTable workbook) {
        FontInfo font = workbook == null ? null : workbook.getDefaultFont();
        if (font == null) {
            return 7;
        }
        FontFace face = FontFactory.getManager().getFontFace(font.getName(), font.getStyle(), false);
        if (face == null) {
            return 7;
        }
        float widest = 0;
        for (char digit = '0'; digit <= '9'; digit++) {
            widest = Math.max(widest, face.getCharWidth(digit, (float) font.getSize()));
        }
        return Math.max(1, Math.round(widest * DateUtil.getDpi() / 72.0F));
    }

    /** A column width in characters as whole pixels. */
    /** The index each of the workbook's fonts has in a BIFF8 file (index 4 is reserved, so later ones move up). */
    static int[] convert(FormatTable formats) {
        int[] indexes = new int[formats.getFonts().size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i < 4 ? i : i + 1;
        }
        return indexes;
    }

    static int toPixels(double width, FontTable workbook) {
        int digit = maxDigitWidth(workbook);
        return (int) ((256 * width + (int) (128.0 / digit)) / 256.0 * digit);
    }

    /** A width in pixels as a column width in characters (to 1/256 of a character). */
    static double toWidth(double pixels, FontTable workbook) {
        return (int) (pixels / maxDigitWidth(workbook) * 256) / 256.0;
    }

    /** A width in pixels as a column width of the sheet in characters. */
    static double pixelsToWidth(Worksheet sheet, int pixels, FontTable workbook) {
        return toWidth(pixels, workbook != null ? workbook : sheet.workbook);
    }

    /** A column width of the sheet in characters as whole pixels. */
    static int widthToPixels(double width, Worksheet sheet) {
        return toPixels(width, sheet.workbook);
    }

    /** A width in pixels as a column width in characters, rounded up to 1/256 of a character so that it fits. */
    static double toColumnWidth(int pixels, FontTable workbook) {
        return Math.ceil((double) pixels / maxDigitWidth(workbook) * 256) / 256.0;
    }
}
