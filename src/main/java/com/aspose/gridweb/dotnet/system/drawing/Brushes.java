package com.aspose.gridweb.dotnet.system.drawing;

import com.aspose.gridweb.Color;
import com.aspose.gridweb.internal.system.drawing.SolidBrush;

/**
 * Solid brushes of the standard colours (the port of System.Drawing.Brushes).
 */
public final class Brushes {
    private Brushes() {
    }

    public static SolidBrush getBlack() {
        return new SolidBrush(Color.getBlack());
    }

    public static SolidBrush getWhite() {
        return new SolidBrush(Color.getWhite());
    }
}
