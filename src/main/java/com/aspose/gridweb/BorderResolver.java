package com.aspose.gridweb;

/**
 * Resolves the weight of a border and applies it to a style.
 */
public final class BorderResolver {
}
