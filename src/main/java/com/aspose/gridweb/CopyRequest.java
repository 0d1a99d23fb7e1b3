package com.aspose.gridweb;

/**
 * A request to copy the text and style of a cell.
 */
public class CopyRequest {
}
