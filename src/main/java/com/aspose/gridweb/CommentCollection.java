package com.aspose.gridweb;

/**
 * The comments of a sheet.
 */
public class CommentCollection {
}
