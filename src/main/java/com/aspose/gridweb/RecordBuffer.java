package com.aspose.gridweb;

/**
 * A buffer of row records that gives the styles of a sheet.
 */
public class RecordBuffer extends DefaultStyleMap implements StyleSource {
}
