package com.aspose.gridweb;

/**
 * A block node that the paged sorted list makes its pages from.
 */
public class BlockNode extends PageFactory {
}
