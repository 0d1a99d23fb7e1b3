package com.aspose.gridweb;

/**
 * The merged ranges of a sheet.
 */
public class MergedRangeList {
}
