package com.aspose.gridweb;

/**
 * A segment of rows or columns with its size, format and merging.
 */
public class Segment {
}
