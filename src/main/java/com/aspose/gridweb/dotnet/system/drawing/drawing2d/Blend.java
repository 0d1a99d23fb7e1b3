package com.aspose.gridweb.dotnet.system.drawing.drawing2d;

/**
 * Blend factors at relative positions along a gradient (the port of System.Drawing.Drawing2D.Blend).
 */
public class Blend {
    private float[] factors = new float[0];
    private float[] positions = new float[0];

    public void setFactors(float[] factors) {
        this.factors = factors;
    }

    public void setPositions(float[] positions) {
        this.positions = positions;
    }
}
