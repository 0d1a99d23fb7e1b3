package com.aspose.gridweb.emfplus;

import java.util.ArrayList;
import java.util.List;

import com.aspose.gridweb.render.emfplus.ShapeElement;
import com.aspose.gridweb.internal.system.drawing.drawing2d.AffineMatrix;

/**
 * A group of drawing elements under one transform; groups nest, so a drawing is a tree of them.
 */
public class ImageResult extends ShapeElement
{
    private final List<ShapeElement> elements = new ArrayList<ShapeElement>();
    private AffineMatrix transform = new AffineMatrix();

    /**
     * Appends an element; elements are drawn in the order they were added.
     */
    public void add(ShapeElement element)
    {
        if (element == null)
        {
            throw new IllegalArgumentException("element");
        }
        if (element == this)
        {
            throw new IllegalArgumentException("A group cannot contain itself");
        }
        elements.add(element);
    }

    /**
     * Puts an element just below another of the group (drawn before it); at the end when the other is not in it.
     */
    public void addBelow(ShapeElement element, ShapeElement above)
    {
        int index = elements.indexOf(above);
        if (index < 0)
        {
            add(element);
        }
        else
        {
            elements.add(index, element);
        }
    }

    /** The elements of the group in drawing order (read-only). */
    public List<ShapeElement> getElements()
    {
        return java.util.Collections.unmodifiableList(elements);
    }

    /**
     * The transform of the group (identity at first); changing it changes the group.
     */
    public AffineMatrix getTransform()
    {
        return transform;
    }

    public void setTransform(AffineMatrix transform)
    {
        this.transform = transform;
    }
}
