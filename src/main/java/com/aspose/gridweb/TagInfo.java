package com.aspose.gridweb;

/**
 * The information of a tag.
 */
public class TagInfo {
}
