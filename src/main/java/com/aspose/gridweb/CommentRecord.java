package com.aspose.gridweb;

/**
 * A comment (note) record that a worksheet record writer writes.
 */
public class CommentRecord {
}
