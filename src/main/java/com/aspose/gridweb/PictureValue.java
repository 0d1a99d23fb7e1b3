package com.aspose.gridweb;

/**
 * A picture value of a cell.
 */
public class PictureValue extends BinaryValue {
}
