package com.aspose.gridweb;

/**
 * A list of tree nodes of chart labels.
 */
public class TreeNodeList {
}
