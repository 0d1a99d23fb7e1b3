package com.aspose.gridweb;

/**
 * Reads strings, GUIDs, ranges and byte arrays out of BIFF record buffers.
 */
public final class ArrayCopier {
}
