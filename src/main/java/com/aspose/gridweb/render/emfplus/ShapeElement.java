package com.aspose.gridweb.render.emfplus;

/**
 * An element of a recorded vector drawing: a shape, a group of elements, a geometry segment, a text
 * run, an image or a link area. Renderers add elements to containers in drawing order.
 */
public abstract class ShapeElement
{
}
