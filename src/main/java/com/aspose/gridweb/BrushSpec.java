package com.aspose.gridweb;

/**
 * The brush of a node's fill beyond a plain colour: the fill (0 gradient, 1 texture, 2 pattern) with the node's own
 * gradient and texture targets.
 */
public class BrushSpec extends FillData {
    private final GradientTarget gradient = new GradientTarget();
    private final BorderTarget texture = new BorderTarget();

    public void setKind(int kind) {
        setType(kind);
    }

    @Override
    public GradientTarget getGradient() {
        return gradient;
    }

    @Override
    public BorderTarget getPicture() {
        return texture;
    }

    public BorderTarget getTexture() {
        return texture;
    }
}
