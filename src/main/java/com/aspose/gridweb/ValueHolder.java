package com.aspose.gridweb;

/**
 * A holder of the value that bound formula nodes compute (the input cell of a what-if table).
 */
public class ValueHolder {
    Formula value;
}
