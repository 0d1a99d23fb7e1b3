package com.aspose.gridweb;

/**
 * A list of comments of a sheet.
 */
public class CommentList {
}
