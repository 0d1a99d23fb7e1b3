package com.aspose.gridweb;

/**
 * Tests on cell and text type codes (alignment and style kinds).
 */
public final class CellTypes {
}
