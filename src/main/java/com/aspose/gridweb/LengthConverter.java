/*
 * Turns an SVG length string into pixels at 96 per inch. convert takes the viewport from the
 * nearest svg ancestor that has both width and height, then convertInViewBox splits off the unit
 * and scales the number. Percentages resolve to 0 without a viewport, and em and ex walk up the
 * ancestors for a font size.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.SizeF;

/**
 * Converts SVG lengths (a number with px, pt, pc, mm, cm, in, em, ex or %) to pixels at 96 dpi. Percentages are
 * of the viewport width for x-like attributes, its height for y-like ones and its normalised diagonal otherwise;
 * em and ex are of the element's font size (16 px when none is set).
 */
public class LengthConverter {
    private static final float DEFAULT_FONT_SIZE = 16.0F;

    public float convert(String value, String attribute, SvgElement element) {
        return this.convertInViewBox(value, attribute, element, this.viewport(element));
    }

    public float convertInViewBox(String value, String attribute, SvgElement element, SizeF viewBox) {
        if (value == null) {
            return 0.0F;
        }
        String v = value.trim();
        int end = v.length();
        // Trailing letters and percent signs form the unit; for example, "12.5mm" splits into 12.5
        // and "mm", giving 12.5*96/25.4 ≈ 47.24 px. A value with nothing before them, such as
        // "auto", returns 0, and a malformed number makes Float.parseFloat throw.
        while (end > 0 && (Character.isLetter(v.charAt(end - 1)) || v.charAt(end - 1) == '%')) {
            end--;
        }
        if (end == 0) {
            return 0.0F;
        }
        float number = Float.parseFloat(v.substring(0, end));
        String unit = v.substring(end).toLowerCase();
        switch (unit) {
            case "pt":
                return number * 96.0F / 72.0F;
            case "pc":
                return number * 16.0F;
            case "mm":
                return number * 96.0F / 25.4F;
            case "cm":
                return number * 96.0F / 2.54F;
            case "in":
                return number * 96.0F;
            case "em":
                return number * this.fontSize(element);
            case "ex":
                return number * this.fontSize(element) / 2.0F;
            case "%":
                return number / 100.0F * this.reference(attribute, viewBox);
            default:
                // px, no unit and any unknown unit all return the number unchanged.
                return number;
        }
    }

    private float reference(String attribute, SizeF box) {
        if (box == null) {
            return 0.0F;
        }
        String a = attribute == null ? "" : attribute;
        if (a.startsWith("x") || a.equals("width") || a.equals("dx") || a.equals("cx") || a.equals("rx")) {
            return box.getWidth();
        }
        if (a.startsWith("y") || a.equals("height") || a.equals("dy") || a.equals("cy") || a.equals("ry")) {
            return box.getHeight();
        }
        // For any other attribute, the diagonal divided by the square root of two is used; for
        // example, 300 by 400 gives sqrt(125000) ≈ 353.55.
        return (float) Math.sqrt((box.getWidth() * box.getWidth() + box.getHeight() * box.getHeight()) / 2.0);
    }

    /** The width and height of the nearest svg element, or null. */
    private SizeF viewport(SvgElement element) {
        for (SvgElement e = element; e != null; e = e.getParent()) {
            if ("svg".equals(e.getName()) && e.getAttributes().get("width") != null && e.getAttributes().get("height") != null) {
                // Passing a null box means a percentage size on the svg itself comes out as 0,
                // with no further viewport lookup.
                float w = this.convertInViewBox(String.valueOf(e.getAttributes().get("width")), "", e, null);
                float h = this.convertInViewBox(String.valueOf(e.getAttributes().get("height")), "", e, null);
                return new SizeF(w, h);
            }
        }
        return null;
    }

    private float fontSize(SvgElement element) {
        for (SvgElement e = element; e != null; e = e.getParent()) {
            Object size = e.getAttributes().get("font-size");
            if (size != null && !String.valueOf(size).trim().endsWith("em") && !String.valueOf(size).trim().endsWith("%")) {
                // em and % sizes are skipped because they depend on an outer size. Converting
                // against the parent makes an ex size resolve from the parent's font size rather
                // than this same element's.
                return this.convertInViewBox(String.valueOf(size), "font-size", e.getParent(), null);
            }
        }
        return DEFAULT_FONT_SIZE;
    }
}
