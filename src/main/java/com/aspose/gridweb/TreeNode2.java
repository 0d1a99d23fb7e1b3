package com.aspose.gridweb;

/**
 * A node of a tree of chart labels.
 */
public class TreeNode2 {
}
