package com.aspose.gridweb;

/**
 * Save options of rendering sheets to images and pages.
 */
public class RenderSaveOptions extends SaveOptions2 {
}
