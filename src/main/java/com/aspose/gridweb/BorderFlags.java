package com.aspose.gridweb;

/**
 * Flags of which border sides and inner borders apply.
 */
public class BorderFlags {
}
