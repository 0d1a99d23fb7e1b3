package com.aspose.gridweb;

/**
 * Options of copying cells, styles and shapes: flags and paste type.
 */
public class CopyOptions {
}
