package com.aspose.gridweb;

/**
 * The effect of an element: the margins its text keeps from the edges (left, top, right, bottom) and, for a
 * drawing object, the shadow it casts.
 */
public class Effect {
    private float left;
    private float top;
    private float right;
    private float bottom;
    private final FormFieldSpec shadow;

    /**
     * Without a shadow spec, getShadow is always null, so getType is 0 and only the margins can
     * enable the effect.
     */
    public Effect() {
        this(null);
    }

    Effect(FormFieldSpec shadow) {
        this.shadow = shadow;
    }

    public float getLeft() {
        return left;
    }

    void setLeftMargin(float value) {
        left = value;
    }

    public float getTop() {
        return top;
    }

    void setTopMargin(float value) {
        top = value;
    }

    public float getRight() {
        return right;
    }

    void setRightMargin(float value) {
        right = value;
    }

    public float getBottom() {
        return bottom;
    }

    void setBottomMargin(float value) {
        bottom = value;
    }

    /** The text margins a node renderer sets on a layout element (pixels). */
    public void setLeft(float value) {
        setLeftMargin(value);
    }

    public void setTop(float value) {
        setTopMargin(value);
    }

    public void setRight(float value) {
        setRightMargin(value);
    }

    public void setBottom(float value) {
        setBottomMargin(value);
    }

    /** Whether the effect changes anything: margins set or a visible shadow. */
    public boolean isEnabled() {
        // Any nonzero margin counts, negative values included. A shadow spec that is not visible
        // counts as no shadow.
        return left != 0 || top != 0 || right != 0 || bottom != 0 || getShadow() != null;
    }

    /** The shadow, null when there is none to show. */
    public ShadowInfo getShadow() {
        // A new ShadowInfo is built on each call. The result is null both without a spec and when
        // the spec is hidden.
        return shadow == null || !shadow.isVisible() ? null : new ShadowInfo(shadow);
    }

    /** The kind of effect: 2 an outer shadow, 0 none. */
    public int getType() {
        return getShadow() != null ? 2 : 0;
    }

    /** The effect drawn together with the fill (its shadow), null when there is none. */
    public ShadowInfo getFillEffect() {
        return getShadow();
    }
}
