package com.aspose.gridweb;

/**
 * A form field of a node.
 */
public class FormFieldSpec {
}
