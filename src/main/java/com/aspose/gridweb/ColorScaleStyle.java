/*
 * Works out the colour a colour-scale rule gives a cell value and draws it as the cell's fill. The
 * minimum and maximum thresholds come from the scale's values evaluated as formulas; a midpoint is
 * used only when both it and its colour are set. A value at or beyond either bound takes that
 * bound's colour; one between them is blended linearly between the two stops around it. Both
 * renderers call getColor, one returning PNG bytes and the other a single filled rectangle.
 */
package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.ImageResult;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.render.shapes.RectangleShape;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Colours a cell by a colour scale: the value's place between the scale's thresholds gives a colour between
 * theirs (linear in RGB), drawn as the cell's background.
 */
public class ColorScaleStyle extends ChartElementRenderer {
    private final ColorScale scale;

    public ColorScaleStyle(ChartContext context, double value, ColorScale scale) {
        super(context, value);
        this.scale = scale;
    }

    @Override
    CfRule getTemplate() {
        return this.context.rule;
    }

    /**
     * A missing threshold or a non-numeric result gives the fallback, which for min and max is the
     * cell's own value, so that bound's colour is the one chosen.
     */
    private double threshold(CfValue cfvo, FormulaContext formulas, double fallback) {
        if (cfvo == null) {
            return fallback;
        }
        ArrayItem item = cfvo.evaluate(formulas);
        return item.isNumeric() ? ((ArrayDoubleItem) item).getValue() : fallback;
    }

    private Color color(ColorValue value) {
        Color color = value == null ? Color.getEmpty() : value.toColor(this.context.book);
        // An unset or automatic colour is drawn as white.
        return color.isEmpty() ? Color.getWhite() : color;
    }

    /** The colour of the value on the scale. */
    Color getColor() {
        FormulaContext formulas = createFormulaContext();
        double min = threshold(this.scale.minValue, formulas, this.value);
        double max = threshold(this.scale.maxValue, formulas, this.value);
        boolean three = this.scale.midValue != null && this.scale.getMidColor() != null;
        double mid = three ? threshold(this.scale.midValue, formulas, (min + max) / 2) : 0;
        // The formula context is released only after every threshold has been evaluated.
        formulas.release();
        Color low = color(this.scale.minColor);
        Color high = color(this.scale.getMaxColor());
        // These two checks come before any division, so equal min and max never reach the blend
        // formulas.
        if (this.value <= min) {
            return low;
        }
        if (this.value >= max) {
            return high;
        }
        if (three) {
            Color middle = color(this.scale.getMidColor());
            // For min 0, mid 50, max 100 and value 25, t is 0.5, giving the colour halfway between
            // the low and middle colours.
            return this.value < mid ? blend(low, middle, (this.value - min) / (mid - min))
                    : blend(middle, high, mid == max ? 1 : (this.value - mid) / (max - mid));
        }
        return blend(low, high, (this.value - min) / (max - min));
    }

    private static Color blend(Color from, Color to, double t) {
        // A NaN t counts as 0, and t is clamped to 0..1; blending red 200 to 100 with k 0.5 gives
        // 150.
        double k = Double.isNaN(t) ? 0 : Math.max(0, Math.min(1, t));
        return Color.fromArgb((int) Math.round(from.getR() + (to.getR() - from.getR()) * k),
                (int) Math.round(from.getG() + (to.getG() - from.getG()) * k),
                (int) Math.round(from.getB() + (to.getB() - from.getB()) * k));
    }

    @Override
    public ArrayList renderBarImage(RectangleF rect) throws Exception {
        // Each side is at least 1 pixel, as a BufferedImage needs a positive size.
        int width = Math.max(1, (int) rect.getWidth());
        int height = Math.max(1, (int) rect.getHeight());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = image.createGraphics();
        try {
            g.setColor(getColor().toAwt());
            g.fillRect(0, 0, width, height);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        // The list holds the PNG bytes, then the width, then the height.
        ArrayList result = new ArrayList();
        result.add(png.toByteArray());
        result.add(width);
        result.add(height);
        return result;
    }

    @Override
    public ImageResult renderBarShapes(RectangleF rect, double[] alpha, int alphaSize, int appearance) {
        // The first alpha entry is clamped to 0..1 and scaled to 0..255, so 0.5 gives 128; with no
        // alpha entries the fill is opaque.
        int a = alpha != null && alphaSize > 0 ? (int) Math.round(255 * Math.max(0, Math.min(1, alpha[0]))) : 255;
        RectangleShape fill = new RectangleShape(rect);
        fill.setBrush(new SolidBrush(Color.fromArgb(a, getColor())));
        ImageResult result = new ImageResult();
        result.add(fill);
        return result;
    }
}
