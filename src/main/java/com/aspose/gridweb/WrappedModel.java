package com.aspose.gridweb;

/**
 * A drawing object that wraps a model.
 */
public class WrappedModel extends DrawingObject {
}
