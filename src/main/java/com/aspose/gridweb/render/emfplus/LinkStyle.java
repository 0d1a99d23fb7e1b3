package com.aspose.gridweb.render.emfplus;

/**
 * The style of a link in the page renderer's output.
 */
public class LinkStyle
{
}
