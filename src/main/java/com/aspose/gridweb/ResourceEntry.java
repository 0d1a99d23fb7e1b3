package com.aspose.gridweb;

/**
 * A relationship of a sheet part: the target it points at, and its type.
 */
public class ResourceEntry {
    String target;
    String type;
}
