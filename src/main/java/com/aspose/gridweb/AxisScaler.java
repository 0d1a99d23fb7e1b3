package com.aspose.gridweb;

/**
 * Scales chart axes and measures and draws their labels.
 */
public final class AxisScaler {
}
