package com.aspose.gridweb;

/**
 * Records usage.
 */
public final class UsageMeter {
}
