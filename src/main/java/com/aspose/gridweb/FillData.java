package com.aspose.gridweb;

import com.aspose.gridweb.emfplus.BlendFill;
import com.aspose.gridweb.emfplus.ImageFill;
import com.aspose.gridweb.emfplus.TextureFill;
import com.aspose.gridweb.internal.system.drawing.Brush;
import com.aspose.gridweb.internal.system.drawing.Image;
import com.aspose.gridweb.internal.system.drawing.RectangleF;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ColorPalette;
import com.aspose.gridweb.internal.system.drawing.drawing2d.GraphicsPath;
import com.aspose.gridweb.internal.system.drawing.drawing2d.ShapeFill;
import com.aspose.gridweb.system.base.io.MemoryStream;

/**
 * The fill of a shape or element beyond a plain colour: its kind (0 gradient, 1 picture, 2 pattern) with the
 * gradient, picture and pattern, and the brushes it paints with; for a drawing object also the shading as read.
 */
public class FillData {
    /**
     * The shading is made with the object, so getShading never returns null.
     */
    ShadingSpec format = new ShadingSpec();
    private int type;
    private GradientSpec gradient;
    private PictureFill picture;
    private Color foreground = Color.getBlack();
    private Color background = Color.getWhite();
    private int patternStyle;

    public ShadingSpec getShading() {
        return format;
    }

    /** The picture source of a picture fill, whose index links the picture. */
    public BorderSpec getBorderSpec() {
        return format.getPicture();
    }

    /** 0 gradient, 1 picture, 2 pattern. */
    public void setType(int type) {
        this.type = type;
    }

    public int getFillType() {
        return type;
    }

    /** Takes the gradient of the shading as read, when the shading has one. */
    public void update() {
        // The gradient is replaced only when the shading has one. Otherwise an earlier or lazily
        // made gradient stays.
        if (format.getGradient() != null) {
            gradient = format.g();
        }
    }

    public GradientSpec getGradient() {
        // The gradient is made on first use, so callers never get null.
        if (gradient == null) {
            gradient = new GradientSpec();
        }
        return gradient;
    }

    public PictureFill getPicture() {
        if (picture == null) {
            picture = new PictureFill();
        }
        return picture;
    }

    /** Sets the pattern: the styles of its foreground and background (their palette colours) and its kind. */
    public void setPattern(int foreground, int background, int style) {
        // The palette indices are turned into colours before they are stored, so only colours are
        // kept.
        setPattern(TextColorUtil.fromIndex(foreground), TextColorUtil.fromIndex(background), style);
    }

    /** Sets the pattern: its foreground and background colours and its kind. */
    public void setPattern(Color foreground, Color background, int style) {
        this.foreground = foreground;
        this.background = background;
        patternStyle = style;
    }

    /** The brush that fills the bounds. */
    public Brush createBrush(RectangleF bounds) {
        return create(bounds, null);
    }

    /** The brush that fills the path; the colour layer (when given) maps its colours, the opacity scales alpha. */
    public Brush createBrush(GraphicsPath path, ColorLayer layer, boolean background, float opacity) {
        Brush brush = create(path.getBounds(), path);
        // Without a colour layer, the brush comes back as made.
        return layer == null ? brush : ArrowGeometry.ApplyColorMapping(brush, layer);
    }

    /** The brush that fills the path, the colours of a gradient darkened by the factor and moved by the offset. */
    public Brush createBrush(ElementFill fill, GraphicsPath path, float factor, float offset) {
        Brush brush = create(path.getBounds(), path);
        // Only a ShapeFill whose palette is set gets tinted. createGradient sets a palette only
        // for more than two stops, so other brushes come back untinted.
        if (brush instanceof ShapeFill && ((ShapeFill) brush).getPalette() != null) {
            ShapeFill shapeFill = (ShapeFill) brush;
            shapeFill.setPalette(ArrowGeometry.TintColors(shapeFill.getPalette(), factor, offset));
        }
        return brush;
    }

    public Brush createPathBrush(GraphicsPath path, ColorLayer layer, boolean background, float opacity)
            throws Exception {
        return createBrush(path, layer, background, opacity);
    }

    private Brush create(RectangleF bounds, GraphicsPath path) {
        switch (type) {
            case 1:
                PictureFill pic = getPicture();
                // A picture fill without picture data paints nothing: it gets an empty solid
                // brush.
                if (pic.imageData != null) {
                    try {
                        Image image = Image.fromStream(new MemoryStream(pic.imageData));
                        return new ImageFill(image, pic.isTiled() ? 0 : 4);
                    } catch (java.io.IOException e) {
                        // Bad picture data is rethrown unchecked, so brush creation needs no
                        // throws clause.
                        throw new java.io.UncheckedIOException(e);
                    }
                }
                return new SolidBrush(Color.getEmpty());
            case 2:
                return new BlendFill(patternStyle, foreground, background);
            // Every type other than 1 and 2, including unknown values, is drawn as a gradient.
            default:
                return createGradient(bounds, path);
        }
    }

    private Brush createGradient(RectangleF bounds, GraphicsPath path) {
        GradientSpec gradient = getGradient();
        GradientSpec.Stops stops = gradient.getStops();
        // A gradient without stops paints nothing.
        if (stops.getCount() == 0) {
            return new SolidBrush(Color.getEmpty());
        }
        Color[] colors = new Color[stops.getCount()];
        float[] positions = new float[colors.length];
        for (int i = 0; i < colors.length; i++) {
            GradientStop stop = stops.get(i);
            // The stop alpha is in percent, scaled to 0-255 with integer division. For example, 50
            // gives 127.
            colors[i] = Color.fromArgb(stop.getAlpha() * 255 / 100, stop.getColorSpec().getColor());
            positions[i] = (float) stop.getPosition();
        }
        ColorPalette palette = new ColorPalette();
        palette.setColors(colors);
        palette.setPositions(positions);
        // A path gradient is made only for a non-zero gradient type when a path is given. Here the
        // last stop is the centre and the first stop the edge. Bounds alone always give a linear
        // gradient.
        if (gradient.getType() != 0 && path != null) {
            TextureFill fill = new TextureFill(path, 0);
            fill.setCenterColor(colors[colors.length - 1]);
            fill.setSurroundColors(new Color[] { colors[0] });
            fill.setInterpolationColors(palette);
            return fill;
        }
        // The linear gradient runs from the first to the last stop colour at the gradient's angle.
        ShapeFill fill = new ShapeFill(bounds, colors[0], colors[colors.length - 1], gradient.getAngle());
        // With only two stops, the start and end colours already describe the gradient.
        if (colors.length > 2) {
            fill.setInterpolationColors(palette);
        }
        return fill;
    }
}
