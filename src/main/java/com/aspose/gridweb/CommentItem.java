package com.aspose.gridweb;

/**
 * A comment of a sheet with its row and column.
 */
public class CommentItem {
}
