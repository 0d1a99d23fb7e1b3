package com.aspose.gridweb;

/**
 * Builds the path of preset shape kind 68.
 */
public final class Kind68PathBuilder {
}
