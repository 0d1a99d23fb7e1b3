package com.aspose.gridweb;

/**
 * The base of the callout shapes: the canvas, element and label info they draw with.
 */
public abstract class CalloutBase {
}
