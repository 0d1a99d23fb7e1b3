/*
 * Turns an SVG transform attribute into one affine matrix and puts it on a shape group. Each
 * function found is folded into the running transform, so the rightmost function acts on points
 * first, as SVG requires.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.SizeF;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SVG transform lists (matrix, translate, scale, rotate with an optional centre, skewX, skewY), applied in
 * the order written.
 */
public class TransformParser {
    /**
     * Function names outside these six are never matched and are skipped, along with their
     * arguments.
     */
    private static final Pattern FUNCTION = Pattern.compile("(matrix|translate|scale|rotate|skewX|skewY)\\s*\\(([^)]*)\\)");
    /**
     * Matches signed decimals with an optional exponent. Commas and spaces between arguments are
     * simply not matched, so both work as separators.
     */
    static final Pattern NUMBER = Pattern.compile("[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?");

    /** The transform the list describes; the viewport does not take part (SVG transforms have no percentages). */
    public AffineMatrix parse(String transform, SizeF viewport) {
        AffineTransform result = new AffineTransform();
        if (transform == null) {
            return new AffineMatrix(result);
        }
        Matcher m = FUNCTION.matcher(transform);
        while (m.find()) {
            List<Double> values = new ArrayList<>();
            Matcher n = NUMBER.matcher(m.group(2));
            while (n.find()) {
                values.add(Double.parseDouble(n.group()));
            }
            // An empty argument list becomes a single zero, so a[0] always exists below. For
            // example, "rotate()" becomes a rotation by 0 degrees.
            if (values.isEmpty()) {
                values.add(0.0);
            }
            double[] a = new double[values.size()];
            for (int i = 0; i < a.length; i++) {
                a[i] = values.get(i);
            }
            switch (m.group(1)) {
                case "matrix":
                    if (a.length >= 6) {
                        // A matrix with fewer than six numbers is skipped. Extra numbers beyond
                        // six are ignored.
                        result.concatenate(new AffineTransform(a[0], a[1], a[2], a[3], a[4], a[5]));
                    }
                    break;
                case "translate":
                    // Each call post-multiplies. For example, "translate(10) scale(2)" maps (1,0)
                    // to (2,0) and then to (12,0).
                    result.translate(a[0], a.length > 1 ? a[1] : 0.0);
                    break;
                case "scale":
                    // With a single value, scale uses it for both axes, as in "scale(2)" meaning
                    // scale(2,2).
                    result.scale(a[0], a.length > 1 ? a[1] : a[0]);
                    break;
                case "rotate":
                    if (a.length >= 3) {
                        // With a centre (cx, cy), rotates about that point instead of the origin.
                        result.rotate(Math.toRadians(a[0]), a[1], a[2]);
                    } else {
                        result.rotate(Math.toRadians(a[0]));
                    }
                    break;
                case "skewX":
                    result.shear(Math.tan(Math.toRadians(a[0])), 0.0);
                    break;
                // Only skewY reaches here, since the pattern admits no other name.
                default:
                    result.shear(0.0, Math.tan(Math.toRadians(a[0])));
                    break;
            }
        }
        return new AffineMatrix(result);
    }

    /** Puts the element's transform attribute on the group, outside the transform the group has. */
    public void apply(SvgElement element, com.aspose.gridweb.drawing.shapes.ShapeGroup group, SizeF viewport) {
        Object attribute = element.getAttributes().get("transform");
        AffineTransform result = this.parse(attribute == null ? null : attribute.toString(), viewport).getTransform();
        // The group's existing transform is concatenated on the right, so it acts on points first
        // and the element's transform acts outside it.
        if (group.getTransform() != null) {
            result.concatenate(group.getTransform().getTransform());
        }
        group.setTransform(new AffineMatrix(result));
    }
}
