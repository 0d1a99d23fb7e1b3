package com.aspose.gridweb;

/**
 * A column of a table or list object: name, formula, style and totals label.
 */
public class Column {
}
