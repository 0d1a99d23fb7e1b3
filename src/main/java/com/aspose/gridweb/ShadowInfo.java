package com.aspose.gridweb;

/**
 * The shadow of a shape or text: its distance (points), direction (degrees), blur radius, transparency and colour.
 */
public class ShadowInfo {

    /** The colour of the shadow. */
    public static final class ShadowColor {
        private final Color value;

        ShadowColor(Color value) {
            this.value = value;
        }

        public Color getValue() {
            return value;
        }
    }

    private final double distance;
    private final double direction;
    private final double blur;
    private final double transparency;
    private final ColorSpec color = new ColorSpec(false);

    ShadowInfo(FormFieldSpec spec) {
        distance = spec.getDistance();
        direction = spec.getAngle();
        blur = spec.getBlur();
        transparency = spec.getTransparency();
        color.setColor(spec.getColor());
        color.setTransparency(transparency);
    }

    public double getDistance() {
        return distance;
    }

    public double getDirection() {
        return direction;
    }

    public double getBlurRadius() {
        return blur;
    }

    public double getBlur() {
        return blur;
    }

    public double getTransparency() {
        return transparency;
    }

    public ColorSpec getColorFormat() {
        return color;
    }

    /** The colour with the shadow's transparency applied. */
    public ShadowColor getColor() {
        Color c = color.getColor();
        return new ShadowColor(Color.fromArgb((int) Math.round(255 * (1 - transparency)), c));
    }
}
