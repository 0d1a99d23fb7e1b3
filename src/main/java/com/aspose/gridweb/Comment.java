package com.aspose.gridweb;

/**
 * A comment of a sheet: text, range and keys.
 */
public class Comment {
}
