package com.aspose.gridweb;

/**
 * A relationship of a sheet part: the target it points at.
 */
public class ResourceEntry {
    String target;
}
