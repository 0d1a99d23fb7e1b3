package com.aspose.gridweb;

/**
 * Builds the paths of the first shape kind.
 */
public final class FirstShapePathBuilder {
}
