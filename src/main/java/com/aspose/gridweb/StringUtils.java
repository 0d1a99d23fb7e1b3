package com.aspose.gridweb;

import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.render.emfplus.ShapeElement;
import java.util.ArrayList;
import java.util.List;

/**
 * String and bounds helpers of the SVG renderers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Splits text at each separator, trimming the parts. */
    static String[] split(String text, String separator) {
        return splitAny(text, new String[] {separator});
    }

    static String[] split(String text, String[] separators) {
        return splitAny(text, separators);
    }

    /** Splits text at any of the separators, trimming the parts and leaving out empty ones. */
    static String[] splitAny(String text, String[] separators) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int i = 0;
        // The loop runs one step past the end, so the final part is flushed.
        while (i <= text.length()) {
            String match = null;
            // The first separator in array order that matches wins, so when one separator is a
            // prefix of another, the longer must come first.
            for (String separator : separators) {
                // An empty separator would match everywhere with length 0 and never advance, so it
                // is skipped.
                if (!separator.isEmpty() && text.startsWith(separator, i)) {
                    match = separator;
                    break;
                }
            }
            if (match != null || i == text.length()) {
                String part = text.substring(start, i).trim();
                if (!part.isEmpty()) {
                    parts.add(part);
                }
                // At the end i becomes length + 1, which ends the loop; e.g. "a, b,,c" split at
                // "," gives a, b, c.
                i += match != null ? match.length() : 1;
                start = i;
            } else {
                i++;
            }
        }
        return parts.toArray(new String[0]);
    }

    /** Adds the bounds of a group that has shapes to the image bounds in bounds[0]. */
    static void applyBounds(List<ShapeElement> items, RectangleF groupBounds, RectangleF[] bounds) {
        if (items == null || items.isEmpty() || groupBounds == null) {
            return;
        }
        // A null or empty rectangle is replaced, not unioned, so it does not stretch the bounds
        // out to the origin.
        bounds[0] = bounds[0] == null || bounds[0].isEmpty() ? groupBounds : RectangleF.union(bounds[0], groupBounds);
    }

    /** Adds the bounds of a text run, placed at its location, to the bounds in bounds[0]. */
    static void updateBounds(PointF location, RectangleF runBounds, RectangleF[] bounds) {
        // Run bounds are relative to the run; adding the location places them in image space.
        RectangleF placed = new RectangleF(location.getX() + runBounds.getX(), location.getY() + runBounds.getY(),
                runBounds.getWidth(), runBounds.getHeight());
        bounds[0] = bounds[0] == null || bounds[0].isEmpty() ? placed : RectangleF.union(bounds[0], placed);
    }
}
