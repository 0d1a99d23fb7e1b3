package com.aspose.gridweb;

/**
 * The context of rendering a sheet to HTML: options, images, streams and names.
 */
public class RenderContext2 {
}
