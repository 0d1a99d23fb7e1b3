package com.aspose.gridweb;

/**
 * The options of rendering a sheet to HTML.
 */
public class RenderOptions {
}
