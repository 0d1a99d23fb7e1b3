package com.aspose.gridweb;

/**
 * Builds the path of preset shape kind 13.
 */
public final class Kind13PathBuilder {
}
