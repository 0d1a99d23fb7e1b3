package com.aspose.gridweb;

/**
 * Orders comments.
 */
public class CommentComparator {
}
