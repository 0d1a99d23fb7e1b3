package com.aspose.gridweb;

/**
 * A date and time value.
 */
public class DateTime {
}
