package com.aspose.gridweb.render.emfplus;

/**
 * Renders a part of a sheet.
 */
public class PartRenderer
{
}
