package com.aspose.gridweb;

/**
 * A face of a pie slice.
 */
public class SliceFace {
}
