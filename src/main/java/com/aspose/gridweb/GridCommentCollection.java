package com.aspose.gridweb;

/**
 * The comments of a grid worksheet.
 */
public class GridCommentCollection {
}
