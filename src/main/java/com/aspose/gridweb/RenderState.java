package com.aspose.gridweb;

/**
 * The saved graphics state of a renderer: transform, clip and mode.
 */
public class RenderState {
}
