package com.aspose.gridweb.drawing.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.aspose.gridweb.emfplus.Pen;
import com.aspose.gridweb.render.emfplus.ShapeElement;
import com.aspose.gridweb.internal.system.drawing.Brush;

/**
 * A group of drawing elements that share a pen, a fill and a clip mask.
 */
public class ShapeGroup extends ShapeElement
{
    private final List<ShapeElement> items = new ArrayList<ShapeElement>();
    private Pen pen;
    private Brush fill;
    private ShapeGroup clip;
    private com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix transform;

    public void add(ShapeElement item)
    {
        if (item == null)
        {
            throw new IllegalArgumentException("item");
        }
        if (item == this)
        {
            throw new IllegalArgumentException("A group cannot contain itself");
        }
        items.add(item);
    }

    public int getCount()
    {
        return items.size();
    }

    /**
     * The elements of the group in drawing order (read-only).
     */
    public List<ShapeElement> getItems()
    {
        return Collections.unmodifiableList(items);
    }

    /**
     * The pen that outlines the elements, or null.
     */
    public Pen getPen()
    {
        return pen;
    }

    public void setPen(Pen pen)
    {
        this.pen = pen;
    }

    /**
     * The brush that fills the elements, or null.
     */
    public Brush getFill()
    {
        return fill;
    }

    public void setFill(Brush fill)
    {
        this.fill = fill;
    }

    /**
     * Limits the group to the area covered by the elements of another group.
     */
    public void setClip(ShapeGroup clip)
    {
        if (clip == this)
        {
            throw new IllegalArgumentException("A group cannot clip itself");
        }
        this.clip = clip;
    }

    /** The group whose elements' area the group is limited to, or null. */
    public ShapeGroup getClip()
    {
        return clip;
    }

    /** The transform of the group's elements, or null for none. */
    public com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix getTransform()
    {
        return transform;
    }

    public void setTransform(com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix transform)
    {
        this.transform = transform;
    }
}
