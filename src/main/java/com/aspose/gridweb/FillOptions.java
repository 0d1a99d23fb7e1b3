package com.aspose.gridweb;

/**
 * Options of filling cells: mode and format.
 */
public class FillOptions {
}
