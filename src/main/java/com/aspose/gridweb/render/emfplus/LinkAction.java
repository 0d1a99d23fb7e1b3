package com.aspose.gridweb.render.emfplus;

/**
 * A link action of the page renderer's output.
 */
public class LinkAction
{
}
