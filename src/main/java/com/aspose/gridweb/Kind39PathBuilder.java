package com.aspose.gridweb;

/**
 * Builds the paths of preset shape kind 39.
 */
public final class Kind39PathBuilder {
}
