/*
 * Draws a drop shadow under an SVG element whose filter property names a definition as url(...).
 * The method resolves that definition through the renderer and uses the first feDropShadow or
 * feOffset child it finds. It reads the offset, flood colour and opacity, then builds a group that
 * reuses the element's shape items under a solid shadow fill and a moved transform. That group is
 * added to the result beneath the element's own group.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.drawing.shapes.ShapeGroup;
import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;
import com.aspose.gridweb.render.emfplus.ShapeElement;

import java.awt.geom.AffineTransform;

/**
 * Draws the shadow an SVG element's filter gives it (feDropShadow, or feOffset): a copy of the element's shapes
 * moved by dx/dy, filled with the flood colour and opacity (black, half transparent for feOffset), below the element.
 */
public class ShadowApplier {
    public void apply(SvgElement item, ShapeGroup group, ImageResult result, SizeF viewport, RectangleF[] imageBounds, SvgShapeRenderer renderer,
            LengthConverter lengths, PaintFactory paints) {
        String filter = StyleApplier.property(item, "filter");
        // A missing filter, or one that is not a url reference, leaves definition null, so the
        // instanceof test below returns at once.
        Object definition = filter == null || !filter.startsWith("url(") ? null : renderer.getDefinitions().get(renderer.extractUrlId(filter));
        if (!(definition instanceof SvgElement)) {
            return;
        }
        for (SvgElement effect : ((SvgElement) definition).getChildren().values()) {
            boolean drop = "feDropShadow".equals(effect.getName());
            if (!drop && !"feOffset".equals(effect.getName())) {
                continue;
            }
            // The defaults differ by effect: feDropShadow shifts by (2, 2) at full flood opacity,
            // while feOffset has no shift and half opacity.
            float dx = number(effect, "dx", drop ? 2.0F : 0.0F);
            float dy = number(effect, "dy", drop ? 2.0F : 0.0F);
            String flood = StyleApplier.property(effect, "flood-color");
            Color color = flood == null ? Color.getBlack() : renderer.getStyleApplier().parse(flood);
            float opacity = number(effect, "flood-opacity", drop ? 1.0F : 0.5F);
            ShapeGroup shadow = new ShapeGroup();
            for (ShapeElement element : group.getItems()) {
                shadow.add(element);
            }
            // Opacity scales the flood colour's own alpha: an opaque colour (A 255) at opacity 0.5
            // gives round(127.5) = 128.
            shadow.setFill(new SolidBrush(Color.fromArgb(Math.round(color.getA() * opacity), color)));
            AffineTransform move = AffineTransform.getTranslateInstance(dx, dy);
            if (group.getTransform() != null) {
                // concatenate puts the group's transform first, so the (dx, dy) shift happens in
                // outer coordinates and is not scaled or rotated by the group's transform.
                move.concatenate(group.getTransform().getTransform());
            }
            shadow.setTransform(new AffineMatrix(move));
            result.addBelow(shadow, group);
            // Only the first matching effect is drawn; later shadow effects in the same filter are
            // ignored.
            return;
        }
    }

    /**
     * Falls back on the default when the property is absent or is not a number Float can parse.
     */
    private static float number(SvgElement element, String name, float otherwise) {
        String value = StyleApplier.property(element, name);
        try {
            return value == null ? otherwise : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
