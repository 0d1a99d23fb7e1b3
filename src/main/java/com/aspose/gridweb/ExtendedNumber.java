package com.aspose.gridweb;

/**
 * A parsed cell value that is a number in an extended form (a decimal or a number written as text).
 */
public class ExtendedNumber extends CellResult {
    double toDouble() {
        Object value = getValue();
        return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value).trim());
    }
}
