package com.aspose.gridweb;

/**
 * Builds the path of preset shape kind 66.
 */
public final class Kind66PathBuilder {
}
