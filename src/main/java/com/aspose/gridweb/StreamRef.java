package com.aspose.gridweb;

/**
 * A reference to an output stream.
 */
public class StreamRef {
}
