package com.aspose.gridweb;

/**
 * The comments of a grid worksheet, over the worksheet's commented ranges.
 */
public class GridCommentCollection {
    final CommentCollection comments;

    GridCommentCollection(CommentCollection comments) {
        this.comments = comments;
    }
}
