package com.aspose.gridweb;

/**
 * The comments of a sheet as the worksheet record writer reads them.
 */
public class Comments {
}
