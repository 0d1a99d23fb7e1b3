package com.aspose.gridweb;

/**
 * Converts between points and pixels and gives the resolution.
 */
public final class Units {
}
