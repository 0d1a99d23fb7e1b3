package com.aspose.gridweb;

/**
 * Extends the bounds of a pie slice to include points.
 */
public final class BoundsUtil {
}
