package com.aspose.gridweb;

/**
 * A codepage record that a worksheet record writer writes.
 */
public class CodepageRecord {
}
