package com.aspose.gridweb;

/**
 * A level of a list of a node.
 */
public class ListLevelSpec {
}
