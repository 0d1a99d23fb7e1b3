package com.aspose.gridweb;

/**
 * A named group of chart records.
 */
public class NamedGroup {
}
