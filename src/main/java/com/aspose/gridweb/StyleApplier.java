package com.aspose.gridweb;

/**
 * Gives the shape group of an SVG element its paint: the fill (black unless none; the first stop of a gradient;
 * none for a pattern, which PatternApplier tiles) and the stroke (none unless given) with its width, both with
 * the element's opacities; fill and stroke properties come from the style attribute, the attributes, or are
 * inherited from the ancestors.
 */
public class StyleApplier {
    private static final java.util.List<String> INHERITED = java.util.Arrays.asList("fill", "stroke", "stroke-width", "fill-opacity", "stroke-opacity");
    private final SvgShapeRenderer renderer;
    private final LengthConverter lengths;

    public StyleApplier(SvgShapeRenderer renderer, LengthConverter lengths, TransformParser transforms) {
        this.renderer = renderer;
        this.lengths = lengths;
    }

    /** The definitions of the document (gradients, patterns, markers, filters, clip paths) by id. */
    public java.util.HashMap getDefinitions() {
        return this.renderer.getDefinitions();
    }

    /** The value of a presentation property of the element: its style attribute's, its attribute's, or (for the inherited ones) an ancestor's. */
    public static String property(SvgElement element, String name) {
        for (SvgElement e = element; e != null; e = INHERITED.contains(name) ? e.getParent() : null) {
            Object style = e.getAttributes().get("style");
            if (style != null) {
                for (String declaration : style.toString().split(";")) {
                    int colon = declaration.indexOf(':');
                    if (colon > 0 && declaration.substring(0, colon).trim().equals(name)) {
                        return declaration.substring(colon + 1).trim();
                    }
                }
            }
            Object value = e.getAttributes().get(name);
            if (value != null) {
                return value.toString().trim();
            }
        }
        return null;
    }

    public void apply(com.aspose.gridweb.drawing.shapes.ShapeGroup group, SvgElement element, com.aspose.gridweb.internal.system.drawing.SizeF viewport,
            com.aspose.gridweb.emfplus.ImageResult result, PaintFactory paints) {
        float opacity = number(property(element, "opacity"), 1.0F);
        String fill = property(element, "fill");
        Color fillColor = this.paint(fill == null ? "black" : fill);
        if (fillColor != null && fillColor.getA() > 0) {
            group.setFill(new com.aspose.gridweb.internal.system.drawing.SolidBrush(faded(fillColor, opacity * number(property(element, "fill-opacity"), 1.0F))));
        }
        Color strokeColor = this.paint(property(element, "stroke"));
        if (strokeColor != null && strokeColor.getA() > 0) {
            String width = property(element, "stroke-width");
            group.setPen(new com.aspose.gridweb.emfplus.Pen(faded(strokeColor, opacity * number(property(element, "stroke-opacity"), 1.0F)),
                    width == null ? 1.0F : this.lengths.convert(width, "stroke-width", element)));
        }
    }

    /** The colour of a paint: a colour, or the first stop of a referenced gradient; null for none, a pattern or no paint. */
    private Color paint(String value) {
        if (value == null || value.equals("none")) {
            return null;
        }
        if (value.startsWith("url(")) {
            Object target = this.getDefinitions().get(this.renderer.extractUrlId(value));
            if (!(target instanceof SvgElement) || !((SvgElement) target).getName().endsWith("Gradient")) {
                return null;
            }
            for (SvgElement stop : ((SvgElement) target).getChildren().values()) {
                String color = property(stop, "stop-color");
                return faded(this.parse(color == null ? "black" : color), number(property(stop, "stop-opacity"), 1.0F));
            }
            return null;
        }
        return this.parse(value);
    }

    private static float number(String value, float otherwise) {
        try {
            return value == null ? otherwise : Float.parseFloat(value.endsWith("%") ? value.substring(0, value.length() - 1) : value)
                    / (value.endsWith("%") ? 100.0F : 1.0F);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Color faded(Color color, float opacity) {
        return opacity >= 1.0F ? color : Color.fromArgb(Math.round(color.getA() * Math.max(0.0F, opacity)), color);
    }
    /**
     * The colour of an SVG paint value: none is transparent; #rgb, #rrggbb, rgb(r, g, b) and the sixteen HTML
     * names are read; other paints (url() references, currentColor, unknown names) give black, SVG's initial
     * colour.
     */
    public Color parse(String value) {
        String text = value == null ? "" : value.trim();
        if (text.equalsIgnoreCase("none")) {
            return Color.getTransparent();
        }
        try {
            Color color = ColorFormatter.parse(text);
            return color.isEmpty() ? Color.getBlack() : color;
        } catch (IllegalArgumentException e) {
            return Color.getBlack();
        }
    }
}
