package com.aspose.gridweb;

/**
 * The target of a form field format.
 */
public class FormFieldTarget {
}
