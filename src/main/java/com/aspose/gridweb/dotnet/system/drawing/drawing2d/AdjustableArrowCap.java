package com.aspose.gridweb.dotnet.system.drawing.drawing2d;

import com.aspose.gridweb.emfplus.CustomLineCap;

/**
 * An arrow-head line cap (the port of System.Drawing.Drawing2D.AdjustableArrowCap), filled or open.
 */
public class AdjustableArrowCap extends CustomLineCap {
    private boolean filled = true;

    public AdjustableArrowCap(float width, float height) {
        super(width, height);
    }

    public boolean isFilled() {
        return this.filled;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }
}
