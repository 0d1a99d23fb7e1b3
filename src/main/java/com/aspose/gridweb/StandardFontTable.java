package com.aspose.gridweb;

import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The glyph outlines of the standard SVG fonts (Arial, Times, Courier) as SVG path data in font units (1000 to
 * the em, y upwards), taken from the installed faces (or the logical sans-serif, serif and monospaced ones) for
 * the printable Latin-1 characters.
 */
public class StandardFontTable extends GlyphSource {
    private static final int UNITS_PER_EM = 1000;
    /**
     * Built tables, keyed by the family name asked for, shared by every instance for the life of
     * the class loader; only table() reads or fills it, under the class lock.
     */
    private static final HashMap<String, HashMap<String, GlyphPath>> TABLES = new HashMap<String, HashMap<String, GlyphPath>>();

    /** The font families the table has, as SVG text names them. */
    public static List<String> getFontNames() {
        return new ArrayList<String>(Arrays.asList("Arial", "Times", "Courier"));
    }

    public double getUnitsPerEm() {
        return UNITS_PER_EM;
    }

    public HashMap<String, GlyphPath> getArialGlyphs() {
        return load("Arial", Font.SANS_SERIF);
    }

    public HashMap<String, GlyphPath> getTimesGlyphs() {
        return load("Times New Roman", Font.SERIF);
    }

    public HashMap<String, GlyphPath> getCourierGlyphs() {
        return load("Courier New", Font.MONOSPACED);
    }

    /** Makes the table of a family the current one (see getGlyphs) and returns it. */
    private HashMap<String, GlyphPath> load(String family, String fallback) {
        HashMap<String, GlyphPath> table = table(family, fallback);
        // The current glyphs get a copy of the entries, but the returned map is the shared cached
        // table, so a caller changing it changes every later load of that family.
        this.glyphs.clear();
        this.glyphs.putAll(table);
        return table;
    }

    private static synchronized HashMap<String, GlyphPath> table(String family, String fallback) {
        HashMap<String, GlyphPath> table = TABLES.get(family);
        if (table == null) {
            Font font = new Font(family, Font.PLAIN, UNITS_PER_EM);
            // AWT gives an unknown family the default face and reports that face's name, so a name
            // that differs means the face is not installed and the logical font is used.
            if (!font.getFamily().equalsIgnoreCase(family)) {
                font = new Font(fallback, Font.PLAIN, UNITS_PER_EM);
            }
            // No transform, with antialiasing and fractional metrics, so outlines are not snapped
            // to device pixels.
            FontRenderContext context = new FontRenderContext(null, true, true);
            table = new HashMap<String, GlyphPath>();
            for (char c = 32; c < 256; c++) {
                // Only 32 to 126 and 160 to 255 are kept: the C1 controls and characters the face
                // cannot draw get no entry at all.
                if (c > 126 && c < 160 || !font.canDisplay(c)) {
                    continue;
                }
                // The font's size is 1000 points, so outline coordinates are already font units.
                Shape outline = font.createGlyphVector(context, String.valueOf(c)).getGlyphOutline(0);
                table.put(String.valueOf(c), new GlyphPath(toPath(outline)));
            }
            TABLES.put(family, table);
        }
        return table;
    }

    /** The outline as SVG path data, its y axis turned upwards. */
    private static String toPath(Shape outline) {
        StringBuilder d = new StringBuilder();
        double[] p = new double[6];
        for (PathIterator it = outline.getPathIterator(null); !it.isDone(); it.next()) {
            switch (it.currentSegment(p)) {
                case PathIterator.SEG_MOVETO:
                    d.append('M').append(point(p, 0));
                    break;
                case PathIterator.SEG_LINETO:
                    d.append('L').append(point(p, 0));
                    break;
                case PathIterator.SEG_QUADTO:
                    d.append('Q').append(point(p, 0)).append(' ').append(point(p, 2));
                    break;
                case PathIterator.SEG_CUBICTO:
                    d.append('C').append(point(p, 0)).append(' ').append(point(p, 2)).append(' ').append(point(p, 4));
                    break;
                // The only segment type left is SEG_CLOSE.
                default:
                    d.append('Z');
                    break;
            }
        }
        return d.toString();
    }

    private static String point(double[] p, int i) {
        // Java2D y runs downwards, hence the negation; coordinates round to whole units, e.g.
        // (512.4, -700.6) gives "512 701".
        return Math.round(p[i]) + " " + Math.round(-p[i + 1]);
    }
}
