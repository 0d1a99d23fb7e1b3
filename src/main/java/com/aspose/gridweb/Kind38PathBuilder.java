package com.aspose.gridweb;

/**
 * Builds the paths of preset shape kind 38.
 */
public final class Kind38PathBuilder {
}
