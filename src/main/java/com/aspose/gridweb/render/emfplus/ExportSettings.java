package com.aspose.gridweb.render.emfplus;

/**
 * The export settings of the page renderer.
 */
public class ExportSettings
{
}
