package com.aspose.gridweb;

/**
 * A fill record: pattern, gradient and colours.
 */
public class FillEntry {
}
