package com.aspose.gridweb;

/**
 * The cells of a sheet as the web sheet operations use them to add and remove filter ranges.
 */
public class Cells {
}
