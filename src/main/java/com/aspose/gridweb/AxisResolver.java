package com.aspose.gridweb;

/**
 * Resolves which axis a chart series is drawn against.
 */
public final class AxisResolver {
}
