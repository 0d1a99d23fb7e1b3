package com.aspose.gridweb.drawing.shapes;

import java.util.ArrayList;
import java.util.List;

import com.aspose.gridweb.render.emfplus.ShapeElement;

/**
 * A path of a shape: its figures and segments in order, and the paint of the path, open or closed.
 */
public class PathElement extends ShapeElement
{
    private final List<ShapeElement> items = new ArrayList<ShapeElement>();
    private boolean closed;

    public void add(ShapeElement item)
    {
        if (item == null)
        {
            throw new IllegalArgumentException("item");
        }
        items.add(item);
    }

    public int getCount()
    {
        return items.size();
    }

    public void setClosed(boolean closed)
    {
        this.closed = closed;
    }

    /** Adds the figures of the path, closing the last when the path is closed. */
    @Override
    public void appendTo(java.awt.geom.Path2D path)
    {
        for (ShapeElement item : items)
        {
            item.appendTo(path);
        }
        if (closed && path.getCurrentPoint() != null)
        {
            path.closePath();
        }
    }
}
