package com.aspose.gridweb;

/**
 * Options of clearing cells: flags and whether to recurse.
 */
public class ClearOptions {
}
