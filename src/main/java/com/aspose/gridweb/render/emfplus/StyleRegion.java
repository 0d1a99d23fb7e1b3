package com.aspose.gridweb.render.emfplus;

/**
 * A region of a style in the page renderer's output.
 */
public class StyleRegion
{
}
