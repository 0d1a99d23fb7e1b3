package com.aspose.gridweb;

/**
 * The base of the drawing collections: the elements and their owner.
 */
public abstract class CollectionBase {
}
