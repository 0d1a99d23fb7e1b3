package com.aspose.gridweb;

import java.util.Locale;

/**
 * Formats colours as HTML colours and reads them back: "#RRGGBB", "#RGB", "rgb(r, g, b)", the sixteen
 * HTML colour names and "transparent".
 */
public final class ColorFormatter {
    private static final String[] NAMES = { "black", "white", "red", "lime", "blue", "yellow", "aqua", "fuchsia",
        "green", "gray", "silver", "maroon", "navy", "olive", "purple", "teal" };
    private static final int[] VALUES = { 0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x00FFFF, 0xFF00FF,
        0x008000, 0x808080, 0xC0C0C0, 0x800000, 0x000080, 0x808000, 0x800080, 0x008080 };

    private ColorFormatter() {
    }

    /**
     * The colour as "#RRGGBB" (the form the client script reads), "" for the empty colour.
     */
    public static String format(Color color) {
        if (color == null || color.isEmpty()) {
            return "";
        }
        return String.format("#%02X%02X%02X", color.getR(), color.getG(), color.getB());
    }

    /**
     * The colour as a CSS value: "transparent" when fully transparent, else "#RRGGBB"; "" for the empty colour.
     */
    public static String toHtml(Color color) {
        if (color != null && !color.isEmpty() && color.getA() == 0) {
            return "transparent";
        }
        return format(color);
    }

    /**
     * Reads an HTML colour; "" or null gives the empty colour.
     */
    public static Color parse(String text) {
        String s = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        if (s.length() == 0) {
            return Color.getEmpty();
        }
        if (s.equals("transparent")) {
            return Color.getTransparent();
        }
        try {
            if (s.startsWith("#")) {
                String hex = s.substring(1);
                if (hex.length() == 3) {
                    hex = new String(new char[] { hex.charAt(0), hex.charAt(0), hex.charAt(1), hex.charAt(1), hex.charAt(2), hex.charAt(2) });
                }
                if (hex.length() == 6) {
                    return Color.fromArgb(0xFF000000 | Integer.parseInt(hex, 16));
                }
            } else if (s.startsWith("rgb(") && s.endsWith(")")) {
                String[] parts = s.substring(4, s.length() - 1).split(",");
                if (parts.length == 3) {
                    return Color.fromArgb(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
                }
            } else {
                for (int i = 0; i < NAMES.length; i++) {
                    if (NAMES[i].equals(s)) {
                        return Color.fromArgb(0xFF000000 | VALUES[i]);
                    }
                }
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not an HTML colour: " + text, e);
        }
        throw new IllegalArgumentException("Not an HTML colour: " + text);
    }
}
