package com.aspose.gridweb.render.emfplus;

/**
 * The page writer that renders graphics.
 */
public class GraphicsRenderer extends PageWriter
{
}
