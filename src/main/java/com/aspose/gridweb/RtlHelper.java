package com.aspose.gridweb;

/**
 * Tells whether text is right to left.
 */
public final class RtlHelper {
}
