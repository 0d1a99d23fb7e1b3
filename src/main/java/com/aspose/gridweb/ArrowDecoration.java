package com.aspose.gridweb;

/**
 * The line ends of a shape outline: arrow types, lengths, widths, weight, dash and join.
 */
public class ArrowDecoration {
}
