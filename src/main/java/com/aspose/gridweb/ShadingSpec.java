package com.aspose.gridweb;

/**
 * The fill of a shape: its type (0 none set, 1 automatic, 2 solid, 3 gradient, 4 picture, 5 pattern or texture),
 * transparency, colour, gradient, picture and pattern.
 */
public class ShadingSpec {
    /**
     * Starts at 1 (automatic) until a loader or setFillType sets another type.
     */
    private int fillType = 1;
    private final ColorSpec color = new ColorSpec(false);
    private final PictureSource picture = new PictureSource();
    private final PatternSpec pattern = new PatternSpec();
    private final GradientSource gradient = new GradientSource();
    private int patternType;

    public int getFillType() {
        return fillType;
    }

    public void setFillType(int type) {
        fillType = type;
    }

    public int getType() {
        return fillType;
    }

    public void setTransparency(double value) {
        color.setTransparency(value);
    }

    public ColorSpec getColor() {
        return color;
    }

    /** The solid colour with its transparency. */
    public ColorSpec getSolid() {
        return color;
    }

    public PictureSource getPicture() {
        return picture;
    }

    public PatternSpec getPattern() {
        return pattern;
    }

    /** The texture, whose image is loaded after the shape is read. */
    public PatternSpec getTexture() {
        // Returns the same object as getPattern and j, so the texture and the pattern share one
        // PatternSpec.
        return pattern;
    }

    public int getPatternType() {
        return patternType;
    }

    public GradientSource getGradient() {
        return gradient;
    }

    /** Sets the image of a picture fill. */
    public void setTextureData(byte[] data) {
        // Goes into the same PictureSource that getPicture and h return.
        picture.setImageData(data);
    }

    /** The fill type: 0 none set, 1 automatic, 2 solid, 3 gradient, 4 picture or texture, 5 pattern. */
    public int d() {
        return getFillType();
    }

    /** The transparency (0 to 1). */
    public double e() {
        return color.getTransparency();
    }

    /** The gradient as a GradientSpec (empty when the fill has none). */
    public GradientSpec g() {
        // A new spec on each call, filled from the gradient source's angle, type, direction,
        // scaling and stops.
        GradientSpec spec = new GradientSpec();
        GradientSource source = getGradient();
        if (source != null) {
            spec.setAngle(source.angle);
            spec.setGradientType(source.getGradientType());
            spec.setDirection(source.getDirection());
            spec.setScaled(source.isScaled());
            for (int i = 0; i < source.getStops().getCount(); i++) {
                GradientStop stop = source.getStops().get(i);
                // Only each stop's colour and its position, narrowed to float, are copied.
                spec.getStops().add(stop.getColorSpec().getColor(), (float) stop.getPosition());
            }
        }
        return spec;
    }

    /** The picture or texture. */
    public PictureSource h() {
        return picture;
    }

    /** The pattern. */
    public PatternSpec j() {
        return pattern;
    }

    /** The pattern style. */
    public int m() {
        return patternType;
    }
}
