package com.aspose.gridweb;

/**
 * A list of merged cell regions of a sheet.
 */
public class RegionList {
}
