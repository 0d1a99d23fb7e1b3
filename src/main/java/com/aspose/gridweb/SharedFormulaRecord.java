package com.aspose.gridweb;

/**
 * A shared formula record of a sheet.
 */
public class SharedFormulaRecord extends BinaryValue {
}
