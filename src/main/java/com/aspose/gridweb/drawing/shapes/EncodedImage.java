package com.aspose.gridweb.drawing.shapes;

import com.aspose.gridweb.render.emfplus.ShapeElement;
import com.aspose.gridweb.internal.system.drawing.PointF;
import com.aspose.gridweb.internal.system.drawing.SizeF;

/**
 * An encoded raster image (PNG, JPEG, ...) placed in a drawing at a location with a size.
 */
public class EncodedImage extends ShapeElement
{
    private final PointF location;
    private final SizeF size;
    private final byte[] data;

    public EncodedImage(PointF location, SizeF size, byte[] data)
    {
        if (data == null || data.length == 0)
        {
            throw new IllegalArgumentException("data");
        }
        this.location = location;
        this.size = size;
        this.data = data.clone();
    }
}
