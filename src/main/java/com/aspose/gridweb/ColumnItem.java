package com.aspose.gridweb;

/**
 * The criteria of a column of an auto filter as the AUTOFILTER record stores them: the column (from the range's
 * first), how the two conditions join (0 and, 1 or), and each condition's operator (1 less, 2 equal, 3 less or
 * equal, 4 greater, 5 not equal, 6 greater or equal; 0 none) and value (a number or text).
 */
public class ColumnItem {
    int column;
    int join;
    int operator1;
    Object value1;
    int operator2;
    Object value2;

    /** Whether the column has no condition. */
    boolean isEmpty() {
        return operator1 == 0 && operator2 == 0;
    }
}
