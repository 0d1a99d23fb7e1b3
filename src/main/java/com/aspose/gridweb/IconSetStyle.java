/*
 * Turns a cell value and its icon set into one icon, drawn either as a small PNG bitmap or as one
 * text symbol. pick chooses a set type and icon index: a forced icon first, then the set's custom
 * icon at the reached index, else the set's own type with the index getIconIndex finds by
 * evaluating the threshold formulas. iconOf maps that pair to a shape kind and a packed ARGB
 * colour. renderBarImage paints the kind with draw, while renderBarShapes maps it to a symbol. The
 * value and context come from the renderer base class.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.render.shapes.FontDescriptor;
import com.aspose.gridweb.render.shapes.TextShape;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Draws the icon an icon set rule gives a cell value. Icon set types (Excel's order): 0 three arrows, 1 three grey
 * arrows, 2 three flags, 3 and 4 three traffic lights, 5 three signs, 6 and 7 three symbols, 8 four arrows, 9 four
 * grey arrows, 10 red to black, 11 four ratings, 12 four traffic lights, 13 five arrows, 14 five grey arrows,
 * 15 five ratings, 16 five quarters, 17 three stars, 18 five boxes, 19 three triangles.
 */
public class IconSetStyle extends ChartElementRenderer {
    /**
     * Colours are packed ARGB ints with a full alpha byte; renderBarImage builds java.awt.Color
     * from them with hasalpha true, and renderBarShapes hands them to Color.fromArgb.
     */
    private static final int RED = 0xFFE0453A;
    private static final int YELLOW = 0xFFF5C242;
    private static final int GREEN = 0xFF3AA557;
    private static final int GREY = 0xFF808080;
    private static final int BLACK = 0xFF333333;
    private static final int PINK = 0xFFF1A1A1;
    private static final int BLUE = 0xFF3A6FC4;

    /**
     * The rule's icon set, whose thresholds, custom icons, type and reversed flag decide the icon
     * when none is forced.
     */
    private final IconSet iconSet;
    /**
     * A forced icon, or null to let the set choose; when it is set, no threshold is evaluated.
     */
    private final ColorPoint icon;

    /** Makes the renderer of a value; a given icon (type and index) is drawn instead of the one the set picks. */
    public IconSetStyle(ChartContext context, double value, IconSet iconSet, ColorPoint icon) {
        super(context, value);
        this.iconSet = iconSet;
        this.icon = icon;
    }

    @Override
    CfRule getTemplate() {
        // The template is the rule the context holds, not the icon set's own rule field.
        return this.context.rule;
    }

    /** The index of the icon (0 the lowest) the value reaches among the set's thresholds. */
    int getIconIndex() {
        // Threshold 0 is the lower bound and is never tested; the loop starts at 1, so the index
        // stays 0 unless the value reaches a later threshold.
        ArrayList<CfValue> thresholds = this.iconSet.getValues();
        FormulaContext formulas = createFormulaContext();
        int index = 0;
        for (int i = 1; i < thresholds.size(); i++) {
            // A threshold whose formula gives a non-numeric result is skipped and cannot raise the
            // index.
            ArrayItem item = thresholds.get(i).evaluate(formulas);
            if (item.isNumeric()) {
                double limit = ((ArrayDoubleItem) item).getValue();
                // A value above the limit reaches it, and a value equal to it only on a
                // greater-or-equal threshold; later thresholds overwrite earlier ones, so limits
                // 0, 33, 67 with value 50 end at index 1.
                if (this.value > limit || this.value == limit && thresholds.get(i).isGreaterOrEqual()) {
                    index = i;
                }
            }
        }
        // The context is released once every threshold is read, before the reversal below.
        formulas.release();
        // Reversal mirrors the index over at least three icons: four thresholds turn index 1 into
        // 4 - 1 - 1 = 2, and two thresholds still count 3, so index 0 becomes 2.
        return this.iconSet.reversed ? Math.max(thresholds.size(), 3) - 1 - index : index;
    }

    /** The icon drawn: its set type and its index in that set. */
    private int[] pick() {
        // A forced icon's type and value serve directly as set type and index.
        if (this.icon != null) {
            return new int[] {this.icon.getType(), this.icon.getValue()};
        }
        int index = getIconIndex();
        // The size check comes before get because Points.get would grow the list instead of
        // failing.
        if (index < this.iconSet.getColors().size()) {
            ColorPoint custom = this.iconSet.getColors().get(index);
            return new int[] {custom.getType(), custom.getValue()};
        }
        // With no custom icon, the set's own type and the reached index are used.
        return new int[] {this.iconSet.getType(), index};
    }

    /** The kind of shape (see draw) and colour of an icon of a set. */
    private static int[] iconOf(int type, int index) {
        // Most three-icon sets colour index 0 red, 1 yellow and 2 green; Math.min clamps a larger
        // index to the last colour.
        int[] arrows3 = {RED, YELLOW, GREEN};
        switch (type) {
            case 0:
            case 1:
                // Kinds 0, 2 and 4 point down, right and up; type 1 draws them grey, so type 0
                // index 2 gives kind 4 in GREEN.
                return new int[] {index == 0 ? 0 : index == 1 ? 2 : 4, type == 1 ? GREY : arrows3[Math.min(index, 2)]};
            case 2:
                return new int[] {5, arrows3[Math.min(index, 2)]};
            case 3:
            case 4:
                return new int[] {6, arrows3[Math.min(index, 2)]};
            case 5:
                return new int[] {index == 0 ? 7 : index == 1 ? 8 : 6, arrows3[Math.min(index, 2)]};
            case 6:
            case 7:
                return new int[] {index == 0 ? 10 : index == 1 ? 11 : 12, arrows3[Math.min(index, 2)]};
            case 8:
            case 9:
                // Four-arrow sets skip the straight right arrow: index 2 gives kind 3.
                return new int[] {new int[] {0, 1, 3, 4}[Math.min(index, 3)],
                    type == 9 ? GREY : new int[] {RED, YELLOW, YELLOW, GREEN}[Math.min(index, 3)]};
            case 10:
                return new int[] {6, new int[] {BLACK, GREY, PINK, RED}[Math.min(index, 3)]};
            case 11:
                // Icon n here lights n + 1 of the four bars, so index 0 shows one bar; the
                // five-rating set below lights n bars, so its index 0 shows none.
                return new int[] {20 + index + 1, BLUE};
            case 12:
                return new int[] {6, new int[] {BLACK, RED, YELLOW, GREEN}[Math.min(index, 3)]};
            case 13:
            case 14:
                return new int[] {new int[] {0, 1, 2, 3, 4}[Math.min(index, 4)],
                    type == 14 ? GREY : new int[] {RED, YELLOW, YELLOW, YELLOW, GREEN}[Math.min(index, 4)]};
            case 15:
                return new int[] {20 + index, BLUE};
            case 16:
                return new int[] {30 + index, GREY};
            case 17:
                // In draw, index 0 gives an outline only, 1 a half fill and 2 or above a full
                // fill.
                return new int[] {40 + index, YELLOW};
            case 18:
                return new int[] {50 + index, BLUE};
            default:
                // Any other type, 19 included, uses kinds 9, 13 and 8, coloured red, yellow and
                // green.
                return new int[] {index == 0 ? 9 : index == 1 ? 13 : 8, arrows3[Math.min(index, 2)]};
        }
    }

    @Override
    public ArrayList renderBarImage(RectangleF rect) throws Exception {
        // The icon side is the smaller rectangle side clamped to 8..16 pixels, so a 40 by 12
        // rectangle gives 12 and a 5 by 5 one gives 8.
        int size = (int) Math.max(8, Math.min(16, Math.min(rect.getWidth(), rect.getHeight())));
        int[] picked = pick();
        int[] shape = iconOf(picked[0], picked[1]);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            draw(g, shape[0], new java.awt.Color(shape[1], true), size);
        } finally {
            // Disposing in finally frees the graphics even when draw throws.
            g.dispose();
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        // The list holds three items in order: the PNG bytes, the width and the height, both equal
        // to size.
        ArrayList result = new ArrayList();
        result.add(png.toByteArray());
        result.add(size);
        result.add(size);
        return result;
    }

    /**
     * Draws an icon: 0 to 4 arrows down, down-right, right, up-right, up; 5 flag; 6 circle; 7 diamond; 8 triangle
     * up; 9 triangle down; 10 cross; 11 exclamation; 12 check; 13 dash; 20 + n rating bars; 30 + n quarters;
     * 40 + n star (empty, half, full); 50 + n boxes.
     */
    private static void draw(Graphics2D g, int kind, java.awt.Color color, int s) {
        g.setColor(color);
        // Every shape sits on an 8 by 8 grid scaled by m, so at size 16 m is 2.
        float m = s / 8f;
        if (kind <= 4) {
            // The arrow is built pointing up around the origin, tip at -3.5m, then moved to the
            // centre and turned.
            Path2D arrow = new Path2D.Float();
            arrow.moveTo(0, -3.5 * m);
            arrow.lineTo(3 * m, 0);
            arrow.lineTo(1.2 * m, 0);
            arrow.lineTo(1.2 * m, 3.5 * m);
            arrow.lineTo(-1.2 * m, 3.5 * m);
            arrow.lineTo(-1.2 * m, 0);
            arrow.lineTo(-3 * m, 0);
            arrow.closePath();
            Graphics2D turned = (Graphics2D) g.create();
            turned.translate(s / 2.0, s / 2.0);
            // Turning by 180 - kind * 45 degrees, clockwise on screen: kind 0 turns 180 to point
            // down, kind 2 turns 90 to point right, and kind 4 stays up.
            turned.rotate(Math.toRadians(180 - kind * 45));
            turned.fill(arrow);
            turned.dispose();
        } else if (kind == 5) {
            // The flag pole is at least one pixel wide even when m / 2 truncates to 0.
            g.fillRect((int) (2 * m), (int) m, Math.max(1, (int) (m / 2)), (int) (6 * m));
            g.fillPolygon(new int[] {(int) (2.5 * m), (int) (7 * m), (int) (2.5 * m)},
                    new int[] {(int) m, (int) (2.5 * m), (int) (4 * m)}, 3);
        } else if (kind == 6) {
            g.fillOval((int) m, (int) m, (int) (6 * m), (int) (6 * m));
        } else if (kind == 7) {
            g.fillPolygon(new int[] {s / 2, (int) (7 * m), s / 2, (int) m},
                    new int[] {(int) m, s / 2, (int) (7 * m), s / 2}, 4);
        } else if (kind == 8 || kind == 9) {
            int top = (int) (1.5 * m);
            int bottom = (int) (6.5 * m);
            g.fillPolygon(new int[] {s / 2, (int) (7 * m), (int) m},
                    kind == 8 ? new int[] {top, bottom, bottom} : new int[] {bottom, top, top}, 3);
        } else if (kind >= 10 && kind <= 12) {
            // Kinds 10 to 12 fill the whole square with the colour and draw their mark in white
            // over it.
            g.fillOval(0, 0, s, s);
            g.setColor(java.awt.Color.WHITE);
            g.setStroke(new BasicStroke(Math.max(1, m)));
            if (kind == 10) {
                g.drawLine((int) (2.5 * m), (int) (2.5 * m), (int) (5.5 * m), (int) (5.5 * m));
                g.drawLine((int) (5.5 * m), (int) (2.5 * m), (int) (2.5 * m), (int) (5.5 * m));
            } else if (kind == 11) {
                g.drawLine(s / 2, (int) (1.5 * m), s / 2, (int) (4.5 * m));
                g.fillRect(s / 2 - (int) (m / 2), (int) (5.5 * m), Math.max(1, (int) m), Math.max(1, (int) m));
            } else {
                g.drawPolyline(new int[] {(int) (2 * m), (int) (3.5 * m), (int) (6 * m)},
                        new int[] {(int) (4 * m), (int) (5.5 * m), (int) (2.5 * m)}, 3);
            }
        } else if (kind == 13) {
            g.fillRect((int) m, (int) (3.3 * m), (int) (6 * m), Math.max(1, (int) (1.4 * m)));
        } else if (kind >= 20 && kind < 30) {
            for (int bar = 0; bar < 4; bar++) {
                g.setColor(bar < kind - 20 ? color : new java.awt.Color(0xFFD0D0D0, true));
                // Each bar is 1.6m taller than the last, the fourth 6.4m, and all stand on the
                // bottom edge.
                int height = (int) ((bar + 1) * 1.6 * m);
                g.fillRect((int) ((bar * 1.8 + 0.6) * m), s - height, Math.max(1, (int) (1.3 * m)), height);
            }
        } else if (kind >= 30 && kind < 40) {
            g.drawOval((int) m, (int) m, (int) (6 * m), (int) (6 * m));
            // The pie starts at the top and sweeps clockwise 90 degrees per quarter; kind 30
            // sweeps nothing and shows only the outline.
            g.fill(new Arc2D.Float(m, m, 6 * m, 6 * m, 90, -90 * (kind - 30), Arc2D.PIE));
        } else if (kind >= 40 && kind < 50) {
            Path2D star = new Path2D.Float();
            for (int i = 0; i < 10; i++) {
                // Ten points alternate between outer radius 3.8m and inner radius 1.6m, 36 degrees
                // apart from the top, which gives five points.
                double r = (i % 2 == 0 ? 3.8 : 1.6) * m;
                double a = Math.toRadians(-90 + i * 36);
                double x = s / 2.0 + r * Math.cos(a);
                double y = s / 2.0 + r * Math.sin(a);
                if (i == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.closePath();
            g.draw(star);
            if (kind > 40) {
                Graphics2D part = (Graphics2D) g.create();
                // Kind 41 clips to the left half before filling; higher kinds fill the whole star.
                part.clipRect(0, 0, kind == 41 ? s / 2 : s, s);
                part.fill(star);
                part.dispose();
            }
        } else {
            // Boxes 50 + n colour the first n cells of a 2 by 2 grid row by row: box 0 top left, 1
            // top right, 2 bottom left; the rest are light grey.
            for (int box = 0; box < 4; box++) {
                g.setColor(box < kind - 50 ? color : new java.awt.Color(0xFFD0D0D0, true));
                g.fillRect((int) ((box % 2) * 4 * m + 0.5 * m), (int) ((box / 2) * 4 * m + 0.5 * m),
                        (int) (3 * m), (int) (3 * m));
            }
        }
    }

    /** The icon as a symbol of text in the rectangle's top left corner. */
    @Override
    public ImageResult renderBarShapes(RectangleF rect, double[] alpha, int alphaSize, int appearance) {
        int[] picked = pick();
        int[] shape = iconOf(picked[0], picked[1]);
        // Kinds 0 to 13 index this table directly; kinds from 20 up fall through to the choices
        // below.
        String[] symbols = {"\u2193", "\u2198", "\u2192", "\u2197", "\u2191", "\u2691", "\u25CF", "\u25C6", "\u25B2",
            "\u25BC", "\u2716", "!", "\u2714", "\u25AC"};
        int kind = shape[0];
        // Stars take one symbol for kind 40 and another for every higher star, so a half star
        // looks full; quarters share one symbol, and rating bars and boxes share another.
        String symbol = kind < symbols.length ? symbols[kind] : kind >= 40 && kind < 50
                ? (kind == 40 ? "\u2606" : "\u2605") : kind >= 30 && kind < 40 ? "\u25D4" : "\u25AE";
        // Only alpha[0] is used, clamped to 0..1 and scaled, so 0.5 gives 128; with no alpha the
        // icon is opaque.
        int a = alpha != null && alphaSize > 0 ? (int) Math.round(255 * Math.max(0, Math.min(1, alpha[0]))) : 255;
        Color color = Color.fromArgb(a, Color.fromArgb(shape[1]));
        // The font size is three quarters of the smaller side with a floor of 6, so a 20 by 12
        // rectangle gives 9.
        float size = Math.max(6f, Math.min(rect.getHeight(), rect.getWidth()) * 0.75f);
        ImageResult result = new ImageResult();
        result.add(new TextShape(FontDescriptor.create("Arial", size, 0), color,
                new PointF(rect.getX() + 1, rect.getY() + 1), symbol, false, false));
        return result;
    }

    /**
     * Indexed by set type, in the order the class comment lists.
     */
    private static final String[] SET_NAMES = {"3Arrows", "3ArrowsGray", "3Flags", "3TrafficLights1",
        "3TrafficLights2", "3Signs", "3Symbols", "3Symbols2", "4Arrows", "4ArrowsGray", "4RedToBlack", "4Rating",
        "4TrafficLights", "5Arrows", "5ArrowsGray", "5Rating", "5Quarters", "3Stars", "5Boxes", "3Triangles"};

    /** The name of the icon drawn: the set's Excel name and the icon's index, such as 3Arrows_2. */
    String getIconName() {
        int[] picked = pick();
        // A type outside the table, such as a forced icon's, is named from its number, so type 25
        // with index 1 gives Icon25_1.
        String set = picked[0] >= 0 && picked[0] < SET_NAMES.length ? SET_NAMES[picked[0]] : "Icon" + picked[0];
        return set + "_" + picked[1];
    }
}
