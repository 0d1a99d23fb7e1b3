package com.aspose.gridweb;

/**
 * The context of laying out a line of a row.
 */
public class LineContext {
}
