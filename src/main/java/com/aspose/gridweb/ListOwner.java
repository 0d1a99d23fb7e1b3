package com.aspose.gridweb;

/**
 * The owner of a list of paths and guides of a node.
 */
public class ListOwner {
}
