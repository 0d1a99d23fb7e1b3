package com.aspose.gridweb;

/**
 * Builds the paths of preset shape kind 37.
 */
public final class Kind37PathBuilder {
}
