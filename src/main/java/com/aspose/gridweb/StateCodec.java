package com.aspose.gridweb;

/**
 * Encodes and decodes the state of the grid.
 */
public final class StateCodec {
}
