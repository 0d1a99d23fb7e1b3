package com.aspose.gridweb;

/**
 * A sheet reference of a formula as the parser makes it, possibly unresolved.
 */
public class CellReference2 extends CellReference {
}
