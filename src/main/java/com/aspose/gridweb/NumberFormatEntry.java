package com.aspose.gridweb;

/**
 * The number formats of a style: default, date and duration.
 */
public class NumberFormatEntry {
}
