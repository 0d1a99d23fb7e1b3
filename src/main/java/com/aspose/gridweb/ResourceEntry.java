package com.aspose.gridweb;

/**
 * A resource entry of a sheet with its target.
 */
public class ResourceEntry {
}
