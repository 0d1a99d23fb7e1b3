package com.aspose.gridweb.render.emfplus;

/**
 * The recording a vector renderer draws into, shared by the renderers of one document.
 */
public class RenderContext
{
}
