package com.aspose.gridweb;

/**
 * Builds the path of preset shape kind 67.
 */
public final class Kind67PathBuilder {
}
