package com.aspose.gridweb;

/**
 * A drawing object that holds embedded content with its group, bounds and node.
 */
public class EmbeddedNodeHolder extends DrawingObject {
}
