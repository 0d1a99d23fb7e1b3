package com.aspose.gridweb;

import com.aspose.gridweb.dotnet.system.drawing.Region;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;

/**
 * The graphics state of a renderer that save() keeps and restore() brings back: the world transform, the clip
 * region (null when unclipped), the smoothing (rendering) mode and the state value of the renderer.
 */
public class RenderState {
    private AffineMatrix transform = new AffineMatrix();
    private Region clip;
    private int renderingMode;
    private int stateValue;

    /** A copy whose transform can change without changing this state. */
    public RenderState copy() {
        RenderState result = new RenderState();
        result.transform = this.transform.copy();
        result.clip = this.clip;
        result.renderingMode = this.renderingMode;
        result.stateValue = this.stateValue;
        return result;
    }

    /** The world transform; the renderer changes it in place. */
    public AffineMatrix getTransform() {
        return this.transform;
    }

    public void setTransform(AffineMatrix transform) {
        this.transform = transform;
    }

    public Region getClip() {
        return this.clip;
    }

    /** Clips to the region (the renderers that clip set it). */
    public void setClip(Region clip) {
        this.clip = clip;
    }

    public int getRenderingMode() {
        return this.renderingMode;
    }

    public void setRenderingMode(int renderingMode) {
        this.renderingMode = renderingMode;
    }

    public void setStateValue(int stateValue) {
        this.stateValue = stateValue;
    }
}
