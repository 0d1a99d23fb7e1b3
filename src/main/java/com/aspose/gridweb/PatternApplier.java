/*
 * Resolves the element's fill to a pattern definition and stamps the pattern's content across the
 * bounding box of the group's outline, one translated copy per tile on a grid anchored at the
 * pattern's x and y.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.drawing.shapes.Rasterizer;
import com.aspose.gridweb.drawing.shapes.ShapeGroup;
import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;

import java.awt.geom.Rectangle2D;

/**
 * Fills an SVG element whose fill is a pattern: the pattern's shapes are drawn tile by tile (its x, y, width and
 * height) over the bounding box of the element's outline, at most 10000 tiles.
 */
public class PatternApplier {
    private static final int MAX_TILES = 10000;

    public void apply(SvgElement item, ShapeGroup group, ImageResult result, SizeF viewport, RectangleF[] imageBounds, SvgShapeRenderer renderer,
            LengthConverter lengths, PaintFactory paints) throws Exception {
        String fill = StyleApplier.property(item, "fill");
        // Only a fill of the form url(...) is looked up in the renderer's definitions; any other
        // fill leaves pattern null and returns.
        Object pattern = fill == null || !fill.startsWith("url(") ? null : renderer.getDefinitions().get(renderer.extractUrlId(fill));
        if (!(pattern instanceof SvgElement) || !"pattern".equals(((SvgElement) pattern).getName())) {
            return;
        }
        SvgElement tile = (SvgElement) pattern;
        float width = length(tile, "width", lengths);
        float height = length(tile, "height", lengths);
        Rectangle2D box = Rasterizer.outline(group).getBounds2D();
        // A zero width or height would make the loops below never advance, so it skips. The tile
        // estimate also guards size: a 1000 by 1000 box with 5 by 5 tiles gives 200 × 200 = 40000
        // tiles, over the limit.
        if (width <= 0 || height <= 0 || box.isEmpty() || (box.getWidth() / width) * (box.getHeight() / height) > MAX_TILES) {
            return;
        }
        float x0 = length(tile, "x", lengths);
        float y0 = length(tile, "y", lengths);
        // Snaps the start down onto the tile grid: x0 10, width 20 and box x 55 give 10 +
        // floor(45/20) × 20 = 50, so the first tile covers the box edge.
        double startX = x0 + Math.floor((box.getX() - x0) / width) * width;
        double startY = y0 + Math.floor((box.getY() - y0) / height) * height;
        Object outer = item.getAttributes().get("transform");
        for (double y = startY; y < box.getMaxY(); y += height) {
            for (double x = startX; x < box.getMaxX(); x += width) {
                String transform = "translate(" + x + ", " + y + ")";
                // The translate follows the element's own transform, so tile offsets are in the
                // element's coordinate space.
                MarkerApplier.drawCopies(tile, outer == null ? transform : outer + " " + transform, result, viewport, imageBounds, renderer, paints);
            }
        }
    }

    private static float length(SvgElement element, String name, LengthConverter lengths) {
        Object value = element.getAttributes().get(name);
        // A missing attribute counts as 0, so a pattern without width or height is never drawn.
        return value == null ? 0.0F : lengths.convert(value.toString(), name, element);
    }
}
