package com.aspose.gridweb;

/**
 * The packed address and flags of a row entry: level, hidden, collapsed and style.
 */
public class CellAddress {
}
