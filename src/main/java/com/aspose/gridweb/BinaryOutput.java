package com.aspose.gridweb;

/**
 * The output stream of the BIFF writers: integers, bytes, seeking and the position.
 */
public class BinaryOutput {
}
