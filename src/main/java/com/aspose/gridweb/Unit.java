package com.aspose.gridweb;

import java.util.Locale;

/**
 * A CSS length of the grid's HTML: a value with a unit (px, pt, %, ...), or the empty length (not set);
 * immutable (the port of System.Web.UI.WebControls.Unit).
 */
public final class Unit {
    private static final Unit EMPTY = new Unit(0, "");
    private static final String[] SUFFIXES = { "px", "pt", "pc", "in", "mm", "cm", "%", "em", "ex" };

    private final double value;
    private final String suffix;

    private Unit(double value, String suffix) {
        this.value = value;
        this.suffix = suffix;
    }

    static Unit getEmpty() {
        return EMPTY;
    }

    public static Unit Pixel(int value) {
        return new Unit(value, "px");
    }

    public static Unit Point(int value) {
        return new Unit(value, "pt");
    }

    static Unit points(double value) {
        return new Unit(value, "pt");
    }

    public static Unit Percentage(double value) {
        return new Unit(value, "%");
    }

    /**
     * Reads a CSS length such as "1px", "10pt" or "50%"; a bare number is in pixels, "" or null is the
     * empty length.
     */
    public static Unit Parse(String text) {
        if (text == null || text.trim().length() == 0) {
            return EMPTY;
        }
        String s = text.trim().toLowerCase(Locale.ROOT);
        for (String suffix : SUFFIXES) {
            if (s.endsWith(suffix)) {
                return new Unit(parseNumber(s.substring(0, s.length() - suffix.length()), text), suffix);
            }
        }
        return new Unit(parseNumber(s, text), "px");
    }

    private static double parseNumber(String number, String text) {
        try {
            return Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a CSS length: " + text, e);
        }
    }

    public boolean isEmpty() {
        return suffix.length() == 0;
    }

    public double getValue() {
        return value;
    }

    /**
     * The length in pixels at 96 dpi; percentages and font-relative units have none and give 0.
     */
    int toPixels() {
        switch (suffix) {
            case "px":
                return (int) Math.round(value);
            case "pt":
                return (int) Math.round(value * 96 / 72);
            case "pc":
                return (int) Math.round(value * 16);
            case "in":
                return (int) Math.round(value * 96);
            case "mm":
                return (int) Math.round(value * 96 / 25.4);
            case "cm":
                return (int) Math.round(value * 96 / 2.54);
            default:
                return 0;
        }
    }

    private static String number(double value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e15) {
            return Long.toString((long) value);
        }
        return Double.toString(value);
    }

    /**
     * The CSS text of the length, "" when empty.
     */
    @Override
    public String toString() {
        return isEmpty() ? "" : number(value) + suffix;
    }
}
