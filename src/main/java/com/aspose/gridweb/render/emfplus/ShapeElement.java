package com.aspose.gridweb.render.emfplus;

/**
 * An element of a recorded vector drawing: a shape, a group of elements, a geometry segment, a text
 * run, an image or a link area. Renderers add elements to containers in drawing order.
 */
public abstract class ShapeElement
{
    /**
     * Adds the element's outline to the path (segments continue the path's figure); elements without an outline of
     * their own (groups, images, text, links) add nothing.
     */
    public void appendTo(java.awt.geom.Path2D path)
    {
    }
}
