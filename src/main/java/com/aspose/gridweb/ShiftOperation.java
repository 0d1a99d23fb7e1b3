package com.aspose.gridweb;

/**
 * An operation that shifts cells.
 */
public class ShiftOperation {
}
