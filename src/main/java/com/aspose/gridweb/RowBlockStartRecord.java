package com.aspose.gridweb;

/**
 * The record that starts a row block.
 */
public class RowBlockStartRecord {
}
