package com.aspose.gridweb;

/**
 * A block of bytes that the BIFF writer writes.
 */
public class ByteBlock {
}
