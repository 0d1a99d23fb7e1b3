package com.aspose.gridweb;

/**
 * A text run that holds a field.
 */
public class FieldRunSpec extends TextRunSpec {
}
