package com.aspose.gridweb;

/**
 * The fill of a shape or element: its format (the shading), and the gradient, picture and pattern a renderer
 * fills with.
 */
public class FillData {
    ShadingSpec format = new ShadingSpec();
    private int type;
    private GradientSpec gradient;
    private PictureFill picture;
    private int foregroundStyle;
    private int backgroundStyle;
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

    int getType() {
        return type;
    }

    public GradientSpec getGradient() {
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

    public void setPattern(int foreground, int background, int style) {
        foregroundStyle = foreground;
        backgroundStyle = background;
        patternStyle = style;
    }
}
