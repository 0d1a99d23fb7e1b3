package com.aspose.gridweb;

/**
 * The numbering of a list.
 */
public class NumberingSpec {
}
