package com.aspose.gridweb;

/**
 * A format record of a pivot table.
 */
public class FormatBlock {
}
