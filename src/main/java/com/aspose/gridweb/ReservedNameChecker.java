package com.aspose.gridweb;

/**
 * Tells which names and sheet names need quotes or are reserved.
 */
public final class ReservedNameChecker {
}
