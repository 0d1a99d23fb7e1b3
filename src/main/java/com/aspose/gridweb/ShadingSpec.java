package com.aspose.gridweb;

/**
 * The fill of a shape: its type (0 none set, 1 automatic, 2 solid, 3 gradient, 4 picture, 5 pattern or texture),
 * transparency, colour, gradient, picture and pattern.
 */
public class ShadingSpec {
    private int fillType = 1;
    private final ColorSpec color = new ColorSpec(false);
    private final PictureSource picture = new PictureSource();
    private final PatternSpec pattern = new PatternSpec();
    private GradientSource gradient;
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
        picture.setImageData(data);
    }
}
