package com.aspose.gridweb;

/**
 * Tests flags.
 */
public final class FlagUtil {
}
